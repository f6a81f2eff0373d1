/*
 * Finds a path on a character grid where 'x' cells are walls, stepping in four directions at cost
 * 10 each. init copies the map and builds one Node per cell, and run expands nodes from a first-in
 * first-out list after start and end are set. printRace then follows parent links back from the
 * end, marking cells 'O' and optionally recording them in the static vRace, which getRace returns
 * reversed.
 */
package belbevan.astar;

import java.util.Vector;

public class AStar
{
	// 起点终点
	private Node startNode;
	private Node endNode;
	// 地图宽高
	private int cellW;
	private int cellH;
	
	private char[][] map; // 地图
	private Node[][] mapNode; // 地图节点
	// 四个方向的步进及代价
	private int stepx[] =
	{ 0, 1, 0, -1 };
	private int stepy[] =
	{ 1, 0, -1, 0 };
	private int gvalue[] =
	{ 10, 10, 10, 10 };

	public static Vector vRace = new Vector();
	public static boolean recordRace = false;

	public void setStartNode(int i, int j)
	{
		startNode = mapNode[i][j];
	}

	public void setEndNode(int i, int j)
	{
		endNode = mapNode[i][j];
	}

	/**
	 * Node state is never reset, so each search needs a fresh init. Returns the end node's f,
	 * which stays 1073741824 if the end is never reached.
	 */
	public int run()
	{
		Vector vOpenList = new Vector(); // 开放列表
		startNode.setToOpen(true);
		startNode.g = 0;
		startNode.f = startNode.g + startNode.h;
		vOpenList.addElement(startNode);
		while (!vOpenList.isEmpty())
		{
			// 取列表第一个节点
			Node p = (Node) vOpenList.elementAt(0);
			vOpenList.removeElementAt(0);
			p.setToClose(true);
			if (endNode.isClosed())
				break;
			int x = p.i, x0;
			int y = p.j, y0;
			int gg, z;
			for (z = 0; z < stepx.length; z++)
			{
				y0 = y + stepy[z];
				x0 = x + stepx[z];
				if (!inRange(x0, y0))
					continue;
				if (map[x0][y0] == 'x')
					continue; // 障碍
				Node p0 = mapNode[x0][y0];
				gg = p.g + gvalue[z];
				if (gg < p0.g)
				{ // 找到更短的路径, 更新父节点
					p0.g = gg;
					p0.f = p0.h + gg;
					p0.parent = p;
				}
				if (!p0.isOpened())
				{
					p0.setToOpen(true);
					vOpenList.addElement(p0);
				}
			}
		}
		return endNode.f;
	}

	public boolean printRace()
	{
		Node p = endNode;
		vRace.removeAllElements();
		// False when the end has no parent, meaning it was not reached or is the start; the start
		// cell itself is never marked or recorded.
		boolean flag = !p.parent.equals(p);
		// 从终点沿父节点回溯, 标记路径
		while (!p.parent.equals(p))
		{
			if (recordRace)
			{
				int[] temp =
				{ p.i, p.j };

				vRace.addElement(temp);
			}
			map[p.i][p.j] = 'O';
			p = p.parent;
		}

		// Recording must be switched on again before each call.
		recordRace = false;
		return flag;
	}
	
	public Vector getRace()
	{
		if(vRace.size()==0)
			return null;
		// 倒序, 从起点到终点
		Vector vTest = new Vector();
		for (int i = vRace.size() - 1; i >= 0; i--)
		{
			vTest.addElement(vRace.elementAt(i));
		}
		return vTest;
	}

	private boolean inRange(int x0, int y0)
	{
		if (x0 >= cellH || y0 >= cellW || x0 < 0 || y0 < 0)
			return false;
		else
			return true;
	}

	public void init(char[][] map)
	{
		this.cellW = map[0].length;
		this.cellH = map.length;
		this.map = new char[cellH][cellW];
		mapNode = new Node[cellH][cellW];
		for (int i = 0; i < this.cellH; i++)
		{
			for (int j = 0; j < this.cellW; j++)
			{
				this.map[i][j] = map[i][j];
				this.mapNode[i][j] = new Node(i, j);
				mapNode[i][j].h = getH(i + 1, j + 1);
			}
		}
	}

	/**
	 * Manhattan distance to the bottom-right cell times 10, not to the end node; for example, on a
	 * 5x5 grid cell (0,0) gets 10*(4+4) = 80.
	 */
	private int getH(int x0, int y0)
	{
		return 10 * (cellH - x0 + cellW - y0);
	}

	public int getN()
	{
		return cellH;
	}

	public void setN(int n)
	{
		this.cellH = n;
	}

	public int getM()
	{
		return cellW;
	}

	public void setM(int m)
	{
		this.cellW = m;
	}

	public char[][] getMap()
	{
		return map;
	}

	public void setMap(char[][] map)
	{
		this.map = map;
	}

}
