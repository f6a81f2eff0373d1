/*
 * Runs the board of a colour-lines game: an 8-row by 9-column grid of Stone cells, the queue of
 * upcoming stones, the energy bar and all board drawing. A first tap in operation selects a stone,
 * and detectReachable marks the cells it cannot reach. A second tap on a reachable empty cell runs
 * AStar, stores the pixel path in vRacexy and vDrawRacexy, and switches to the moving state.
 * detectRemoveable collects lines of five or more into vAllRemove, which setStoneToDisappear,
 * disappearAniEnd and removeStones then use in that order. Disappearing stones release FlySprite
 * particles that fill ENERGY, and a full bar lets hitStones strike six random stones.
 */
package belbevan.code;

import java.util.Vector;

import belbevan.animation.Animation;
import belbevan.animation.AnimationData;
import belbevan.astar.AStar;
import belbevan.j2me.Graphics;
import belbevan.j2me.Image;

public class StoneManager {
	/**
	 * Row count: the first index of allStone, touchH and Stone.h all run from 0 to 7, and the
	 * board is HNUM * SPACE = 400 pixels tall.
	 */
	private static int HNUM = 8;// 格子 水平方向数目（上下）
	/**
	 * Column count: the second index, from 0 to 8; the board is VNUM * SPACE = 450 pixels wide
	 * starting at BOARDX.
	 */
	private static int VNUM = 9;// 格子 垂直方向数目（左右）
	/**
	 * layStone ends the game when fewer empty cells than this remain.
	 */
	public static int CREATE_NUM = 3;// 每次产生小球数目颜色

	/**
	 * One entry per inner horizontal grid line, so there are HNUM - 1 = 7; drawLight draws a strip
	 * at y = SPACE * (i + 1) - picW only where the entry is true.
	 */
	public static boolean[] hArray = new boolean[HNUM - 1];// 判断第i条线是否存在（绘制clight）
	/**
	 * Subtracted from lightHVframe * speedH in drawLight, so a larger value starts the strip
	 * further left and delays its crossing.
	 */
	public static int[] hPostion = new int[HNUM - 1];// 产生第i条线的帧位置（绘制clight）
	/**
	 * One entry per vertical line to the right of each column, VNUM in all, used the same way as
	 * hArray.
	 */
	public static boolean[] vArray = new boolean[VNUM];// 判断第i条线是否存在（绘制clight）
	public static int[] vPostion = new int[VNUM];// 产生第i条线的帧位置（绘制clight）

	/**
	 * Copy of the path that drawMoveAnimaton uses up, one head element per frame; vRacexy keeps
	 * the whole path.
	 */
	public static Vector vDrawRacexy = new Vector();
	/**
	 * Rebuilt by detectNoEmpty; hitStones removes each stone it picks from here, so the same stone
	 * cannot be picked twice.
	 */
	public static Vector vNoEmpty = new Vector();// 有颜色的格子
	/**
	 * Holds the Stone objects of empty cells; layStone removes each cell it fills.
	 */
	public Vector vEmpty;// 空格子
	/**
	 * Stones that carry only a colour, at position -1,-1; layStone copies their colours onto board
	 * cells and drawNext shows them.
	 */
	public Vector vColor;// 即将产生的小球

	/**
	 * A Vector of groups, each group itself a Vector of Stone. Groups found by line detection hold
	 * at least five stones, and the lightning group holds the stones hitStones picked.
	 */
	public Vector vAllRemove;// (用这个，硬性限定和闪电统一起来)
	public Vector lightningRemove;// 闪电消除
	/**
	 * Path as int[]{x, y} pixel corners of each cell from the start cell to the target; null when
	 * AStar returns no path.
	 */
	public static Vector vRacexy;// 寻路
	/**
	 * Colour of each queued stone, at the same index as in vColor.
	 */
	public static byte[] sColor = new byte[5];// 小球color为了showAnimation用
	/**
	 * Per cell: 1 means reachable or not yet checked, 0 means the selected stone cannot get there;
	 * drawBoard draws imgForbid over each 0 cell.
	 */
	public byte[][] reachableArr;// 可否到达

	public static int redLightFrame = 0;// 即将产生小球提示断红灯
	public static int createFrame;// 映像出来
	public static int moveFrame;// 移动的小圆点
	public static int energyFrame;// 获得能量

	/**
	 * Pixel origin of cell (0,0). Cell (h,v) has its top-left corner at (BOARDX + v * SPACE,
	 * BOARDY + h * SPACE), so (2,3) sits at (199,100).
	 */
	public static int BOARDX = 49;
	public static int BOARDY = 0;
	public static int SPACE = 50;// 每个格子的大小

	private Image imgBoard;// 地板
	private Image imgLight;// stoneLight 图片
	private Image imgEnergy0;// 绿色能量0 图片
	private Image imgEnergy1;// 绿色能量1 图片
	private Image imgEnergy2;// 绿色能量2 图片
	private Image imgEnergy3;// 红色能量3 图片
	private Image imgNext;// 即将产生的小球图片
	private Image imgHline;// 横向流水灯
	private Image imgVline;// 纵向流水灯

	private int[] current0 = null;// for robot
	public Stone[][] allStone;// 所有的小球（包括空格子）
	public Stone selectedStone;// 选择到的小球

	/**
	 * A flying sprite counts as arrived once its flyx reaches AIM_X.
	 */
	public static int AIM_X = 520;// 能量条结束的x
	public static int AIM_Y = 217;// 能量条结束的y

	/**
	 * Runs from 0 to 100; each arrived sprite adds 2 while the bar is not full.
	 */
	public static int ENERGY = 0; // 能量增长
	public static int tempENERGY = 30; // 能量增长的上半部分

	/**
	 * Set when ENERGY goes past 100. While it is true, a tap on the bar's button area starts the
	 * lightning.
	 */
	public static boolean isFull = false; // 能量全满
	/**
	 * Set when the sprite at the last index of vFly arrives; drawEnergy then plays the red rise
	 * animation until redLightFrame reaches 20.
	 */
	public static boolean isRise = false; // 是否消除了
	public static boolean isLightning = false; // 是否破坏

	// 破坏的帧（每次加1）
	public static int Frame26 = 2;

	/**
	 * Frames the target halo has been shown; reset to 0 on each move so that its opening burst
	 * plays again.
	 */
	private int haloFrame; // 光环帧
	/**
	 * Both are derived from the tap position in operation, e.g. a tap at (230,120) gives touchH =
	 * 120 / 50 = 2 and touchV = (230 - 49) / 50 = 3.
	 */
	public int touchH;// 记录点选的点的纵坐标
	public int touchV;// 记录点选的点的横坐标

	/**
	 * Top-left pixel of the middle stone of the latest group found, used by drawBoard as the place
	 * to draw the gained score.
	 */
	public static int addX;// 显示加分效果时调用，x坐标
	public static int addY;// 显示加分效果时调用，y坐标

	private Vector vFly;// 飞出去的粉末

	// 能量图片常用坐标
	public static final int hMax = 8;// 横向最大+1
	public static final int vMax = 10;// 纵向最大

	public static final int picW = 6;// 流水灯图片宽度
	public static final int picL = 100;// 流水灯图片长度

	public static int lightHVframe;// 流水灯启动帧

	public static final int nextW = 578;// 即将产生的小球x坐标
	public static final int scoreW = 560;// 分数x坐标

	public static final int nextH = 118;// 即将产生的小球y坐标
	public static final int nextWH = 30;// 即将产生的小球偏移距离
	public static final int nextSpace = 7;// 即将产生小球之间的间距

