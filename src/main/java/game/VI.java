/*
 * Game controller that links the Swing panels to the beans board model. It holds the board
 * geometry and off-screen Graphics set by PanelBackGround, sends moves and navigation to Bean,
 * draws through DrawM, and switches the two PanelMessage clocks after each move. In the two
 * computer modes, put starts a MachineRunnable thread that searches for and plays the reply, and
 * AlphaBeta's run flag lets a timeout cancel that search. The panels and Graphics must be set
 * through the setters before drawing, moving or init.
 */
package game;

import beans.AlphaBeta;
import beans.Bean;
import beans.DrawM;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 【Virtual Interface】 这个虚拟接口控制视图，与本包相关。
 */
public class VI {
	
	/**
	 * Modes for setControl: two humans, the computer as black (P_TO_MX), or the computer as white
	 * (P_TO_MO).
	 */
	public final static int P_TO_P=2;
	
	public final static int P_TO_MX=1;
	
	public final static int P_TO_MO=0;
	
	/**
	 * Cell and turn values: O_ONE white, X_ONE black, NONE_ONE an empty point.
	 */
	final public static int NONE_ONE=2;
	
	final public static int O_ONE=0;
	
	final public static int X_ONE=1;
	
	/**
	 * Squares per side, giving SN+1 = 15 lines each way.
	 */
	public static final int SN = 14;
	
	private int x;

	private int y;

	private int width;

	private int height;

	private Graphics g;
	
	private JPanel panel;

	/**
	 * Intersection under the mouse; -1 in both means no cursor.
	 */
	int cursorI;

	int cursorJ;

	public boolean showPathNumber;

	private int control;

	private Bean bean;

	private int[][] matrix;

	/**
	 * Stone marked with a cross; null when there is none.
	 */
	private Point lastPoint;

	AudioClip sound;

	MachineRunnable machineRunnable = new MachineRunnable();

	Thread machineThread;

	// 分别用于控制北、南部的显示，设置和初始值
	PanelMessage panelNMessage;

	PanelMessage panelSMessage;

	PanelNotice panelNotice;

	public boolean isShowPathNumber() {
		return showPathNumber;
	}

	public void setShowPathNumber(boolean showPathNumber) {
		this.showPathNumber = showPathNumber;
	}

	public VI() {
		bean = new Bean();

		matrix = bean.getMatrix();

		control = VI.P_TO_P;

		// A Thread runs only once, so each computer move creates a new one.
		machineThread = new Thread(machineRunnable);
		
		lastPoint = null;
		
		URL soundURL = getClass().getResource("/allR/sound/put.wav");
		sound = Applet.newAudioClip(soundURL);
	}

	public void setControlNoticeMessage(PanelNotice m) {
		panelNotice = m;
	}

	public void setControlNMessage(PanelMessage m) {
		panelNMessage = m;
	}

