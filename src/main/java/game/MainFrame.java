/*
 * The main window of a gomoku game. It builds a menu bar, a toolbar, a right-hand column with two
 * message panels around a notice panel, and a board panel in the centre. It then routes every menu
 * item and toolbar button through actionPerformed to a private handler. All handlers share one vi
 * instance, which is also handed to the board and both message panels. Most handlers that change
 * the position follow the same steps: they check isThinking and isTimeOut, call the vi operation,
 * redraw the board into its buffer, repaint, and refresh the notice text.
 */
package game;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * The frame is its own ActionListener, so a single actionPerformed tells events apart by comparing
 * the source against each stored menu item and button by reference.
 */
public class MainFrame extends JFrame implements ActionListener {
	// 规则信息
	private static final String RULE_MESSAGE = "本软件实现的是无禁手五子棋，主要规则如下："+"\n"
	+ "〖1〗 黑先、白后，相互顺序落子"+"\n"
	+ "〖2〗 最先在棋盘横向、纵向或斜向形成连续的同色五个"+
	"棋子的一方为胜"+"\n"+"〖3〗 如分不出胜负，则判为平局";
	// 作者信息
	private static final String AUTHOR_MESSAGE = "学校：示例大学\n"+
												 "学院专业：计算机学院 软件工程\n"+
												 "年级班别：2007级2班\n"+
												 "作者：李明\n"+
												 "学号：0000000000\n"+
												 "完成时间：2011年6月\n";
	
	// 主窗口标题
	private static final String TITLE = "五子棋                           by Ming Li";
	// 计算机正忙信息
	private static final String BUSY_MESSAGE = "计算机正在计算中，请稍候……";
	// 游戏结束
	public static final String GAME_OVER = "          游 戏 已 经 结 束 ！";
	private static final long serialVersionUID = 1L;
	private GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
	/**
	 * Screen centre taken once when the field is initialised; it is used to centre the main window
	 * and both help dialogs.
	 */
	Point centerP = g.getCenterPoint();// 获取显示器中心点
	
	// 一级菜单名称
	String[] menuNames = {"开始","等级", "设置", "操作", "帮助"};
	// 二级菜单名称
	String[][] menuItemNames = {{"重新开始","显示下棋号","取消显示下棋号",
								 "保存棋谱","载入棋谱", "退出"},
								{"√ 初级", "      中级", "      高级"},	
								{"      设置对弈总用时间", "√ 人人对弈", "      人机博弈（机器执黑子）","      人机博弈（机器执白子）"},
								{"悔棋", "后退", "前进", "后退到最始状态", "前进到最终状态","计算机下", "停止计算机计算"},
								{"五子棋规则","关于作者信息"}
	};
	
	// 工具栏按钮图片地址
	String[] btnIconPath={
			"/allR/pic/newgame.jpg",
			"/allR/pic/backward.jpg",
			"/allR/pic/forward.jpg",
			"/allR/pic/toStart.jpg",
			"/allR/pic/toEnd.jpg",
			"/allR/pic/computerPut.jpg",
			"/allR/pic/stop.jpg",
	};
	
	// 工具栏按钮名称
	String[] btnNames = {"新游戏","后退","前进","最始","最终","计算机下","停止计算"};
	
	// 下拉菜单
	JMenuBar menuBar = new JMenuBar();
	
	// 工具栏
	JToolBar toolBar = new JToolBar("", JToolBar.HORIZONTAL);
	
	// 工具栏按钮
	JButton[] btn;
	
	// 菜单
	JMenu[] menus;
	
	// 菜单项
	JMenuItem[][] menuItems;
	
	// 背景墙壁
	PanelBackGround panelBG;
	
	// 北面的数据显示面板(控制黑子)
	PanelMessage panelNMessage;
	
	// 南面的数据显示面板(控制白子)
	PanelMessage panelSMessage;
	
	// 屏幕消息显示断面板
	public static PanelNotice panelNotice;
	
