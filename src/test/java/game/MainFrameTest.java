/*
 * Each test builds a fresh MainFrame and drives it through menu items, toolbar buttons, synthetic
 * mouse presses or direct calls on its VI. It then checks the board, the path, both clocks, the
 * notices and the text of any dialog. Modal dialogs are answered through Dialogs.answer. Clean-up
 * stops the computer's thread and waits for it, stops both side panels and disposes the frame, so
 * nothing runs on into the next test. The notice panel is static on MainFrame, so every frame
 * shares it.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import beans.Bean;
import tree.TreeManager;

/**
 * 每项功能一个测试，都从 main() 建起的主窗口出发。
 */
class MainFrameTest {
	/**
	 * Answers confirm and message dialogs alike.
	 */
	static final int YES = JOptionPane.YES_OPTION;

	MainFrame f;

	VI vi;

	@BeforeEach
	void start() throws Exception {
		f = new MainFrame();
		// The frame's game state; tests read the board, path and turn from it directly.
		vi = f.vi;
		// 先在事件线程上画一次，棋盘按面板的最终大小定位
		SwingUtilities.invokeAndWait(() -> f.panelBG.paintImmediately(0, 0, f.panelBG.getWidth(), f.panelBG.getHeight()));
	}

	@AfterEach
	void close() throws Exception {
		// The search is stopped before the join so the join can return; the thread is null when
		// the computer never moved.
		vi.stopThread();
		if (vi.machineThread != null) {
			vi.machineThread.join();
		}
		f.panelNMessage.stop();
		f.panelSMessage.stop();
		f.dispose();
	}

