/*
 * Side panel that shows which colour this player holds, as text with a piece image, and has a
 * calculating label at the bottom.
 */
package game;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * 显示执棋方的文字与图标，并带有"计算中"的提示标签，
 * 在电脑思考时显示以提示用户正在计算
 * @see MyPanel   带最佳尺寸设置
 */
public class PanelPic extends MyPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Same values as VI.X_ONE and VI.O_ONE.
	 */
	public static final int X_ONE=1;
	
	public static final int O_ONE=0;
	
	private JLabel labelTitle;
		
	/**
	 * Package-visible, so VI's search thread can show it while the computer thinks and hide it
	 * when the search ends.
	 */
	JLabel labelWait;

	public PanelPic() {
		
		labelTitle = new JLabel(); 
		labelWait = new JLabel("          计算中……"); 
		
		this.setBackground(new Color(218, 187, 150));

		this.setLayout(new BorderLayout());

		this.add(labelTitle, BorderLayout.CENTER);

		this.add(labelWait, BorderLayout.SOUTH);

	}

	public void setXSide() {
		labelTitle.setText("执黑棋方");
		labelTitle.setIcon(new ImageIcon(PanelMessage.class.getResource("/allR/pic/XchessJar.jpg")));
	}

	public void setOSide() {
		labelTitle.setText("执白棋方");
		labelTitle.setIcon(new ImageIcon(PanelMessage.class.getResource("/allR/pic/OchessJar.jpg")));
	}

	

}
