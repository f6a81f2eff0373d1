/*
 * Shows the opening logos and then the main menu for MainCanvas, which calls draw each frame in
 * the menu state and forwards taps to pointerReleased. The first 20 draws show one logo on white
 * and the next 20 another on black. After that come the menu background, a highlight bar, the
 * option panel, six floating stones in two layers around the panel and a close icon. Choices write
 * MainCanvas.wantedState directly, so FRAME is not cleared. continueGame, set by MainCanvas,
 * changes how the panel and highlight are drawn and whether the first row responds.
 */
package belbevan.code;

import belbevan.j2me.ATool;
import belbevan.j2me.Graphics;
import belbevan.j2me.Image;
import belbevan.myandroid.MainActivity;

public class MainMenu {
	public static int logoTime = 0;
	
	private Image imgm0,imgm1;
	
	public static boolean continueGame;
	
	private Image imgIdx;
	
	private Image imgLogo1,imgLogo2;
	
	private Image imgclose;
	
	public MainMenu(){
		init();
	}
	
	private void init(){
		for(int i = 0; i < LEN; i ++){
			// Each stone starts at a random offset within its float range, and it starts moving up
			// when getRandom returns 0.
			stoneFlowY[i] = Tool.getRandom(0, stoneAimY[i]);
			int temp = Tool.getRandom(0, 1);
			if(temp == 0)
				stoneUp[i] = true;
		}
		
		if(imgclose == null)
			imgclose = Tool.getImg(Constant.res_path + "close");
		
		if(imgm0 == null)
			imgm0 = Tool.getImg(Constant.res_path + "m0");		
		if(imgm1 == null)
			imgm1 = Tool.getImg(Constant.res_path + "m1");
		
		if(imgLogo1 == null)
			imgLogo1 = Tool.getImg(Constant.res_path + "logo1");	
		if(imgLogo2 == null)
			imgLogo2 = Tool.getImg(Constant.res_path + "logo2");
		
		for(int i = 0 ; i < imgStone.length; i ++){
			imgStone[i] = Tool.getImg(Constant.res_path + "s" + i);
		}
		
		imgIdx =  Tool.getImg(Constant.res_path + "idx");
		
	}
	
	private void pointerPressed(int x,int y){
		
	}
	
	public void pointerReleased(int x,int y){
		//对按钮坐标的判断   x轴点击范围 y轴点击范围
		if(logoTime >= 20){
			//关闭按钮
			if(x > Constant.SC_WIDTH-imgclose.getWidth()*2 && y < imgclose.getWidth()*2)
				MainActivity.instance.showExitDialog();
			if(x>223 && x<467 && y > xuanxiangY){
				// Rows are 39 px high from y 206; for example, y 290 gives 84/39 = 2, the help
				// row. Row 0 does nothing unless a game can be continued.
				int idx = (y-xuanxiangY)/39;
				if(idx < 0)
					idx = 0;
				if(idx > 4)
					idx = 4;
				switch(idx)
				{
				case 0:
					if(continueGame){
						MainCanvas.mysound.playSE(1);
						MainCanvas.wantedState = Constant.STATE_PLAY_CONTINUE;
					}
					break;
				case 1:
					MainCanvas.mysound.playSE(1);
					MainCanvas.wantedState = Constant.STATE_PLAY_INIT;
					break;
				case 2:
					MainCanvas.mysound.playSE(1);
					MainCanvas.wantedState = Constant.STATE_HELP;
					break;
				case 3:
					MainCanvas.mysound.playSE(1);
					MainCanvas.wantedState = Constant.STATE_ABOUT;
					break;
				case 4:
					MainCanvas.mysound.playSE(1);
					ATool.launchBrowser("http://wapgame.189.cn");	//打开链接
					break;
				}
			}
		}
				
	}

	private void process(){
		
	}
	
