/*
 * Holds one board piece and draws it each frame as a state-driven animation. Its pixel position is
 * fixed from its grid row and column at construction, and the sprite sheets are shared static
 * fields read here but not assigned. drawStone first advances the per-stone counters, then draws
 * for the current stoneState: create, selected, normal, disappear or move. The create and move
 * animations end by switching to SNormal. Several frame indices and the move path come from static
 * StoneManager fields, so all stones read the same values.
 */
package belbevan.code;

import belbevan.j2me.Graphics;
import belbevan.j2me.Image;

public class Stone {
    /**
     * Sheets are horizontal strips of SPACE-wide cells; drawStone picks a cell by shifting the
     * image left by index times SPACE and clipping to the stone's square.
     */
    public static Image imgStone_l;//棋子
    public static Image imgStone_m;//棋子
    public static Image imgSprite;//精灵
    public static Image imgCreate;//棋子创建/闪烁
    public static Image imgDisappear;//棋子消失
    public static Image imgLight;//棋子闪光
    public static Image imgMulticolor;//彩色棋子提示
    public static Image imgBlack;//黑色棋子提示
    /**
     * Also the cell index into imgStone_l and imgStone_m; a C_NULL stone is not drawn at all.
     */
    public byte color;//棋子颜色
    public int stonex, stoney;//当前具体位置
    /**
     * When true, the selected and normal states draw the shared createFrame cell of imgCreate over
     * the stone.
     */
    public boolean draw = true;
    public int h, v;//棋子在StoneManager中的虚拟位置
    /**
     * blackFrame and colorFrame cycle 0 to 5 and pick the overlay cell; frame counts drawStone
     * calls and drives the create, disappear and move animations.
     */
    public int blackFrame = 0;
    public int colorFrame = 0;
    public int frame;
    /**
     * Cycles 0 to 2 each draw; (shakeFrame - 1) * 3 gives an x offset of -3, 0 or +3 pixels.
     */
    public int shakeFrame = 0;
    public static final int shakeFrameMax = 3;
    public boolean shake = false;
    public final int shakeSpeed = 1;
    /**
     * With no initialiser it starts at 0, which is SCreate.
     */
    public int stoneState;//棋子状态
    public static final int SCreate = 0;//创建状态
    public static final int SSlected = 1;//被选中状态
    public static final int SNormal = 2;//普通状态
    public static final int SDisappear = 3;//消失状态
    public static final int SMove = 5;//移动状态

    /**
     * h is the row and v the column: x comes from v and y from h, so a stone at h = 1, v = 2 sits
     * at BOARDX + 2 * SPACE, BOARDY + SPACE.
     */
    public Stone(byte c, int h, int v) {
        color = c;
        this.h = h;
        this.v = v;
        //计算具体位置
        stonex = StoneManager.BOARDX + StoneManager.SPACE * v;
        stoney = StoneManager.BOARDY + StoneManager.SPACE * h;
        flyx = stonex;
        flyy = stoney;
    }

