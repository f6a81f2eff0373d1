/*
 * Runs the game on its own thread as a state machine ticked every 60 ms. Each tick advances the
 * logic for gameState, repaints synchronously, then applies any state requested during the tick.
 * Touch handlers, the menu and the tick logic only record a request through wantedState, so such a
 * change takes effect after the current frame is painted. FRAME counts ticks since it was last
 * cleared, so a state can run one-off setup when FRAME is 1. The board, score, high score,
 * continue flag, energy and next colours are kept in a record store of six records, loaded on the
 * first menu tick and written when the loop ends.
 */
package belbevan.code;

import belbevan.j2me.Canvas;
import belbevan.j2me.Graphics;
import belbevan.j2me.Image;
import belbevan.j2me.MIDlet;
import belbevan.myandroid.AContext;

public class MainCanvas extends Canvas implements Runnable {
	public static MainCanvas instance;
	public static Graphics gg;
	/**
	 * Incremented at the start of each processed tick and cleared by wantedState or setState when
	 * clear is set, so the first tick in a newly entered state sees 1.
	 */
	public static int FRAME = 0;
	public static int CLK = 0;
	public static int debugCount = 0;
	public static long FPS = 0;
	
	public static int gameState;
	public static int wantedState;
	private Thread thread;
	//音乐
	public static MySound mysound;
	public static boolean INTERRUPT = false;
	private boolean loadOnce = true;
	public static boolean exitFlag = false;
	public static byte lastStateForTip7;
	public static byte lastStateForInterupt;
	public static byte lastStateForContinue;
	
	public static int pressIdx,pressX,pressY,
	releaseIdx,releaseX,releaseY,dragX,dragY,dragIdx;
	public static int RMScount = 0;
	
	public static String soundException = "";
	
	private MainMenu mainMenu;
	private StoneManager sManager;
	private Image imgGameover;
	private Image imghelp1,imghelp2,imghelp3,imghelp4,imgabout;
	
	private RMS stoneRMS;
	private Image bufferImage;
	
	/**
	 * Count of occupied cells before a removal; the removal state subtracts the count taken after
	 * it to learn how many stones went.
	 */
	private static int selectOrCreateNum = -1;
	private static int removeNum = -1;
	public static int removeScore;
	public static boolean START = false;
	public static int hiScore = 0;
	public static int score = 0;
	public int scoreH = 61;
	/**
	 * Per-digit y of the score string, up to ten digits, resting at scoreH; down holds 0 while a
	 * digit waits or rises, 1 while it falls and -1 once it has landed.
	 */
	static int tempY[] = new int[10];
	private int[] down = new int[10];
	String numStr = "";
	
	public MainCanvas(MIDlet midlet){
		// tempY is static, so each new canvas puts every digit back to its rest height.
		for(int i = 0; i < tempY.length; i++){
			tempY[i] = scoreH;
		}
		setFullScreenMode(true);
		mysound = new MySound();
		mysound.playSound(0, -1);
		instance = this;
		loadGameResource();
		
		// The first screen is the menu. Its first tick loads the saved game.
		gameState = Constant.STATE_MAINMENU;
		wantedState = Constant.STATE_MAINMENU;
		FRAME = 0;
	}
	
	//开始线程
	public void start(){
		thread = new Thread(this);  
		thread.start();
	}
	
	
	//初始化资源
	private void loadGameResource(){
		mainMenu = new MainMenu();
		sManager = new StoneManager();
		if(imgGameover == null)
			imgGameover = Tool.getImg(Constant.res_path + "gameover");
		imghelp1 = Tool.getImg(Constant.res_path + "help1");
		imghelp2 = Tool.getImg(Constant.res_path + "help2");
		imghelp3 = Tool.getImg(Constant.res_path + "help3");
		imghelp4 = Tool.getImg(Constant.res_path + "help4");
		imgabout = Tool.getImg(Constant.res_path + "about");
	}
	