	public static final int enX0 = 511;// 能量条数0起始x坐标
	public static final int enY0 = 148;

	public static final int enX1 = 542;// 能量条数1起始x坐标
	public static final int enY1 = 148;

	public static final int enX2 = 545;// 能量条数2起始x坐标
	public static final int enY2 = 282;

	public static final int enX3 = 555;// 能量条数2能量上升起始x坐标
	public static final int enY3 = 210;

	public static int lightFrame = 0;// 分数帧
	public static int lightningFrame = 0;// 闪电帧

	public static int remove_NUM;// 消除个数+1
	/**
	 * Pixels per lightHVframe tick that the horizontal (speedH) and vertical (speedV) strips
	 * advance.
	 */
	public static final int speedH = 20;// 纵向移动速度
	public static final int speedV = 18;// 横向移动速度

	/**
	 * C_NULL marks an empty cell. Colours 0 to 5 also serve as frame indexes, since drawNext
	 * shifts imgNext left by color * nextWH.
	 */
	public static byte C_NULL = -1; // 空
	public static byte C_CYAN = 0; // 青色
	public static byte C_RED = 1; // 红色
	public static byte C_GREEN = 2; // 绿色
	public static byte C_BLUE = 3; // 蓝色
	public static byte C_PURPLE = 4; // 紫色
	public static byte C_YELLOW = 5; // 黄色

	/**
	 * In line detection both of these match a stone of any colour.
	 */
	public static byte C_MULTICOLOR = 6; // 多变彩球
	public static byte C_BLACK = 7; // 炸弹黑球

	// 能量图片动画数据
	private AnimationData energyData0;
	// 能量图片动画
	public static Animation energyAni0;

	// 能量图片动画数据
	private AnimationData energyData1;
	// 能量图片动画
	public static Animation energyAni1;

	/**
	 * Allocates the grid and lists and loads the two energy animations. It then fetches each image
	 * only while its field is still null, so the class-wide images on Stone and FlySprite are
	 * loaded by the first instance only. After that it fills the board with empty cells and gives
	 * every light strip a random start offset.
	 */
	public StoneManager() {
		allStone = new Stone[HNUM][VNUM];
		reachableArr = new byte[HNUM][VNUM];
		vEmpty = new Vector();
		vColor = new Vector();

		vAllRemove = new Vector();
		lightningRemove = new Vector();

		selectedStone = null;

		vFly = new Vector();

		loadEnergy0();
		loadEnergy1();
		if (imgEnergy0 == null) {
			this.imgEnergy0 = Tool.getImg(Constant.res_path + "energy0");
		}
		if (imgEnergy1 == null) {
			this.imgEnergy1 = Tool.getImg(Constant.res_path + "energy1");
		}

		if (imgEnergy2 == null) {
			this.imgEnergy2 = Tool.getImg(Constant.res_path + "energy2");
		}

		if (imgEnergy3 == null) {
			this.imgEnergy3 = Tool.getImg(Constant.res_path + "energy3");
		}

		if (imgLightning == null) {
			this.imgLightning = Tool.getImg(Constant.res_path + "lightning");
		}

		if (imgAdvance == null) {
			this.imgAdvance = Tool.getImg(Constant.res_path + "advance");
		}
		if (imgPoint == null) {
			this.imgPoint = Tool.getImg(Constant.res_path + "point");
		}

		if (imgHalo == null) {
			this.imgHalo = Tool.getImg(Constant.res_path + "halo");
		}
		if (imgBoard == null) {
			this.imgBoard = Tool.getImg(Constant.res_path + "board");
		}
		if (imgHline == null) {
			this.imgHline = Tool.getImg(Constant.res_path + "Hline");
		}
		if (imgVline == null) {
			this.imgVline = Tool.getImg(Constant.res_path + "Vline");
		}
		if (imgNext == null) {
			this.imgNext = Tool.getImg(Constant.res_path + "next");
		}
		if (imgScore == null) {
			this.imgScore = Tool.getImg(Constant.res_path + "Score");
		}
		if (imghiscore == null) {
			this.imghiscore = Tool.getImg(Constant.res_path + "hi");
		}
		if (imgremoveScore == null) {
			this.imgremoveScore = Tool.getImg(Constant.res_path
					+ "removeScore");
		}
		

		if (Stone.imgStone_m == null) {
			Stone.imgStone_m = Tool.getImg(Constant.res_path + "stone_m");
		}

		if (Stone.imgStone_l == null) {
			Stone.imgStone_l = Tool.getImg(Constant.res_path + "stone_l");
		}

		if (Stone.imgCreate == null) {
			Stone.imgCreate = Tool.getImg(Constant.res_path + "create");
		}

		if (Stone.imgDisappear == null) {
			Stone.imgDisappear = Tool.getImg(Constant.res_path + "disappear");
		}

		if (imgForbid == null) {
			imgForbid = Tool.getImg(Constant.res_path + "forbid");
		}

		if (FlySprite.imgSprite == null) {
			FlySprite.imgSprite = Tool.getImg(Constant.res_path + "sprite");
		}

		if (Stone.imgLight == null) {
			Stone.imgLight = Tool.getImg(Constant.res_path + "light");
		}

		if (Stone.imgMulticolor == null) {
			Stone.imgMulticolor = Tool
					.getImg(Constant.res_path + "multicolor");
		}

		if (Stone.imgBlack == null) {
			Stone.imgBlack = Tool.getImg(Constant.res_path + "black");
		}
		// Must come after allStone, reachableArr and vEmpty are allocated, since clear writes into
		// all three.
		clear();

		// All strips start off, and their random offsets keep them from crossing the board in
		// step.
		for (int i = 0; i < HNUM - 1; i++) {
			hArray[i] = false;
		}

		for (int i = 0; i < HNUM - 1; i++) {
			hPostion[i] = Tool.getRandom(0, 500);
		}

		for (int j = 0; j < VNUM; j++) {
			vArray[j] = false;
		}
		for (int j = 0; j < VNUM; j++) {
			vPostion[j] = Tool.getRandom(0, 500);
		}
	}