    public void drawStone(Graphics g) {
        if (color == StoneManager.C_NULL) {
            return;
        }
        // Counters advance before drawing, so a call made while frame is 0 draws with frame 1.
        frame++;
        blackFrame++;
        blackFrame %= 6;
        colorFrame++;
        colorFrame %= 6;
        shakeFrame++;
        shakeFrame %= 3;
        switch (stoneState) {
            case SCreate: {

                // imgCreate cell frame - 1 plays in the cell; from frame 7 the stone is drawn
                // under it, and at frame 11 the state becomes SNormal, though this call still
                // draws cell 10.
                g.setClip(stonex, stoney, StoneManager.SPACE, StoneManager.SPACE);
                if (frame >= 7) {
                    g.drawImage(imgStone_m, stonex - color * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                }
                if (frame == 11) {
                    stoneState = SNormal;
                }
                g.drawImage(imgCreate, stonex - (frame - 1) * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
            }
                break;
            case SSlected: {
                g.setClip(stonex, stoney, StoneManager.SPACE, StoneManager.SPACE);
                g.drawImage(imgStone_l, stonex - color * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                // lightFrame and createFrame are static in StoneManager, so every selected stone
                // animates in step; the create cell used is createFrame / 2 + 6.
                g.drawImage(imgLight, stonex - (StoneManager.lightFrame - 1) * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                if (draw) {
                    g.drawImage(imgCreate, stonex - (StoneManager.createFrame / 2 + 7 - 1) * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                }
                // A shaking stone gets a second, offset copy drawn after the unshaken one, with
                // its own clip.
                if (shake) {
                    g.setClip(stonex + (shakeFrame / shakeSpeed - 1) * 3, stoney, StoneManager.SPACE, StoneManager.SPACE);
                    g.drawImage(imgStone_l, stonex + (shakeFrame / shakeSpeed - 1) * 3 - color * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(imgLight, stonex + (shakeFrame / shakeSpeed - 1) * 3 - (StoneManager.lightFrame - 1) * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    if (draw) {
                        g.drawImage(imgCreate, stonex + (shakeFrame / shakeSpeed - 1) * 3 - (StoneManager.createFrame / 2 + 7 - 1) * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // shake clears when shakeFrame reaches 2, so a shake lasts at most three draws.
                if (shakeFrame == 2) {
                    shake = false;
                }
            }
                break;
            case SNormal: {
                if (shake) {
                    g.setClip(stonex + (shakeFrame / shakeSpeed - 1) * 3, stoney, StoneManager.SPACE, StoneManager.SPACE);
                    g.drawImage(imgStone_m, stonex + (shakeFrame / shakeSpeed - 1) * 3 - color * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    // Multicolor and black stones get an overlay that cycles through six cells.
                    if (color == StoneManager.C_MULTICOLOR) {
                        g.drawImage(imgMulticolor, stonex + (shakeFrame / shakeSpeed - 1) * 3 - colorFrame * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    } else if (color == StoneManager.C_BLACK) {
                        g.drawImage(imgBlack, stonex + (shakeFrame / shakeSpeed - 1) * 3 - blackFrame * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    }
                    if (draw) {
                        g.drawImage(imgCreate, stonex + (shakeFrame / shakeSpeed - 1) * 3 - (StoneManager.createFrame / 2 + 7 - 1) * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.setClip(stonex, stoney, StoneManager.SPACE, StoneManager.SPACE);
                    g.drawImage(imgStone_m, stonex - color * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    if (color == StoneManager.C_MULTICOLOR) {
                        g.drawImage(imgMulticolor, stonex - colorFrame * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    } else if (color == StoneManager.C_BLACK) {
                        g.drawImage(imgBlack, stonex - blackFrame * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    }
                    if (draw) {
                        g.drawImage(imgCreate, stonex - (StoneManager.createFrame / 2 + 7 - 1) * StoneManager.SPACE, stoney, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (shakeFrame == 2) {
                    shake = false;
                }

            }
                break;
            case SDisappear: {
                int space = imgDisappear.getHeight();
                // Disappear frames are squares as wide as the image height, centred in the cell;
                // with SPACE 50 and height 40 the offset is 5.
                g.setClip(stonex + (StoneManager.SPACE - space) / 2, stoney + (StoneManager.SPACE - space) / 2, space, space);
                g.drawImage(imgDisappear, stonex + (StoneManager.SPACE - space) / 2 - frame * space, stoney + (StoneManager.SPACE - space) / 2, Graphics.TOP | Graphics.LEFT);

            }
                break;

            case SMove: {
                int xy[] = new int[2];
                xy[0] = -100;
                xy[1] = -100;
                // One path point is used per frame, starting at element 0; past the last point the
                // stone stays on it and returns to SNormal. stonex and stoney are not changed
                // here, and with vRacexy null nothing is drawn.
                if (StoneManager.vRacexy != null) {
                    if (frame - 1 < StoneManager.vRacexy.size()) {
                        xy = (int[]) StoneManager.vRacexy.elementAt(frame - 1);
                    } else {
                        xy = (int[]) StoneManager.vRacexy.elementAt(StoneManager.vRacexy.size() - 1);
                        stoneState = SNormal;
                    }
                    g.setClip(xy[0], xy[1], StoneManager.SPACE, StoneManager.SPACE);
                    g.drawImage(imgStone_m, xy[0] - color * StoneManager.SPACE, xy[1], Graphics.TOP | Graphics.LEFT);

                }
            }
                break;

            default:
                break;
        }
    }

    private int flyx, flyy;
}