	// 在棋盘第 i 行第 j 列的交叉点上按下鼠标
	void click(int i, int j) {
		PanelBackGround b = f.panelBG;
		// Fifteen lines leave 14 gaps, so s is the spacing; column j is the x offset and row i the
		// y offset, for example width 560 gives s 40 and puts (7, 7) at b.x + 280.
		int s = b.width / 14;
		// Calls the handler directly, so no real mouse input or event thread is needed.
		b.mousePressed(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, b.x + j * s, b.y + i * s, 1, false));
	}

	// 依次落子，不经过鼠标
	void put(int... xy) {
		for (int k = 0; k < xy.length; k += 2) {
			// Goes through vi and skips the board's mouse handler.
			vi.put(xy[k], xy[k + 1]);
		}
	}

	// 同组菜单项中带“√”的序号
	int checked(int menu, int from, int to) {
		// Returns -1 when no item in from..to is ticked and fails when more than one is.
		int found = -1;
		for (int i = from; i <= to; i++) {
			if (f.menuItems[menu][i].getText().startsWith("√")) {
				assertEquals(-1, found, "只能有一项打勾");
				found = i;
			}
		}
		return found;
	}

	String notice() {
		// Black's label, then white's, with "|" between, so an empty white notice reads like
		// "黑棋活3了|".
		return MainFrame.panelNotice.labelX.getText() + "|" + MainFrame.panelNotice.labelO.getText();
	}

	@Test
	void startShowsMenusToolbarBoardAndBothSidePanels() {
		assertTrue(f.isShowing());
		String menus = "";
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
			menus += f.getJMenuBar().getMenu(i).getText();
		}
		assertEquals("开始等级设置操作帮助", menus);
		assertEquals(7, f.toolBar.getComponentCount());
		assertTrue(f.panelBG.isShowing() && f.panelBG.getWidth() > 400);
		assertTrue(f.panelNMessage.isShowing() && f.panelSMessage.isShowing() && MainFrame.panelNotice.isShowing());
		assertEquals(VI.X_ONE, f.panelNMessage.getChessType());
		// The black side panel sits at the top, the notice in the middle and the other side panel
		// below.
		assertTrue(f.panelNMessage.getY() < MainFrame.panelNotice.getY() && MainFrame.panelNotice.getY() < f.panelSMessage.getY());
	}

	@Test
	void clicksPutStonesSwitchClocksShowNoticesAndEndWithTheWin() throws Exception {
		// Only the side to move has a running clock: after black's stone the lower panel counts
		// down from 900 while the upper one stays put, and white's reply swaps them.
		click(7, 7);
		assertEquals(VI.X_ONE, vi.getChessValue(7, 7));
		Thread.sleep(1300);
		assertTrue(f.panelSMessage.panelTime.time < 900);
		assertEquals(900, f.panelNMessage.panelTime.time);
		click(0, 0);
		assertEquals(VI.O_ONE, vi.getChessValue(0, 0));
		int white = f.panelSMessage.panelTime.time;
		Thread.sleep(1300);
		assertEquals(white, f.panelSMessage.panelTime.time);
		assertTrue(f.panelNMessage.panelTime.time < 900);

		// White's stones on row 0 sit two apart and never make a notice, so only black's half
		// changes.
		click(7, 8);
		click(0, 2);
		click(7, 9);
		assertEquals("黑棋活3了|", notice());
		click(0, 4);
		click(7, 10);
		assertEquals("黑棋成4了|", notice());
		click(0, 6);
		// The fifth stone opens a win message; the press after that gets the game-over message and
		// places nothing.
		assertEquals(PanelBackGround.X_WIN, Dialogs.answer(() -> click(7, 11), YES));
		assertEquals("黑棋成5，黑棋胜！|", notice());
		assertEquals(new Point(7, 11), vi.getLastOneChessLocation());
		assertEquals(PanelBackGround.GAME_OVER, Dialogs.answer(() -> click(3, 3), YES));
		assertEquals(VI.NONE_ONE, vi.getChessValue(3, 3));
	}

	@Test
	void newGameAfterConfirmClearsBoardPathAndClocks() throws Exception {
		put(7, 7, 7, 8);
		// Spends white's clock so the reset to 900 can be seen.
		f.panelSMessage.panelTime.time = 5;
		assertEquals("确定重新开始吗？", Dialogs.answer(() -> f.btn[0].doClick(), YES));
		assertEquals(0, vi.getPath().size());
		assertEquals(VI.NONE_ONE, vi.getChessValue(7, 7));
		assertNull(vi.getLastOneChessLocation());
		assertFalse(vi.isGameBegin());
		assertEquals(900, f.panelSMessage.panelTime.time);
		assertEquals("|", notice());
	}

	// 棋盘上 (i,j) 处棋子范围内的白色像素数
	int pixels(int i, int j, Color color) {
		PanelBackGround b = f.panelBG;
		BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
		b.paint(img.getGraphics());
		int s = b.width / 14, n = 0;
		for (int x = b.x + j * s - s / 3; x < b.x + j * s + s / 3; x++) {
			for (int y = b.y + i * s - s / 3; y < b.y + i * s + s / 3; y++) {
				n += img.getRGB(x, y) == color.getRGB() ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	void moveNumbersAreDrawnOnStonesUntilCancelled() {
		vi.put(7, 7);
		// Redraws the buffer so the black stone is painted; with numbering off it holds no white,
		// and numbering on draws the white move number.
		f.panelBG.drawBackGroundInBuf();
		assertEquals(0, pixels(7, 7, Color.white));
		f.menuItems[0][1].doClick();
		assertTrue(pixels(7, 7, Color.white) > 0);
		f.menuItems[0][2].doClick();
		assertEquals(0, pixels(7, 7, Color.white));
	}

	@Test
	void saveWritesTheRecordAddingTxtAndAsksBeforeReplacing(@TempDir File dir) throws Exception {
		put(7, 7, 7, 8);
		// A name without an extension is saved with .txt added; the file holds CRLF, date, time,
		// two spaces, then the moves between $ and #, one letter pair per stone.
		File chosen = new File(dir, "game");
		Dialogs.answer(() -> f.menuItems[0][3].doClick(), chosen);
		File txt = new File(dir, "game.txt");
		assertTrue(Files.readString(txt.toPath()).matches("\\r\\n[-0-9]+ [:0-9]+  \\$hhhi#"));
		vi.put(6, 6);
		// The second save answers the chooser, then YES to the replace question; the record grows
		// by the pair for (6, 6).
		assertEquals("文件已经存在，要替换吗？", Dialogs.answer(() -> f.menuItems[0][3].doClick(), chosen, YES));
		assertTrue(Files.readString(txt.toPath()).matches("\\r\\n[-0-9]+ [:0-9]+  \\$hhhigg#"));
	}

	@Test
	void loadAsksFirstThenReplacesTheGameWithTheRecord(@TempDir File dir) throws Exception {
		// Black (3, 3), white (4, 4), black (3, 4); after loading, white is to move and (3, 4) is
		// the last stone.
		ArrayList<Point> record = new ArrayList<>(List.of(new Point(3, 3), new Point(4, 4), new Point(3, 4)));
		File file = new File(dir, "r.txt");
		TreeManager.saveListPointAsTextFile(record, file, false);
		put(7, 7, 7, 8, 6, 8);
		// The first answer is YES to the warning; the second is the file for the chooser.
		assertEquals("载入棋谱将冲掉当前的棋谱，继续吗？", Dialogs.answer(() -> f.menuItems[0][4].doClick(), YES, file));
		assertEquals(record, vi.getPath());
		assertEquals(VI.NONE_ONE, vi.getChessValue(7, 7));
		assertEquals(VI.X_ONE, vi.getChessValue(3, 4));
		assertEquals(VI.O_ONE, vi.getChessValue(4, 4));
		assertEquals(VI.O_ONE, vi.getTurnChessValue());
		assertEquals(new Point(3, 4), vi.getLastOneChessLocation());
	}

	@Test
	@SuppressWarnings("removal")
	void exitAsksFirstThenEndsTheProgram() throws Exception {
		assertEquals("确定退出吗？", Dialogs.answer(() -> f.menuItems[0][5].doClick(), JOptionPane.NO_OPTION));
		assertTrue(f.isShowing());
		int[] status = {-1};
		// The manager lets every other check pass and turns System.exit into a SecurityException
		// after noting its status, so the JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			Dialogs.answer(() -> f.menuItems[0][5].doClick(), YES);
		} finally {
			// Removed in finally so a failing exit check cannot leave it in place for later tests.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
	}

	@Test
	void levelSetsTheSearchBreadthAndChecksOneItem() {
		int[] breadth = {6, 8, 10};
		// Items 0 to 2 give breadth 6, 8 and 10; going from 2 down, each click moves the tick to a
		// new item.
		for (int k = 2; k >= 0; k--) {
			f.menuItems[1][k].doClick();
			assertEquals(breadth[k], Bean.getNumber());
			assertEquals(k, checked(1, 0, 2));
		}
	}

	@Test
	void gameTimeTakesOneToFiftyMinutesOnlyBeforeTheGame() throws Exception {
		Runnable set = () -> f.menuItems[2][0].doClick();
		// The answer is trimmed: 20 minutes gives 1200 seconds for both clocks.
		Dialogs.answer(set, " 20 ");
		assertEquals(1200, f.panelNMessage.panelTime.allTime);
		assertEquals(1200, f.panelSMessage.panelTime.time);
		// The empty answer, and "50" followed by a cancel, both leave a 900-second total here.
		Dialogs.answer(set, "");
		assertEquals(900, f.panelSMessage.panelTime.allTime);
		Dialogs.answer(set, "50");
		Dialogs.answer(set, (Object) null);
		assertEquals(900, f.panelSMessage.panelTime.allTime);
		// A bad entry opens a second message, answered with YES; 0 and 51 fall outside the
		// inclusive range of 1 to 50.
		assertTrue(Dialogs.answer(set, "abc", YES).endsWith("输入的时间不合法"));
		assertTrue(Dialogs.answer(set, "0", YES).endsWith("输入的时间不在（1~50）分范围"));
		assertTrue(Dialogs.answer(set, "51", YES).endsWith("输入的时间不在（1~50）分范围"));
		assertEquals(900, f.panelNMessage.panelTime.allTime);
		vi.put(7, 7);
		// Once a stone is down, the item shows only this message and asks for no input.
		assertEquals("请重新开始游戏再设对弈时间", Dialogs.answer(set, YES));
	}

	@Test
	void computerMovesAsSoonAsItsModeIsChosenAndAfterEachReply() throws Exception {
		// Choosing the computer for a side makes it move at once: black opens at (7, 7), then, set
		// to white, it replies at (7, 8) and answers black's (6, 8) with (5, 9).
		f.menuItems[2][2].doClick();
		vi.machineThread.join();
		assertEquals(VI.X_ONE, vi.getChessValue(7, 7));
		assertEquals(2, checked(2, 1, 3));
		f.menuItems[2][3].doClick();
		vi.machineThread.join();
		assertEquals(VI.O_ONE, vi.getChessValue(7, 8));
		assertEquals(3, checked(2, 1, 3));
		click(6, 8);
		vi.machineThread.join();
		assertEquals(VI.O_ONE, vi.getChessValue(5, 9));
		f.menuItems[2][1].doClick();
		assertEquals(1, checked(2, 1, 3));
		// Back in two-player mode, a press just places white's stone and no search starts.
		click(8, 6);
		assertFalse(vi.isThinking());
		assertEquals(5, vi.getPath().size());
	}

	@Test
	void computerMoveTakesTheBookMoveAndPlaysIt() throws Throwable {
		// Black to move after (7, 7) and (8, 7); btn[5] asks the computer, and the book already
		// holds the reply (8, 8).
		put(7, 7, 8, 7);
		int[] redAtRepaint = {-1};
		// 电脑落子后请求重画的那一刻，红十字就该在它的棋子上
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				// Samples the red pixels only once, at the first repaint request for the board
				// after black's stone appears at (8, 8).
				if (c == f.panelBG && redAtRepaint[0] < 0 && vi.getChessValue(8, 8) == VI.X_ONE) {
					redAtRepaint[0] = pixels(8, 8, Color.red);
				}
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		String printed;
		try {
			printed = MainsTest.printed(() -> {
				f.btn[5].doClick();
				vi.machineThread.join();
			});
		} finally {
			// Null puts back the default repaint manager.
			RepaintManager.setCurrentManager(null);
		}
		assertTrue(redAtRepaint[0] > 0, "十字要画在电脑刚下的棋子上");
		assertFalse(printed.contains("Alpha:"), "棋谱中有的局面不必搜索");
		assertEquals(VI.X_ONE, vi.getChessValue(8, 8));
		assertEquals(new Point(8, 8), vi.getLastOneChessLocation());
		assertTrue(f.panelSMessage.panelTime.isBegin());
		assertFalse(f.panelNMessage.panelPic.labelWait.isVisible());
	}

	@Test
	void stopEndsTheSearchWithoutAStone() throws Exception {
		// The search breadth is static on Bean, so the deeper level is set back in finally to keep
		// it out of other tests.
		f.setGrade3();
		try {
			put(7, 7, 7, 8, 6, 8, 5, 9, 8, 6, 9, 5);
			f.btn[5].doClick();
			// Spins until the wait label shows; if the search ends first, the stop would have
			// nothing to end.
			while (!f.panelNMessage.panelPic.labelWait.isVisible()) {
				assertTrue(vi.isThinking(), "搜索太快，来不及停止");
				Thread.onSpinWait();
			}
			// After the stop no stone is added, so the path stays at six with (9, 5) last.
			f.btn[6].doClick();
			vi.machineThread.join(3000);
			assertFalse(vi.isThinking());
			assertEquals(6, vi.getPath().size());
			assertEquals(new Point(9, 5), vi.getLastOneChessLocation());
		} finally {
			f.setGrade1();
		}
	}

	@Test
	void takeBackRemovesTheLastTwoMoves() {
		put(7, 7, 7, 8, 6, 8);
		// After black, white, black, taking back removes the last two, leaving (7, 7) with white
		// to move.
		f.menuItems[3][0].doClick();
		assertEquals(VI.X_ONE, vi.getChessValue(7, 7));
		assertEquals(VI.NONE_ONE, vi.getChessValue(7, 8));
		assertEquals(VI.NONE_ONE, vi.getChessValue(6, 8));
		assertEquals(VI.O_ONE, vi.getTurnChessValue());
		assertEquals(new Point(7, 7), vi.getLastOneChessLocation());
	}

	@Test
	void navigationStepsThroughThePathUntilANewMove() {
		put(7, 7, 7, 8, 6, 8);
		// One step back hides (6, 8); to the start leaves an empty board; one step forward
		// restores (7, 7); to the end shows all three.
		f.btn[1].doClick();
		assertEquals(VI.NONE_ONE, vi.getChessValue(6, 8));
		assertEquals(new Point(7, 8), vi.getLastOneChessLocation());
		f.menuItems[3][3].doClick();
		assertEquals(VI.NONE_ONE, vi.getChessValue(7, 7));
		assertNull(vi.getLastOneChessLocation());
		f.btn[2].doClick();
		assertEquals(VI.X_ONE, vi.getChessValue(7, 7));
		f.menuItems[3][4].doClick();
		assertEquals(VI.X_ONE, vi.getChessValue(6, 8));
		assertEquals(new Point(6, 8), vi.getLastOneChessLocation());
		f.btn[3].doClick();
		f.menuItems[3][2].doClick();
		// After the next two steps only (7, 7) is shown, so this white stone cuts off the rest of
		// the path.
		vi.put(5, 5);
		f.btn[4].doClick();
		assertEquals(List.of(new Point(7, 7), new Point(5, 5)), vi.getPath());
		assertEquals(VI.NONE_ONE, vi.getChessValue(7, 8));
	}

	@Test
	void sideToMoveLosesWhenItsByoyomiRunsOut() throws Exception {
		// Black's main time is spent and one second of byoyomi is left, so the next tick runs it
		// out.
		f.panelNMessage.panelTime.time = 0;
		f.panelNMessage.panelTime.lastTime = 1;
		assertEquals("黑棋方超时，判黑棋方输！", Dialogs.answer(vi::turnTime, YES));
		assertTrue(vi.isTimeOut());
		assertEquals("黑棋方超时|", notice());
		// After the timeout, both a board press and a request for a computer move only show
		// game-over messages; the path stays empty.
		assertEquals(PanelBackGround.GAME_OVER, Dialogs.answer(() -> click(3, 3), YES));
		assertEquals(MainFrame.GAME_OVER, Dialogs.answer(() -> f.btn[5].doClick(), YES));
		assertEquals(0, vi.getPath().size());
	}

	@Test
	void helpShowsTheRulesAndTheAuthor() {
		// Both help windows are still open after doClick returns, so each one's title and first
		// six characters are collected before it is disposed.
		f.menuItems[4][0].doClick();
		f.menuItems[4][1].doClick();
		String shown = "";
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JDialog d = (JDialog) w;
				shown += d.getTitle() + ((JTextArea) d.getContentPane().getComponent(0)).getText().substring(0, 6);
				d.dispose();
			}
		}
		assertEquals("规则提示本软件实现的作者信息学校：示例大", shown);
	}
}
