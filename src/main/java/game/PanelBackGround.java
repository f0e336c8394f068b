/*
 * Board panel that draws the background image, grid and stones into an off-screen image, copies it
 * to the screen, then overlays the hover cursor and last-move cross. The constructor gives VI the
 * buffer's Graphics and this panel, so VI draws stones into the buffer and repaints here.
 * setMapSize centres a square board and passes its geometry to VI. Mouse presses are snapped to
 * the nearest intersection and handed to VI.put.
 */
package game;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;

/**
 * 棋盘面板，负责绘制棋盘、棋子和光标，并处理鼠标落子。
 */
public class PanelBackGround extends MyPanel implements MouseListener,
		MouseMotionListener {
	private static final long serialVersionUID = 1L;

	public static final String X_WIN="              黑 棋 获 胜 ！";
	
	public static final String O_WIN="              白 棋 获 胜 ！";
	
	public static final String GAME_OVER="          游 戏 已 经 结 束 ！";
	

	/**
	 * Board side in pixels, a multiple of VI.SN; width and height are always set equal.
	 */
	int width;

	int height;

	int x;

	int y;

	VI vi;

	private Image backgroundImage;

	private BufferedImage buf;

	private Graphics bufg;

	public PanelBackGround(int size, VI vi) {
		backgroundImage = this.getToolkit().getImage(PanelBackGround.class.getResource("/allR/pic/backgroundImage.jpg"));
		
		this.vi = vi;

		// The size must be set first, because setMapSize centres the board and the buffer is sized
		// from getWidth and getHeight.
		this.setSize(size, size);

		this.setMapSize(size);

		buf = new BufferedImage(this.getWidth(), this.getHeight(),
				BufferedImage.TYPE_INT_RGB);

		bufg = buf.createGraphics();

		// From here on, VI's grid and stone drawing goes into the buffer, not onto the screen.
		vi.setG(bufg);
		
		vi.setPanel(this);

		bufg.drawImage(this.backgroundImage, 0, 0, buf.getWidth(), buf
				.getHeight(), this);

		vi.drawGrid();

		vi.removeCursor();

		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}

	public void drawBackGroundInBuf() {
		bufg.drawImage(this.backgroundImage, 0, 0, buf.getWidth(), buf
				.getHeight(), this);

		vi.drawGrid();

		vi.drawAllChesses();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// After a resize, the buffer, the board geometry and VI's Graphics are all rebuilt before
		// the board is redrawn into it.
		if (buf.getWidth() != this.getWidth()
				|| buf.getHeight() != this.getHeight()) {
			buf = new BufferedImage(this.getWidth(), this.getHeight(),
					BufferedImage.TYPE_INT_RGB);

			this.setMapSize(Math.min(this.getWidth(), this.getHeight()));
			
			bufg = buf.createGraphics();

			vi.setG(bufg);

			this.drawBackGroundInBuf();
		}

		// 利用双缓存，降低闪烁
		g.drawImage(buf, 0, 0, this.getWidth(), this.getHeight(), this);

		// These marks go straight to the screen, so moving them needs only a repaint, not a buffer
		// redraw.
		vi.testAndDrawFourL(g);
		
		vi.testAndDrawCross(g);

	}

	public void setMapSize(int parentSize) {
		// Example: parentSize 600 gives size 540, then 540/14 = 38, so the side is 532 and x =
		// (600-532)/2 = 34.
		int size = parentSize * 9 / 10;

		// 棋盘大小取14的整数倍
		width = (size / VI.SN) * VI.SN;
		height = (size / VI.SN) * VI.SN;

		y = (this.getHeight() - height) / 2;
		x = (this.getWidth() - width) / 2;

		vi.setX(x);
		vi.setY(y);
		vi.setWidth(width);
		vi.setHeight(height);

	}


	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if(vi.isWin() || vi.isTimeOut()) {
			JOptionPane.showMessageDialog(this, GAME_OVER);
			return;
		}
		mousePressedAction(e);

		if (vi.isWin()) {
			vi.removeCursor();

			this.repaint();

			// put has already passed the turn, so white to move means the winning stone was black.
			if (vi.getTurnChessValue() == VI.O_ONE) {
				JOptionPane.showMessageDialog(this, X_WIN);
			} else {
				JOptionPane.showMessageDialog(this, O_WIN);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		if (vi.isWin())
			return;

		vi.mouseMovedAction(e, this);
	}

	private void mousePressedAction(MouseEvent e) {
		// A press is ignored while the computer is searching.
		if (vi.isThinking())
			return;

		int squareSize = width / VI.SN;

		// Rounding snaps to the closest line; with squareSize 38 and y 34, a press at 90 gives
		// round(56/38) = 1.
		int i = Math.round((e.getY() - y) / (float) squareSize);

		int j = Math.round((e.getX() - x) / (float) squareSize);

		if (i > -1 && i < 15 && j > -1 && j < 15) {
			if (vi.getChessValue(i, j) == VI.NONE_ONE) {
				vi.put(i, j);
			}
		}
	}
}
