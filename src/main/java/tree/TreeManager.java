/*
 * Builds two opening-book trees of move sequences, one for each stone colour, and reads and writes
 * move sequences as text or serialized files. setXTree and setOTree parse a text file of sequences
 * through readTextFile and insert them into xhead or ohead. The black tree also receives the 180,
 * 90 and -90 degree rotations of each sequence from getFourDirectionListPoint. getPoint then walks
 * the matching tree along the moves played so far to suggest a reply, so a setter must run first
 * for that tree to hold anything. In the text format each sequence is a '$', then two letters per
 * point from 'a' to 'o' (0 to 14), then '#'.
 */
package tree;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 一个树的管理类，负责文件访问，树的操作等
 *
 */
public class TreeManager {
	//棋谱写不进文件时的提示
	static final String SAVE_FAILED = "保存棋谱失败";
	//黑色棋子的棋谱
	TreeNode xhead = new TreeNode();
	//白色棋子的棋谱
	TreeNode ohead = new TreeNode();
	
	/**
	 * 创建黑色棋子的树
	 * @param file
	 */
	public void setXTree(String file){
		// Starts from a fresh root, so calling this again replaces the previous tree rather than
		// merging with it.
		xhead = new TreeNode();
		ArrayList<ArrayList<Point>> lists = readTextFile(file);
		//将四个方向的加到黑色棋子树中
		if(lists != null){
			for(int i = 0; i < lists.size(); i++){
				// Each recorded sequence is inserted in all four rotations about the centre, so
				// one recorded opening also matches its rotated positions on the board.
				ArrayList<Point>[]fourLists = getFourDirectionListPoint(lists.get(i));
				
				for(int j = 0; j < fourLists.length; j++){
					xhead.addListPoint(fourLists[j]);
				}
			}
		}
	}
	
	/**
	 * 创建白色棋子的树
	 * @param file
	 */
	public void setOTree(String file){
		// Unlike the black tree, sequences go in only as recorded, with no rotations.
		ohead = new TreeNode();
		ArrayList<ArrayList<Point>> lists = readTextFile(file);
		if(lists != null){
			for(int i = 0; i < lists.size(); i++){
				ohead.addListPoint(lists.get(i));
			}
		}
	}
	
	/**
	 * 在树中查找当前位置，返回结果
	 * 包含三种情况：（1）找不到，（2）有下一步，（3）没有下一步
	 * 返回的点是下一步
	 * @param path
	 * @param chessValue 棋子的值，可为黑或白
	 * @return
	 */
	public Point getPoint(ArrayList<Point> path, int chessValue){
		// A chessValue of 1 selects the black tree and any other value selects the white tree. The
		// search then descends from the root one path point per level, matching each point against
		// the children's locations by x and y, so every point of path must appear in order down
		// one branch.
		Point p = null;
		TreeNode parent = null;
		//值为1表示黑色棋子
		if(chessValue == 1){
			parent = xhead;
		} else {
			parent = this.ohead;
		}
		
		boolean flag = false;
		TreeNode node = null;
		ArrayList<TreeNode> childList = null;
		//找到最后一个点m，如果m找到了，但是后续节点数不为1，返回null
		for(int i = 0; i < path.size(); i++){
			p = path.get(i);
			childList = parent.getChildList();
			// A node with no children ends the search before the remaining points are checked,
			// just as a missing match does.
			if(childList.size() < 1){
				return null;
			}
			flag = false;
			//看看有木有这个子节点，要找的是下一个节点，如果找不到返回null
			for(int j = 0; j < childList.size(); j++){
				node = childList.get(j);
				Point cp = node.getLocation();
				//节点中包含这个点
				if(cp.x == p.x && cp.y == p.y){
					//存到子节点中去
					parent = node;
					flag = true;
					break;
				}
			}
			if(flag == false){
				return  null;
			}
		}
		//下一步
		childList = parent.getChildList();
		//如果没有下一步，或者有多个下一步，均属于无法决策的情况，返回null
		if(childList.size() != 1){
			// Only a single continuation is returned: if the stored sequences after the path
			// branch into two different replies, the result is null. An empty path asks the root
			// directly, so it yields a first move only when every stored sequence starts with the
			// same point.
			return null;
		}
		
		return childList.get(0).getLocation();
	}
	
