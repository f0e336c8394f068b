/*
 * Keeps an incremental evaluation of a 15x15 five-in-a-row board and chooses moves for the side to
 * play. For every cell and colour it holds the unbroken runs of own stones on four lines and the
 * free space within four cells. It turns these into line and effect scores, and marks cells within
 * five steps of a stone as candidates in area. Each move made through put, forward, retract or
 * backward recomputes data, then scores, only for empty cells on the eight rays around the changed
 * cell. getBestStep uses an opening tree, immediate five and block checks, and an alpha-beta
 * search that plays and retracts candidates on this same object, so each put made during the
 * search is paired with a retract.
 */
package beans;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import tree.TreeManager;

public class Bean {
	public static final int X_ONE = 1;// 落子(点)
	public static final int O_ONE = 0;// 落子(圈)
	public static final int NONE_ONE = 2;// 落子(空点)
	public static final int N = 15;// 棋盘的一维长度
	public static final int Five = 5;
	public static final int squareNumber = N - 1;// 棋盘的边
	/**
	 * 正无穷大数
	 */
	public static final int MAX = 1000000000;
	public static final int MIN = -1000000000;

	/**
	 * Line scores are awarded by getPointLineScore from the run length on one line through an
	 * empty cell. AA needs both run ends to be empty cells. A is used when only one end is open,
	 * or when the free space is exactly five cells.
	 */
	public static final int LineFive = 800000;// 为了简单化计算，对比分数暂定如下
	public static final int LineFourAA = 400000;
	public static final int LineFourA = 40000;
	public static final int LineThreeAA = 4000;
	public static final int LineThreeA = 1000;
	public static final int LineTwoAA = 200;
	public static final int LineTwoA = 100;
	public static final int LineOneAA = 10;
	public static final int LineOneA = 5;

	/**
	 * Effect scores are keyed by the own stones in a line window, counting the cell itself. The
	 * plain values apply when the free window spans six or more cells, the H values when it spans
	 * exactly five.
	 */
	public static final int ScoreNine = 800000;
	public static final int ScoreEight = 400000;
	public static final int ScoreSeven = 300000;
	public static final int ScoreSix = 200000;
	public static final int ScoreFive = 35000;
	public static final int ScoreFour = 3000;
	public static final int ScoreThree = 800;
	public static final int ScoreTwo = 100;
	public static final int ScoreOne = 10;

	public static final int ScoreFourH = 2000;
	public static final int ScoreThreeH = 500;
	public static final int ScoreTwoH = 50;
	public static final int ScoreOneH = 5;

	public static final int IMPORTANT_GRADE = 2;// 次重要级别
	public static final int VERY_IMPORTANT_GRADE = 3;// 很重要级别

	/**
	 * This is static, so every Bean instance shares it. It caps how many candidates the first
	 * sorting pass collects and how many the search expands, so setNumber affects all boards.
	 */
	private static int number = 6;// 搜索候补走法的最大数
	// 记录连子数以及是否有效
	private PointLineData[][] xldMatrix = new PointLineData[N][N];// 每个坐标的X棋的棋子活动的信息
	private PointLineData[][] oldMatrix = new PointLineData[N][N];// 每个坐标的O棋的棋子活动的信息

	// 记录有效性，并且花费
	private PointEffectData[][] xedMatrix = new PointEffectData[N][N];// 每个坐标的X落子的下的活动情况
	private PointEffectData[][] oedMatrix = new PointEffectData[N][N];// 每个坐标的O落子的下的活动情况

	// 保存点分值
	private int[][] xlsMatrix;
	/**
	 * Together with xlsMatrix these cache per-cell scores, one grid per colour. The ls grids come
	 * from getPointLineScore and the es grids from getPointEffectScore. Only empty cells are
	 * refreshed after a move.
	 */
	private int[][] olsMatrix;
	private int[][] xesMatrix;
	private int[][] oesMatrix;

	/**
	 * 0 means the cell is not a candidate. Any other value is the step index of the move that
	 * first brought the cell within five cells on one of its eight rays, which lets shrinkArea
	 * undo exactly that move's additions.
	 */
	private int[][] area;

	/**
	 * Board array obtained from gameBean in the constructor; every scan in this class reads X_ONE,
	 * O_ONE or NONE_ONE values from it.
	 */
	private int[][] matrix;

	private GameBean gameBean;// 模拟棋局

	private Random random = new Random();

	private TreeManager treeM;
	public static final int deep = 3;
	/**
	 * Each flag is true while the opening tree answered this side's last lookup. Once a lookup
	 * misses at or after the seventh move, the tree is no longer consulted for that side until
	 * init resets the flag.
	 */
	private boolean haveXflag = true;
	private boolean haveOflag = true;
	private boolean teach = false;
	
