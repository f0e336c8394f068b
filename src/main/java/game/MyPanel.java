/*
 * Panel whose preferred size is its current size, so layouts and pack keep a size set beforehand.
 */
package game;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 设置最佳尺寸的面板
 */
public class MyPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	
	/**
	 * 设置最佳尺寸
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(this.getWidth(), this.getHeight());
	}

}