	/**
	 * 将一个对象保存到指定的文件中
	 * @param object
	 * @param file
	 */
	public static void saveAsObjectFile(Object object,File file){
		try {
			// Failures are only printed, so callers get no signal that the write did not happen.
			FileOutputStream out = new FileOutputStream(file);
			ObjectOutputStream fileOut = new ObjectOutputStream(out);
			fileOut.writeObject(object);
			fileOut.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从文件中读一个对象
	 * @param file
	 * @return 失败时返回null
	 */
	public static Object readFromObjectFile(File file) {
		// Stays null if opening, reading or resolving the class fails, which is how callers detect
		// failure.
		Object object = null;
		try (FileInputStream in = new FileInputStream(file);
				ObjectInputStream fileIn = new ObjectInputStream(in)) {
			object = fileIn.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return object;
	}
	
	/**
	 * 将Point列表保存成文本文件
	 * @param listPoint
	 * @param file
	 * @param append
	 * 		true，在旧的后面继续写；false，删除旧的，写新的
	 * @return 是否写成功
	 */
	public static boolean saveListPointAsTextFile(ArrayList<Point> listPoint,File file,boolean append) {
		try {
			// With append true this sequence is added after those already in the file, and
			// readTextFile can then load them as separate entries.
			FileOutputStream out = new FileOutputStream(file,append);
			OutputStreamWriter outw = new OutputStreamWriter(out);
			// The line break and the timestamp are written before the '$' marker, so both readers
			// skip them while scanning for '$'.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss  ");
			//输出换行符
			outw.write("\r\n");
			//输出时间
			outw.write(dateFormat.format(new Date().getTime()));
			//输出表明一个新序列开始的标记字符
			outw.write('$');
			for (int i = 0; i < listPoint.size(); i++) {
				Point p = listPoint.get(i);
				// Each coordinate becomes one letter: the point (3,4) is written as 'd' then 'e'.
				// The readers accept only 'a' to 'o', so coordinates must stay within 0 to 14 to
				// read back.
				outw.write('a'+p.x);
				outw.write('a'+p.y);
			}
			//表明此序列的结束
			outw.write('#');
			outw.close();
			out.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 从文本文件中读一个Point列表
	 * @param file
	 * @return 失败返回空列表
	 */
	public static ArrayList<Point> readListPointFromTextFile(File file){
		ArrayList<Point> list = new ArrayList<Point>();
		try {
			FileInputStream in = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(in);
			int ch = 0;
			// Only the first '$' sequence in the file is read; the break after the inner loop
			// stops the scan even when more sequences follow.
			while((ch = reader.read()) != -1){
				if(ch == '$'){
					// Reads letter pairs as x then y. A '#', the end of the file or any character
					// outside 'a' to 'o' ends the sequence, and an x with no valid partner is
					// dropped.
					while((ch = reader.read()) != -1 && ch != '#' && ch >= 'a' && ch <= 'o'){
						int row = ch - 'a';
						//没读到数据
						if((ch = reader.read()) == -1|| ch == '#' || ch < 'a' || ch > 'o'){
							break;
						} else {
							int col = ch - 'a';
							list.add(new Point(row,col));
						}
					}
					
					break;
				}
			}
			
			reader.close();
			in.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 将一个列表保存到文本文件中，用于日常使用
	 * @param listPoint
	 */
	public static void saveListPoint(ArrayList<Point> listPoint){
		// No dialog is shown when there are no moves to save.
		if(listPoint == null || listPoint.size() == 0){
			return;
		}
		JFileChooser fileChooser = new JFileChooser();
		// Loops so that answering No to the replace question reopens the dialog; choosing Yes,
		// picking a new file name, or cancelling ends it.
		while(true){
			int result = fileChooser.showSaveDialog(null);
			if(result == JFileChooser.APPROVE_OPTION){
				//选择了文件
				File file = fileChooser.getSelectedFile();
				//检查文件名结尾是否是.txt
				String fileName = file.getPath();
				// A name without the .txt ending is extended, so 'game' is saved as 'game.txt' and
				// the existence check applies to that name.
				if(!fileName.endsWith(".txt")){
					fileName = fileName + ".txt";
					file = new File(fileName);
				}
				//如果文件已经存在，询问是否要替换
				boolean flag = false;
				if(file.exists()){
					int code = JOptionPane.showConfirmDialog(null, "文件已经存在，要替换吗？");
					switch (code) {
					case JOptionPane.YES_OPTION:
						//替换
						flag = true;
						break;
					case JOptionPane.NO_OPTION:
						//重新选择要保存的文件名
						break;
					default:
						//取消
						return;
					}
					if(flag){
						//保存落子列表
						if(!saveListPointAsTextFile(listPoint, file, false)) JOptionPane.showMessageDialog(null, SAVE_FAILED);
						//跳出死循环（写失败时已提示）
						break;
					}
				} else {
					if(!saveListPointAsTextFile(listPoint, file, false)) JOptionPane.showMessageDialog(null, SAVE_FAILED);
					//跳出死循环（写失败时已提示）
					break;
				}
			} else {
				//用户取消了操作
				break;
			}
		}
	}
	
	/**
	 * 读取棋谱，用于日常使用
	 * @return 失败返回null
	 */
	public static ArrayList<Point> readListPoint(){
		ArrayList<Point> list = null;
		//读取棋谱
		JFileChooser fileChooser = new JFileChooser();
		int result = fileChooser.showOpenDialog(null);
		if(result == JFileChooser.APPROVE_OPTION){
			//用户选择了文件
			File file = fileChooser.getSelectedFile();
			//检查文件名结尾是否是.txt
			String fileName = file.getPath();
			// The same .txt rule as when saving applies, so a chosen file without the ending is
			// looked up with .txt added.
			if(!fileName.endsWith(".txt")){
				fileName = fileName + ".txt";
				file = new File(fileName);
			}
			// An unreadable file gives an empty list, not null; null only means the dialog was
			// cancelled.
			list = readListPointFromTextFile(file);
		}
		return list;
	}
	
	/**
	 * 从棋谱文本文件中获得所有棋谱
	 * @param file
	 * @return
	 */
	public static ArrayList<ArrayList<Point>> readTextFile(String file) {
		//存储所有的棋谱
		ArrayList<ArrayList<Point>> lists = new ArrayList<ArrayList<Point>>();
		InputStreamReader reader = null;
		InputStream input = null;
		FileInputStream fin = null;
		try {
			//从外部文件读取
			try{
				// The name is first tried as a file path, and only if that fails with
				// FileNotFoundException is it looked up as a resource through
				// TreeManager.class.getResourceAsStream.
				fin = new FileInputStream(file);
				reader = new InputStreamReader(fin);
			} catch (FileNotFoundException e){
				//从内部资源读取
				input = TreeManager.class.getResourceAsStream(file);
				//无论从哪里读，null表示读失败
				if(input == null){
					//失败返回null，表示不包含有效棋谱
					return null;
				} else {
					reader = new InputStreamReader(input);
				}
			}
			int ch = 0;
			// Unlike readListPointFromTextFile, scanning continues after each sequence and
			// collects every '$'…'#' block; a '$' followed directly by a non-letter still adds an
			// empty list.
			do{
				ch = reader.read();
				if(ch == '$'){
					ArrayList<Point> list = new ArrayList<Point>();
					lists.add(list);
					while((ch = reader.read()) != -1 && ch != '#' && ch >= 'a' && ch <= 'o'){
						int row = ch - 'a';
						//读完了，或者分开了
						if((ch = reader.read()) == -1|| ch == '#' || ch < 'a' || ch > 'o'){
							break;
						} else {
							int col = ch - 'a';
							list.add(new Point(row,col));
						}
					}
				}
			} while(ch != -1);
			if(fin != null){
			fin.close();
			}
			if(reader != null){
				reader.close();
			}
			if(input != null){
				input.close();
			}
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Null comes back only when neither the file nor the resource can be opened; an I/O error
		// partway through leaves the sequences read so far.
		return lists;
	}
	
	/**
	 * 把一个列表获得四个方向的列表
	 * 以棋盘中心点(7,7)为中心旋转得到列表
	 * 注意，顺序很重要
	 * @param list 取值范围在0~14，使用时不要故意传不对称的值
	 * @return 
	 * 	返回的数组，依次是：
	 *  0、原列表
	 *  1、绕中心旋转180度的列表
	 *  2、绕中心旋转90度的列表
	 *  3、绕中心反向旋转90度的列表
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<Point>[] getFourDirectionListPoint(ArrayList<Point> list){
		// Shifts each point so that (7,7) becomes the origin, rotates it, then shifts it back. For
		// example, (6,2) gives the offset (-1,-5), and the four results are (6,2), (8,12), (2,8)
		// and (12,6).
		@SuppressWarnings("rawtypes")
		ArrayList[] lists = new ArrayList[4];
		for(int i = 0; i < 4; i++){
			lists[i] = new ArrayList<Point>();
		}
		
		for(int i = 0; i < list.size(); i++){
			Point p = list.get(i);
			int x = p.x - 7;
			int y = p.y - 7;
			Point[] points = new Point[4];
			points[0] = new Point(x,y);
			points[1] = new Point(-x,-y);
			// (y,-x) and (-y,x) are the quarter turns in opposite directions; because the board is
			// symmetric about 7, inputs in 0 to 14 give results in 0 to 14.
			points[2] = new Point(y,-x);
			points[3] = new Point(-y,x);
			//保存四个方向的子列表
			for(int j = 0; j < 4; j++){
				points[j].x = points[j].x + 7;
				points[j].y = points[j].y + 7;
				lists[j].add(points[j]);
			}
		}
		
		return lists;
	}
	
	/**
	 * 测试
	 * @param args
	 */
	public static void main(String[] args) {
		// Prints the four rotations of one point so the centre arithmetic can be checked by eye.
		ArrayList<Point> list = new ArrayList<Point>();
		list.add(new Point(6,2));
		ArrayList<Point>[] lists = getFourDirectionListPoint(list);
		for(int i = 0; i < lists.length; i++){
			System.out.println(lists[i]);
		}
	}
}
