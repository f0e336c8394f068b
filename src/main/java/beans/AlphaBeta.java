/*
 * Runs a depth-limited minimax search with alpha-beta pruning over a board held in a Bean:
 * getAlpha scores maximizing levels and getBeta minimizing ones, and each calls the other one
 * layer down. Each level tries the bean's pre-sorted candidate points in order, at most
 * Bean.getNumber() of them, placing a trial stone with put, scoring it recursively and removing it
 * with retract, so the bean is back in its prior state when a call returns. A move that completes
 * Bean.Five in a row ends the level at once with MAX or MIN. The static run flag is checked before
 * each candidate and can cut the whole search short. Every step is traced to standard output as an
 * indented tree.
 */
package beans;

import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;

public class AlphaBeta {

    /**
     * Win and loss sentinels, and the starting best values for max and min; a level that tries no
     * candidate because run is already false returns one of them unchanged.
     */
    public static final int MAX = 1000000000;
    public static final int MIN = -1000000000;

    /**
     * Recursion cap needed because moves making a line longer than two leave deep unchanged, so
     * only layer can end such chains.
     */
    public static final int MAX_LAYER = 25;

    //判断是否继续运行
    private static boolean run = true;

    /**
     * 阿尔法-贝塔剪支算法(beta部分)
     *
     * @param alpha       阿尔法
     * @param beta        贝塔
     * @param deepbean    深度算法的bean
     * @param deep        最大遍历深度
     * @param layer       递归层次
     * @return 回调用的数值,如果是极大值层,回调幂次极小值,如果是极小层回调极大值
     */
    public static int getBeta(int alpha, int beta, Bean deepbean, int deep, int layer) {

        //极深层,递归退出
        if (deep == 0 || layer > MAX_LAYER) {
            int score = deepbean.estimateScore();//进行静态评估
            System.out.print("【leaf:" + score + "】");
            return score;
        }
        //min是遍历点在该搜索层所能搜索到的最小值
        int min = MAX;
        //得到已经根据启发函数排好序的链表
        LinkedList<Point> sortListPoint = deepbean.getSortListPoint();
        // A missing or empty candidate list scores a neutral 0, not MAX.
        if (sortListPoint == null || sortListPoint.size() == 0) {
            return 0;
        }
        Iterator<Point> iterator = sortListPoint.iterator();

        Point point;
        int n = 0;
        //开始遍历走棋,向下递归
        while (n < Bean.getNumber() && iterator.hasNext()&&run) {
            point = iterator.next();
            System.out.println();
            for (int i = 0; i < layer; i++) System.out.print("\t");
            System.out.printf("A(%2d,%2d)", point.x, point.y);
            //判断是否走这一步就五连
            int num = deepbean.countMaxLine(point.x, point.y, deepbean.getTurnChessValue());
            // At a minimizing level the mover is the opponent, so an immediate five scores MIN;
            // nothing was placed yet, so no retract is needed.
            if (num >= Bean.Five) {
                System.out.print("【MIN:-1000000000】");
                return MIN;
            }
            deepbean.put(point.x, point.y);
            int temp;
            //根据连子数判断是否加深
            if (num > 2) {
                temp = getAlpha(alpha, beta, deepbean, deep, layer + 1);
            } else {
                temp = getAlpha(alpha, beta, deepbean, deep - 1, layer + 1);
            }
            deepbean.retract();

            // Example: with alpha 50, a child value of 40 makes min 40 <= alpha, so the remaining
            // candidates are skipped because the maximizer above already has 50.
            if (temp < min) {
                min = temp;
                //阿尔法剪支
                if (alpha >= min) {
                    System.out.println();
                    for (int i = 0; i < layer; i++) System.out.print("\t");
                    System.out.print("【AlphaSubtract:" + min + "】");
                    return min;
                }
                if (min < beta) beta = min;
            }
            n++;
        }
        System.out.println();
        for (int i = 0; i < layer; i++) System.out.print("\t");
        System.out.print("【min:" + min + "】");
        return min;
    }

    /**
     * 阿尔法-贝塔剪支算法(alpha部分)
     *
     * @param alpha       阿尔法
     * @param beta        贝塔
     * @param deepbean     深度算法的bean
     * @param deep        最大遍历深度
     * @param layer       递归层次
     * @return 回调用的数值,如果是极大值层,回调幂次极小值,如果是极小层回调极大值
     */
    public static int getAlpha(int alpha, int beta, Bean deepbean, int deep, int layer) {
        //极深层,递归退出
        if (deep == 0 || layer > MAX_LAYER) {
            int score = deepbean.estimateScore();//进行静态评估
            System.out.print("【leaf:" + score + "】");
            return score;
        }
        //max是遍历点在该搜索层所能搜索到的最大值
        int max = MIN;
        //得到已经根据启发函数排好序的链表
        LinkedList<Point> sortListPoint = deepbean.getSortListPoint();
        // As in getBeta, an empty or missing list yields a neutral 0 rather than MIN.
        if (sortListPoint == null || sortListPoint.size() == 0)  return 0;

        Iterator<Point> iterator = sortListPoint.iterator();
        Point point;
        int n = 0;

        //开始遍历走棋,向下递归
        while (n < Bean.getNumber() && iterator.hasNext()&&run) {
            point = iterator.next();
            System.out.println();
            for (int i = 0; i < layer; i++) System.out.print("\t");
            System.out.printf("B(%2d,%2d)", point.x, point.y);
            //判断是否走这一步就五连
            int num = deepbean.countMaxLine(point.x, point.y, deepbean.getTurnChessValue());
            // An immediate five for the maximizer's own stone scores MAX.
            if (num >= Bean.Five) {
                System.out.println();
                for (int i = 0; i < layer; i++) System.out.print("\t");
                System.out.print("【MAX:1000000000】");
                return MAX;
            }
            deepbean.put(point.x, point.y);

            int temp;
            if (num > 2) {
                temp = getBeta(alpha, beta, deepbean, deep, layer + 1);
            } else {
                temp = getBeta(alpha, beta, deepbean, deep - 1, layer + 1);
            }
            deepbean.retract();

            // Example: with beta 30, a child value of 35 gives max 35 >= beta; the minimizer above
            // would never allow this line, so the rest are skipped.
            if (temp > max) {
                max = temp;
                //贝塔剪支
                if (beta <= max) {
                    System.out.println();
                    for (int i = 0; i < layer; i++) System.out.print("\t");
                    System.out.print("【BetaSubtract:" + max + "】");
                    return max;
                }
                // Raising alpha narrows the window passed to later children.
                if (alpha < max) alpha = max;
            }
            n++;
        }
        System.out.println();
        for (int i = 0; i < layer; i++) System.out.print("\t");
        System.out.print("【max:" + max + "】");
        return max;
    }

    public static boolean isRun() {
        return run;
    }

    /**
     * Clearing run makes every active loop stop after its current candidate; nothing here sets it
     * back, so it must be set true again before the next search.
     */
    public static void setRun(boolean run) {
        AlphaBeta.run = run;
    }
}
