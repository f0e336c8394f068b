/*
 * Plain holder of a 4-by-2 length table with matching boolean flags.
 */
package beans;

public class PointLineData {
    int[][] length = new int[4][2];   //邻域连子为：0-4等
    boolean[][] active = new boolean[4][2];   //该连子是否有效（是否属于死边）
}
