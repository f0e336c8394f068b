/*
 * Tests TreeManager's record files and its move book. A record is a $ … # string of letter pairs,
 * one pair per stone, read back into points. The book, built from black and white record files,
 * answers getPoint with the next move only when exactly one follows the given path.
 */
package tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeManagerTest {

	/**
	 * Turns row and column pairs into points; with no arguments it returns an empty list.
	 */
	static ArrayList<Point> path(int... xy) {
		ArrayList<Point> list = new ArrayList<Point>();
		for (int k = 0; k < xy.length; k += 2) {
			list.add(new Point(xy[k], xy[k + 1]));
		}
		return list;
	}

	@Test
	void aSavedRecordReadsBackAndALetterOutsideAToOEndsIt(@TempDir File dir) throws Exception {
		File file = new File(dir, "r.txt");
		ArrayList<Point> record = path(7, 7, 0, 14, 14, 0);
		TreeManager.saveListPointAsTextFile(record, file, false);
		assertEquals(record, TreeManager.readListPointFromTextFile(file));
		// Pairs are read as "hh" (7, 7) and "hi" (7, 8); the 'p' is past 'o', so reading stops
		// there.
		Files.writeString(file.toPath(), "$hhhipahh#");
		assertEquals(path(7, 7, 7, 8), TreeManager.readListPointFromTextFile(file));
	}

	@Test
	void readTextFileReadsEveryRecordAndNullWhenThereIsNoFile(@TempDir File dir) throws Exception {
		File file = new File(dir, "book.txt");
		// The date line is skipped, each $ … # becomes one path, and "$#" gives an empty path.
		Files.writeString(file.toPath(), "\r\n2011-06-01 10:00:00  $hhhi#\r\n$gg#$#");
		assertEquals(List.of(path(7, 7, 7, 8), path(6, 6), path()), TreeManager.readTextFile(file.getPath()));
		assertNull(TreeManager.readTextFile(new File(dir, "none.txt").getPath()));
	}

	@Test
	void theBookLoadsFromTheClassPathAndAnswersOnlyAUniqueNextMove() {
		TreeManager t = new TreeManager();
		// Leading-slash names are loaded from the class path; in these calls 1 reads the tree from
		// setXTree and 0 the one from setOTree.
		t.setXTree("/allR/file/xtree.txt");
		t.setOTree("/allR/file/otree.txt");
		assertEquals(new Point(6, 8), t.getPoint(path(7, 7, 7, 8), 1));
		assertEquals(new Point(7, 8), t.getPoint(path(7, 7), 0));
		assertEquals(new Point(5, 9), t.getPoint(path(7, 7, 7, 8, 6, 8), 0));
		// 白棋的应手有多种
		assertNull(t.getPoint(path(7, 7), 1));
		// 离开了棋谱
		assertNull(t.getPoint(path(7, 7, 0, 0), 1));
		// 棋谱到头
		assertNull(t.getPoint(path(7, 7, 7, 8, 6, 8), 1));
	}

	@Test
	void theBlackBookHoldsFourRotationsOfEachRecord(@TempDir File dir) throws Exception {
		File file = new File(dir, "x.txt");
		// One record, (6, 2) then (6, 3), is enough to show that each of its four quarter turns
		// answers with the reply turned the same way.
		Files.writeString(file.toPath(), "$gcgd#");
		TreeManager t = new TreeManager();
		t.setXTree(file.getPath());
		assertEquals(new Point(6, 3), t.getPoint(path(6, 2), 1));
		assertEquals(new Point(8, 11), t.getPoint(path(8, 12), 1));
		assertEquals(new Point(3, 8), t.getPoint(path(2, 8), 1));
		assertEquals(new Point(11, 6), t.getPoint(path(12, 6), 1));
	}
}