	// 五子棋功能类
	VI vi = new VI();
	/**
	 * setSize must run before setDisplay, because the board side is min(getWidth(), getHeight()),
	 * here min(650, 600) = 600.
	 */
	public MainFrame()
	{
		super();
		setSize(650, 600);
		setTitle();
		setMenu();
		setToolBar();
		setMessage();
		setDisplay();
		
		//让窗口在屏幕的中央
		setLocation(centerP.x - getWidth()/2,centerP.y - getHeight()/2);
		setVisible(true);
		setResizable(false);
		// 退出程序
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	/**
	 * Links the panels both ways: each message panel gets vi and panelNotice, and vi gets both
	 * message panels and the notice. The north panel is set up for the X side and the south panel
	 * for the O side.
	 */
	public void setMessage()
	{
		panelNotice = new PanelNotice();
		panelNotice.setSize(130,60);
		panelNotice.setBackground(new Color(220,220,220));
		// 两边信息显示面板
		JPanel twoMessage = new JPanel(new BorderLayout());
		panelNMessage = new PanelMessage();
		panelSMessage = new PanelMessage();
		panelNMessage.setNorth();
		panelSMessage.setSouth();
		panelNMessage.setXSide();
		panelSMessage.setOSide();
		panelNMessage.setBorder(BorderFactory.createLineBorder(Color.black));// 风格
		panelSMessage.setBorder(BorderFactory.createLineBorder(Color.black));// 风格
		panelNMessage.setSize(130,220);
		panelSMessage.setSize(130,220);
		panelNMessage.panelTime.setSize(130,80);
		panelSMessage.panelTime.setSize(130,80);
		panelNMessage.panelPic.setBackground(new Color(218,187,150));
		panelSMessage.panelPic.setBackground(new Color(218,187,150));
		// The wait labels start hidden on both sides.
		panelNMessage.panelPic.labelWait.setVisible(false);
		panelSMessage.panelPic.labelWait.setVisible(false);
		panelNMessage.setControlVI(vi);
		panelSMessage.setControlVI(vi);
		panelNMessage.setControlNotice(panelNotice);
		panelSMessage.setControlNotice(panelNotice);
		
		twoMessage.add(panelNMessage,BorderLayout.NORTH);
		twoMessage.add(panelNotice,BorderLayout.CENTER);
		twoMessage.add(panelSMessage,BorderLayout.SOUTH);
		
		vi.setControlNMessage(panelNMessage);
		vi.setControlSMessage(panelSMessage);
		vi.setControlNoticeMessage(panelNotice);
		
		// The column fills the EAST region of the content pane, the board takes CENTER and the
		// toolbar takes NORTH.
		getContentPane().add(twoMessage,BorderLayout.EAST);
	}
	/**
	 * Creates one button per icon path and reads btnNames at the same index, so btnNames needs at
	 * least as many entries. The button order (new game, back, forward, start, end, computer move,
	 * stop) is what actionPerformed relies on when it compares btn[0] to btn[6].
	 */
	public void setToolBar()
	{
		btn = new JButton[btnIconPath.length];
		for(int i=0;i<btnIconPath.length;i++)
		{
			// The paths begin with "/", so getResource resolves them from the classpath root.
			btn[i]=new JButton(btnNames[i],new ImageIcon(MainFrame.class.getResource(btnIconPath[i])));
			btn[i].addActionListener(this);
			toolBar.add(btn[i]);
		}
		toolBar.setFloatable(false);// 不能上下左右拖动
		toolBar.setVisible(true);
		getContentPane().add(toolBar,BorderLayout.NORTH);
	}
	/**
	 * Board setup: the panel is placed in a wrapper JPanel, and its mouse listeners are registered
	 * on the frame rather than on panelBG itself.
	 */
	private void setDisplay()
	{
		// 选择较小的边作为棋盘的边长
		panelBG = new PanelBackGround(Math.min(getWidth(), getHeight()),vi);
		JPanel mainp = new JPanel(new BorderLayout());
		mainp.add(panelBG);
		// 等待一秒后再绘制棋盘
		try {
			// Blocks the calling thread for one second before the board is first drawn into its
			// buffer.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Drawing goes into an off-screen buffer and only shows after repaint; every later handler
		// repeats this pair.
		panelBG.drawBackGroundInBuf();// 此时画的仅仅留存于背景中
		panelBG.repaint();
		
		addMouseListener(panelBG);
		addMouseMotionListener(panelBG);
		
		// Added with no constraint, so the wrapper lands in the CENTER of the content pane's
		// BorderLayout.
		getContentPane().add(mainp);
	}
	/**
	 * Row i of menuItemNames holds the items for menuNames[i], so the two arrays must keep the
	 * same row count and order.
	 */
	private void setMenu()
	{
		setJMenuBar(menuBar);
		menus = new JMenu[menuNames.length];
		menuItems = new JMenuItem[menuItemNames.length][];
		for(int i=0;i<menuNames.length;i++)
		{
			menus[i] = new JMenu(menuNames[i]);
			menuItems[i]=new JMenuItem[menuItemNames[i].length];
			for(int j=0;j<menuItemNames[i].length;j++)
			{
				menuItems[i][j] = new JMenuItem(menuItemNames[i][j]);
				menuItems[i][j].addActionListener(this);
				// 先文件组，再设置组，再命令组
				if((i==0&&j==1)||(i==0&&j==3)||(i==0&&j==5)||(i==2&&j==1)||(i==3&&j==1)||(i==3&&j==5))
				{
					// The separator goes above item j, which splits the Start menu into: restart |
					// show/hide numbers | save/load | exit.
					menus[i].addSeparator();
				}
				menus[i].add(menuItems[i][j]);
			}
			menuBar.add(menus[i]);
		}
	}
	private void setTitle()
	{
		// 设置标题
		setTitle(TITLE);
	}
	/**
	 * Constructing the frame is enough, because the constructor makes it visible.
	 */
	public static void main(String[] args)
	{
		new MainFrame();
	}
	
	// 初始化
	private void init() {
		// Only YES_OPTION resets the game; NO and closing the dialog do nothing. If a calculation
		// is running, it is stopped and there is a one-second pause before vi.init.
		int code = JOptionPane.showConfirmDialog(this,
				"确定重新开始吗？", "对话框", 
				JOptionPane.YES_NO_OPTION);
		if(code==JOptionPane.YES_OPTION)
		{
			// 如果计算机正在计算，停止计算线程
			if(vi.isThinking())
			{
				vi.stopThread();
				JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			vi.init();
			panelBG.drawBackGroundInBuf();
			panelBG.repaint();
			panelNotice.setMessage(vi.getNotice());
		}
	}

	// 后退
	private void backward() {
		// The busy check comes before the timeout check, so a running calculation always reports
		// BUSY_MESSAGE first. turnTime is called after the step and before the redraw.
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		if(vi.isTimeOut())
		{
			JOptionPane.showMessageDialog(this, GAME_OVER);
			return;
		}
		vi.backward();
		vi.turnTime();
		panelBG.drawBackGroundInBuf();
		panelBG.repaint();
		panelNotice.setMessage(vi.getNotice());
	}

	// 前进
	private void forward() {
		// Same guard and redraw sequence as backward, only stepping the other way.
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		if(vi.isTimeOut())
		{
			JOptionPane.showMessageDialog(this, GAME_OVER);
			return;
		}
		vi.forward();
		vi.turnTime();
		panelBG.drawBackGroundInBuf();
		panelBG.repaint();
		panelNotice.setMessage(vi.getNotice());
	}

	// 最始
	private void toStart() {
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		if(vi.isTimeOut())
		{
			JOptionPane.showMessageDialog(this, GAME_OVER);
			return;
		}
		// Jumps to the first state; the surrounding steps match backward.
		vi.toStart();
		vi.turnTime();
		panelBG.drawBackGroundInBuf();
		panelBG.repaint();
		panelNotice.setMessage(vi.getNotice());
	}

	// 最终
	private void toEnd() {
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		if(vi.isTimeOut())
		{
			JOptionPane.showMessageDialog(this, GAME_OVER);
			return;
		}
		// Jumps to the final state; the surrounding steps match forward.
		vi.toEnd();
		vi.turnTime();
		panelBG.drawBackGroundInBuf();
		panelBG.repaint();
		panelNotice.setMessage(vi.getNotice());
	}
	
	// 退出
	private void exit() {
		// Only YES ends the JVM. The window close button exits directly through EXIT_ON_CLOSE and
		// never shows this confirmation.
		int code = JOptionPane.showConfirmDialog(this,
				"确定退出吗？", "退出对话框", 
				JOptionPane.YES_NO_OPTION);
		if(code==JOptionPane.YES_OPTION)
		{
			System.exit(0);
		}
	}

	// 人人对弈
	private void person_person() {
		// Switching mode is blocked only while busy. The check mark is rewritten by hand across
		// items 1 to 3 of the settings menu, and item 0 is left alone.
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		vi.setControl(VI.P_TO_P);
		panelBG.repaint();
		menuItems[2][1].setText("√ 人人对弈");
		menuItems[2][2].setText("    人机博弈（机器执黑子）");
		menuItems[2][3].setText("    人机博弈（机器执白子）");
		
	}

	// 人机博弈（机器执黑子）
	private void person_computerX() {
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		vi.setControl(VI.P_TO_MX);
		// 如果没赢且到黑子下棋，则机器下黑子
		if(!vi.isWin()&&vi.getTurnChessValue()==VI.X_ONE)
		{
			vi.machinePut();
		}
		panelBG.repaint();
		menuItems[2][1].setText("    人人对弈");
		menuItems[2][2].setText("√ 人机博弈（机器执黑子）");
		menuItems[2][3].setText("    人机博弈（机器执白子）");
	}

	// 人机博弈（机器执白子）
	private void person_computerO() {
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		vi.setControl(VI.P_TO_MO);
		// 如果没赢且到白子下棋，则机器下白子
		if(!vi.isWin()&&vi.getTurnChessValue()==VI.O_ONE)
		{
			vi.machinePut();
		}
		panelBG.repaint();
		menuItems[2][1].setText("    人人对弈");
		menuItems[2][2].setText("    人机博弈（机器执黑子）");
		menuItems[2][3].setText("√ 人机博弈（机器执白子）");
	}
	// 停止计算机计算
	private void stopCalculate() {
		// No busy or game-over guard here; the stop request is passed straight on.
		vi.stopThread();
	}
	// 计算机下
	private void computerPut() {
		// 没赢且没超时
		if(!vi.isWin()&&!vi.isTimeOut())
		{
			// Requires both no win and no timeout; either one shows GAME_OVER instead. There is no
			// isThinking guard here.
			vi.machinePut();
		}
		else
		{
			JOptionPane.showMessageDialog(this,GAME_OVER);
		}
	}
	
	// 规则提示
	private void showRule() {
		// Each call opens a new ownerless, modeless dialog, sized to the text by pack and centred
		// with centerP.
		JDialog d = new JDialog();
		d.setTitle("规则提示");
		JTextArea rule = new JTextArea(RULE_MESSAGE);
		rule.setEditable(false);
		// An unknown font family name makes Java fall back to its logical Dialog font.
		rule.setFont(new Font("gb2312", Font.BOLD, 13));
		d.getContentPane().add(rule);
		d.pack();
		
		//让窗口在屏幕的中央
		d.setLocation(centerP.x - d.getWidth()/2,centerP.y - d.getHeight()/2);
		d.setVisible(true);
	}

	// 作者信息
	private void authorMessage() {
		JDialog d = new JDialog();
		d.setTitle("作者信息");
		// Same layout as showRule, with the author text at 15 points.
		JTextArea author = new JTextArea(AUTHOR_MESSAGE);
		author.setEditable(false);
		author.setFont(new Font("gb2312", Font.BOLD, 15));
		d.getContentPane().add(author);
		d.pack();
		
		//让窗口在屏幕的中央
		d.setLocation(centerP.x - d.getWidth()/2,centerP.y - d.getHeight()/2);
		d.setVisible(true);
	}
	
	// 显示棋面手数
	private void showPathNumber() {
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		// The numbers are part of the buffered image, so the buffer is redrawn and not only
		// repainted.
		vi.setShowPathNumber(true);
		panelBG.drawBackGroundInBuf();
		panelBG.repaint();
		
	}
	
	// 取消显示棋面手数
	private void cancelShowPathNumber() {
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		vi.setShowPathNumber(false);
		panelBG.drawBackGroundInBuf();
		panelBG.repaint();
	}
	
	// 保存棋谱
	private void savePath() {
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		// The save goes straight to vi after the busy check; there is no board redraw.
		vi.savePath();
	}
	
	// 加载棋谱
	private void loadPath() {
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		
		// Confirmation is asked only when a record already exists. The two-argument
		// showConfirmDialog offers Yes/No/Cancel. OK_OPTION and YES_OPTION are both 0, so Yes
		// loads, while No, Cancel or closing the dialog return without redrawing.
		if(vi.getPath().size()>0)
		{
			int code = JOptionPane.showConfirmDialog(this,
					"载入棋谱将冲掉当前的棋谱，继续吗？");
			if(code==JOptionPane.OK_OPTION)
			{
				vi.loadPath();
			}
			else// 取消或者关闭
			{
				return;
			}
		}
		else
		{
			vi.loadPath();
		}
		
		// The board is redrawn after a load, but the notice text is not refreshed here.
		panelBG.drawBackGroundInBuf();
		panelBG.repaint();
		
	}
	// 悔棋
	public void retract() {
		// Calls backward twice, so two moves are undone when each call steps back by one. Here
		// turnTime runs after the repaint, and the notice is not refreshed.
		if(vi.isThinking())
		{
			JOptionPane.showMessageDialog(this,BUSY_MESSAGE);
			return;
		}
		if(vi.isTimeOut())
		{
			JOptionPane.showMessageDialog(this, GAME_OVER);
			return;
		}
		vi.backward();
		vi.backward();
		panelBG.drawBackGroundInBuf();
		panelBG.repaint();
		vi.turnTime();
	}
	
	// 设置等级为1
	public void setGrade1()
	{
		// No busy guard. The level is set in vi, then the check mark moves to the chosen item of
		// the level menu.
		vi.setGrade1();
		menuItems[1][0].setText("√ 初级");
		menuItems[1][1].setText("      中级");
		menuItems[1][2].setText("      高级");
	}
	
	// 设置等级为2
	public void setGrade2()
	{
		vi.setGrade2();
		menuItems[1][0].setText("      初级");
		menuItems[1][1].setText("√ 中级");
		menuItems[1][2].setText("      高级");
	}
	
	// 设置等级为3
	public void setGrade3()
	{
		vi.setGrade3();
		menuItems[1][0].setText("      初级");
		menuItems[1][1].setText("      中级");
		menuItems[1][2].setText("√ 高级");
	}
	
	// 设置总对弈时间
	public void setGameTime()
	{
		// Refused once the game has begun. Input is parsed only when non-blank, so Cancel (null)
		// or blank input leaves minute at 15, which passes the range check and is applied.
		if(vi.isGameBegin())
		{
			JOptionPane.showMessageDialog(this,"请重新开始游戏再设对弈时间");
			return;
		}
		Integer minute = 15;
		String input = JOptionPane.showInputDialog("请输入对弈时间（范围1~50的整数）"+'分');
		if(input!=null&&!input.trim().isEmpty())
		{
			try
			{
				// " 30 " trims to 30 and is accepted, "abc" shows the illegal-input message, and
				// "60" fails the 1 to 50 range check.
				minute = Integer.parseInt(input.trim());
			} catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this,"输入的时间不合法");
				return;
			}
		}
		if(minute!=null)
		{
			if(minute<1||minute>50)
			{
				JOptionPane.showMessageDialog(this,"输入的时间不在（1~50）分范围");
				return;
			}
			vi.setGameTime(minute);
		}
	}

	/**
	 * The if statements are independent, but a source can match at most one component, so one
	 * handler runs per event. Toolbar buttons reuse the same handlers as the matching menu items,
	 * so every guard lives in the handler rather than here.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// 一级菜单－开始
		if(e.getSource()==menuItems[0][0])
		{
			init();
		}
		if(e.getSource()==menuItems[0][1])
		{
			showPathNumber();
		}
		if(e.getSource()==menuItems[0][2])
		{
			cancelShowPathNumber();
		}
		if(e.getSource()==menuItems[0][3])
		{
			savePath();
		}
		if(e.getSource()==menuItems[0][4])
		{
			loadPath();
		}
		if(e.getSource()==menuItems[0][5])
		{
			exit();
		}
		
		// 一级菜单－设置级别
		if(e.getSource()==menuItems[1][0])
		{
			setGrade1();
		}
		if(e.getSource()==menuItems[1][1])
		{
			setGrade2();
		}
		if(e.getSource()==menuItems[1][2])
		{
			setGrade3();
		}
		
		// 一级菜单－设置
		if(e.getSource()==menuItems[2][0])
		{
			setGameTime();
		}
		if(e.getSource()==menuItems[2][1])
		{
			person_person();
		}
		if(e.getSource()==menuItems[2][2])
		{
			person_computerX();
		}
		if(e.getSource()==menuItems[2][3])
		{
			person_computerO();
		}
		
		// 一级菜单－命令
		if(e.getSource()==menuItems[3][0])
		{
			retract();
		}
		if(e.getSource()==menuItems[3][1])
		{
			backward();
		}
		if(e.getSource()==menuItems[3][2])
		{
			forward();
		}
		if(e.getSource()==menuItems[3][3])
		{
			toStart();
		}
		if(e.getSource()==menuItems[3][4])
		{
			toEnd();
		}
		if(e.getSource()==menuItems[3][5])
		{
			computerPut();
		}
		if(e.getSource()==menuItems[3][6])
		{
			stopCalculate();
		}
		// 一级菜单－帮助
		if(e.getSource()==menuItems[4][0])
		{
			showRule();
		}
		if(e.getSource()==menuItems[4][1])
		{
			authorMessage();
		}
		
		// 工具栏按钮
		if(e.getSource()==btn[0])
		{
			init();
		}
		if(e.getSource()==btn[1])
		{
			backward();
		}
		if(e.getSource()==btn[2])
		{
			forward();
		}
		if(e.getSource()==btn[3])
		{
			toStart();
		}
		if(e.getSource()==btn[4])
		{
			toEnd();
		}
		if(e.getSource()==btn[5])
		{
			computerPut();
		}
		if(e.getSource()==btn[6])
		{
			stopCalculate();
		}
	}
}