	//右软键返回主菜单
	public void keyPressed(int keycode){
		if(keycode == AContext.key_soft2)
			wantedState(Constant.STATE_MAINMENU, false);
	}
	//得到点击事件的坐标
	protected void pointerPressed(int x, int y) {
		pressX = x;
		pressY = y;
		dragX = x;
		dragY = y;
		
		// Selecting a stone falls through to selecting its aim, so both states pass taps to the
		// board and treat the lower-right corner as a return to the menu.
		switch(gameState){
		case Constant.STATE_MAINMENU: 
			break;
		case Constant.STATE_PLAY_SELECT_STONE:
		
		case Constant.STATE_PLAY_SELECT_AIM:
			sManager.operation(x,y);
			// The corner test runs after the board has handled the tap, so a tap there still
			// reaches sManager.operation first.
			if(x > 541 && y > 326){
				wantedState(Constant.STATE_MAINMENU, false);
			}
			break;
		case Constant.STATE_PLAY_LIGHTNING:
			mysound.playSE(4);
			sManager.operation(x,y);
			break;
		case Constant.STATE_HELP:
			// The left and right arrow areas page through the help images, clamped to 0..3 to
			// match the four cases in drawHelp.
			if(x > 76 && y > 305 && x < 145 && y < 367){
				helpIdx --;
				if(helpIdx < 0) helpIdx = 0;
			}
			if(x > 529 && y > 314 && x < 573 && y < 355){
				helpIdx ++;
				if(helpIdx > 3) helpIdx = 3;
			}
			if(x > 581 && y > 356){
				wantedState(Constant.STATE_MAINMENU, false);
			}
			break;
		case Constant.STATE_ABOUT:
			if(x > 581 && y > 356){
				wantedState(Constant.STATE_MAINMENU, false);
			}
			break;
		case Constant.STATE_PLAY_GAME_OVER:
			break;
		}
	}
	protected void pointerReleased(int x, int y) {
		releaseX = x;
		releaseY = y;
		switch(gameState){
		case Constant.STATE_MAINMENU: 
			if(mainMenu != null){
				mainMenu.pointerReleased(x,y);
			}
			break;
	
		
		case Constant.STATE_PLAY_GAME_OVER:
			if(x > 303 && y > 216 && x < 394 && y < 274){
				wantedState(Constant.STATE_MAINMENU, false);
				// Clearing continueGame disables the menu's continue row, and a later save writes
				// 0 to record 4.
				MainMenu.continueGame = false;
			}
			break;
		}
	}
	protected void pointerDragged(int x, int y) {
		dragX = x;
		dragY = y;
	}
	//重新显示后解除中断并播放声音
	public void showNotify() {
		INTERRUPT = false;
		mysound.playSound(0,-1);
	}
	//隐藏时认为是中断，暂停声音
	public void hideNotify() {
		// While INTERRUPT is set, the run loop keeps its timing but skips logic, painting and
		// state changes.
		INTERRUPT = true;
		mysound.stopSound();
	}
	
	private void loadRMS(){
		// loadOnce is cleared first so the load runs once; STATE_PLAY_CONTINUE also reads it to
		// tell whether a save was read.
		loadOnce = false;
		stoneRMS = new RMS("belbevan");
		RMScount = stoneRMS.getCount();
		boolean allnull = true;
		// A new store gets six records in order: board, score, high score, continue flag, energy
		// and next colours. The else branch and saveRMS read and update them as ids 1 to 6.
		if(RMScount == 0){
			//空RMS时
			byte[] all = new byte[72];
			for(int i = 0; i < sManager.allStone.length; i ++){
				for(int j = 0; j < sManager.allStone[i].length; j ++){
					// Cell (i, j) goes to byte i*9+j; for example, row 2, column 4 is byte 22.
					all[i*9+j] = sManager.allStone[i][j].color;
				}
			}
			
			//next Stone's color.
			byte[] sNext = new byte[3];
			for(int i = 0; i < sNext.length; i++){
				sNext[i] = StoneManager.sColor[i];
			}
			
			stoneRMS.add(all);
			stoneRMS.add(Tool.intToByte(0));
			stoneRMS.add(Tool.intToByte(0));
			stoneRMS.add(Tool.intToByte(0));
			stoneRMS.add(Tool.intToByte(0));
			stoneRMS.add(sNext);
			
		}else{
			//读取棋盘数据
			byte[] all = stoneRMS.getRecord(1);
			for(int i = 0; i < all.length; i ++){
				// Byte i goes back to row i/9, column i%9; allnull stays true only if every byte
				// is -1.
				sManager.allStone[i/9][i%9].color = all[i];
				if(all[i] != -1){
					allnull = false;
				}
			}
			//读取分数
			score = Tool.byteToInt(stoneRMS.getRecord(2));
			hiScore = Tool.byteToInt(stoneRMS.getRecord(3));
			//读取继续游戏状态
			int bContinueState = Tool.byteToInt(stoneRMS.getRecord(4));
			if(bContinueState == 1){
				MainMenu.continueGame = true;
			}
			
			StoneManager.ENERGY = Tool.byteToInt(stoneRMS.getRecord(5));
			
			byte[] sNext = stoneRMS.getRecord(6);
			for(int i = 0; i < sNext.length ;i++){
				Stone st = new Stone(sNext[i],-1,-1);
				// Each saved next colour is both queued in vColor as a Stone and copied into
				// sColor.
				sManager.vColor.addElement(st);
				StoneManager.sColor[i] = sNext[i];
			}
		}
		//棋盘为空时生成初始棋子
		if(allnull){
			sManager.createColor(5);
			sManager.layStone();
			sManager.createColor(StoneManager.CREATE_NUM);
		}
	}
	
