/*
 * Runs the main methods of several classes while capturing what they print, then checks the shape
 * of that output. printed swaps System.out for an in-memory stream around any action and is also
 * used by MainFrameTest.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import beans.Bean;
import tree.TreeManager;
import tree.TreeNode;

/**
 * 各类自带的测试 main。
 */
class MainsTest {

	// 执行 main 期间打到 System.out 的文字
	static String printed(Executable main) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			main.execute();
		} finally {
			// Restored in finally so a failing action cannot leave stdout redirected.
			System.setOut(out);
		}
		// Decoded with the platform's default charset.
		return printed.toString();
	}

	@Test
	void treeMainsPrintTheFourRotationsAndTheTree() throws Throwable {
		// TreeManager.main prints one point in its four quarter-turn positions; TreeNode.main
		// prints its tree depth first, one tab per level.
		assertEquals("[java.awt.Point[x=6,y=2]]\n[java.awt.Point[x=8,y=12]]\n[java.awt.Point[x=2,y=8]]\n[java.awt.Point[x=12,y=6]]\n"
				+ "( 0, 0)\n\t( 1, 1)\n\t\t( 3, 3)\n\t\t( 4, 4)\n\t( 2, 2)\n",
				printed(() -> {
					TreeManager.main(null);
					TreeNode.main(null);
				}));
	}

	@Test
	void beanMainPrintsLineScoresBoardAndEffectScores() throws Throwable {
		// The separator line splits the output into four parts; part 2 is a 15 by 15 board with
		// two scores per point, and part 1 draws the board with X and O.
		String[] parts = printed(() -> Bean.main(null)).split("=======================\n");
		assertEquals(4, parts.length);
		// display2：15 行，每行左右各 15 个效用分值
		String[] rows = parts[2].split("\n");
		assertEquals(15, rows.length);
		for (String row : rows) {
			assertEquals(30, row.trim().split("\\s+").length);
		}
		assertTrue(parts[1].contains(" X X O"));
	}

	@Test
	void panelMessageMainShowsOneSidePanel() {
		PanelMessage.main(null);
		JFrame shown = null;
		for (Frame f : Frame.getFrames()) {
			// The last showing JFrame whose first content component is a PanelMessage is taken.
			if (f.isShowing() && f instanceof JFrame && ((JFrame) f).getContentPane().getComponent(0) instanceof PanelMessage) {
				shown = (JFrame) f;
			}
		}
		PanelMessage panel = (PanelMessage) shown.getContentPane().getComponent(0);
		assertEquals(220, panel.getHeight());
		assertTrue(panel.panelPic.getHeight() > 0 && panel.panelTime.getHeight() == 80);
		assertEquals(VI.X_ONE, panel.getChessType());
		shown.dispose();
	}
}
