/*
 * Static Java2D painters for a 15-line board, its stones and red markers. All share one mapping:
 * the cell size is width / SN (height / SN vertically), board row x sets the vertical pixel and
 * column y the horizontal one, so an intersection lies at (baseX + y*cell, baseY + x*cell). Stones
 * are ovals one cell across, shifted back by half a cell so they centre on that point. Example:
 * width 420 gives cell 30, so row 2, column 3 centres at baseX+90, baseY+60.
 */
package beans;

import static beans.GameBean.N;
import static beans.GameBean.O_ONE;
import static beans.GameBean.SN;
import static beans.GameBean.X_ONE;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

public class DrawM {
    /**
     * @param baseX 指定左上角横轴的基准点
     * @param baseY 指定左上角纵轴的基准点
     */
    public static void drawGrid(int baseX, int baseY, int width, int height, Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        BasicStroke bs = new BasicStroke(1.0f);
        g2d.setStroke(bs);
        g2d.setColor(Color.black);
        // drawRect covers width+1 pixels, so passing width-1 keeps the border within width.
        g2d.drawRect(baseX, baseY, width - 1, height - 1);
        String[][] v = {{"1", "A"}, {"2", "B"}, {"3", "C"}, {"4", "D"}, {"5", "E"},
                {"6", "F"}, {"7", "G"}, {"8", "H"}, {"9", "I"}, {"10", "J"},
                {"11", "K"}, {"12", "L"}, {"13", "M"}, {"14", "N"}, {"15", "O"}};
        int size = width;
        int i;
        // Only the 13 inner lines each way are drawn here, the outer ones being the border;
        // spacing is size / SN with integer division, and both directions use width, so height is
        // ignored.
        for (i = 1; i < N - 1; i++) {
            g2d.drawLine(baseX,
                    baseY + i * (size / SN),
                    baseX + size,
                    baseY + i * (size / SN));
            g2d.drawLine(baseX + i * (size / SN)   ,
                    baseY,
                    baseX + i * (size / SN)   ,
                    baseY + size);
        }
        // The font is requested by its Chinese system name; Java falls back to a default font
        // where it is not installed.
        g2d.setFont(new Font("宋体", Font.BOLD, 13));
        // Labels row numbers on the left and column letters on top; v holds one label pair per
        // line.
        for (i = 0; i < N; i++) {
            // Row labels sit 20 px left of the border and 5 px lower so they centre on their line;
            // column letters sit 4 px left of their line and 7 px above the border.
            g2d.drawString(
                    v[i][0]
                    , baseX - 20
                    , baseY + i * (size / SN) + 5);
            g2d.drawString(
                    v[i][1]
                    , baseX + i * (size / SN)  -4
                    , baseY - 7);
        }
        // Star points at intersections (3,3), (3,11), (11,11), (11,3) and the centre (7,7); each
        // 7x7 square starts 3 px before the point so it is centred.
        g2d.fillRect(baseX + 3 * (size / SN) - 3, baseY + 3 * (size / SN) - 3, 7, 7);
        g2d.fillRect(baseX + 3 * (size / SN) - 3, baseY + 11 * (size / SN) - 3, 7, 7);
        g2d.fillRect(baseX + 11 * (size / SN) - 3, baseY + 11 * (size / SN) - 3, 7, 7);
        g2d.fillRect(baseX + 11 * (size / SN) - 3, baseY + 3 * (size / SN) - 3, 7, 7);
        g2d.fillRect(baseX + 7 * (size / SN) - 3, baseY + 7 * (size / SN) - 3, 7, 7);
    }

    /**
     * Paints every stone in the matrix, with first index i as the row, moving vertically; cells
     * holding any other value, such as NONE_ONE, are skipped.
     */
    public static void drawAllChesses(int baseX, int baseY, int width, int height,
                                      int[][] chessboard, Graphics g) {
        // Unlike drawGrid, vertical spacing comes from height, so stones line up with the grid
        // only when height equals width.
        int xSize = width / SN;
        int ySize = height / SN;
        for (int i = 0; i < chessboard.length; i++) {
            for (int j = 0; j < chessboard[i].length; j++) {
                if (chessboard[i][j] == X_ONE) {
                    //黑子
                    g.setColor(Color.black);
                    g.fillOval(baseX + j * xSize - (xSize / 2),
                            baseY + i * ySize - (ySize / 2),
                            xSize,
                            ySize);
                }
                if (chessboard[i][j] == O_ONE) {
                    //白子
                    g.setColor(Color.white);
                    g.fillOval(baseX + j * xSize - (xSize / 2),
                            baseY + i * ySize - (ySize / 2),
                            xSize,
                            ySize);
                }
            }
        }
    }

