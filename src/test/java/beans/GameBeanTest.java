/*
 * Tests GameBean's five-in-a-row check in the four directions, right up to the board edge. It also
 * checks that backward and forward step through the stored path while retract and a new move
 * change it, that the sides take turns, and that an occupied point is refused.
 */
package beans;

import static beans.GameBean.NONE_ONE;
import static beans.GameBean.O_ONE;
import static beans.GameBean.X_ONE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.List;

import org.junit.jupiter.api.Test;

class GameBeanTest {
    GameBean g = new GameBean();

    /**
     * Takes row and column pairs and asserts that putChess accepts each one.
     */
    void play(int... xy) {
        for (int k = 0; k < xy.length; k += 2) {
            assertTrue(g.putChess(xy[k], xy[k + 1]));
        }
    }

    @Test
    void fiveInEachDirectionUpToTheEdgeWinsFourDoesNot() {
        // 起点与方向：横到右边、竖到下边、斜到右下角、反斜从右上角起
        int[][] lines = {{0, 10, 0, 1}, {10, 0, 1, 0}, {10, 10, 1, 1}, {0, 14, 1, -1}};
        // Each entry is a start row, start column, row step and column step; five stones at
        // offsets 0 to 4 end on column 14, row 14, the corner (14, 14), or run from (0, 14) to (4,
        // 10).
        for (int[] l : lines) {
            g.init();
            // 最后一子落在中间，两头都要数到；白子落在第 7 行不成线
            int[] order = {0, 1, 3, 4};
            // Black plays offsets 0, 1, 3 and 4 while white answers at row 7, columns 1, 3, 5 and
            // 7, which are two apart, so white never lines up.
            for (int k = 0; k < 4; k++) {
                play(l[0] + order[k] * l[2], l[1] + order[k] * l[3], 7, 2 * k + 1);
            }
            assertFalse(g.getWin());
            // Offset 2 fills the gap, so the five is found only if the count runs both ways from
            // the last stone.
            play(l[0] + 2 * l[2], l[1] + 2 * l[3]);
            assertTrue(g.getWin());
            // (14, 7) is empty in all four cases, so the refusal comes from the finished game and
            // not from an occupied point.
            assertFalse(g.putChess(14, 7));
        }
    }

    @Test
    void backwardAndForwardKeepThePathRetractDropsTheMove() {
        // Black (7, 7), white (7, 8), black (6, 8); backward hides the last stone but keeps all
        // three in the path, while retract shortens the path.
        play(7, 7, 7, 8, 6, 8);
        assertTrue(g.backward());
        assertEquals(NONE_ONE, g.getChessValue(6, 8));
        assertEquals(3, g.getPath().size());
        assertTrue(g.forward());
        assertEquals(X_ONE, g.getChessValue(6, 8));
        assertFalse(g.forward());
        assertTrue(g.retract());
        assertEquals(NONE_ONE, g.getChessValue(6, 8));
        assertEquals(2, g.getPath().size());
        assertFalse(g.forward());
        // 后退之后再撤回，后退掉的那步也一并丢弃，不能再以错的颜色前进出来
        play(6, 8);
        g.backward();
        assertTrue(g.retract());
        assertEquals(List.of(new Point(7, 7)), g.getPath());
        assertFalse(g.forward());
    }

    @Test
    void aNewMoveAfterBackwardCutsTheRestOfThePath() {
        // Two steps back leave only (7, 7) shown, so the new stone at (5, 5) is white's and
        // replaces everything after (7, 7).
        play(7, 7, 7, 8, 6, 8);
        g.backward();
        g.backward();
        play(5, 5);
        assertEquals(O_ONE, g.getChessValue(5, 5));
        assertEquals(List.of(new Point(7, 7), new Point(5, 5)), g.getPath());
        assertFalse(g.forward());
    }

    @Test
    void sidesAlternateAndATakenPointIsRefused() {
        assertEquals(X_ONE, g.getTurnChessValue());
        play(7, 7);
        assertEquals(O_ONE, g.getTurnChessValue());
        // The refused put leaves the turn with white.
        assertFalse(g.putChess(7, 7));
        assertEquals(O_ONE, g.getTurnChessValue());
        play(7, 8);
        assertEquals(X_ONE, g.getTurnChessValue());
    }
}