	/**
	 * Builds one PointLineData and one PointEffectData per cell and colour up front, so later
	 * recalculations overwrite them in place, then calls init to compute the starting scores.
	 */
	public Bean() {
		gameBean = new GameBean();
		treeM = new TreeManager();
		// remember 规则 ： x是纵坐标，y是横坐标，对应的二维数组是m(x,y),区别m(y,x)
		// [x,y] 越界的方式就是java越界，所以，编程中，如果遇到了粗心问题，一定要重点考虑x,y,m[x,y]的关系
		matrix = gameBean.getMatrix();// 用于快速使用
		xlsMatrix = new int[N][N];
		olsMatrix = new int[N][N];
		xesMatrix = new int[N][N];
		oesMatrix = new int[N][N];
		area = new int[N][N];
		// 对于二维数组，如果是引用类型的对象数组，需要一个个初始化对象；如果不加这行程序，会报错NullPointException
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				// 构建二维坐标，避免了频繁对象开辟和回收，浪费资源
				xldMatrix[i][j] = new PointLineData();
				oldMatrix[i][j] = new PointLineData();
				// 构建二维坐标，避免了频繁对象开辟和回收，浪费资源
				xedMatrix[i][j] = new PointEffectData();
				oedMatrix[i][j] = new PointEffectData();
			}
		}
		init();
	}

	/**
	 * Resets the game and both opening-tree flags, then computes data for all cells before scoring
	 * them. Seeding the centre cell (7,7) with area 1 means the candidate list of an empty board
	 * holds that cell.
	 */
	public void init() {
		gameBean.init();
		treeM.setXTree("/allR/file/xtree.txt");
		treeM.setOTree("/allR/file/otree.txt");
		haveXflag = true;
		haveOflag = true;
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				xlsMatrix[i][j] = 0;
				olsMatrix[i][j] = 0;
				area[i][j] = 0;
				calculatePointData(i, j);
			}
		}
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				setPointScore(i, j);
			}
		}
		area[squareNumber / 2][squareNumber / 2] = 1;
	}

	// 计算每个坐标的基本延伸数据
	public void calculatePointData(int i, int j) {
		calculateXPointEffectData(matrix, i, j, xedMatrix[i][j]);
		calculateOPointEffectData(matrix, i, j, oedMatrix[i][j]);
		calculatePointLineData(matrix, i, j, X_ONE, xldMatrix[i][j]);
		calculatePointLineData(matrix, i, j, O_ONE, oldMatrix[i][j]);
	}

	// 设置每个坐标的分数值
	public void setPointScore(int i, int j) {
		// 对于一个已经有子的，棋盘坐标来说，这个是没影响的
		// 单独的计算有效性(效应)数据和连子数据
		xesMatrix[i][j] = getPointEffectScore(xedMatrix[i][j]);
		oesMatrix[i][j] = getPointEffectScore(oedMatrix[i][j]);
		// Line scores take the effect data as a second argument because runs shorter than three
		// are scored by the free space around them.
		xlsMatrix[i][j] = getPointLineScore(xldMatrix[i][j], xedMatrix[i][j]);
		olsMatrix[i][j] = getPointLineScore(oldMatrix[i][j], oedMatrix[i][j]);
	}

	// 获取当前棋盘的状态，是否连成5个了，或者有活3、成4
	public String[] getNotice() {
		String[] message = new String[2];
		message[0] = "";
		message[1] = "";
		int xlength = 0;
		int olength = 0;
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				if (matrix[i][j] == X_ONE) {// 检查当前棋盘是否有连子为五的
					int[] n = GameBean.countLine(matrix, i, j, X_ONE);
					for (int k = 0; k < 4; k++) {
						if (n[k] > 4) {
							message[0] = "黑棋成5，黑棋胜！";
							message[1] = "";
							return message;
						}
					}
				}
				if (matrix[i][j] == O_ONE) {// 检查当前棋盘是否有连子为五的
					int[] n = GameBean.countLine(matrix, i, j, O_ONE);
					for (int k = 0; k < 4; k++) {
						if (n[k] > 4) {
							message[0] = "";
							message[1] = "白棋成5，白棋胜！";
							return message;
						}
					}
				}
			}
		}
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				if (area[i][j] != 0 && matrix[i][j] == NONE_ONE) {
					for (int k = 0; k < 4; k++) {
						int length = xldMatrix[i][j].length[k][0] + xldMatrix[i][j].length[k][1];
						if (length > 3) {
							xlength = 4;
						} else if (length == 3) {
							if (xldMatrix[i][j].active[k][0] && xldMatrix[i][j].active[k][1]
									&& xedMatrix[i][j].active[k][0] + xedMatrix[i][j].active[k][1] > 4 && xlength < 3) {
								xlength = 3;
							}
						}

						length = oldMatrix[i][j].length[k][0] + oldMatrix[i][j].length[k][1];
						if (length > 3) {
							olength = 4;
						} else if (length == 3) {
							if (oldMatrix[i][j].active[k][0] && oldMatrix[i][j].active[k][1]
									&& oedMatrix[i][j].active[k][0] + oedMatrix[i][j].active[k][1] > 4 && olength < 3) {
								olength = 3;
							}
						}
					}
				}
			}
		}
		if (xlength == 4) {
			message[0] = "黑棋成4了";
		} else if (xlength == 3) {
			message[0] = "黑棋活3了";
		}
		if (olength == 4) {
			message[1] = "白棋成4了";
		} else if (olength == 3) {
			message[1] = "白棋活3了";
		}
		return message;
	}

	// 制造一个排列好的链表
	public LinkedList<Point> getSortListPoint() {
		LinkedList<Point> list = new LinkedList<Point>();
		int ti = N - 1;
		int tj = N - 1;
		outer: for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				if (area[i][j] != 0 && matrix[i][j] == NONE_ONE) {
					addPoint(list, new Point(i, j));
					if (list.size() >= number) {
						ti = i;
						tj = j;
						break outer;
					}
				}
			}
		}
		// This resumes the scan right after the cell where the first loop stopped: first the rest
		// of row ti, then every later row. If the first loop never filled the list, it has seen
		// every cell, so ti and tj stay at the last cell and nothing is scanned twice.
		for (int j = tj + 1; j < N; j++) {
			if (area[ti][j] != 0 && matrix[ti][j] == NONE_ONE) {
				Point p = new Point(ti, j);
				putPoint(list, p);
			}
		}
		for (int i = ti + 1; i < N; i++) {
			for (int j = 0; j < N; j++) {
				if (area[i][j] != 0 && matrix[i][j] == NONE_ONE) {
					Point p = new Point(i, j);
					putPoint(list, p);
				}
			}
		}
		return list;
	}

	/**
	 * Requires a non-empty list. A point no better than the tail is appended only if the mover
	 * would make at least two in a row there. Otherwise it is inserted in order. If the mover's
	 * longest line there would be just 1, the tail is then removed so the size stays the same. A
	 * point with a line of 2 or more grows the list by one. Example: in a 6-entry list, a
	 * high-scoring isolated point enters and pushes out the sixth entry.
	 */
	private void putPoint(LinkedList<Point> list, Point p) {
		int i = list.size() - 1;
		Point pt = list.get(i);
		// 添加move时候，剪枝
		int maxLength = countMaxLine(p.x, p.y, getTurnChessValue());
		if (compareto(p, pt) <= 0) {
			if (maxLength >= 2) {
				list.addLast(p);// 这样操作后，实际的列表个数比预期的个数大1
			}
			return;
		}
		for (i--; i > -1; i--) {
			pt = list.get(i);
			if (compareto(p, pt) <= 0) {
				// 找到一个不小于p的对象时，插在它后面
				list.add(i + 1, p);
				if (maxLength < 2) {
					list.removeLast();
				}
				return;
			}
		}
		if (i == -1) {
			list.addFirst(p);
			if (maxLength < 2) {
				list.removeLast();
			}
		}
	}

	/**
	 * Walks from the tail toward the head and inserts p after the first element that compares not
	 * smaller, which keeps the list descending. If p beats every element, or the list is empty, p
	 * becomes the head. For entries scored 90 and 50 and a new 70, the walk stops at 90 and
	 * inserts at index 1.
	 */
	private void addPoint(LinkedList<Point> list, Point p) {
		int i = list.size() - 1;
		for (; i > -1; i--) {
			Point pt = list.get(i);
			if (compareto(p, pt) <= 0) {
				list.add(i + 1, p);
				return;
			}
		}
		if (i == -1) {
			list.addFirst(p);
		}
	}

	/**
	 * Positive when p1's total of both colours' line and effect scores exceeds p2's, so a cell
	 * worth much for attack or defence ranks high. Both branches compute the same difference.
	 * Equal totals return a random 1 or -1, never 0, so tied cells may be ordered differently on
	 * each call.
	 */
	private int compareto(Point p1, Point p2) {
		int p1x = xlsMatrix[p1.x][p1.y] + xesMatrix[p1.x][p1.y];
		int p1o = olsMatrix[p1.x][p1.y] + oesMatrix[p1.x][p1.y];
		int p2x = xlsMatrix[p2.x][p2.y] + xesMatrix[p2.x][p2.y];
		int p2o = olsMatrix[p2.x][p2.y] + oesMatrix[p2.x][p2.y];
		int d;
		if (getTurnChessValue() == X_ONE) {
			d = p1x + p1o - p2x - p2o;
			if (d == 0) {
				if (random.nextBoolean()) {
					return 1;
				} else {
					return -1;
				}
			} else {
				return d;
			}
		} else {
			d = p1x + p1o - p2x - p2o;
			if (d == 0) {
				if (random.nextBoolean()) {
					return 1;
				} else {
					return -1;
				}
			} else {
				return d;
			}
		}
	}

	// 预估值
	public int estimateScore() {
		int sum = 0;
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				if (matrix[i][j] == Bean.NONE_ONE) {
					sum += xlsMatrix[i][j] - olsMatrix[i][j];// x-o 的值
				}
			}
		}
		return sum;
	}

	// 落子
	public boolean put(int i, int j) {
		if (gameBean.putChess(i, j)) {
			xlsMatrix[i][j] = 0;
			olsMatrix[i][j] = 0;
			expandArea(i, j, gameBean.getIndex());
			// Data must be recomputed before scores, because setPointScore reads the data
			// matrices.
			updatePointData(i, j);
			updatePointScore(i, j);
			return true;
		}
		return false;
	}

	// 撤退
	public boolean retract() {
		int stepN = gameBean.getIndex();
		if (stepN > 0) {
			Point p = gameBean.getLastOneChessLocation();
			int i = p.x;
			int j = p.y;
			gameBean.retract();
			shrinkArea(i, j, stepN);
			updatePointData(i, j);
			updatePointScore(i, j);
			return true;
		}
		return false;
	}

	// 后退
	public boolean backward() {
		int stepN = gameBean.getIndex();
		if (stepN > 0) {
			Point p = gameBean.getLastOneChessLocation();
			int i = p.x;
			int j = p.y;
			gameBean.backward();
			shrinkArea(i, j, stepN);
			updatePointData(i, j);
			updatePointScore(i, j);
			return true;
		}
		return false;
	}

	// 前进
	public boolean forward() {
		if (gameBean.forward()) {
			Point p = gameBean.getLastOneChessLocation();
			int i = p.x;
			int j = p.y;
			xlsMatrix[i][j] = 0;
			olsMatrix[i][j] = 0;
			expandArea(i, j, gameBean.getIndex());
			updatePointData(i, j);
			updatePointScore(i, j);
			return true;
		}
		return false;
	}

	/**
	 * Tags with stepN every on-board cell one to five steps from (i,j) on the eight rays. Cells
	 * already tagged by an earlier move keep their tag, and the placed cell itself is not changed.
	 */
	private void expandArea(int i, int j, int stepN) {
		for (int k = 1; k < Bean.Five + 1; k++) {
			if (i + k < N) {
				if (area[i + k][j] == 0) {
					area[i + k][j] = stepN;
				}
			}
			if (j + k < N) {
				if (area[i][j + k] == 0) {
					area[i][j + k] = stepN;
				}
			}
			if (j - k > -1) {
				if (area[i][j - k] == 0) {
					area[i][j - k] = stepN;
				}
			}
			if (i - k > -1) {
				if (area[i - k][j] == 0) {
					area[i - k][j] = stepN;
				}
			}
			if (i - k > -1 && j + k < N) {
				if (area[i - k][j + k] == 0) {
					area[i - k][j + k] = stepN;
				}
			}
			if (i - k > -1 && j - k > -1) {
				if (area[i - k][j - k] == 0) {
					area[i - k][j - k] = stepN;
				}
			}
			if (i + k < N && j - k > -1) {
				if (area[i + k][j - k] == 0) {
					area[i + k][j - k] = stepN;
				}
			}
			if (i + k < N && j + k < N) {
				if (area[i + k][j + k] == 0) {
					area[i + k][j + k] = stepN;
				}
			}
		}
	}

	/**
	 * Mirrors expandArea but clears only the cells whose tag equals stepN, so candidates opened by
	 * earlier moves survive. Undoing moves in reverse order restores the area of each earlier
	 * position.
	 */
	private void shrinkArea(int i, int j, int stepN) {
		for (int k = 1; k < Bean.Five + 1; k++) {
			if (i + k < N) {
				if (area[i + k][j] == stepN) {
					area[i + k][j] = 0;
				}
			}
			if (j + k < N) {
				if (area[i][j + k] == stepN) {
					area[i][j + k] = 0;
				}
			}
			if (j - k > -1) {
				if (area[i][j - k] == stepN) {
					area[i][j - k] = 0;
				}
			}
			if (i - k > -1) {
				if (area[i - k][j] == stepN) {
					area[i - k][j] = 0;
				}
			}
			if (i - k > -1 && j + k < N) {
				if (area[i - k][j + k] == stepN) {
					area[i - k][j + k] = 0;
				}
			}
			if (i - k > -1 && j - k > -1) {
				if (area[i - k][j - k] == stepN) {
					area[i - k][j - k] = 0;
				}
			}
			if (i + k < N && j - k > -1) {
				if (area[i + k][j - k] == stepN) {
					area[i + k][j - k] = 0;
				}
			}
			if (i + k < N && j + k < N) {
				if (area[i + k][j + k] == stepN) {
					area[i + k][j + k] = 0;
				}
			}
		}
	}

	// 根据每点的连子数据和活动数据评分
	private int getPointLineScore(PointLineData pl, PointEffectData p2) {
		int score = 0;
		for (int k = 0; k < 4; k++) {
			// t counts own stones on both sides of this empty point on line k, excluding the point
			// itself. t >= 4 means placing here makes five or more.
			int t = pl.length[k][0] + pl.length[k][1];
			if (t >= 4) {// 用4条件就是进入五
				return LineFive;
			} else if (t == 3) {// 处在能形成死四或者及时四的情形，所以从下一句条件扩展开始
				if (pl.active[k][0] && pl.active[k][1]) {
					return LineFourAA;
				} else if (pl.active[k][0] || pl.active[k][1]) {
					score += LineFourA;
				}
			} else {// 这才是单个点在某个种颜色的棋子连子情况评分，不考虑能不能成4，成了4点就得return score了
				// active excludes the cell itself, so 4 means a window of exactly five cells, in
				// which only one five can be formed.
				int active = p2.active[k][0] + p2.active[k][1];// 当不够5个的情况，那么就用p2取代p1的，依旧一样的
				if (active < 4) {// 只要保证有一边可以落子，那么对面可以由pe封锁多余的长度的子，而在pe这个评估且保证有一边有足够空间下，停留在第二句条件后
					continue;
				} else {
					if (active == 4) {// 这四个是值得说的是，这一步直走
						if (t == 2) {
							score += LineThreeA;
						} else if (t == 1) {
							score += LineTwoA;
						} else if (t == 0) {
							score += LineOneA;
						}
					} else {// 落子处需要理由，才能落子，而不是多余的落子
						if (t == 2) {
							if (pl.active[k][0] && pl.active[k][1]) {
								score += LineThreeAA;
							} else if (pl.active[k][0] || pl.active[k][1]) {
								score += LineThreeA;
							}
						} else if (t == 1) {
							if (pl.active[k][0] && pl.active[k][1]) {
								score += LineTwoAA;
							} else if (pl.active[k][0] || pl.active[k][1]) {
								score += LineTwoA;
							}
						} else if (t == 0) {
							if (pl.active[k][0] && pl.active[k][1]) {
								score += LineOneAA;
							} else if (pl.active[k][0] || pl.active[k][1]) {
								score += LineOneA;
							}
						}
					}
				}
			}
		}
		return score;
	}

	// 根据每点的棋子效用数据评分(至于每个点对还剩的空围可以落子数没有做到评分，使用极简单化Line数据分数)
	private int getPointEffectScore(PointEffectData p) {
		int score = 0;
		int active = 0;
		int chessn = 0;
		for (int k = 0; k < 4; k++) {
			active = p.active[k][0] + p.active[k][1] + 1;// 一条直线的长度
			if (active < 5) {// 当长度不够,则跳过
				continue;
			} else if (active == 5) {
				// chessn can exceed 5 because the window reaches 4 cells each way. For example, 4
				// own stones on one side and 4 on the other gives 9, which maps to ScoreNine.
				chessn = p.chessn[k][0] + p.chessn[k][1] + 1;// 包括本点在内的己方棋子数
				if (chessn == 2) {
					score += ScoreTwoH;
				} else if (chessn == 3) {
					score += ScoreThreeH;
				} else if (chessn == 4) {
					score += ScoreFourH;
				} else {// 否则计5分
					score += ScoreOneH;
				}
			} else {
				chessn = p.chessn[k][0] + p.chessn[k][1] + 1;// 包括本点在内的己方棋子数
				if (chessn == 2) {
					score += ScoreTwo;
				} else if (chessn == 3) {
					score += ScoreThree;
				} else if (chessn == 4) {
					score += ScoreFour;
				} else if (chessn >= 5) {
					if (chessn == 5) {
						score += ScoreFive;
					} else if (chessn == 6) {
						score += ScoreSix;
					} else if (chessn == 7) {
						score += ScoreSeven;
					} else if (chessn == 8) {
						score += ScoreEight;
					} else if (chessn == 9) {
						score += ScoreNine;
					}
				} else {// 否则1时，计10分
					score += ScoreOne;
				}
			}
		}
		return score;
	}

	// 更新下落点索引处的周围点的棋子影响矩阵数据，消耗较小，灵活，为的是减少矩阵的重复循环，节省空间，提高时间效率
	private void updatePointScore(int i, int j) {
		if (matrix[i][j] == NONE_ONE) {
			setPointScore(i, j);
		}
		for (int k = 1; k < Bean.Five + 1; k++) {
			if (i + k < N) {
				if (matrix[i + k][j] == NONE_ONE) {
					setPointScore(i + k, j);
				}
			}
			if (j + k < N) {
				if (matrix[i][j + k] == NONE_ONE) {
					setPointScore(i, j + k);
				}
			}
			if (j - k > -1) {
				if (matrix[i][j - k] == NONE_ONE) {
					setPointScore(i, j - k);
				}
			}
			if (i - k > -1) {
				if (matrix[i - k][j] == NONE_ONE) {
					setPointScore(i - k, j);
				}
			}
			if (i - k > -1 && j + k < N) {
				if (matrix[i - k][j + k] == NONE_ONE) {
					setPointScore(i - k, j + k);
				}
			}
			if (i - k > -1 && j - k > -1) {
				if (matrix[i - k][j - k] == NONE_ONE) {
					setPointScore(i - k, j - k);
				}
			}
			if (i + k < N && j - k > -1) {
				if (matrix[i + k][j - k] == NONE_ONE) {
					setPointScore(i + k, j - k);
				}
			}
			if (i + k < N && j + k < N) {
				if (matrix[i + k][j + k] == NONE_ONE) {
					setPointScore(i + k, j + k);
				}
			}
		}
	}

	// 更新下落点索引处的周围点的棋子影响矩阵数据，消耗较小，灵活，为的是减少矩阵的重复循环，节省空间，提高时间效率
	private void updatePointData(int i, int j) {
		if (matrix[i][j] == NONE_ONE) {
			calculatePointData(i, j);
		}
		for (int k = 1; k < Bean.Five + 1; k++) {
			if (i + k < N) {
				if (matrix[i + k][j] == NONE_ONE) {
					calculatePointData(i + k, j);
				}
			}
			if (j + k < N) {
				if (matrix[i][j + k] == NONE_ONE) {
					calculatePointData(i, j + k);
				}
			}
			if (j - k > -1) {
				if (matrix[i][j - k] == NONE_ONE) {
					calculatePointData(i, j - k);
				}
			}
			if (i - k > -1) {
				if (matrix[i - k][j] == NONE_ONE) {
					calculatePointData(i - k, j);
				}
			}
			if (i - k > -1 && j + k < N) {
				if (matrix[i - k][j + k] == NONE_ONE) {
					calculatePointData(i - k, j + k);
				}
			}
			if (i - k > -1 && j - k > -1) {
				if (matrix[i - k][j - k] == NONE_ONE) {
					calculatePointData(i - k, j - k);
				}
			}
			if (i + k < N && j - k > -1) {
				if (matrix[i + k][j - k] == NONE_ONE) {
					calculatePointData(i + k, j - k);
				}
			}
			if (i + k < N && j + k < N) {
				if (matrix[i + k][j + k] == NONE_ONE) {
					calculatePointData(i + k, j + k);
				}
			}
		}
	}

	// 计算某点在各方向的连子数以及连子末端是否为空点
	private void calculatePointLineData(int[][] matrix, int i, int j, int chessValue, PointLineData point) {
		int upCount = 0;
		int downCount = 0;
		int leftCount = 0;
		int rightCount = 0;
		int upLeftCount = 0;
		int downRightCount = 0;
		int upRightCount = 0;
		int downLeftCount = 0;
		int ti = i + 1;
		int tj = j + 0;
		for (; ti < N && matrix[ti][tj] == chessValue; ti++) {
			upCount++;
		}
		point.length[0][0] = upCount;
		if (ti < N && matrix[ti][tj] == NONE_ONE) {// 还能再继续走，那么有效就真
			point.active[0][0] = true;
		} else {
			point.active[0][0] = false;
		}
		ti = i - 1;
		tj = j + 0;
		for (; ti > -1 && matrix[ti][tj] == chessValue; ti--) {
			downCount++;
		}
		point.length[0][1] = downCount;
		if (ti > -1 && matrix[ti][tj] == NONE_ONE) {// 还能再继续走，那么有效就真
			point.active[0][1] = true;
		} else {
			point.active[0][1] = false;
		}
		ti = i + 0;
		tj = j - 1;
		for (; tj > -1 && matrix[ti][tj] == chessValue; tj--) {
			leftCount++;
		}
		point.length[1][0] = leftCount;
		if (tj > -1 && matrix[ti][tj] == NONE_ONE) {// 还能再继续走，那么有效就真
			point.active[1][0] = true;
		} else {
			point.active[1][0] = false;
		}
		ti = i + 0;
		tj = j + 1;
		for (; tj < N && matrix[ti][tj] == chessValue; tj++) {
			rightCount++;
		}
		point.length[1][1] = rightCount;
		if (tj < N && matrix[ti][tj] == NONE_ONE) {// 还能再继续走，那么有效就真
			point.active[1][1] = true;
		} else {
			point.active[1][1] = false;
		}
		ti = i + 1;
		tj = j - 1;
		for (; ti < N && tj > -1 && matrix[ti][tj] == chessValue; ti++, tj--) {
			upLeftCount++;
		}
		point.length[2][0] = upLeftCount;
		if (ti < N && tj > -1 && matrix[ti][tj] == NONE_ONE) {// 还能再继续走，那么有效就真
			point.active[2][0] = true;
		} else {
			point.active[2][0] = false;
		}
		ti = i - 1;
		tj = j + 1;
		for (; ti > -1 && tj < N && matrix[ti][tj] == chessValue; ti--, tj++) {
			downRightCount++;
		}
		point.length[2][1] = downRightCount;
		if (ti > -1 && tj < N && matrix[ti][tj] == NONE_ONE) {// 还能再继续走，那么有效就真
			point.active[2][1] = true;
		} else {
			point.active[2][1] = false;
		}
		ti = i + 1;
		tj = j + 1;
		for (; ti < N && tj < N && matrix[ti][tj] == chessValue; ti++, tj++) {
			upRightCount++;
		}
		point.length[3][0] = upRightCount;
		if (ti < N && tj < N && matrix[ti][tj] == NONE_ONE) {// 还能再继续走，那么有效就真
			point.active[3][0] = true;
		} else {
			point.active[3][0] = false;
		}
		ti = i - 1;
		tj = j - 1;
		for (; ti > -1 && tj > -1 && matrix[ti][tj] == chessValue; ti--, tj--) {
			downLeftCount++;
		}
		point.length[3][1] = downLeftCount;
		if (ti > -1 && tj > -1 && matrix[ti][tj] == NONE_ONE) {// 还能再继续走，那么有效就真
			point.active[3][1] = true;
		} else {
			point.active[3][1] = false;
		}
	}

	/**
	 * 计算X棋在某点各方向上的活动空间和棋子数
	 */
	private void calculateXPointEffectData(int[][] matrix, int i, int j, PointEffectData point) {
		int ti = i + 1;
		int tj = j + 0;
		int chessn = 0;
		int active = 0;
		// The bound ti < i + Five limits each ray to four cells, so active ranges from 0 to 4. A
		// ray stops at the first O stone or at the edge and counts empty cells and X stones alike.
		for (; ti < N && ti < i + Bean.Five && matrix[ti][tj] != O_ONE; ti++) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == X_ONE) {
				chessn++;
			}
		}
		point.chessn[0][0] = chessn;
		point.active[0][0] = active;
		ti = i - 1;
		tj = j + 0;
		chessn = 0;
		active = 0;
		for (; ti > -1 && ti > i - Bean.Five && matrix[ti][tj] != O_ONE; ti--) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == X_ONE) {
				chessn++;
			}
		}
		point.chessn[0][1] = chessn;
		point.active[0][1] = active;
		ti = i + 0;
		tj = j - 1;
		chessn = 0;
		active = 0;
		for (; tj > -1 && tj > j - Bean.Five && matrix[ti][tj] != O_ONE; tj--) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == X_ONE) {
				chessn++;
			}
		}
		point.chessn[1][0] = chessn;
		point.active[1][0] = active;
		ti = i + 0;
		tj = j + 1;
		chessn = 0;
		active = 0;
		for (; tj < N && tj < j + Bean.Five && matrix[ti][tj] != O_ONE; tj++) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == X_ONE) {
				chessn++;
			}
		}
		point.chessn[1][1] = chessn;
		point.active[1][1] = active;
		ti = i + 1;
		tj = j - 1;
		chessn = 0;
		active = 0;
		for (; ti < N && ti < i + Bean.Five && tj > -1 && matrix[ti][tj] != O_ONE; ti++, tj--) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == X_ONE) {
				chessn++;
			}
		}
		point.chessn[2][0] = chessn;
		point.active[2][0] = active;
		ti = i - 1;
		tj = j + 1;
		chessn = 0;
		active = 0;
		for (; ti > -1 && ti > i - Bean.Five && tj < N && matrix[ti][tj] != O_ONE; ti--, tj++) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == X_ONE) {
				chessn++;
			}
		}
		point.chessn[2][1] = chessn;
		point.active[2][1] = active;
		ti = i + 1;
		tj = j + 1;
		chessn = 0;
		active = 0;
		for (; ti < N && ti < i + Bean.Five && tj < N && matrix[ti][tj] != O_ONE; ti++, tj++) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == X_ONE) {
				chessn++;
			}
		}
		point.chessn[3][0] = chessn;
		point.active[3][0] = active;
		ti = i - 1;
		tj = j - 1;
		chessn = 0;
		active = 0;
		for (; ti > -1 && ti > i - Bean.Five && tj > -1 && matrix[ti][tj] != O_ONE; ti--, tj--) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == X_ONE) {
				chessn++;
			}
		}
		point.chessn[3][1] = chessn;
		point.active[3][1] = active;
	}

	/**
	 * Mirrors calculateXPointEffectData with the colours swapped: rays stop at X stones and chessn
	 * counts O stones.
	 */
	private void calculateOPointEffectData(int[][] matrix, int i, int j, PointEffectData point) {
		int ti = i + 1;
		int tj = j + 0;
		int chessn = 0;
		int active = 0;
		for (; ti < N && ti < i + Bean.Five && matrix[ti][tj] != X_ONE; ti++) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == O_ONE) {
				chessn++;
			}
		}
		point.chessn[0][0] = chessn;
		point.active[0][0] = active;
		ti = i - 1;
		tj = j + 0;
		chessn = 0;
		active = 0;
		for (; ti > -1 && ti > i - Bean.Five && matrix[ti][tj] != X_ONE; ti--) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == O_ONE) {
				chessn++;
			}
		}
		point.chessn[0][1] = chessn;
		point.active[0][1] = active;
		ti = i + 0;
		tj = j - 1;
		chessn = 0;
		active = 0;
		for (; tj > -1 && tj > j - Bean.Five && matrix[ti][tj] != X_ONE; tj--) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == O_ONE) {
				chessn++;
			}
		}
		point.chessn[1][0] = chessn;
		point.active[1][0] = active;
		ti = i + 0;
		tj = j + 1;
		chessn = 0;
		active = 0;
		for (; tj < N && tj < j + Bean.Five && matrix[ti][tj] != X_ONE; tj++) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == O_ONE) {
				chessn++;
			}
		}
		point.chessn[1][1] = chessn;
		point.active[1][1] = active;
		ti = i + 1;
		tj = j - 1;
		chessn = 0;
		active = 0;
		for (; ti < N && ti < i + Bean.Five && tj > -1 && matrix[ti][tj] != X_ONE; ti++, tj--) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == O_ONE) {
				chessn++;
			}
		}
		point.chessn[2][0] = chessn;
		point.active[2][0] = active;
		ti = i - 1;
		tj = j + 1;
		chessn = 0;
		active = 0;
		for (; ti > -1 && ti > i - Bean.Five && tj < N && matrix[ti][tj] != X_ONE; ti--, tj++) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == O_ONE) {
				chessn++;
			}
		}
		point.chessn[2][1] = chessn;
		point.active[2][1] = active;
		ti = i + 1;
		tj = j + 1;
		chessn = 0;
		active = 0;
		for (; ti < N && ti < i + Bean.Five && tj < N && matrix[ti][tj] != X_ONE; ti++, tj++) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == O_ONE) {
				chessn++;
			}
		}
		point.chessn[3][0] = chessn;
		point.active[3][0] = active;
		ti = i - 1;
		tj = j - 1;
		chessn = 0;
		active = 0;
		for (; ti > -1 && ti > i - Bean.Five && tj > -1 && matrix[ti][tj] != X_ONE; ti--, tj--) {
			active++;// 包括空点和己方棋子
			if (matrix[ti][tj] == O_ONE) {
				chessn++;
			}
		}
		point.chessn[3][1] = chessn;
		point.active[3][1] = active;
	}

	/**
	 * Returns, per line in the same order as the data matrices, the length of the unbroken
	 * chessValue run through (x,y), counting that cell whatever it holds. A cell between two own
	 * stones on a row gives result[1] = 3.
	 */
	public int[] countLine(int[][] matrix, int x, int y, int chessValue) {
		int upCount = 0;
		int downCount = 0;
		int leftCount = 0;
		int rightCount = 0;
		int upLeftCount = 0;
		int downRightCount = 0;
		int upRightCount = 0;
		int downLeftCount = 0;
		int[] result = new int[4];// 4种方向有效的连子数
		int tx = x + 1;
		int ty = y + 0;
		for (; tx < Bean.N && matrix[tx][ty] == chessValue; tx++) {
			upCount++;
		}
		tx = x - 1;
		ty = y + 0;
		for (; tx > -1 && matrix[tx][ty] == chessValue; tx--) {
			downCount++;
		}
		result[0] = upCount + downCount + 1;
		tx = x + 0;
		ty = y - 1;
		for (; ty > -1 && matrix[tx][ty] == chessValue; ty--) {
			leftCount++;
		}
		tx = x + 0;
		ty = y + 1;
		for (; ty < Bean.N && matrix[tx][ty] == chessValue; ty++) {
			rightCount++;
		}
		result[1] = leftCount + rightCount + 1;
		tx = x + 1;
		ty = y - 1;
		for (; tx < Bean.N && ty > -1 && matrix[tx][ty] == chessValue; tx++, ty--) {
			upLeftCount++;
		}
		tx = x - 1;
		ty = y + 1;
		for (; tx > -1 && ty < Bean.N && matrix[tx][ty] == chessValue; tx--, ty++) {
			downRightCount++;
		}
		result[2] = upLeftCount + downRightCount + 1;
		tx = x + 1;
		ty = y + 1;
		for (; tx < Bean.N && ty < Bean.N && matrix[tx][ty] == chessValue; tx++, ty++) {
			upRightCount++;
		}
		tx = x - 1;
		ty = y - 1;
		for (; tx > -1 && ty > -1 && matrix[tx][ty] == chessValue; tx--, ty--) {
			downLeftCount++;
		}
		result[3] = upRightCount + downLeftCount + 1;
		return result;
	}

	// 测试棋子影响数据
	public void display() {
		LinkedList<Point> l = getSortListPoint();
		displayTwo(xlsMatrix, olsMatrix);
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				if (matrix[i][j] == X_ONE) {
					System.out.printf("%2s", 'X');
				} else if (matrix[i][j] == O_ONE) {
					System.out.printf("%2s", 'O');
				} else {
					boolean flag = false;
					for (int k = 0; k < l.size(); k++) {
						if (i == l.get(k).x && j == l.get(k).y) {
							System.out.printf("%2d", k + 1);
							flag = true;
						}
					}
					if (!flag) {
						System.out.printf("%2s", '.');
					}
				}
			}
			System.out.print("\t");
			for (int j = 0; j < N; j++) {
				if (matrix[i][j] == X_ONE) {
					System.out.printf("%2s", 'X');
				} else if (matrix[i][j] == O_ONE) {
					System.out.printf("%2s", 'O');
				} else {
					System.out.printf("%2s", area[i][j] != 0 ? area[i][j] + "" : '.');
				}
			}
			System.out.println();
		}
		System.out.println("=======================");
	}

	// 测试棋子效用分值
	public void display2() {
		displayTwo(xesMatrix, oesMatrix);
	}

	// 左右并排打印两个分值矩阵
	private void displayTwo(int[][] left, int[][] right) {
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				System.out.printf("%6d", left[i][j]);
			}
			System.out.print("\t\t");
			for (int j = 0; j < N; j++) {
				System.out.printf("%6d", right[i][j]);
			}
			System.out.println();
		}
		System.out.println("=======================");
	}

	// 测试方法
	public static void main(String[] args) {
		Bean e = new Bean();
		e.put(5, 5);
		e.put(4, 6);
		e.put(5, 6);
		e.put(5, 7);
		e.put(6, 6);
		e.display();
		e.display2();
		System.out.println("//////////////////////////");
	}

	/**
	 * 1x 0o,2 none
	 */
	public int countMaxLine(int i, int j, int chessValue) {
		PointLineData pld = null;
		if (chessValue == X_ONE) {
			pld = xldMatrix[i][j];
		} else if (chessValue == O_ONE) {
			pld = oldMatrix[i][j];
		}
		int maxLength = 0;// 最大连子数
		for (int k = 0; k < 4; k++) {
			int t = pld.length[k][0] + pld.length[k][1];
			if (maxLength < t) {
				maxLength = t;
			}
		}
		return maxLength + 1;
	}

	/**
	 * @return x or o
	 */
	public int getTurnChessValue() {
		return gameBean.getTurnChessValue();
	}

	public int getChessValue(int i, int j) {
		return gameBean.getChessValue(i, j);
	}

	/**
	 * @return 最后一步棋子的位置
	 */
	public Point getLastOneChessLocation() {
		return gameBean.getLastOneChessLocation();
	}

	public boolean isWin() {
		return gameBean.getWin();
	}

	/**
	 * Runs only when the teach field is set and the game is won. The side to move is taken as the
	 * loser, so when O is to move the path is appended to the X win record, and the reverse.
	 */
	public void teach() {
		if (teach && isWin()) {// 如果已经分出胜负
			int chessValue = getTurnChessValue();
			// 黑棋赢
			if (chessValue == O_ONE) {
				TreeManager.saveListPointAsTextFile(getPath(), new File("file/xwinrecord.txt"), true);
				// 白棋赢
			} else if (chessValue == X_ONE) {
				TreeManager.saveListPointAsTextFile(getPath(), new File("file/owinrecord.txt"), true);
			}
		}
	}

	/**
	 * Prints the board, then returns (7,7) when no move has been made. Otherwise it tries the
	 * opening tree, then any candidate that gives the mover five, then any candidate where the
	 * opponent would make five, and finally searches the first number candidates. It returns null
	 * only when there is no candidate.
	 */
	public Point getBestStep() {
		int alpha = MIN;// 白棋
		int beta = MAX;// 黑棋
		Point bestPoint = null;
		int chessValue = getTurnChessValue();
		display();

		// 棋子数小于1时
		if (getPathIndex() == 0) {
			return new Point(7, 7);
		}

		// 开局阶段或仍能匹配棋谱时，通过棋谱树查找
		if(chessValue == X_ONE) {
			if(getPathIndex()<7||haveXflag){
				bestPoint = treeM.getPoint(getCurrentPath(), X_ONE);
				if(bestPoint!=null) {
					haveXflag = true;
					return bestPoint;
				}
				// A miss is remembered, so from the seventh move on the tree is skipped for this
				// side.
				haveXflag = false;
			}
		}
		else {
			if(getPathIndex()<7||haveOflag){
				bestPoint = treeM.getPoint(getCurrentPath(), O_ONE);
				if(bestPoint!=null) {
					haveOflag = true;
					return bestPoint;
				}
				haveOflag = false;
			}
		}

		
		LinkedList<Point> list = getSortListPoint();
		if (list == null || list.size() == 0) {
			return null;
		}
		bestPoint = list.getFirst();// 选择第一个for临时
		Iterator<Point> iterator = list.iterator();
		Point p;
		// 己方能成五则直接落子
		while(iterator.hasNext()) {
			p = iterator.next();
			if(chessValue == X_ONE) {
				if (countMaxLine(p.x,p.y,X_ONE)>4) {
					System.out.print("\n【MAX:1000000000】");
					return p;
				}
			} else {
				if (countMaxLine(p.x,p.y,O_ONE)>4) {
					System.out.print("\n【MIN:-1000000000】");
					return p;
				}
			}
		}
		// 对方能成五则堵住
		iterator = list.iterator();
		while(iterator.hasNext()) {
			p = iterator.next();
			if(chessValue == X_ONE) {
				if (countMaxLine(p.x,p.y,O_ONE)>4) {
					return p;
				}
			} else {
				if (countMaxLine(p.x,p.y,X_ONE)>4) {
					return p;
				}
			}
		}
		iterator = list.iterator();
		// X maximises. Each candidate is played, scored by AlphaBeta.getBeta to depth deep, and
		// retracted. alpha only rises, so later candidates are searched in a narrower window. The
		// O branch minimises the same way through getAlpha and beta.
		if (getTurnChessValue() == X_ONE) {
			for (int i = 0; i < number; i++) {
				if(!iterator.hasNext()) {
					break;
				}
				p = iterator.next();
				System.out.printf("\nB(%2d,%2d)",p.x,p.y);
				put(p.x, p.y);
				int value = AlphaBeta.getBeta(alpha, beta, this,deep,1);
				retract();
				if (alpha < value) {
					alpha = value;
					bestPoint = p;
				}
			}
			System.out.print("\n【Alpha:"+alpha+"】");
			return bestPoint;
		} else {
			for (int i = 0; i < number; i++) {
				if(!iterator.hasNext()) {
					break;
				}
				p = iterator.next();
				System.out.printf("\nA(%2d,%2d)",p.x,p.y);
				if (countMaxLine(p.x,p.y,O_ONE)>=Five) {
					System.out.print("\n【MIN:-1000000000】");
					return p;
				}
				put(p.x, p.y);
				int value = AlphaBeta.getAlpha(alpha, beta, this,deep,1);
				retract();
				if (beta > value) {
					beta = value;
					bestPoint = p;
				}
			}
			System.out.print("\n【Beta:"+beta+"】");
			return bestPoint;
		}
	}
	/**
	 * Copies the first getIndex entries of gameBean's path, so the opening tree is queried with
	 * the moves up to the current index rather than the whole stored path.
	 */
	private ArrayList<Point> getCurrentPath() {
		int index = gameBean.getIndex();
		ArrayList<Point> list = new ArrayList<Point>();
		for(int i=0;i<index;i++) {
			list.add(gameBean.getPath().get(i));
		}
		return list;
	}
	public int[][] getMatrix() {
		return gameBean.getMatrix();
	}
	
	public int getPathIndex() {
		return gameBean.getIndex();
	}

	public ArrayList<Point> getPath() {
		return gameBean.getPath();
	}

	public int getPathSize() {
		return gameBean.getPath().size();
	}
	
	public void savePath() {
		TreeManager.saveListPoint(getPath());
	}
	/**
	 * Steps back to the start with backward so area and scores unwind, installs the list read by
	 * TreeManager, then replays it with forward so each move refreshes this object as put would.
	 * If nothing is read, the board stays at the start.
	 */
	public void loadPath() {
		int n = getPathIndex();
		for(int i=0;i<n;i++) {
			backward();
		}
		ArrayList<Point> list = TreeManager.readListPoint();
		if(list!=null) {
			System.out.println(list);
			gameBean.setPath(list);
			n = list.size();
			for(int i=0;i<n;i++) {
				forward();
			}
		}
	}

	public static int getNumber() {
		return number;
	}

	/**
	 * Changes the static candidate limit for every Bean at once.
	 */
	public static void setNumber(int number) {
		Bean.number = number;
	}
}