    /**
     * Paints only the first index moves of path, each with its 1-based move number, taking each
     * stone's colour from chessboard at that point; index must not exceed path.size().
     */
    public static void drawAllChessesWithNumber(int baseX, int baseY, int width, int height,
                                                 int[][] chessboard, Graphics g, ArrayList<Point> path, int index) {
        int xSize = width / SN;
        int ySize = height / SN;
        for (int k = 0; k < index; k++) {
            Point p = path.get(k);
            if (chessboard[p.x][p.y] == X_ONE) {
                //黑子
                g.setColor(Color.black);
                g.fillOval(baseX + p.y * xSize - (xSize / 2),
                        baseY + p.x * ySize - (ySize / 2),
                        xSize,
                        ySize);
                // Switches to the opposite colour so the number drawn next contrasts with the
                // stone; a path point found empty draws no stone, and its number uses whatever
                // colour was set before.
                g.setColor(Color.white);
            } else if (chessboard[p.x][p.y] == O_ONE) {
                //白子
                g.setColor(Color.white);
                g.fillOval(baseX + p.y * xSize - (xSize / 2),
                        baseY + p.x * ySize - (ySize / 2),
                        xSize,
                        ySize);
                g.setColor(Color.black);
            }
            // Shifts the number left by its width: k is zero-based, so labels 1-9 move 4 px, 10-99
            // move 8 px, and 100 upward move 9 px in a smaller 10-point font.
            if (k<9){
            g.setFont(new Font("宋体", Font.BOLD, 13));
            g.drawString((k + 1) + "", baseX + p.y * xSize - 4, baseY + p.x * ySize + 5);
            }
            else if(k<99){
                g.setFont(new Font("宋体", Font.BOLD, 13));
                g.drawString((k + 1) + "", baseX + p.y * xSize - 8, baseY + p.x * ySize + 5);
            }
            else {g.setFont(new Font("宋体", Font.BOLD, 10));
                g.drawString((k + 1) + "", baseX + p.y * xSize - 9, baseY + p.x * ySize + 5);
            }
        }
    }


    /**
     * Frames the cell around intersection (x,y) with red corner brackets: the box reaches half a
     * cell each way, and each corner gets two 4-pixel strokes.
     */
    public static void drawFourL(int baseX, int baseY, int width, int height, int x, int y, Graphics g) {
        int xSize = width / SN;
        int ySize = height / SN;
        int leftX = baseX + y * xSize - (xSize / 2);
        int rightX = baseX + y * xSize + (xSize / 2);
        int upY = baseY + x * ySize - (ySize / 2);
        int downY = baseY + x * ySize + (ySize / 2);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.red);
        g2d.setStroke(new BasicStroke(2.0f));
        g2d.drawLine(leftX, upY, leftX, upY + 4);
        g2d.drawLine(leftX, upY, leftX + 4, upY);
        g2d.drawLine(leftX, downY, leftX + 4, downY);
        g2d.drawLine(leftX, downY, leftX, downY - 4);
        g2d.drawLine(rightX, upY, rightX, upY + 4);
        g2d.drawLine(rightX, upY, rightX - 4, upY);
        g2d.drawLine(rightX, downY, rightX - 4, downY);
        g2d.drawLine(rightX, downY, rightX, downY - 4);
    }

    /**
     * Four short red ticks, each running from 2 to 4 px away from intersection (x,y), leaving the
     * centre clear.
     */
    public static void drawCross(int baseX, int baseY, int width, int height, int x, int y, Graphics g) {
        int xSize = width / SN;
        int ySize = height / SN;
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.red);
        g2d.setStroke(new BasicStroke(2.0f));
        g2d.drawLine(baseX + y * xSize, baseY + x * ySize - 2, baseX + y * xSize, baseY + x * ySize - 4);
        g2d.drawLine(baseX + y * xSize, baseY + x * ySize + 2, baseX + y * xSize, baseY + x * ySize + 4);
        g2d.drawLine(baseX + y * xSize - 2, baseY + x * ySize, baseX + y * xSize - 4, baseY + x * ySize);
        g2d.drawLine(baseX + y * xSize + 2, baseY + x * ySize, baseX + y * xSize + 4, baseY + x * ySize);
    }


}
