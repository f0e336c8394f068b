/*
 * Tests how Bean reports each side's open three, four and five through getNotice and which point
 * getBestStep picks. Output is silenced once before all tests and restored after, so printing from
 * the search stays hidden. JUnit makes a new test instance for each method, so each test starts on
 * a fresh Bean.
 */
package beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BeanTest {
	/**
	 * Holds the real stdout so loud can put it back after quiet replaces it.
	 */
	static PrintStream out = System.out;

	Bean b = new Bean();

	// 搜索的过程打印不看
	@BeforeAll
	static void quiet() {
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		// This is set once for the whole class, before any test asks for a best step.
		AlphaBeta.setRun(true);
	}

	@AfterAll
	static void loud() {
		System.setOut(out);
	}

	/**
	 * Takes row and column pairs and asserts that each put is accepted; an odd count of arguments
	 * throws at xy[k + 1].
	 */
	void play(int... xy) {
		for (int k = 0; k < xy.length; k += 2) {
			assertTrue(b.put(xy[k], xy[k + 1]));
		}
	}

	@Test
	void noticeTellsOpenThreeFourAndFiveForEachSide() {
		// Black takes row 7, columns 7 to 9, and white takes row 10, columns 5 to 7, so each side
		// has three in a row; the next pair makes four each, and then white's (10, 9) makes five
		// while black's notice goes empty.
		play(7, 7, 10, 5, 7, 8, 10, 6, 7, 9, 10, 7);
		assertArrayEquals(new String[] {"黑棋活3了", "白棋活3了"}, b.getNotice());
		play(7, 10, 10, 8);
		assertArrayEquals(new String[] {"黑棋成4了", "白棋成4了"}, b.getNotice());
		play(0, 0, 10, 9);
		assertArrayEquals(new String[] {"", "白棋成5，白棋胜！"}, b.getNotice());
		// After the reset the same lines are replayed, but black's (7, 11) now completes five
		// first, so only black's slot is filled.
		b.init();
		play(7, 7, 10, 5, 7, 8, 10, 6, 7, 9, 10, 7, 7, 10, 10, 8, 7, 11);
		assertArrayEquals(new String[] {"黑棋成5，黑棋胜！", ""}, b.getNotice());
	}

	@Test
	void bestStepTakesItsOwnFiveBeforeBlocking() {
		// Black, to move, has row 7 columns 7 to 10 and white also has four on row 10; either end
		// of black's line wins, so both are accepted.
		play(7, 7, 10, 5, 7, 8, 10, 6, 7, 9, 10, 7, 7, 10, 10, 8);
		assertTrue(List.of(new Point(7, 6), new Point(7, 11)).contains(b.getBestStep()));
	}

	@Test
	void bestStepBlocksTheOpponentsFive() {
		// White is to move after nine stones; black's row 10 columns 0 to 3 rests on the edge, so
		// (10, 4) is the only point that stops five.
		play(7, 7, 3, 3, 10, 0, 4, 4, 10, 1, 12, 12, 10, 2, 2, 12, 10, 3);
		assertEquals(new Point(10, 4), b.getBestStep());
	}

	@Test
	void searchMakesTheOpenFourThatWins() {
		// Black, to move, has an open three on row 7 columns 7 to 9, so extending at either end
		// gives an open four.
		play(7, 7, 0, 0, 7, 8, 0, 14, 7, 9, 14, 0);
		assertTrue(List.of(new Point(7, 6), new Point(7, 10)).contains(b.getBestStep()));
	}
}