	/**
	 * Puts a new empty Stone at every (i,j), marks the cell reachable and appends it to vEmpty.
	 * vEmpty is not emptied here; layStone rebuilds it through detectEmpty before use.
	 */
	public void clear() {
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				allStone[i][j] = new Stone(C_NULL, i, j);
				reachableArr[i][j] = 1;
				vEmpty.addElement(allStone[i][j]);
			}
		}
	}

	/**
	 * Stops at the first cell with a colour, so true means every cell is C_NULL.
	 */
	public boolean haveNoStone() {
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				if (allStone[i][j].color != C_NULL) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Handles a tap at screen point (x,y) according to MainCanvas.gameState; any other state
	 * ignores the tap. In the select-stone state a tap on a stone selects it, and a tap on the
	 * energy button while the bar is full starts the lightning. In the select-aim state a tap on
	 * an empty reachable cell starts the move, a tap on the selected stone cancels, and a tap on
	 * another stone moves the selection.
	 */
	public void operation(int x, int y) {
		switch (MainCanvas.gameState) {
		case Constant.STATE_PLAY_SELECT_STONE: {// playing
			// 防止点选在空的地方
			if (x > BOARDX && x < BOARDX + VNUM * SPACE && y > BOARDY
					&& y < BOARDY + HNUM * SPACE) {
				// The strict bounds keep the indexes in range: y < 400 gives touchH at most 7, and
				// x < 499 gives touchV at most 8.
				touchH = (y - BOARDY) / SPACE;// 记录点选的点的纵坐标
				touchV = (x - BOARDX) / SPACE;// 记录点选的点的横坐标
				if (allStone[touchH][touchV].color != C_NULL) {
					allStone[touchH][touchV].stoneState = Stone.SSlected;
					selectedStone = allStone[touchH][touchV];
					detectReachable();
					// 转移状态到moving
					MainCanvas.setState(Constant.STATE_PLAY_SELECT_AIM, false);
				}
			} else if (x > enX0 + 39 && x < enX0 + 79 && y > enY0 + 7
					&& y < enY0 + 102 && isFull) {
				// The button area is x strictly between 550 and 590 and y strictly between 155 and
				// 250. Energy is reset before the strike so that the bar starts empty.
				isRise = false;
				ENERGY = 0;
				isFull = false;
				hitStones();// 闪电消除6颗随机小球 同时将他们放入lightningRemove

				// 转移状态到闪电
				MainCanvas.setState(Constant.STATE_PLAY_LIGHTNING, true);
			}
			break;
		}
		case Constant.STATE_PLAY_SELECT_AIM: {// moving
			// 防止点选在空的地方
			if (x > BOARDX && x < BOARDX + VNUM * SPACE && y > BOARDY
					&& y < BOARDY + HNUM * SPACE) {
				touchH = (y - BOARDY) / SPACE;// 记录点选的点的纵坐标
				touchV = (x - BOARDX) / SPACE;// 记录点选的点的横坐标
				if (allStone[touchH][touchV].color == C_NULL) {
					// Tapping an empty cell the stone cannot reach leaves the selection and the
					// state as they are.
					if (reachableArr[touchH][touchV] == 0) {
						MainCanvas.setState(Constant.STATE_PLAY_SELECT_AIM, false);
						return;
					}
					// 1、播放小球运动音效
					MainCanvas.mysound.playSE(2);
					// 2、清除已到达的粉末
					for (int i = 0; i < vFly.size(); i++) {
						FlySprite obj = (FlySprite) vFly.elementAt(i);
						if (obj.reached) {
							vFly.removeElementAt(i);
							i = 0;
						}
					}
					// 清理掉上一轮的halo动画效果
					this.haloFrame = 0;
					// 3、清楚原来格子颜色
					clearReachable();
					// 4、寻路
					AStar.recordRace = true;
					AStar ast = new AStar();
					// getMap gives '.' for empty and 'x' for occupied cells; the search goes from
					// the selected stone's cell to the tapped cell and returns int[]{h, v} steps.
					char[][] m = getMap();
					ast.init(m);
					ast.setStartNode(selectedStone.h, selectedStone.v);// 设置起始点
					ast.setEndNode(touchH, touchV);// 设置目标点
					ast.run();
					ast.printRace();// A*寻路算法
					Vector race = ast.getRace();
					// Converts the path to pixels and copies it into vDrawRacexy, which the
					// drawing code uses up, while vRacexy stays whole.
					vRacexy = getRaceXY(race);
					vDrawRacexy.removeAllElements();
					for (int z = 0; z < vRacexy.size(); z++) {
						vDrawRacexy.addElement(vRacexy.elementAt(z));
					}
					// Only a path that was found marks the stone as moving (SMove, frame 0) and
					// switches to STATE_PLAY_MOVING.
					if (race != null) {
						for (int i = 0; i < race.size(); i++) {
							int[] temp = (int[]) race.elementAt(i);
							System.out.print("[" + temp[0] + "," + temp[1]
									+ "]");
						}
						System.out.println("");
						selectedStone.frame = 0;
						selectedStone.stoneState = Stone.SMove;
						// 转移状态到movinging
						MainCanvas.setState(Constant.STATE_PLAY_MOVING, true);
					}
				} else {
					// Tapping the selected stone again cancels the selection and goes back to
					// choosing a stone.
					if (allStone[touchH][touchV].stoneState == Stone.SSlected) {
						allStone[touchH][touchV].stoneState = Stone.SNormal;
						selectedStone = null;
						clearReachable();
						// 转移状态到playing
						MainCanvas.setState(Constant.STATE_PLAY_SELECT_STONE, true);
					} else {
						// Tapping another stone moves the selection to it and recomputes which
						// cells it can reach.
						this.unselectAllStone();
						allStone[touchH][touchV].stoneState = Stone.SSlected;
						selectedStone = allStone[touchH][touchV];
						detectReachable();
					}
				}
			}
			break;
		}
		}
	}

	/**
	 * 获得路径
	 */
	private Vector getRaceXY(Vector v) {
		// Turns each int[]{h, v} into {x, y}; note the swap, since column idx[1] gives x. For
		// example {2,3} becomes {199,100}. A null path returns null.
		Vector vXY = null;
		if (v != null) {
			vXY = new Vector();
			int h1 = selectedStone.h * 10;
			int v1 = selectedStone.v * 10;
			for (int k = 0; k < v.size(); k++) {
				int[] idx = (int[]) v.elementAt(k);
				int[] xy = new int[] { BOARDX + idx[1] * SPACE,
						BOARDY + idx[0] * SPACE };
				vXY.addElement(xy);
			}
			return vXY;
		} else {
			return vXY;
		}
	}

	/**
	 * Empty cells are ignored whatever their state; any stone that is selected, moving, appearing
	 * or disappearing makes this false.
	 */
	public boolean isAllNormalState() {
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				// 不为空且不为普通状态
				if (!(allStone[i][j].color == C_NULL)
						&& allStone[i][j].stoneState != Stone.SNormal) {
					return false;
				}
			}
		}
		return true;
	}

	/** 检测空盘 */
	public void detectEmpty() {
		// Rebuilt from scratch in row-major order, so the result reflects the board right now.
		vEmpty.removeAllElements();
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				if (allStone[i][j].color == C_NULL) {
					vEmpty.addElement(allStone[i][j]);
				}
			}
		}
	}

	/** 检测有颜色的盘 */
	public void detectNoEmpty() {
		// Same scan as detectEmpty, collecting the cells that hold a colour.
		vNoEmpty.removeAllElements();
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				if (allStone[i][j].color != C_NULL) {
					vNoEmpty.addElement(allStone[i][j]);
				}
			}
		}
	}

	/** 产生颜色 */
	public void createColor(int num) {
		// For each stone, r below 94 picks a plain colour from Tool.getRandom(0,5), r from 94 to
		// 98 a multicolour stone, and 99 or 100 a black stone. The colour is also written to
		// sColor[i].
		vColor.removeAllElements();
		for (int i = 0; i < num; i++) {
			int r = Tool.getRandom(0, 100);
			if (r < 94) {
				Stone st = new Stone((byte) Tool.getRandom(0, 5), -1, -1);
				vColor.addElement(st);
			} else if (r < 99) {
				Stone st = new Stone(C_MULTICOLOR, -1, -1);
				vColor.addElement(st);
			} else if (r <= 100) {
				Stone st = new Stone(C_BLACK, -1, -1);
				vColor.addElement(st);
			}
			Stone st = (Stone) vColor.elementAt(i);
			sColor[i] = st.color;
		}
	}

	/** 产生3个小球 */
	public void layStone() {
		// Places nothing when fewer than CREATE_NUM cells are empty and only asks for the
		// game-over state.
		detectEmpty();
		if (vEmpty.size() < CREATE_NUM) {

			System.out.println("game over!!!");
			MainCanvas.wantedState = Constant.STATE_PLAY_GAME_OVER;

		} else {
			for (int i = 0; i < vColor.size(); i++) {
				// Each queued colour goes to a random empty cell. Removing that cell from vEmpty
				// below stops two colours from landing on the same cell.
				int n = Tool.getRandom(0, vEmpty.size() - 1);
				Stone postion = (Stone) vEmpty.elementAt(n);
				Stone color = (Stone) vColor.elementAt(i);
				// The colour is copied onto the existing board Stone rather than placing the
				// queue's Stone on the board.
				postion.color = color.color;
				// frame 0 with SCreate restarts the stone's appearing animation.
				postion.frame = 0;
				postion.stoneState = Stone.SCreate;
				allStone[postion.h][postion.v] = postion;
				vEmpty.removeElementAt(n);
			}
		}

	}

	/** 取消所有的selected状态 */
	public void unselectAllStone() {
		// Returns every selected stone to normal; stones in other states are left alone.
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				if (allStone[i][j].stoneState == Stone.SSlected) {
					allStone[i][j].stoneState = Stone.SNormal;
				}
			}
		}
	}

	/** 设置消失状态 */
	public void setStoneToDisappear() {
		// Only groups of five or more are touched. This covers every line group and the lightning
		// group of six; frame 0 restarts each stone's disappear animation.
		for (int m = 0; m < vAllRemove.size(); m++) {
			Vector v_group = (Vector) vAllRemove.elementAt(m);
			if (v_group.size() >= 5) {
				for (int i = 0; i < v_group.size(); i++) {
					Stone around = (Stone) v_group.elementAt(i);
					around.frame = 0;
					around.stoneState = Stone.SDisappear;
				}
			}
		}
	}

	/**
	 * drawFly
	 * 
	 * @param g
	 */
	private void drawFly(Graphics g) {
		// Advances and draws every sprite in flight. Sprites that have arrived are skipped but
		// still counted in drawFrame. The sprite image is a row of four square frames of side
		// imgSprite.getHeight(), chosen by drawFrame % 4.
		for (int i = 0; i < vFly.size(); i++) {
			FlySprite obj = (FlySprite) vFly.elementAt(i);
			obj.drawFrame++;
			if (!obj.reached) {
				switch (obj.state) {
				case FlySprite.SUP: {
					// SUP is the outward burst. Speed is cut to 2/3 every frame, and the
					// sprite switches to homing once upFrame passes 10.
					int stepy = Tool.sin(obj.angle * 16) * obj.speed / 1000;
					int stepx = Tool.cos(obj.angle * 16) * obj.speed / 1000;
					obj.flyx += stepx;
					obj.flyy += stepy;
					obj.speed = obj.speed * 2 / 3;
					obj.upFrame++;
					if (obj.upFrame > 10) {
						obj.state = FlySprite.SFLY;
					}
					break;
				}
				case FlySprite.SFLY: {
					// Moves the sprite by the offset that Tool.trail returns towards the bar
					// target.
					int[] v = Tool.trail(obj.flyx, obj.flyy, AIM_X, AIM_Y, 7);

					obj.flyx += v[0];
					obj.flyy += v[1];
					if (obj.flyx >= AIM_X) {
						obj.reached = true;
						// Only the arrival of the sprite at the last index starts the rise
						// animation.
						if (i == vFly.size() - 1) {
							isRise = true;
						}
						if (!isFull) {
							// Starting from 0, fifty arrivals bring ENERGY to exactly 100, which
							// is not yet full; the 51st gives 102, which is clamped to 100, sets
							// isFull and plays the sound.
							ENERGY += 2;
							if (ENERGY > 100) {
								MainCanvas.mysound.playSE(3);
								ENERGY = 100;
								isFull = true;
							}
						}
					}
					break;
				}
				}
				g.setClip(obj.flyx, obj.flyy, FlySprite.imgSprite.getHeight(),
						FlySprite.imgSprite.getHeight());
				g.drawImage(FlySprite.imgSprite, obj.flyx
						- (obj.drawFrame % 4) * FlySprite.imgSprite.getHeight(),
						obj.flyy, 20);
			}
		}
	}

	/** 检测消除消失动画是否结束 */
	public boolean disappearAniEnd() {
		// Returns false while any stone in a group of five or more is below frame 9. Each time
		// this is called while a stone is at frame 9, that stone releases a FlySprite at its
		// position with random values.
		boolean end = true;
		for (int m = 0; m < vAllRemove.size(); m++) {
			Vector v_group = (Vector) vAllRemove.elementAt(m);
			if (v_group.size() >= 5) {
				for (int i = 0; i < v_group.size(); i++) {
					Stone around = (Stone) v_group.elementAt(i);
					if (around.frame < 9) {
						end = false;
					} else if (around.frame == 9) {
						vFly.addElement(new FlySprite(around.stonex,
								around.stoney, Tool.getRandom(0, 3), Tool
										.getRandom(0, 360)));
					}
				}
			}
		}
		return end;
	}

	/** 移除一串小球 */
	public void removeStones() {
		// Clears only the colours; the Stone objects stay in place as empty cells.
		for (int m = 0; m < vAllRemove.size(); m++) {
			Vector v_group = (Vector) vAllRemove.elementAt(m);
			if (v_group.size() >= 5) {
				for (int i = 0; i < v_group.size(); i++) {
					Stone around = (Stone) v_group.elementAt(i);
					around.color = C_NULL;
				}
			}
		}
	}

	/** 乱舞 */
	public void hitStones() {
		// Picks six different stones that hold a colour and makes them the only group in
		// vAllRemove. Since six is at least five, the disappear and remove steps treat it like a
		// line.
		vAllRemove.removeAllElements();
		lightningRemove.removeAllElements();

		detectNoEmpty();
		for (int i = 0; i < 6; i++) {
			int n = Tool.getRandom(0, vNoEmpty.size() - 1);
			Stone st = (Stone) vNoEmpty.elementAt(n);
			lightningRemove.addElement(st);
			vNoEmpty.removeElementAt(n);
		}
		vAllRemove.addElement(lightningRemove);
	}

	/** 检测移动后可以消除 */
	public boolean detectRemoveable() {
		// Uses each stone that holds a colour as a centre unless it already belongs to a group
		// found on this pass. For example, a row of five in row 0, columns 0 to 4, is found from
		// (0,0), and (0,1) to (0,4) are then skipped as centres. Returns whether any group was
		// found.
		vAllRemove.removeAllElements();
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				boolean contain = false;
				for (int m = 0; m < vAllRemove.size(); m++) {
					Vector v_group = (Vector) vAllRemove.elementAt(m);
					if (v_group.size() >= 5) {
						for (int n = 0; n < v_group.size(); n++) {
							Stone gr = (Stone) v_group.elementAt(n);
							if (gr.h == i && gr.v == j) {
								contain = true;
							}
						}
					}
				}
				if (!contain) {
					if (!(allStone[i][j].color == C_NULL)) {
						this.centerDetectRemoveable(allStone[i][j]);
					}
				}
			}
		}
		return vAllRemove.size() > 0;
	}

	/** 检测中点以后的消除 */
	public void centerDetectRemoveable(Stone st) {
		// For each of four directions, walks both ways from st while the cells match st.color or
		// are multicolour or black. A multicolour or black centre therefore links only to its own
		// colour and to those two kinds. A line counts when it holds five or more stones, st
		// included.
		Vector vGroupRemove = new Vector();
		vGroupRemove.addElement(st);
		// 竖线5个相同
		for (int i = st.h - 1; i >= 0
				&& (allStone[i][st.v].color == st.color
						|| allStone[i][st.v].color == C_MULTICOLOR || allStone[i][st.v].color == C_BLACK); i--) {
			vGroupRemove.addElement(allStone[i][st.v]);
		}
		for (int i = st.h + 1; i < HNUM
				&& (allStone[i][st.v].color == st.color
						|| allStone[i][st.v].color == C_MULTICOLOR || allStone[i][st.v].color == C_BLACK); i++) {
			vGroupRemove.addElement(allStone[i][st.v]);
		}
		if (vGroupRemove.size() >= 5) {
			// The middle is taken by insertion order: st, then one side outward, then the other. A
			// vertical group from (4,2) with (3,2),(2,2) above and (5,2),(6,2) below gives index
			// 2, cell (2,2), so addX = 149 and addY = 100.
			Stone midStone = ((Stone) vGroupRemove.elementAt(vGroupRemove
					.size() / 2));
			addX = midStone.v * SPACE + BOARDX;
			addY = midStone.h * SPACE + BOARDY;
			vAllRemove.addElement(vGroupRemove);
		}
		vGroupRemove = new Vector();
		vGroupRemove.addElement(st);
		// 横线5个相同
		for (int j = st.v - 1; j >= 0
				&& (allStone[st.h][j].color == st.color
						|| allStone[st.h][j].color == C_MULTICOLOR || allStone[st.h][j].color == C_BLACK); j--) {
			vGroupRemove.addElement(allStone[st.h][j]);
		}
		for (int j = st.v + 1; j < VNUM
				&& (allStone[st.h][j].color == st.color
						|| allStone[st.h][j].color == C_MULTICOLOR || allStone[st.h][j].color == C_BLACK); j++) {
			vGroupRemove.addElement(allStone[st.h][j]);
		}
		if (vGroupRemove.size() >= 5) {
			Stone midStone = ((Stone) vGroupRemove.elementAt(vGroupRemove
					.size() / 2));
			addX = midStone.v * SPACE + BOARDX;
			addY = midStone.h * SPACE + BOARDY;
			vAllRemove.addElement(vGroupRemove);
		}
		vGroupRemove = new Vector();
		vGroupRemove.addElement(st);
		// 左上往右下5个相同
		for (int i = st.h - 1, j = st.v - 1; i >= 0 && j >= 0
				&& (allStone[i][j].color == st.color
						|| allStone[i][j].color == C_MULTICOLOR || allStone[i][j].color == C_BLACK); i--, j--) {
			vGroupRemove.addElement(allStone[i][j]);
		}
		for (int i = st.h + 1, j = st.v + 1; i < HNUM
				&& j < VNUM
				&& (allStone[i][j].color == st.color
						|| allStone[i][j].color == C_MULTICOLOR || allStone[i][j].color == C_BLACK); i++, j++) {
			vGroupRemove.addElement(allStone[i][j]);
		}
		if (vGroupRemove.size() >= 5) {
			Stone midStone = ((Stone) vGroupRemove.elementAt(vGroupRemove
					.size() / 2));
			addX = midStone.v * SPACE + BOARDX;
			addY = midStone.h * SPACE + BOARDY;
			vAllRemove.addElement(vGroupRemove);
		}
		vGroupRemove = new Vector();
		vGroupRemove.addElement(st);
		// 右上往左下5个相同
		for (int i = st.h - 1, j = st.v + 1; i >= 0 && j < VNUM
				&& (allStone[i][j].color == st.color
						|| allStone[i][j].color == C_MULTICOLOR || allStone[i][j].color == C_BLACK); i--, j++) {
			vGroupRemove.addElement(allStone[i][j]);
		}
		for (int i = st.h + 1, j = st.v - 1; i < HNUM
				&& j >= 0
				&& (allStone[i][j].color == st.color
						|| allStone[i][j].color == C_MULTICOLOR || allStone[i][j].color == C_BLACK); i++, j--) {
			vGroupRemove.addElement(allStone[i][j]);
		}
		if (vGroupRemove.size() >= 5) {
			Stone midStone = ((Stone) vGroupRemove.elementAt(vGroupRemove
					.size() / 2));
			addX = midStone.v * SPACE + BOARDX;
			addY = midStone.h * SPACE + BOARDY;
			vAllRemove.addElement(vGroupRemove);
		}

		// Goes over every group in vAllRemove, including those found for earlier centres. A group
		// with some black stones loses its stones of the last plain colour found and gains every
		// stone of that colour on the board; if it has no plain colour, multicolour is used. An
		// all-black group gathers every black stone instead.
		for (int m = 0; m < vAllRemove.size(); m++) {
			Vector v_group = (Vector) vAllRemove.elementAt(m);
			int info = blackInfo(v_group);
			if (info != 0) {
				if (info == 1) {
					int bombColor = C_MULTICOLOR;
					for (int n = 0; n < v_group.size(); n++) {
						Stone temp = (Stone) v_group.elementAt(n);
						if (!(temp.color == C_BLACK)
								&& !(temp.color == C_MULTICOLOR)) {
							bombColor = temp.color;
						}
					}
					addSameColor(v_group, bombColor);
				} else if (info == 2) {
					addSameColor(v_group, C_BLACK);
				}
			}
		}
	}

	/** 检测是否含有黑球 */
	private int blackInfo(Vector v) {
		// Gives 0 with no black stone, 2 when every stone is black and 1 otherwise; e.g. five
		// stones with one black gives 1.
		int count = 0;
		for (int n = 0; n < v.size(); n++) {
			Stone temp = (Stone) v.elementAt(n);
			if (temp.color == C_BLACK) {
				count++;
			}
		}
		return count == 0 ? 0 : (count == v.size() ? 2 : 1);
	}

	/** 同色消除 */
	private void addSameColor(Vector container, int color) {
		// The first pass removes the stones of that colour, and the i-- checks the element that
		// shifts into slot i. The second pass appends every board stone of that colour in
		// row-major order, so stones that were already in the line appear once.
		for (int i = 0; i < container.size(); i++) {
			Stone st = (Stone) container.elementAt(i);
			if (st.color == color) {
				container.removeElementAt(i);
				i--;
			}
		}
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				if (allStone[i][j].color == color) {
					container.addElement(allStone[i][j]);
				}
			}
		}
	}

	/** 检测可以到达 */
	public void detectReachable() {
		// Runs a separate search from the selected stone to each other cell, 71 in all, calling
		// init on the same AStar each time. printRace's result decides the mark, and the stone's
		// own cell is always 1. Nothing changes when no stone is selected.
		if (selectedStone != null) {
			AStar ast = new AStar();
			char[][] map = getMap();
			for (int i = 0; i < HNUM; i++) {
				for (int j = 0; j < VNUM; j++) {
					if (!(i == selectedStone.h && j == selectedStone.v)) {
						ast.init(map);
						ast.setStartNode(selectedStone.h, selectedStone.v);// 设置起始点
						ast.setEndNode(i, j);// 设置目标点
						ast.run();
						if (ast.printRace()) {
							reachableArr[i][j] = 1;
						} else {
							reachableArr[i][j] = 0;
						}
					} else {
						reachableArr[i][j] = 1;
					}
				}
			}
		}
	}

	/** 清理格子 */
	private void clearReachable() {
		// Setting every cell to 1 removes all forbid marks.
		for (int i = 0; i < HNUM; i++) {
			for (int j = 0; j < VNUM; j++) {
				reachableArr[i][j] = 1;
			}
		}
	}

	/** 创建地图 */
	private char[][] getMap() {
		// Indexed [h][v] like allStone; the selected stone's own cell is 'x' as well.
		char[][] map = new char[HNUM][VNUM];
		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				if (allStone[i][j].color == C_NULL) {
					map[i][j] = '.';
				} else {
					map[i][j] = 'x';
				}
			}
		}
		return map;
	}

	/**
	 * 随机点深色格子
	 */
	public void drawClight() {
		// Picks one random cell each call; ab == 0 sets its draw flag and any other value clears
		// it. Empty cells are never touched.
		int ab = Tool.getRandom(0, 5);
		if (ab == 0) {
			int x = Tool.getRandom(0, HNUM - 1);
			int y = Tool.getRandom(0, VNUM - 1);
			if (!(allStone[x][y].color == C_NULL)) {
				allStone[x][y].draw = true;
			}
		} else {
			int x = Tool.getRandom(0, HNUM - 1);
			int y = Tool.getRandom(0, VNUM - 1);
			if (!(allStone[x][y].color == C_NULL)) {
				allStone[x][y].draw = false;
			}
		}
	}

	/**
	 * 随机点震动格子
	 */
	public void drawShake() {
		// Sets the shake flag on one random cell that holds a colour; nothing here clears it.
		int x = Tool.getRandom(0, HNUM - 1);
		int y = Tool.getRandom(0, VNUM - 1);
		if (!(allStone[x][y].color == C_NULL)) {
			allStone[x][y].shake = true;
		}
	}

	/**
	 * Switches one random horizontal and one random vertical strip on or off, and may move one
	 * strip's offset into a band of 100 from 0 to 500. Each band test calls Tool.getRandom afresh,
	 * so on a given call no band may be chosen.
	 */
	public void randomHV() {
		if (Tool.getRandom(0, 10) == 0) {
			hArray[Tool.getRandom(0, HNUM - 2)] = true;
		} else {
			hArray[Tool.getRandom(0, HNUM - 2)] = false;
		}

		if (Tool.getRandom(0, 10) == 0) {
			vArray[Tool.getRandom(0, VNUM - 1)] = true;
		} else {
			vArray[Tool.getRandom(0, VNUM - 1)] = false;
		}

		if (Tool.getRandom(0, 4) == 0) {
			hPostion[Tool.getRandom(0, HNUM - 2)] = Tool.getRandom(0, 100);
		} else if (Tool.getRandom(0, 4) == 1) {
			hPostion[Tool.getRandom(0, HNUM - 2)] = Tool.getRandom(100, 200);
		} else if (Tool.getRandom(0, 4) == 2) {
			hPostion[Tool.getRandom(0, HNUM - 2)] = Tool.getRandom(200, 300);
		} else if (Tool.getRandom(0, 4) == 3) {
			hPostion[Tool.getRandom(0, HNUM - 2)] = Tool.getRandom(300, 400);
		} else if (Tool.getRandom(0, 4) == 4) {
			hPostion[Tool.getRandom(0, HNUM - 2)] = Tool.getRandom(400, 500);
		}

		if (Tool.getRandom(0, 4) == 0) {
			vPostion[Tool.getRandom(0, VNUM - 1)] = Tool.getRandom(0, 100);
		} else if (Tool.getRandom(0, 4) == 1) {
			vPostion[Tool.getRandom(0, VNUM - 1)] = Tool.getRandom(100, 200);
		} else if (Tool.getRandom(0, 4) == 2) {
			vPostion[Tool.getRandom(0, VNUM - 1)] = Tool.getRandom(200, 300);
		} else if (Tool.getRandom(0, 4) == 3) {
			vPostion[Tool.getRandom(0, VNUM - 1)] = Tool.getRandom(300, 400);
		} else if (Tool.getRandom(0, 4) == 4) {
			vPostion[Tool.getRandom(0, VNUM - 1)] = Tool.getRandom(400, 500);
		}
	}

	// 分数位图
	private Image imgScore;
	// 历史分数位图
	private Image imghiscore;
	// 消除时的分数位图
	private Image imgremoveScore;

	// 禁止图片
	private Image imgForbid;

	// 闪电
	private Image imgLightning;
	// 三角形协助动画
	private Image imgAdvance;
	// 三角形位置动画
	private Image imgPoint;
	// 光环图片
	private Image imgHalo;

	/**
	 * 显示分数
	 */
	public void showScore(int score, Graphics g) {
		// 将分数转成字符串
		String numStr = Integer.toString(score);
		// 打印分数
		for (int i = 0; i < numStr.length(); i++) {
			// Digits are taken from the lowest one up: digit i is drawn at SC_WIDTH - 66 - (i + 1)
			// frame widths, so the units digit is rightmost. The clip shows one tenth of imgScore,
			// and shifting the image left by digit frames selects the digit; score 407 draws 7,
			// then 0, then 4 at MainCanvas.tempY[i].
			int tempNum = score % 10;
			score = score / 10;
			int numX = Constant.SC_WIDTH - 66 - (i + 1)
					* imgScore.getWidth() / 10;
			g.setClip(numX, MainCanvas.tempY[i], imgScore.getWidth() / 10,
					imgScore.getHeight());
			g.drawImage(imgScore, numX - imgScore.getWidth() * tempNum / 10,
					MainCanvas.tempY[i], 20);
		}
	}

	/**
	 * 显示历史分数
	 * 
	 */
	public void showHiScore(Graphics g) {
		// 将分数转成字符串
		String numStr = Integer.toString(MainCanvas.hiScore);
		// Same digit scheme as showScore, anchored at SC_WIDTH - 130 for the units digit and at y
		// = 13.
		int score = MainCanvas.hiScore;
		// 打印分数
		for (int i = 0; i < numStr.length(); i++) {
			int tempNum = score % 10;
			score = score / 10;
			int numX = Constant.SC_WIDTH - 130 - (imghiscore.getWidth() * i)
					/ 10;
			g.setClip(numX, 13, imghiscore.getWidth() / 10,
					imghiscore.getHeight());
			g.drawImage(imghiscore, numX - imghiscore.getWidth() * tempNum / 10,
					13, 20);
		}
	}

	/**
	 * 显示加的分
	 * 
	 */
	public void addScore(int score, Graphics g, int x, int y) {
		// 将分数转成字符串
		String numStr = Integer.toString(score);
		// 打印分数
		for (int i = 0; i < numStr.length(); i++) {
			// imgremoveScore holds eleven frames: digit d uses frame d + 1, and frame 0 is drawn
			// again to the left of all the digits. Score 35 puts 5 at x, 3 at x - w/11 and frame 0
			// at x - 2w/11, where w is the image width.
			int tempNum = score % 10;
			score = score / 10;
			g.setClip(x - (imgremoveScore.getWidth() * i) / 11, y,
					imgremoveScore.getWidth() / 11, imgremoveScore.getHeight());
			g.drawImage(
					imgremoveScore,
					x - (imgremoveScore.getWidth() * i) / 11
							- (tempNum + 1) * imgremoveScore.getWidth() / 11, y,
					20);
			g.setClip(x - (numStr.length() * imgremoveScore.getWidth()) / 11,
					y, imgremoveScore.getWidth() / 11,
					imgremoveScore.getHeight());
			g.drawImage(imgremoveScore, x
					- (numStr.length() * imgremoveScore.getWidth()) / 11, y,
					20);
		}
	}

	/**
	 * 绘制流水灯
	 * 
	 * @param g
	 */
	public void drawLight(Graphics g) {

		// On frame 0 of the 71-frame cycle, randomHV runs ten times to reshuffle which strips show
		// and where they start.
		if (lightHVframe == 0) {
			for (int i = 0; i < 10; i++) {
				randomHV();
			}
		}
		// 横向
		for (int i = 0; i < hArray.length; i++) {
			if (hArray[i]) {
				// The strip's x is lightHVframe * 20 - hPostion, e.g. frame 30 with offset 200
				// gives 400; the strip is drawn only while x is at most 500.
				if (lightHVframe * speedH - hPostion[i] <= 500) {
					g.drawImage(imgHline, lightHVframe * speedH - hPostion[i],
							SPACE * (i + 1) - picW, 24);
				}
			}
		}
		// 纵向
		for (int j = 0; j < vArray.length; j++) {
			if (vArray[j]) {
				// Vertical strips sit picW pixels left of the line after column j and move down by
				// lightHVframe * 18 - vPostion.
				g.drawImage(imgVline, BOARDX + SPACE * (j + 1) - picW,
						lightHVframe * speedV - vPostion[j], 20);
			}
		}
	}

	/**
	 * 绘制即将产生的小球
	 * 
	 * @param g
	 */
	public void drawNext(Graphics g) {
		// 100: 帮助状态下不绘制
		if (MainCanvas.gameState != Constant.STATE_PLAY_INIT) {
			// Slots run right to left, slot i at x = 578 - i * 23. For colour c the image is
			// shifted left by c * 30, e.g. slot 1 with colour 2 clips at 555 and draws the image
			// at 495.
			for (int i = 0; i < vColor.size(); i++) {
				Stone st = (Stone) vColor.elementAt(i);
				g.setClip(nextW - i * (nextWH - nextSpace), nextH,
						nextWH, nextWH);
				g.drawImage(imgNext, nextW - i * (nextWH - nextSpace)
						- st.color * nextWH, nextH, 20);
			}
		}
	}

	/**
	 * loadEnergy0
	 */
	public void loadEnergy0() {
		// Loads the frame data from energy1_0.dat and binds the energy1 image as image 0; the
		// animation does not loop, so it stops on its last page.
		this.energyData0 = new AnimationData();
		int[] imgIndexArray = new int[] {};
		this.energyData0.load(Constant.res_path + "energy1_0.dat", null,
				imgIndexArray);
		Image[] imgarr = new Image[] {
				Tool.getImg(Constant.res_path + "energy1"),

		};
		this.energyData0.setMFImage(0, imgarr[0]);
		energyAni0 = new Animation(energyData0);

		energyAni0.setLoop(false);
	}

	/**
	 * drawEnergy
	 * 
	 */
	public void drawEnergyFull(Graphics g) {
		// Draws the current page and then advances it, so each call shows one step.
		energyAni0.draw(g, enX1, enY1);
		energyAni0.logic();
	}

	/**
	 * loadEnergy1
	 */
	public void loadEnergy1() {
		// Same setup as loadEnergy0 but from energy1_1.dat; drawEnergy restarts this one at random
		// once it has ended.
		this.energyData1 = new AnimationData();
		int[] imgIndexArray = new int[] {};
		this.energyData1.load(Constant.res_path + "energy1_1.dat", null,
				imgIndexArray);
		Image[] imgarr = new Image[] {
				Tool.getImg(Constant.res_path + "energy1"),

		};
		this.energyData1.setMFImage(0, imgarr[0]);
		energyAni1 = new Animation(energyData1);

		energyAni1.setLoop(false);
	}

	/**
	 * drawEnergy
	 * 
	 */
	public void drawEnergyLight(Graphics g) {
		// Draws the current page and then advances it, like drawEnergyFull.
		energyAni1.draw(g, enX1, enY1);
		energyAni1.logic();
	}

	/**
	 * 绘制能量
	 * 
	 * @param g
	 */
	public void drawEnergy(Graphics g) {
		// 能量增长
		int px = 513;
		// The fill is clipped from y = 255 - ENERGY down to y = 255, e.g. ENERGY 40 shows 215 to
		// 255, using one seventh of imgEnergy1's width.
		int py = 131;
		if (!isFull && ENERGY > 0) {
			g.setClip(px, 255 - ENERGY, imgEnergy1.getWidth() / 7, ENERGY);
			g.drawImage(imgEnergy1, px, py, 20);
		}

		int offy = 42;
		energyFrame++;
		if (!isFull && ENERGY >= 10) {
			// The glow on top sits at 282 - ENERGY - 42 and is clamped to enY1: ENERGY 40 gives
			// 200, and ENERGY 100 gives 140, clamped to 148. Its three vertical frames each last
			// two calls through energyFrame / 2 % 3.
			int tempy = 282 - ENERGY - offy;
			if (tempy < enY1) {
				tempy = enY1;
			}
			g.setClip(enX2, tempy, imgEnergy2.getWidth(),
					imgEnergy2.getHeight() / 3);
			g.drawImage(imgEnergy2, enX2, tempy - (energyFrame / 2) % 3
					* imgEnergy2.getHeight() / 3, 20);
		}
		// The frame image is drawn after the fill so that it covers the fill's edges.
		g.setClip(enX0, enY0, imgEnergy0.getWidth(), imgEnergy0.getHeight());
		g.drawImage(imgEnergy0, enX0, enY0, 20);
		if (isFull) {
			drawEnergyFull(g);

			drawEnergyLight(g);
			// Restarts the light animation only once it has ended, and then only on a random hit.
			if (Tool.getRandom(0, 60) == 1 && energyAni1.isEnd()) {
				energyAni1.setPage(0);
			}
		}
		if (isRise && !isFull) {
			g.setClip(enX3, enY3, imgEnergy3.getWidth() / 4,
					imgEnergy3.getHeight());
			// redLightFrame goes up by one on each draw and picks frame redLightFrame / 2 of the
			// four-frame strip.
			g.drawImage(imgEnergy3, enX3
					- (redLightFrame++) / 2 * (imgEnergy3.getWidth() / 4),
					enY3, 20);
		}
		// After 20 draws the rise animation stops and its counter is reset for the next rise.
		if (redLightFrame == 20) {
			isRise = false;
			redLightFrame = 0;
		}
	}

	/**
	 * 绘制闪电
	 * 
	 * @param g
	 */
	public void drawLightning(Graphics g) {
		// 闪电
		for (int i = 0; i < lightningRemove.size(); i++) {
			// Each struck stone gets a bolt whose bottom ends 40 pixels below its cell's top. The
			// frame is (MainCanvas.FRAME - 1) / 3 of six, e.g. FRAME 7 gives frame 2.
			int y = ((Stone) lightningRemove.elementAt(i)).h;
			int x = ((Stone) lightningRemove.elementAt(i)).v;
			g.setClip(BOARDX + SPACE * x, BOARDY + SPACE * y
					- imgLightning.getHeight() + 40, imgLightning
					.getWidth() / 6, imgLightning.getHeight());
			g.drawImage(imgLightning, BOARDX + SPACE * x
					- ((MainCanvas.FRAME - 1) / 3)
					* (imgLightning.getWidth() / 6), BOARDY + SPACE * y
					- imgLightning.getHeight() + 40,
					20);
		}
	}

	/**
	 * 打印开始位置动画
	 */
	public void drawPoint(Graphics g) {
		// Needs at least two path entries and picks the marker frame from the direction to the
		// next cell: right 0, left 1, down 2, up 3, with screen y growing downward.
		int[] current1 = (int[]) vDrawRacexy.elementAt(0);
		int[] next1 = (int[]) vDrawRacexy.elementAt(1);
		if (current1[0] < next1[0]) {
			g.setClip(current1[0], current1[1], SPACE, SPACE);
			g.drawImage(imgPoint, current1[0], current1[1], 20);
		} else if (current1[0] > next1[0]) {
			g.setClip(current1[0], current1[1], SPACE, SPACE);
			g.drawImage(imgPoint, current1[0] - SPACE, current1[1],
					20);
		} else if (current1[1] < next1[1]) {
			g.setClip(current1[0], current1[1], SPACE, SPACE);
			g.drawImage(imgPoint, current1[0] - SPACE * 2, current1[1],
					20);
		} else if (current1[1] > next1[1]) {
			g.setClip(current1[0], current1[1], SPACE, SPACE);
			g.drawImage(imgPoint, current1[0] - SPACE * 3, current1[1],
					20);
		}
	}

	/**
	 * 打印拐角协助动画
	 */
	public void drawAdvance(Graphics g) {
		// For each inner point, equal x on both sides draws frame 0 (vertical) and equal y draws
		// frame 1 (horizontal). The other tests pick corner frames 2 to 5 from the pair of
		// directions. E.g. before (99,50), current (99,100), next (149,100) comes down and turns
		// right, which is frame 2.
		for (int i = 1; i < vDrawRacexy.size() - 1; i++) {
			int[] before = (int[]) vDrawRacexy.elementAt(i - 1);
			int[] current = (int[]) vDrawRacexy.elementAt(i);
			int[] next = (int[]) vDrawRacexy.elementAt(i + 1);
			// 当第i个与前后元素的横坐标（或者纵坐标）都相等的时候，说明三者在同一直线上
			if (current[0] == before[0] && current[0] == next[0]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0], current[1], 20);
			}
			if (current[1] == before[1] && current[1] == next[1]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE, current[1],
						20);
			}
			// 拐角：按前后两点的方向选取图片帧
			if (current[0] == before[0] && current[1] == next[1]
					&& current[1] > before[1] && current[0] < next[0]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE * 2, current[1],
						20);
			}
			if (current[1] == before[1] && current[0] == next[0]
					&& current[0] < before[0] && current[1] > next[1]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE * 2, current[1],
						20);
			}
			if (current[1] == before[1] && current[0] == next[0]
					&& current[0] > before[0] && current[1] > next[1]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE * 3, current[1],
						20);
			}
			if (current[0] == before[0] && current[1] == next[1]
					&& current[1] < before[1] && current[0] < next[0]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE * 4, current[1],
						20);
			}
			if (current[1] == before[1] && current[0] == next[0]
					&& current[0] < before[0] && current[1] < next[1]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE * 4, current[1],
						20);
			}
			if (current[0] == before[0] && current[1] == next[1]
					&& current[1] > before[1] && current[0] > next[0]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE * 3, current[1],
						20);
			}
			if (current[0] == before[0] && current[1] == next[1]
					&& current[1] < before[1] && current[0] > next[0]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE * 5, current[1],
						20);
			}

			if (current[1] == before[1] && current[0] == next[0]
					&& current[0] > before[0] && current[1] < next[1]) {
				g.setClip(current[0], current[1], SPACE, SPACE);
				g.drawImage(imgAdvance, current[0] - SPACE * 5, current[1],
						20);
			}
		}
	}

	/**
	 * 打印halo
	 */
	public void drawHalo(Graphics g) {
		// The halo is centred on the last path cell by the offset (h - SPACE) / 2, e.g. 10 pixels
		// when h is 70. For the first four frames, burst frames 1 to 4 show in an h by h clip;
		// after that only frame 0, clipped to the cell, is drawn.
		int h = imgHalo.getHeight();
		int[] xy = (int[]) vDrawRacexy.elementAt(vDrawRacexy.size() - 1);
		haloFrame++;
		if (haloFrame <= 4) {
			g.setClip(xy[0] - (h - SPACE) / 2, xy[1] - (h - SPACE) / 2, h, h);
			g.drawImage(imgHalo, xy[0] - (h - SPACE) / 2 - haloFrame * h, xy[1]
					- (h - SPACE) / 2, 20);
		}
		g.setClip(xy[0], xy[1], SPACE, SPACE);
		g.drawImage(imgHalo, xy[0] - (h - SPACE) / 2, xy[1] - (h - SPACE) / 2,
				20);
	}

	/**
	 * 打印之后衍生的过程,总体调控，以及处理更新
	 */
	public void drawMoveAnimaton(Graphics g) {
		// Removes the head after drawing, so each frame the marker moves one cell along. With one
		// entry left only the halo remains; the halo itself uses the last entry, which is never
		// removed here.
		if (vDrawRacexy == null) {
			return;
		} else if (vDrawRacexy.size() == 1) {
			drawHalo(g);
		} else if (vDrawRacexy.size() == 2) {
			drawPoint(g);
			drawHalo(g);
			vDrawRacexy.removeElementAt(0);
		} else if (vDrawRacexy.size() >= 3) {
			drawPoint(g);
			drawAdvance(g);
			drawHalo(g);
			vDrawRacexy.removeElementAt(0);
		}
	}

	public void drawBoard(Graphics g) {
		// Draws in layers, each over the earlier ones: board, strips, energy, scores, queue, path,
		// forbid marks, stones, gained score, lightning and sprites. drawLight runs before
		// lightHVframe advances, so a wrap to 0 triggers its reshuffle on the next call.
		g.drawImage(imgBoard, 0, 0, 20);
		drawLight(g);
		drawEnergy(g);
		showScore(MainCanvas.score, g);
		showHiScore(g);
		drawNext(g);
		/** **********************draw 路径 ********************************/
		if (MainCanvas.gameState == Constant.STATE_PLAY_MOVING) {
			drawMoveAnimaton(g);
		}
		// 绘制禁止到达
		for (int i = 0; i < HNUM; i++) {
			for (int j = 0; j < VNUM; j++) {
				if (reachableArr[i][j] == 0) {
					int x = BOARDX + SPACE * j;
					int y = BOARDY + SPACE * i;
					g.setClip(x, y, SPACE, SPACE);
					g.drawImage(imgForbid, x, y, 20);
				}
			}
		}

		createFrame++;// 映像出来
		// The counters loop over 80, 71 and 9 frames.
		createFrame = createFrame % 80;
		lightHVframe++;// 流水灯启动帧
		lightHVframe = lightHVframe % 71;
		lightFrame++;// 激活分数树帧
		lightFrame = lightFrame % 9;

		for (int i = 0; i < allStone.length; i++) {
			for (int j = 0; j < allStone[i].length; j++) {
				allStone[i][j].drawStone(g);
			}
		}
		drawClight();
		// Every tenth MainCanvas.FRAME, a few random stones are set shaking.
		if (MainCanvas.FRAME % 10 == 0) {
			for (int i = 0; i < Tool.getRandom(0, 2); i++) {
				drawShake();
			}

		}
		if (MainCanvas.START) {
			// Draws the points gained at the middle stone of the last group found.
			addScore(MainCanvas.removeScore, g, addX, addY);
		}

		if (StoneManager.isLightning)
			drawLightning(g);

		drawFly(g);

	}
}
