/*
 * Per-side panel that joins a PanelTime clock and a PanelPic label for one colour and reacts when
 * that clock runs out. It registers itself as the clock's zero-time handler. On a timeout it stops
 * any computer search and, unless the game is already won, records the losing colour, writes it to
 * the notice panel and shows a dialog. setControlVI and setControlNotice must be called before a
 * timeout can be handled.
 */
package game;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 显示当前局时间，并实现相关接口
 * @see MyTimeHandler  定时处理接口
 * @see PanelNotice 窗口信息标签
 * @see VI 图像接口
 * 超时处理时需要用到VI、PanelNotice的对象
 * 建立时间显示面板和引入图像面板
 */

public class PanelMessage extends MyPanel implements MyTimeHandler {
	private static final long serialVersionUID = 1L;

	PanelTime panelTime;

	PanelPic panelPic;
	
	/**
	 * NONE_ONE means nobody has timed out; otherwise it holds the side that lost on time.
	 */
	int timeOutLost = VI.NONE_ONE;
	
	/**
	 * Colour this side plays; until setXSide or setOSide runs it is 0, which equals VI.O_ONE.
	 */
	private int holdChessType;

	private VI vi;
	
	private PanelNotice panelNotice;

	public PanelMessage() {

		panelPic = new PanelPic();

		// 建立 PanelTime 时，在构造子中添加其接口
		panelTime = new PanelTime();
		panelTime.addTimerZeroHandlerListener(this);

		this.setLayout(new BorderLayout());

	}

	public void setControlVI(VI vi) {
		this.vi = vi;
	}
	
	public void setControlNotice(PanelNotice panelNotice) {
		this.panelNotice = panelNotice;
	}
	
	/**
	 * 实现接口
	 * 
	 */
	@Override
	public void timeZeroHandler() {
		// Stopping the search makes MachineRunnable drop its move, so the timed-out side cannot
		// still place a stone.
		if(vi.isThinking()){
			vi.stopThread();
		}
		
		// A game that was already won is not turned into a timeout loss.
		if(vi.isWin()) {
			return;
		}
		if(holdChessType==VI.X_ONE) {
			timeOutLost = VI.X_ONE;
			// Entry 0 goes to PanelNotice's black line, entry 1 to its white line.
			String[] messages = {"黑棋方超时","",};
			panelNotice.setMessage(messages);
			JOptionPane.showMessageDialog(this, "黑棋方超时，判黑棋方输！");
		}else if(holdChessType==VI.O_ONE){
			timeOutLost = VI.O_ONE;
			String[] messages = {"","白棋方超时",};
			panelNotice.setMessage(messages);
			JOptionPane.showMessageDialog(this, "白棋方超时，判白棋方输！");
		}
	}

	/**
	 * 设置为黑棋方
	 */
	public void setXSide() {
		holdChessType = VI.X_ONE ;
		panelPic.setXSide();
	}

	public void setOSide(){
		holdChessType = VI.O_ONE;
		panelPic.setOSide();
	}
	
	public int getChessType(){
		return holdChessType;
	}

	public boolean isTimeOut(){
		if(timeOutLost!=VI.NONE_ONE){
			return true;
		}else{
			return false;
		}
	}
	 
	/**
	 * Clears the recorded loss as well, so VI.isTimeOut turns false and a new game can be played.
	 */
	public void initTime(){
		panelTime.init();
		timeOutLost = VI.NONE_ONE;
	}
	
	/**
	 * PanelTime.start cancels its old timer first, so repeated calls do not stack ticks.
	 */
	public void start() {
		panelTime.start();
	}
	
	public void stop(){
		panelTime.stop();
	}
	
	/**
	 * 设置为北方面板，时间显示在下方
	 */
	public void setNorth() {
		// Removing the children first keeps a switch between north and south from adding them
		// twice.
		this.removeAll();

		this.add(panelTime, BorderLayout.SOUTH);
		this.add(panelPic, BorderLayout.CENTER);
	}

	/**
	 * 设置为南方面板，时间显示在上方
	 */
	public void setSouth() {
		this.removeAll();

		this.add(panelTime, BorderLayout.NORTH);
		this.add(panelPic, BorderLayout.CENTER);
	}

	public static void main(String[] args) {
		JFrame f = new JFrame();

		PanelMessage panel = new PanelMessage();

		Container contentPane = f.getContentPane();
		contentPane.add(panel);

		// 黑棋方执棋，时间在南
		panel.setXSide();
		panel.setNorth();

		panel.setBackground(new Color(215, 179, 137));
		// 面板的最佳尺寸取其当前尺寸，pack 前须先定尺寸
		panel.setSize(130, 220);
		panel.panelTime.setSize(130, 80);

		f.pack();
		f.setVisible(true);

		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	
}