	int xuanxiangY = 206;
	int idxm = 0 ;
	public void draw(Graphics g,int x,int y){
		// logoTime counts draw calls, so the logo timing is in frames; MainCanvas resets it to 0
		// when FRAME is 1 in the menu state.
		logoTime++;
		if(logoTime < 20){
			Tool.clearScreen(g, 0xffffff);
			
			Tool.drawImage_top_left(g, imgLogo1, ((Constant.SC_WIDTH-imgLogo1.getWidth())/2), (Constant.SC_HEIGHT-imgLogo1.getHeight())/2);
			
		}else if(logoTime < 40){
			Tool.clearScreen(g, 0x000000);
			
			Tool.drawImage_top_left(g, imgLogo2, ((Constant.SC_WIDTH-imgLogo2.getWidth())/2), (Constant.SC_HEIGHT-imgLogo2.getHeight())/2);
		}else{
			
			if(x>223 && y > xuanxiangY && x<467 && y < 337){
				idxm = (y-xuanxiangY)/40;
				if(idxm < 0)
					idxm = 0;
				if(idxm > 2)
					idxm = 2;
			}
			
			// The highlight follows continueGame: row 0 when a game can be resumed and row 1
			// otherwise, drawn at y 206+5+idxm*38.
			if(!continueGame)
				idxm = 1;
			else
				idxm = 0;
			
			Tool.drawImage_top_left(g, imgm0, 0, 0);
			Tool.drawClipImage_top_left(g, this.imgIdx, 223, xuanxiangY+5+idxm*38, 
					0, 0, this.imgIdx.getWidth(), this.imgIdx.getHeight());
			
			drawStone0(g);
			
			int xx = 163;
			int yy = 42;
			
			if(!continueGame){
				// Without a resumable game, the panel is drawn through two clips, which leaves the
				// band from y 209 to 243 blank.
				g.setClip(xx, yy, imgm1.getWidth(), 167); 
				g.drawImage(imgm1, xx, yy, 20);
				g.setClip(xx, 243, imgm1.getWidth(), 160);
				g.drawImage(imgm1, xx, yy, 20);
			}else{
				Tool.drawImage_top_left(g, imgm1, xx, yy);
			}
			
			drawStone1(g);
			// The clip is reset so that the close icon is not cut by the panel clip.
			g.setClip(0, 0, Constant.SC_WIDTH, Constant.SC_HEIGHT);
			g.drawImage(imgclose, Constant.SC_WIDTH-imgclose.getWidth(), 5, 20);
			
		}
		
	}
	
	private void drawCursor(Graphics g){
		
	}
	
	private int LEN = 6;
	/**
	 * Stone anchors; each image is drawn 45 px left of its anchor and 65 px above it, plus its
	 * float offset.
	 */
	private int[] stoneX = new int[]{172,534,130,230,450,627};
	private int[] stoneY = new int[]{274,280,188,90,110,148};
	private Image[] imgStone = new Image[LEN];
	private int[] stoneFlowY = new int[LEN];
	private int[] stoneAimY   = new int[]{20,30,15,26,15,36};
	private boolean[] stoneUp = new boolean[LEN];
	
	
	
	/**
	 * Stones 2 to 5 are drawn before the panel, and drawStone1 draws stones 0 and 1 after it. Each
	 * offset moves one pixel per frame and turns around at 0 and at its stoneAimY, so stone 0
	 * floats over a range of 20 px.
	 */
	private void drawStone0(Graphics g){
		for(int i = 2; i < LEN; i ++){
			if(stoneUp[i] == true)
				stoneFlowY[i]--;
			else
				stoneFlowY[i]++;
			if(stoneFlowY[i] >= stoneAimY[i]){
				stoneUp[i] = true;
			}else if(stoneFlowY[i] <= 0){
				stoneUp[i] = false;
			}
		}
		
		for(int i = 2; i < LEN; i ++){
			Tool.drawImage_top_left(g, imgStone[i], stoneX[i]-45, stoneY[i]-65+stoneFlowY[i]);
		}
	}
	
	private void drawStone1(Graphics g){
		for(int i = 0; i < 2; i ++){
			if(stoneUp[i] == true)
				stoneFlowY[i]--;
			else
				stoneFlowY[i]++;
			if(stoneFlowY[i] >= stoneAimY[i]){
				stoneUp[i] = true;
			}else if(stoneFlowY[i] <= 0){
				stoneUp[i] = false;
			}
		}
		
		for(int i = 0; i < 2; i ++){
			Tool.drawImage_top_left(g, imgStone[i], stoneX[i]-45, stoneY[i]-65+stoneFlowY[i]);
		}
		
	}
}
