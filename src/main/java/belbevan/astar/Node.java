/*
 * Per-cell search record for AStar holding costs, grid position, open and closed flags and a
 * parent link.
 */
package belbevan.astar;

public class Node
{
	public int f;
	public int g;
	public int h;
	public int i;
	public int j;
	private boolean steped;
	private boolean inbox;
	public Node parent;

	public Node(int ii, int jj)
	{
		// 1073741824 acts as the unreached cost, and a node that is its own parent ends the
		// backtrack in printRace.
		this.f = 1073741824;
		this.g = 1073741824;
		this.h = 1073741824;
		this.steped = false; // 是否已关闭
		this.inbox = false; // 是否已加入开放列表
		this.parent = this;
		this.i = ii;
		this.j = jj;
	}

	public void setToClose(boolean arg)
	{
		steped = arg;
	}

	public boolean isClosed()
	{
		return steped;
	}

	public void setToOpen(boolean arg)
	{
		inbox = arg;
	}

	public boolean isOpened()
	{
		return inbox;
	}
}
