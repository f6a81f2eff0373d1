/*
 * Static helpers shared by the game: fixed-point sine and cosine, bounded random numbers, int and
 * byte conversion, a step vector between two points, clipped image drawing, screen clearing and
 * PNG loading. Each drawing helper narrows the clip to exactly the area it draws and leaves it
 * there, which is why clearScreen resets it first. The trig pair calls each other to fold any
 * angle into a small range before a Taylor series.
 */
package belbevan.code;

import java.util.Random;

import belbevan.j2me.Graphics;
import belbevan.j2me.Image;

public class Tool {
    private static Random random = new Random();

    /**
     * Angles are in sixteenths of a degree (5760 per turn) and results are scaled by 1024. The
     * loops wrap i into -2880..2880, then the branches fold it into -720..720 through cos or
     * negation, so the series only sees angles up to 45 degrees.
     */
    public static int sin(int i) {
        while (i > 2880) i -= 5760;
        while (i < -2880) i += 5760;
        if (i > 2160)
            return sin(2880 - i);
        if (i > 720)
            return cos(i - 1440);
        if (i < -2160)
            return -sin(i + 2880);
        if (i < -720)
            return -cos(i + 1440);
        // x is the angle in radians times 1024, as 143/128 is close to 1024 * pi / 2880; the
        // return adds the terms x - x^3/6 + x^5/120 - x^7/5040, each built from the previous one
        // with shifts that keep the 1024 scale.
        int x = (i * 143) >> 7;
        return (x - (((x * x >> 11) * x / 3) >> 10) + (((((x * x >> 11) * x / 3) >> 10) * x >> 12) * x / 5 >> 10) - (((((((x * x >> 11) * x / 3) >> 10) * x >> 12) * x / 5 >> 10) * x / 6 >> 10) * x / 7 >> 10));
    }

    /**
     * Same units, wrapping and folding as sin, using the cosine identities; cos(0) gives x = 0, l
     * = 0 and returns 1024.
     */
    public static int cos(int i) {
        while (i > 2880) i -= 5760;
        while (i < -2880) i += 5760;
        if (i > 2160)
            return -cos(2880 - i);
        if (i > 720)
            return sin(1440 - i);
        if (i < -2160)
            return -cos(i + 2880);
        if (i < -720)
            return sin(i + 1440);
        int x = (i * 143) >> 7;
        // 泰勒级数逐项累加（定点数）
        int l = x * x >> 11;
        // r holds 1 - x^2/2, then adds x^4/24 and subtracts x^6/720, all scaled by 1024.
        int r = 1024 - l;
        l = (l * x / 3 >> 10) * x >> 12;
        r += l;
        l = (l * x / 5 >> 10) * x / 6 >> 10;
        return r - l;
    }

    /**
     * Returns a value from init to end inclusive, so end must not be below init; getRandom(1, 6)
     * maps r % 6 + 1 onto 1..6.
     */
    public static int getRandom(int init, int end) {
        int r = Math.abs(random.nextInt());
        return r % (end - init + 1) + init;
    }

