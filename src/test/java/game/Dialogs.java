/*
 * Lets a test press something that opens modal dialogs without blocking itself. The action runs on
 * its own thread while the calling thread polls the open windows and answers each dialog in turn,
 * one answer per dialog, all on the event thread. The message texts of the option panes come back
 * joined, so the test can assert on what was said.
 */
package game;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 测试用：模态对话框不能开在测试线程上，所以动作在子线程中执行，测试线程依次回答弹出的对话框。
 */
class Dialogs {

	/**
	 * 在子线程中执行 action，依次回答它弹出的对话框：文件选择框选定 File，输入框填入字符串（null 为取消），
	 * 其余按给定的选项值关闭。返回各消息框文字的拼接。
	 */
	static String answer(Runnable action, Object... answers) throws Exception {
		// A daemon thread will not keep the JVM alive if the action hangs on a dialog that never
		// gets an answer.
		Thread t = new Thread(action);
		t.setDaemon(true);
		t.start();
		StringBuilder said = new StringBuilder();
		for (Object a : answers) {
			said.append(answerNext(a));
		}
		// Waits at most ten seconds; if the action is still running, the collected text is
		// returned anyway.
		t.join(10000);
		return said.toString();
	}

	private static String answerNext(Object a) throws Exception {
		// 200 polls with a 50 ms sleep give each dialog about ten seconds to appear.
		for (int n = 0; n < 200; n++) {
			for (Window w : Window.getWindows()) {
				// Only a showing JDialog whose content pane has a JFileChooser or JOptionPane as
				// its first component is answered; other windows are passed over.
				Component c = w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
						? ((JDialog) w).getContentPane().getComponent(0) : null;
				if (c instanceof JFileChooser || c instanceof JOptionPane) {
					// 对话框显示后 JOptionPane 会把值复位一次，等这件事做完再作答
					Thread.sleep(200);
					// The empty task returns only after every event queued ahead of it has run, so
					// the pane's reset is done before the answer is set.
					SwingUtilities.invokeAndWait(() -> {
					});
					StringBuilder said = new StringBuilder();
					SwingUtilities.invokeAndWait(() -> {
						if (c instanceof JFileChooser) {
							((JFileChooser) c).setSelectedFile((File) a);
							((JFileChooser) c).approveSelection();
							// A file chooser adds no text to the result.
							return;
						}
						JOptionPane pane = (JOptionPane) c;
						said.append(pane.getMessage());
						if (pane.getWantsInput()) {
							pane.setInputValue(a);
							pane.setValue(JOptionPane.OK_OPTION);
						} else {
							// For message and confirm panes the answer becomes the pane's value,
							// for example YES_OPTION.
							pane.setValue(a);
						}
					});
					// Returns after the first matching dialog, so each answer closes exactly one
					// dialog.
					return said.toString();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("没有等到对话框");
	}
}
