/*
 * Holds the state of a 15-by-15 five-in-a-row game with undo and redo. matrix stores X_ONE, O_ONE
 * or NONE_ONE per cell; path lists moves in play order and index counts how many are on the board,
 * so entries from index onward are moves forward can replay. The side to move comes from index
 * parity, so X_ONE opens after init. After each placement the win flag is recomputed from the last
 * move's lines via countLine, and while it is set putChess refuses new moves.
 */
package beans;

import java.awt.Point;
import java.util.ArrayList;

public class GameBean {

    public final static int X_ONE = 1;
    public final static int O_ONE = 0;
    public final static int NONE_ONE = 2;

    public final static int N = 15;

    //连五获胜
    public final static int Five = 5;

    /**
     * Number of gaps between the N lines; DrawM divides the board size by it to get the cell size.
     */
    public final static int SN = N - 1;

    public final static int P_TO_P = 2;
    public final static int P_TO_MX = 1;
    public final static int P_TO_MO = 0;

    //棋盘
    private int[][] matrix = new int[N][N];

    //落子步数
    private int index;

    //路径
    private ArrayList<Point> path = new ArrayList<>();

    //是否已分胜负
    private boolean win;

    /**
     * Resetting through init matters because the new zero-filled matrix would otherwise read as
     * all O_ONE stones.
     */
    public GameBean() {
        init();
    }

    public void init() {
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) matrix[i][j] = NONE_ONE;
        }
        path.clear();
        index = 0;
        win = false;
    }

    public int[][] getMatrix() {
        return matrix;
    }

    /**
     * Replaces the history without touching index or matrix, so the caller must supply a path
     * consistent with the stones on the board.
     */
    public void setPath(ArrayList<Point> path) {
        this.path = path;
    }

    /**
     * 获取当前落子一方的索引值
     *
     * @return int
     */
    public int getTurnChessValue() {
        // Even index means X_ONE to move: index 0 gives X, index 1 gives O.
        if (index % 2 == 0) return X_ONE;
        else return O_ONE;
    }


    /**
     * 获取上一步的落子坐标
     *
     * @return Point
     */
    public Point getLastOneChessLocation() {
        // Returns the move at index - 1, the last one on the board, even when redo entries follow
        // it.
        if (index > 0) return path.get(index - 1);
        else return null;
    }



    /**
     * 获取是否获胜
     *
     * @return boolean
     */
    public boolean getWin() {
        return win;
    }

    /**
     * 判断先前的落子者是否赢了
     *
     * @return boolean
     */
    private boolean judgeWin() {
        Point p = getLastOneChessLocation();
        if (p != null) {
            // Only the last move can have made a new line, so only its four lines are checked; >=
            // Five also counts lines longer than five.
            int[] result = countLine(matrix, p.x, p.y, getChessValue(p.x, p.y));
            for (int i = 0; i < result.length; i++) {
                if (result[i] >= Five) return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 选定位置落子
     *
     * @param x 横坐标
     * @param y 纵坐标
     * @return 是否可以落子
     */
    public boolean putChess(int x, int y) {
        // Fails when the game is already won or the cell is taken; x or y outside 0..N-1 throws
        // instead.
        if (!win) {
            if (matrix[x][y] == NONE_ONE) {
                matrix[x][y] = getTurnChessValue();
                while (path.size() > index) path.remove(index);
                path.add(index, new Point(x, y));
                index++;
                win = judgeWin();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 后退一步
     */
    public boolean backward() {
        // Unlike retract, the move stays in path so forward can replay it.
        if (index > 0) {
            index--;
            Point p = path.get(index);
            matrix[p.x][p.y] = NONE_ONE;
            // Undoing a move can only remove a win, so the flag is cleared and putChess works
            // again.
            win = false;
            return true;
        }
        return false;
    }

    /**
     * 前进一步
     */
    public boolean forward() {
        if (path.size() > index) {
            Point p = path.get(index);
            // Parity at index matches the player who first made this move, so its original colour
            // is restored.
            matrix[p.x][p.y] = getTurnChessValue();
            index++;
            win = judgeWin();
            return true;
        }
        return false;
    }

    /**
     * 统计当前点的连线数
     *
     * @param matrix     地图
     * @param x          横坐标
     * @param y          纵坐标
     * @param chessValue 棋子索引值
     * @return 统计结果数组 [0] 垂直, [1] 水平, [2] 左斜, [3] 右斜
     */
    public static int[] countLine(int[][] matrix, int x, int y, int chessValue) {
        // Walks outward from (x,y) both ways along each axis, counting chessValue cells until
        // another value or the edge, then adds 1 for (x,y), whose own value is never checked, so
        // an empty candidate point can be scored too. Example: same-colour stones at (7,5), (7,6)
        // and (7,8) with (x,y) = (7,7) give result[1] = 2 + 1 + 1 = 4.
        int upCount = 0, downCount = 0, leftCount = 0,
                rightCount = 0, upLeftCount = 0, downRightCount = 0,
                upRightCount = 0, downLeftCount = 0;
        int[] result = new int[4];
        //计算垂直连子数
        for (int tx = x + 1, ty = y + 0; tx < N && matrix[tx][ty] == chessValue; tx++)
            upCount++;
        for (int tx = x - 1, ty = y + 0; tx > -1 && matrix[tx][ty] == chessValue; tx--)
            downCount++;
        result[0] = upCount + downCount + 1;

        //计算水平连子数
        for (int tx = x + 0, ty = y - 1; ty > -1 && matrix[tx][ty] == chessValue; ty--)
            leftCount++;
        for (int tx = x + 0, ty = y + 1; ty < N && matrix[tx][ty] == chessValue; ty++)
            rightCount++;
        result[1] = leftCount + rightCount + 1;

        //计算左斜连子数
        for (int tx = x + 1, ty = y - 1; tx < N && ty > -1 && matrix[tx][ty] == chessValue; tx++, ty--)
            upLeftCount++;
        for (int tx = x - 1, ty = y + 1; tx > -1 && ty < N && matrix[tx][ty] == chessValue; tx--, ty++)
            downRightCount++;
        result[2] = upLeftCount + downRightCount + 1;

        //计算右斜连子数
        for (int tx = x + 1, ty = y + 1; tx < N && ty < N && matrix[tx][ty] == chessValue; tx++, ty++)
            upRightCount++;
        for (int tx = x - 1, ty = y - 1; tx > -1 && ty > -1 && matrix[tx][ty] == chessValue; tx--, ty--)
            downLeftCount++;
        result[3] = upRightCount + downLeftCount + 1;
        return result;
    }

    /**
     * 返回棋子索引值(x,y)
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    public int getChessValue(int x, int y) {
        return matrix[x][y];
    }

    /**
     * 返回当前落子步数
     */
    public int getIndex() {
        return index;
    }

    /**
     * 返回当前落子路径
     */
    public ArrayList<Point> getPath() {
        // Returns the live list, so changes made by the caller alter the history directly.
        return path;
    }

    /**
     * 撤回一步
     */
    public boolean retract() {
        if (index > 0) {
            index--;
            Point p = path.get(index);
            matrix[p.x][p.y] = NONE_ONE;
            // Removes the move, and any moves stepped back past it, from path, so none can be
            // redone; the search uses this to undo trial moves.
            while (path.size() > index) path.remove(index);
            win = false;
            return true;
        }
        return false;
    }


}