    /**
     * Packs i big-endian into four bytes: 258 gives {0, 0, 1, 2}; byteToInt reverses it.
     */
    public static byte[] intToByte(int i) {
        int temp = i;
        byte[] b = new byte[4];
        for (int j = b.length - 1; j > -1; j--) {
            b[j] = (byte) temp;
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * Reads the first four bytes of b as a big-endian int, adding 256 to negative bytes to treat
     * them as unsigned. Overflow makes negatives round-trip: {-1, -1, -1, -1} builds 0xFFFFFF00,
     * which is -256, and adding 255 gives -1.
     */
    public static int byteToInt(byte[] b) {
        int s = 0;
        for (int i = 0; i < 3; i++) {
            if (b[i] >= 0) {
                s = s + b[i];
            } else {
                s = s + 256 + b[i];
            }
            s = s * 256;
        }
        if (b[3] >= 0) {
            s = s + b[3];
        } else {
            s = s + 256 + b[3];
        }
        return s;
    }

    /**
     * The axis with the larger distance gets magnitude 9 and the other a proportional integer
     * share; a component is negative when my coordinate is below the target's. Divisors are always
     * the larger, non-zero distance.
     */
    public static int[] trail(int tx, int ty, int myx, int myy, int v) {//轨迹切追
        int tempVX, tempVY;
        byte speed = 9;//速度 9
        if (Math.abs(tx - myx) > Math.abs(ty - myy)) {
            // X轴速度为 speed
            if (myx < tx) {
                tempVX = -speed;
            } else {
                tempVX = speed;
            }
            // Y轴速度为 speed*(|ty−myy|)/(|tx−myx|)
            if (myy < ty) {
                tempVY = -(Math.abs(ty - myy) * speed / Math.abs(tx - myx));
            } else {
                tempVY = (Math.abs(ty - myy) * speed) / Math.abs(tx - myx);
            }
        } else if (Math.abs(tx - myx) < Math.abs(ty - myy)) {
            // X轴 为 speed(|tx−myx|)/(|ty−myy|)
            if (myx < tx) {
                tempVX = -(Math.abs(tx - myx) * speed / Math.abs(ty - myy));
            } else {
                tempVX = (Math.abs(tx - myx) * speed) / Math.abs(ty - myy);
            }
            // Y轴速度为 speed
            if (myy < ty) {
                tempVY = -speed;
            } else {
                tempVY = speed;
            }
        } else {
            // x、y轴速度都为speed
            if (myx < tx) {
                tempVX = -speed;
            } else {
                tempVX = speed;
            }
            if (myy < ty) {
                tempVY = -speed;
            } else {
                tempVY = speed;
            }
        }
        // For target (100, 40) from (0, 0): x dominates, so tempVX = -9 and tempVY = -(40 * 9 /
        // 100) = -3; with v = 2 the result is {-9, -3}. Identical points take the equal branch and
        // give {9 * v / 2, 9 * v / 2}.
        int xy[] = {(tempVX) * v / 2, (tempVY) * v / 2};
        return xy;
    }

    /**
     * 在指定的x、y位置直接绘制图片
     *
     * @param img 显示的图片（若此图片为null，将不会绘制）
     * @param x   图片的x坐标
     * @param y   图片的y坐标
     */
    public static void drawImage_top_left(Graphics canvas, Image img, int x, int y) {
        if (img != null) {
            // The clip is left at the image bounds after the call, so later drawing inherits it.
            canvas.setClip(x, y, img.getWidth(), img.getHeight());
            canvas.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 在指定的位置以（图片水平坐标中心点, 顶部）方式绘制图片
     *
     * @param img 显示的图片（若此图片为null，将不会绘制）
     * @param x   图片的水平中心点坐标
     * @param y   图片的垂直顶点坐标
     */
    public static void drawImage_top_hcenter(Graphics canvas, Image img, int x, int y) {
        if (img != null) {
            canvas.setClip(x - img.getWidth() / 2, y, img.getWidth(), img.getHeight());
            canvas.drawImage(img, x, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * 在指定的位置以（图片水平坐标中心点, 底部）方式绘制图片
     *
     * @param img 显示的图片（若此图片为null，将不会绘制）
     * @param x   图片的水平中心点坐标
     * @param y   图片的垂直底部坐标
     */
    public static void drawImage_bottom_hcenter(Graphics canvas, Image img, int x, int y) {
        if (img != null) {
            canvas.setClip(x - img.getWidth() / 2, y - img.getHeight(), img.getWidth(), img.getHeight());
            canvas.drawImage(img, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * 绘制一个区域的图片
     *
     * @param img    图片
     * @param x      绘制目标画布的x坐标
     * @param y      绘制目标画布的y坐标
     * @param clip_x 图片区域的x坐标
     * @param clip_y 图片区域的y坐标
     * @param width  图片区域的宽度
     * @param height 图片区域的高度
     */
    public static void drawClipImage_top_left(Graphics canvas, Image img, int x, int y, int clip_x, int clip_y, int width, int height) {
        if (img != null) {
            canvas.setClip(x, y, width, height);
            // Shifting the image by the region origin puts pixel (clip_x, clip_y) at (x, y) and
            // the clip hides the rest; region (40, 0, 20, 20) drawn at (10, 10) places the image
            // at (-30, 10).
            canvas.drawImage(img, x - clip_x, y - clip_y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 绘制一个区域的图片(同drawClipImage_top_left()方法,目标坐标为图片的水平中心点位置)
     *
     * @param img    图片
     * @param x      绘制目标画布的x坐标
     * @param y      绘制目标画布的y坐标
     * @param clip_x 图片区域的x坐标
     * @param clip_y 图片区域的y坐标
     * @param width  图片区域的宽度
     * @param height 图片区域的高度
     */
    public static void drawClipImage_bottom_hcenter(Graphics canvas, Image img,
                                                    int x, int y, int clip_x, int clip_y, int width, int height) {
        if (img != null) {
            canvas.setClip(x - width / 2, y - height, width, height);
            // (x, y) is the bottom centre of the region: width 40 and height 30 at (100, 200) clip
            // to (80, 170, 40, 30).
            canvas.drawImage(img, x - width / 2 - clip_x, y - height - clip_y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 清除屏幕
     *
     * @param color 颜色
     */
    public static void clearScreen(Graphics canvas, int color) {
        // The clip must be reset to the whole screen first, since the drawing helpers leave it
        // narrowed to their last image.
        canvas.setClip(0, 0, Constant.SC_WIDTH, Constant.SC_HEIGHT);
        canvas.setColor(color);
        canvas.fillRect(0, 0, Constant.SC_WIDTH, Constant.SC_HEIGHT);
    }

    public static Image getImg(String name) {
        Image img = null;
        try {
            // Appends .png to name; on any failure it logs and returns null, which the drawing
            // helpers skip.
            img = Image.createImage(name + ".png");
        } catch (Exception e) {
            System.out.println("null --------------- " + name + ".png");
            e.printStackTrace();
        }
        return img;
    }

}
