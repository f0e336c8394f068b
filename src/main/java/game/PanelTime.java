/*
 * Per-side clock that paints the set main time and, below it, either the remaining main time or
 * the byoyomi, counting them down on a daemon java.util.Timer. start replaces the timer with one
 * that ticks each second after 200 ms. Each tick first takes a second off the main time, then off
 * the one-minute byoyomi. When the byoyomi hits zero, the timer is cancelled and the handler runs
 * on the event dispatch thread.
 */
package game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * 计时器，包含倒计时和读秒，读秒到0后，运用接口机制通知处理者
 * 定时由Timer和TimerTask实现
 */
public class PanelTime extends MyPanel {
	private static final long serialVersionUID = 1L;

	String allTimeStr = "总用时:";

	String countTimeStr = "倒计时:";

	/**
	 * Main time in seconds; time counts down from it, and lastTime holds the byoyomi in seconds.
	 */
	int allTime = 900;// 秒

	int time = 900;
	
	int lastTime = 60;
	
	/**
	 * Seconds times 1000 are formatted as minutes and seconds, so 900 shows 15:00.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

	/**
	 * Daemon thread, so the clock does not keep the program running.
	 */
	Timer timer = new Timer(true);

	int x = 5;

	int y = 5;
	
	MyTimeHandler timeZeroHandler;
	
	boolean begin = false;


	public PanelTime() {
		// 格式化的是秒数而非时刻，用GMT才不受本地时区偏移影响
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * 
	 * @param minute 按分钟处理
	 */
	public void setTime(int minute) {
		// Example: setTime(20) gives 1200 seconds, shown as 20:00.
		allTime = minute * 60;
		time = allTime;
		lastTime = 60;
		
		repaint();
	}

	public boolean isBegin() {
		return begin;
	}
	
	
	@Override
	public void paint(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		g.setColor(new Color(220, 220, 220));

		g.setFont(new Font("宋体", Font.BOLD, 12));
		g.drawString(allTimeStr, x, y + 25);

		g.setFont(new Font("宋体", Font.BOLD, 20));
		g.drawString(timeFormat.format(allTime * 1000), x + 50, y + 25);

		// Once the main time reaches zero, the second line shows the byoyomi instead.
		if(time>0) {
		g.setFont(new Font("宋体", Font.BOLD, 12));
		g.drawString(countTimeStr, x, y + 50);

		g.setFont(new Font("宋体", Font.BOLD, 20));
		g.drawString(timeFormat.format(time * 1000), x + 50, y + 50);
		}else {
			g.setFont(new Font("宋体", Font.BOLD, 12));
			g.drawString("读秒:", x, y + 50);

			g.setFont(new Font("宋体", Font.BOLD, 20));
			g.drawString(timeFormat.format(lastTime * 1000), x + 50, y + 50);	
		}
		
	}

	public void init() {
		time = allTime;
		begin = false;
		lastTime = 60;
		repaint();
	}

	public void stop() {
		timer.cancel();
	}

	// 计时器
	public void start() {
		begin = true;
		// A cancelled java.util.Timer cannot schedule again, so a new Timer is needed for each
		// start.
		timer.cancel();
		timer = new Timer(true);
		// 计算时间，更新数字
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if (time > 0) {
					time--;
					repaint();
				}else {
					// After the main time is used up, the byoyomi counts down; at zero, ticking
					// stops and the handler runs once on the event dispatch thread.
					lastTime--;
					repaint();
					if(lastTime==0) {
						timer.cancel();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								timeZeroHandler.timeZeroHandler();
							}
						});
					}
				}
			}
		}, 200, 1000);
	}

	public void addTimerZeroHandlerListener(MyTimeHandler timehandler) {
		this.timeZeroHandler = timehandler;
	}
}
