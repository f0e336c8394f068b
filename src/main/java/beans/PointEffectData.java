/*
 * Plain holder of two package-visible 4-by-2 int tables, no logic.
 */
package beans;

public class PointEffectData {
    int[][] chessn = new int[4][2];   //邻域连子数目
    int[][] active = new int[4][2];   //活子效率
}
