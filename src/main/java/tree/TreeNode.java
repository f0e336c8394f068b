/*
 * Stores move sequences as a prefix tree of board points: the root has no location, and each path
 * from it downward spells one stored sequence. addListPoint merges sequences that share a
 * beginning into one branch and splits them where they differ, which is the shape
 * TreeManager.getPoint walks. displayTree prints the tree depth first.
 */
package tree;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 棋局的树，用于存储棋局开局数据
 */
public class TreeNode implements Serializable{
	private static final long serialVersionUID = 1L;
	//子树
	private ArrayList<TreeNode> childList;
	//位置（用来做广义表）
	private Point location;
	
	/**
	 * This location-less constructor is used for roots, and displayTree skips printing such nodes.
	 */
	public TreeNode() {
		this.location = null;
		this.childList = new ArrayList<TreeNode>();
	}
	
	public TreeNode(int x,int y){
		this.location = new Point(x,y);
		this.childList = new ArrayList<TreeNode>();
	}
	
	public TreeNode(Point p) {
		this.location = p;
		this.childList = new ArrayList<TreeNode>();
	}
	
	public void addChild(TreeNode child){
		this.childList.add(child);
	}
	
	public ArrayList<TreeNode> getChildList(){
		return this.childList;
	}
	
	public void setLocation(int x,int y){
		this.location = new Point(x,y);
	}
	
	public void setLocation(Point p){
		this.location = p;
	}
	
	public Point getLocation(){
		return this.location;
	}
	
	/**
	 * 向树中添加一个有序列表
	 * @param pointList
	 */
	public void addListPoint(ArrayList<Point> pointList){
		// Walks down, reusing a child whose location equals the next point, and creates new
		// children once no match exists. For example, adding (7,7),(8,8) and then (7,7),(6,6)
		// leaves one (7,7) child with two children, and adding a sequence already present creates
		// nothing.
		TreeNode father = this;
		boolean flag = false;
		for(int i = 0; i < pointList.size(); i++){
			Point p = pointList.get(i);
			//存储为子树到最后一个节点上
			flag = false;
			ArrayList<TreeNode> childList = father.getChildList();
			for(int j = 0; j < childList.size();j++){
				TreeNode node = childList.get(j);
				// Child locations are read directly, so every child must have a non-null location;
				// this holds for children added by this method.
				if(p.x == node.location.x && p.y == node.location.y){
					//是一样的，直接作为父节点
					flag = true;
					father = node;
					break;
				}
			}
			if(!flag){
				//没有找到同样的子节点
				TreeNode newNode = new TreeNode(p);
				father.addChild(newNode);
				father = newNode;
			}
		}
	}
	
	/**
	 * Each printed node is indented by depth tabs, and each node's children are printed at depth+1
	 * directly after it.
	 */
	public static void displayTree(TreeNode tree,int depth){
		if(tree.location != null){
			//不打印头节点
			for(int i = 0; i < depth; i++){
				System.out.print("\t");
			}
			System.out.printf("(%2d,%2d)\n",tree.location.x,tree.location.y);
		}
		ArrayList<TreeNode> childList = tree.getChildList();
		//使用子树深度优先
		for(int i = 0; i < childList.size(); i++){
			displayTree(childList.get(i),depth+1);
		}
	}
	
	/**
	 * 测试
	 * @param args
	 */
	public static void main(String[] args) {
		TreeNode parent = new TreeNode(0,0);
		TreeNode c1 = new TreeNode(1,1);
		TreeNode c2 = new TreeNode(2,2);
		TreeNode c3 = new TreeNode(3,3);
		TreeNode c4 = new TreeNode(4,4);
		parent.addChild(c1);
		parent.addChild(c2);
		c1.addChild(c3);
		c1.addChild(c4);
		displayTree(parent, 0);
	}//end of main()

}