	//保存最近一次游戏状态  - 空格子与状态
	private void saveRMS(){
		// The snapshot is taken before loadRMS may run, because loading rewrites allStone and
		// sColor.
		byte[] all = new byte[72];
		for(int i = 0; i < sManager.allStone.length; i ++){
			for(int j = 0; j < sManager.allStone[i].length; j ++){
				all[i*9+j] = sManager.allStone[i][j].color;
			}
		}
		
		//next Stone's color.
		byte[] sNext = new byte[3];
		for(int i = 0; i < sNext.length; i++){
			sNext[i] = StoneManager.sColor[i];
		}
		
		if(stoneRMS == null){
			loadRMS();
		}
		stoneRMS.update(1,all);
		stoneRMS.update(2,Tool.intToByte(score));
		// Record 3 only grows, and the in-memory hiScore is left as it was loaded.
		if(score > hiScore)
			stoneRMS.update(3,Tool.intToByte(score));
		if(MainMenu.continueGame){
			stoneRMS.update(4,Tool.intToByte(1));
		}else{
			stoneRMS.update(4,Tool.intToByte(0));
		}
		stoneRMS.update(5,Tool.intToByte(StoneManager.ENERGY));
		stoneRMS.update(6,sNext);
	}
	
	//事件处理
	private void doProcessEvent(){
		CLK ++;
		FRAME ++;
		switch(gameState){
		//主菜单循环
		case Constant.STATE_MAINMENU:
			if(loadOnce){
				loadRMS();
			}
			// FRAME is 1 only on the first tick after it was cleared, and that tick restarts the
			// logo screens.
			if(FRAME == 1)
				MainMenu.logoTime = 0;
			break;
			//主菜单   1  继续游戏
		case Constant.STATE_PLAY_CONTINUE:
			if(loadOnce){//重置刚开始画面状态
				// loadOnce still true means no save was read, so play starts on an emptied board
				// with fresh colours queued; otherwise the loaded board is kept.
				sManager.clear();
				sManager.createColor(StoneManager.CREATE_NUM);
				wantedState(Constant.STATE_PLAY_SELECT_STONE,false);
			}else{
				wantedState(Constant.STATE_PLAY_SELECT_STONE,false);
			}
			break;
			//2 开始游戏
		case Constant.STATE_PLAY_INIT:
			// Marking the game resumable at once means that leaving for the menu keeps the
			// continue row active.
			MainMenu.continueGame = true;
			//开始信息   
			score = 0;
			StoneManager.ENERGY = 0;
			sManager.clear();
			sManager.createColor(5);
			sManager.layStone();
			sManager.createColor(StoneManager.CREATE_NUM);
			
			wantedState(Constant.STATE_PLAY_SELECT_STONE,false);
			break;
			//3 游戏循环  有选中  作出动作  没选中  继续循环  游戏进行状态
		case Constant.STATE_PLAY_SELECT_STONE:
			sManager.detectNoEmpty();
			// Stones on the board before any removal. The removal state subtracts the later
			// count from this.
			selectOrCreateNum = StoneManager.vNoEmpty.size();
			break;
		//4 当选择后 move的FRAME == 1  
		case Constant.STATE_PLAY_CREATE:
			// Stones are laid on the first tick only; the state then waits until FRAME passes 11
			// before checking for lines.
			if(FRAME == 1){
				sManager.layStone();
				sManager.createColor(StoneManager.CREATE_NUM);
				sManager.detectNoEmpty();
				selectOrCreateNum = StoneManager.vNoEmpty.size();
			}
			if(FRAME > 11){
					wantedState(Constant.STATE_PLAY_DETECT_REMOVEABLE,true);
			}
			
			break;
			//当为真  设置消失状态  FRAME重置
		case Constant.STATE_PLAY_DETECT_REMOVEABLE:
			if(sManager.detectRemoveable()){
				wantedState(Constant.STATE_PLAY_REMOVE,true);
			}else{
				wantedState(Constant.STATE_PLAY_SELECT_STONE,true);
			}
			break;
			//消失过程   消完后  标志位重置    或者   创建过程
		case Constant.STATE_PLAY_REMOVE:	
			if(FRAME == 1){
				sManager.setStoneToDisappear();//设置要消除的棋子
			}else{
				//此棋子全部消失后
				if(sManager.disappearAniEnd()){
					sManager.removeStones();
					sManager.detectNoEmpty();
					removeNum = StoneManager.vNoEmpty.size();
					// Only five or more cleared stones score, and removeScore works out to 2n-5.
					// For example, 30 stones before and 24 after gives n = 6 and (6-5)*2+6-1 = 7.
					// The digit flags and shakeFrame are then reset to restart the score wave.
					if(selectOrCreateNum - removeNum >= 5){
						StoneManager.remove_NUM = (selectOrCreateNum - removeNum);
						removeScore = (StoneManager.remove_NUM - 5)*2+6-1;
						score += removeScore;
						numStr = Integer.toString(score);
						for (int n = 0; n < down.length; n++) {
							down[n] = 0;
						}
						shakeFrame = 0;
						START = true;
					}
					wantedState(Constant.STATE_PLAY_SELECT_STONE,true);
				}
			}
			break;
			//把选中的棋子移到点击的位置  检测消失
		case Constant.STATE_PLAY_MOVING:
			if(sManager.selectedStone != null){
				sManager.unselectAllStone();
				// The move waits, repeating each tick, until isAllNormalState holds. The selected
				// colour is then copied to the touched cell and the source emptied. A move that
				// forms a removable group goes straight to removal, with no new stones.
				if(sManager.isAllNormalState()){
					sManager.allStone[sManager.touchH][sManager.touchV].color = sManager.selectedStone.color;
					sManager.allStone[sManager.touchH][sManager.touchV].stoneState = Stone.SNormal;
					sManager.selectedStone.color = StoneManager.C_NULL;
					if(sManager.detectRemoveable()){
						wantedState(Constant.STATE_PLAY_REMOVE,true);
					}else{
						wantedState(Constant.STATE_PLAY_CREATE,true);
					}
				}
			}
			break;
		case Constant.STATE_PLAY_LIGHTNING:
			// isLightning is on from tick 1 to tick 17; tick 18 clears it and requests removal on
			// the same tick.
			if(FRAME == 1){
				StoneManager.isLightning = true;
			}
			if(FRAME == 18){
				StoneManager.isLightning = false;
			}
			if(StoneManager.isLightning == false){
				//闪电后移除动画
				wantedState(Constant.STATE_PLAY_REMOVE,true);
			}
			break;
		}
		// This runs on every processed tick, whatever the state, so a running score wave keeps
		// moving.
		shakeScore();
	}