	public void setControlSMessage(PanelMessage m) {
		panelSMessage = m;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setG(Graphics g) {
		this.g = g;
	}

	public void setPanel(JPanel panel){
		this.panel = panel;
	}
	
	public void stopThread() {
		// Only clears AlphaBeta's run flag; MachineRunnable checks it after the search and then
		// places nothing.
		AlphaBeta.setRun(false);
	}

	public void machinePut() {

		if (isWin() || isTimeOut())
			return;

		// A search starts only if none is running, so repeated calls never run two at once.
		if (machineThread == null || !machineThread.isAlive()) {
			machineThread = new Thread(machineRunnable);
			machineThread.start();
		}
	}

	public boolean isThinking() {
		if (machineThread != null && machineThread.isAlive()) {
			return true;
		} else {
			return false;
		}
	}

	public void setControl(int control) {
		this.control = control;

	}

	public void backward() {

		if (isTimeOut())
			return;

		bean.backward();
		
		lastPoint = bean.getLastOneChessLocation();
	}

	public Point getLastOneChessLocation() {
		return bean.getLastOneChessLocation();
	}

	public boolean isWin() {
		return bean.isWin();
	}

	public int getChessValue(int i, int j) {
		return bean.getChessValue(i, j);
	}

	public int getTurnChessValue() {
		return bean.getTurnChessValue();
	}

	public void drawGrid() {
		DrawM.drawGrid(x, y, width, height, g);

	}

	public void drawAllChesses() {
		if (showPathNumber) {

			DrawM.drawAllChessesWithNumber(x, y, width, height, matrix, g, bean
					.getPath(), bean.getPathIndex());
		} else {
			DrawM.drawAllChesses(x, y, width, height, matrix, g);
		}
	}

	public void testAndDrawFourL(Graphics g) {
		// Drawn only for 0..14, so removeCursor's -1 hides the marks.
		if (cursorI > -1 && cursorI < 15 && cursorJ > -1 && cursorJ < 15) {
			DrawM.drawFourL(x, y, width, height, cursorI, cursorJ, g);
		}

	}

	public void testAndDrawCross(Graphics g) {
		if(lastPoint != null) {
			DrawM.drawCross(x, y, width, height, lastPoint.x, lastPoint.y, g);
		}
	}
	
	public void removeCursor() {

		cursorI = -1;

		cursorJ = -1;
	}

	public void savePath() {
		bean.savePath();
	}

	public void loadPath() {
		bean.loadPath();
		
		lastPoint = bean.getLastOneChessLocation();
		
		panelNotice.setMessage(bean.getNotice());
	}

	public void mouseMovedAction(MouseEvent e, JPanel p) {

		int squareSize = width / SN;

		int i = Math.round((e.getY() - y) / (float) squareSize);

		int j = Math.round((e.getX() - x) / (float) squareSize);

		if (i >= 0 && i <= SN && j >= 0 && j <= SN) {
			// Repaint only when the nearest intersection changes, not on every mouse move.
			if (i != cursorI || j != cursorJ) {
				cursorI = i;
				cursorJ = j;

				p.repaint();
			}
		} else {
			if (cursorI != -1 || cursorJ != -1) {
				cursorI = -1;
				cursorJ = -1;

				p.repaint();
			}
		}
	}

	public void init(){
		
		bean.init();
		
		panelNMessage.stop();
		
		panelSMessage.stop();
		
		// The clocks must be reset before machinePut, because machinePut does nothing while an old
		// timeout is still recorded.
		panelNMessage.initTime();
		
		panelSMessage.initTime();
		
		if(control == VI.P_TO_MX)
			machinePut();

		lastPoint = null;
	}
	
	/*
	 * 电脑思考并落子的子线程
	 */
	public class MachineRunnable implements Runnable {
		
		private void showWaitMessage(){
			// The label shows on the panel whose colour is to move, which is the computer's side.
			if (panelNMessage.getChessType() == getTurnChessValue()) {
				panelNMessage.panelPic.labelWait.setVisible(true);
			}
			if (panelSMessage.getChessType() == getTurnChessValue()) {
				panelSMessage.panelPic.labelWait.setVisible(true);
			}
		}
		
		private void cancelWaitMessage(){
			panelNMessage.panelPic.labelWait.setVisible(false);
			panelSMessage.panelPic.labelWait.setVisible(false);
		}
		
		/**
		 * 获取最佳点后落子，切换计时并播放落子音效
		 */
		public void run() {

			Point p = null;

			AlphaBeta.setRun(true);
			
			showWaitMessage();
			
			// Blocks this thread for the whole search.
			p = bean.getBestStep();
			
			cancelWaitMessage();
			
			bean.display2();
			
			if (p == null)
				return;

			// A cancelled search, for example after a timeout, places no stone.
			if (!AlphaBeta.isRun())
				return;

			bean.put(p.x, p.y);

			bean.teach();

			sound.play();

			// put has already passed the turn, so turnTime starts the clock of the side now to
			// move.
			turnTime();

			lastPoint = p;

			drawAllChesses();

			panel.repaint();

			panelNotice.setMessage(bean.getNotice());

			if (bean.isWin()) {
				removeCursor();

				panel.repaint();

				if (getTurnChessValue() == O_ONE) {
					JOptionPane.showMessageDialog(panel,
							PanelBackGround.X_WIN);
				} else {
					JOptionPane.showMessageDialog(panel,
							PanelBackGround.O_WIN);
				}
			}
		}

	}

	// 提供前进后退，更新北、南部控制的时间，最后提供put以及人机操作
	public void toStart() {

		// Steps back pathIndex times to reach the empty board.
		int n = bean.getPathIndex();
		for (int i = 0; i < n; i++) {
			bean.backward();
		}
		lastPoint = bean.getLastOneChessLocation();
	}

	public void toEnd() {
		// Example: a 10-move path at index 4 steps forward 6 times.
		int n = bean.getPathSize() - bean.getPathIndex();
		for (int i = 0; i < n; i++) {
			bean.forward();
		}
		lastPoint = bean.getLastOneChessLocation();
	}

	public void forward() {

		bean.forward();

		lastPoint = bean.getLastOneChessLocation();
	}

	public void turnTime() {
		// After a win both clocks stop; otherwise the side to move runs and the other stops.
		if (bean.isWin()) {
			panelSMessage.stop();
			panelNMessage.stop();
		} else if (panelNMessage.getChessType() == bean.getTurnChessValue()) {
			panelSMessage.stop();
			panelNMessage.start();
		} else {
			panelNMessage.stop();
			panelSMessage.start();
		}
	}

	public void put(int i, int j) {

		// No check for an empty cell or the right turn is made here; PanelBackGround checks the
		// cell before it calls.
		bean.put(i, j);

		bean.teach();

		sound.play();

		turnTime();

		lastPoint = new Point(i,j);

		drawAllChesses();

		panel.repaint();

		panelNotice.setMessage(bean.getNotice());

		if (!bean.isWin() && control != P_TO_P) {
			// Once the human has moved, the computer starts only if it is now its turn: black for
			// P_TO_MX, white for P_TO_MO.
			if (control == P_TO_MX && bean.getTurnChessValue() == X_ONE) {
				machineThread = new Thread(machineRunnable);

				machineThread.start();
			} else if (control == P_TO_MO && bean.getTurnChessValue() == O_ONE) {
				machineThread = new Thread(machineRunnable);

				machineThread.start();
			}

		}
	}

	public ArrayList<Point> getPath() {
		return bean.getPath();
	}

	/**
	 * The three levels pass 6, 8 and 10 to Bean's static setNumber, so the setting applies
	 * class-wide.
	 */
	public void setGrade1() {
		Bean.setNumber(6);
	}

	public void setGrade2() {
		Bean.setNumber(8);
	}

	public void setGrade3() {
		Bean.setNumber(10);
	}

	public String[] getNotice() {
		return bean.getNotice();

	}

	public boolean isTimeOut() {
		// The game is lost on time if either side's panel recorded a loss.
		if (panelNMessage.isTimeOut() || panelSMessage.isTimeOut()) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setGameTime(int minute){
		panelNMessage.panelTime.setTime(minute);
		panelSMessage.panelTime.setTime(minute);
	}
	
	public boolean isGameBegin(){
		// True once either clock has started since its last init.
		if(panelNMessage.panelTime.isBegin() || panelSMessage.panelTime.isBegin()){
			return true;
		}else{
			return false;
		}
	}
	

}
