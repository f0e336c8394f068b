/*
 * Two stacked labels for game notices, black's line above white's; setMessage fills both at once.
 */
package game;

import java.awt.GridLayout;

import javax.swing.JLabel;

/**
 * 行棋情况相关信息，分两行显示黑白双方的提示
 */
public class PanelNotice extends MyPanel {
	private static final long serialVersionUID = 1L;

	JLabel labelX;
	
	JLabel labelO;
	
	
	/**
	 * @param message 设置黑棋方显示
	 */
	public void setXMessage(String message) {
		labelX.setText(message);
	}

	/**
	 * @param message 设置白棋方显示
	 */
	public void setOMessage(String message) {
		labelO.setText(message);
	}

	/**
	 * The array needs at least two entries: index 0 for black, index 1 for white.
	 */
	public void setMessage(String[] messages) {
		labelX.setText(messages[0]);
		labelO.setText(messages[1]);
	}

	public PanelNotice( ){
		
		labelX = new JLabel(""); 
		labelO = new JLabel("");
		
		this.setLayout(new GridLayout(2, 1));
		
		this.add(labelX);
		this.add(labelO);
 	}

}