	private int shakeFrame;
	/**
	 * Digit j starts rising only once shakeFrame reaches j, which gives a one-tick stagger. Each
	 * digit rises from 61 to 55 in six ticks, falls back to scoreH in six more and then stays put
	 * with down at -1. The wave ends when the last digit lands.
	 */
	public void shakeScore() {
		if (START) {
			for (int j = 0; j < numStr.length(); j++) {
				if (down[j] == 1) {
					tempY[j]++;	//下移	
					if (tempY[j] == scoreH) {
						down[j] = -1;
						if(j == numStr.length()-1)
							START = false;
					}
				} else if (down[j] == 0 && j <= shakeFrame) {
					tempY[j] = tempY[j] - 1; //上移
					if (tempY[j] <= 55) {
						down[j] = 1;
					}
				}
			}
			shakeFrame++; //晃动
		}
	}
	
	//打印矩阵  确认初始状态   默认满为1  空为0
	private void printStone(){
		for(int i = 0; i < sManager.allStone.length; i ++){
			for(int j = 0; j < sManager.allStone[i].length; j ++){
				if(sManager.allStone[i][j].color == StoneManager.C_NULL)
					System.out.print("0");
				else
					System.out.print("1");
			}
		}
	}
	
	//画背景及各种状态
	protected void paint(Graphics g) {
		gg = g;
		switch(gameState){
		case Constant.STATE_MAINMENU:
			mainMenu.draw(gg,dragX,dragY);
			break;
		// Every in-game state falls through to the board. The game-over image is drawn only over
		// game over.
		case Constant.STATE_PLAY_INIT:
			
		case Constant.STATE_PLAY_SELECT_STONE:
		
		case Constant.STATE_PLAY_SELECT_AIM:
			
		case Constant.STATE_PLAY_CREATE:
			
		case Constant.STATE_PLAY_MOVING:
			
		case Constant.STATE_PLAY_REMOVE:
			
		case Constant.STATE_PLAY_DETECT_REMOVEABLE:
			
		case Constant.STATE_PLAY_LIGHTNING:
			
		case Constant.STATE_PLAY_GAME_OVER:
			sManager.drawBoard(gg);
			if(gameState == Constant.STATE_PLAY_GAME_OVER)
				Tool.drawClipImage_top_left(g, imgGameover, 256, 141, 0, 0, 
						imgGameover.getWidth(), imgGameover.getHeight());
			break;
		case Constant.STATE_HELP:
			drawHelp(g);
			break;
		case Constant.STATE_ABOUT:
			drawAbout(g);
			break;
		}
	}
	
	private void paintDebugString(Graphics g){
	}
	
//	线程的触动函数
	public void run() {
		// Each pass aims for 60 ms. FPS reflects work time only, so 20 ms of work reads as 50. The
		// rest of the period is slept, or the thread only yields if the work overran.
		int LOOPTIME = 60;
		Thread currentThread = Thread.currentThread();
		// The loop also ends if start is called again, since thread then refers to the newer
		// thread.
		while (currentThread == thread && !exitFlag) {
			long startTime = System.currentTimeMillis();
			if (!INTERRUPT) {
				doProcessEvent();
				repaint();
				serviceRepaints();
				// changeState comes after painting, so each frame is drawn in the state whose
				// logic just ran.
				changeState();
			}
			long realTime = System.currentTimeMillis() - startTime;
			if (realTime != 0) {
				FPS = 1000 / realTime;
			}
			long timeTaken = System.currentTimeMillis() - startTime;
			if (timeTaken < LOOPTIME) {
				try {
					Thread.sleep(LOOPTIME - timeTaken);
				} catch (Exception e) {
				}
			} else {
				Thread.yield();
			}
		}
		// Leaving the loop saves the game before the app exits.
		this.saveRMS();
		Main.exitApp();
	}
	
	/**
	 * Records the next state without switching; clear resets FRAME now, so the new state's first
	 * tick sees FRAME 1.
	 */
	public static void wantedState(int nextState , boolean clear)
	{
		if(clear)
			FRAME = 0;
		wantedState = nextState;
	}

	private void changeState()
	{
		if(gameState != wantedState)
		{
			gameState = wantedState;
		}
	}
	
	/**
	 * Unlike wantedState, switches gameState immediately instead of waiting for changeState.
	 */
	public static void setState(int state, boolean clear)
	{
		if(clear)
			FRAME = 0;

		gameState = state;
		wantedState = state;
	}
	
	private int helpIdx;
	private void drawHelp(Graphics g) {
		Tool.clearScreen(g, 0x000000);
		switch(helpIdx){
		case 0:
			Tool.drawImage_top_left(g, imghelp1, 33, 0);
			break;
		case 1:
			Tool.drawImage_top_left(g, imghelp2, 33, 0);
			break;
		case 2:
			Tool.drawImage_top_left(g, imghelp3, 33, 0);
			break;
		case 3:
			Tool.drawImage_top_left(g, imghelp4, 33, 0);
			break;
		}
		
	}
	
	private void drawAbout(Graphics g) {
		Tool.clearScreen(g, 0x000000);
		Tool.drawImage_top_left(g, imgabout, 33, 0);
	}
}
