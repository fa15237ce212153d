/*
 * Loads and draws the game's bitmap assets: four screen images decoded once when the class loads,
 * a path table addressed by position with a parallel cache, and one bitmap font. loadImages has to
 * run before getImage, and initFonts needs both loadImages and GameData.loadFont, since it builds
 * the font from image 34 and GameData.fontPath. The painters draw onto the Graphics they are
 * given. releaseImages clears the four class-load images, after which the menu and logo painters
 * return without drawing.
 */
package AXE.Application;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BitmapFont;

public final class ScreenImages {
   /**
    * Parallel to imagePaths: slot i holds the decoded image for imagePaths[i] or null. The array
    * exists only once loadImages has run.
    */
   private static Image[] imageCache;
    private static BitmapFont[] fonts;

    private static Image backdropImage = null;
    private static Image partnerLogoImage = null;
    private static Image studioLogoImage = null;
    private static Image menuBackImage = null;

    static {
        // All four loads share one try, in the order backdrop, studio logo, partner logo, menu
        // back. An IOException skips the rest: if the studio logo fails, the partner logo and menu
        // back stay null while the backdrop is kept.
        try {
            backdropImage = Image.createImage("/img/backdw.png");
            studioLogoImage = Image.createImage("/img/iricom.png");
            partnerLogoImage = Image.createImage("/img/disney.png");
            menuBackImage = Image.createImage("/img/menu_back.png");
        } catch (IOException ex) {
            // Ignore
        }
    }

    /**
     * Position here is the key used by loadImages, getImage, initFonts and drawFrame, so
     * reordering or removing an entry changes which file every later index loads.
     * "/img/m_font.png" sits at both 24 and 34, and "/img/map5.png" at both 78 and 93.
     */
    private static String[] imagePaths = new String[]{
        "/img/lev1.png",
        "/img/lives_font.png",
        "/img/pts_font.png",
        "/img/dw.png",
        "/img/flash.png",
        "/img/smoke.png",
        "/img/block2.png",
        "/img/itm_02.png",
        "/img/itm_01.png",
        "/img/itm_03.png",
        "/img/itm_04.png",
        "/img/itm_05.png",
        "/img/itm_06.png",
        "/img/bg1.png",
        "/img/jir1.png",
        "/img/jir2.png",
        "/img/saliva.png",
        "/img/blow.png",
        "/img/stars.png",
        "/img/smoke_2.png",
        "/img/egghand.png",
        "/img/turt2.png",
        "/img/turt1.png",
        "/img/block1.png",
        "/img/m_font.png",
        "/img/m_cursor.png",
        "/img/beav1.png",
        "/img/chick1.png",
        "/img/beav2.png",
        "/img/chick2.png",
        "/img/hud0.png",
        "/img/hud1.png",
        "/img/hud2.png",
        "/img/soft.png",
        "/img/m_font.png",
        "/img/dyatel0.png",
        "/img/dyatel1.png",
        "/img/dyatel2.png",
        "/img/klown.png",
        "/img/shit.png",
        "/img/pman2.png",
        "/img/pman22.png",
        "/img/pman21.png",
        "/img/axe.png",
        "/img/cap.png",
        "/img/s_font_2.png",
        "/img/corner.png",
        "/img/border.png",
        "/img/button.png",
        "/img/lev2.png",
        "/img/lev3.png",
        "/img/lev4.png",
        "/img/bg2.png",
        "/img/bg3.png",
        "/img/bg4.png",
        "/img/platf_l1.png",
        "/img/platf_l2.png",
        "/img/platf_l3.png",
        "/img/platf_l4.png",
        "/img/boss2.png",
        "/img/poo.png",
        "/img/poo_shit.png",
        "/img/boss3.png",
        "/img/arrow.png",
        "/img/b_life.png",
        "/img/arr_a.png",
        "/img/arr_p.png",
        "/img/white_font.png",
        "/img/levtest.png",
        "/img/harpoo.png",
        "/img/menu_back.png",
        "/img/map4.png",
        "/img/box.png",
        "/img/clown.png",
        "/img/bat.png",
        "/img/sel.png",
        "/img/toaster.png",
        "/img/map2.png",
        "/img/map5.png",
        "/img/sticker.png",
        "/img/w_sticker.png",
        "/img/w_triangle.png",
        "/img/w_harpoo.png",
        "/img/map1.png",
        "/img/ping.png",
        "/img/snowman.png",
        "/img/iceball.png",
        "/img/croc.png",
        "/img/tusk.png",
        "/img/qjack.png",
        "/img/jake.png",
        "/img/map6.png",
        "/img/map3.png",
        "/img/map5.png",
        "/img/vault.png",
        "/img/bull.png",
        "/img/nd.png",
        "/img/backdw.png",
        "/img/map.png",
        "/img/points.png",
        "/img/e1.png",
        "/img/e2.png",
        "/img/e3.png",
        "/img/e4.png",
        "/img/e5.png",
        "/img/e6.png"
    };

    // Pre-decode images at the given indices; all others are loaded on demand
    public static void loadImages() {
        imageCache = new Image[imagePaths.length];
        for (int i = 0; i < imagePaths.length; i++) {
            // Only these indices are decoded up front
            if (i == 17 ||  // "/img/blow.png"
                i == 43 ||  // "/img/axe.png"
                i == 69 ||  // "/img/harpoo.png"
                i == 72 ||  // "/img/box.png"
                i == 79 ||  // "/img/sticker.png"
                i == 5  ||  // "/img/smoke.png"
                i == 47 ||  // "/img/border.png"
                i == 46 ||  // "/img/corner.png"
                i == 48 ||  // "/img/button.png"
                i == 75 ||  // "/img/sel.png"
                i == 4  ||  // "/img/flash.png"
                i == 86 ||  // "/img/iceball.png"
                i == 65 ||  // "/img/arr_a.png"
                i == 66) {  // "/img/arr_p.png"
                // The try wraps one image at a time, so a file that fails leaves only its own slot
                // null and the loop goes on with the next index.
                try {
                    imageCache[i] = Image.createImage(imagePaths[i]);
                } catch (IOException e) {
                    // Ignore if the image could not be loaded
                }
            } else {
                imageCache[i] = null;
            }
        }
    }

    // Get image by index, fallback to lazy loading if not cached
    public static Image getImage(int index) {
        // An index outside the path table throws here, before the try. Any index also throws if
        // loadImages has not yet created imageCache.
        if (imageCache[index] != null) {
            return imageCache[index];
        }
        try {
            // The decoded image is not stored, so each call for an index that was not pre-decoded,
            // or whose pre-decode failed, decodes the file again.
            return Image.createImage(imagePaths[index]);
        } catch (Exception e) {
            // If the image is missing, return null
            return null;
        }
    }

    public static void initFonts() {
        // Index 34 is not pre-decoded, so it comes through getImage's fallback; if that fails,
        // null is handed to the BitmapFont constructor.
        Image fontImage = getImage(34);
        BitmapFont standardFont = new BitmapFont(fontImage, 10, 9, GameData.fontPath, 0, 7);
        fonts = new BitmapFont[]{standardFont};
    }

    public static BitmapFont getFont() {
        return fonts == null ? null : fonts[0];
    }

    // Draws a black frame with tiled border edges and corner pieces
    public static void drawFrame(Graphics graphics, int x, int y, int width, int height) {
        // The black fill is inset 5 pixels on every side: for x 0, y 0, width 100 and height 60 it
        // covers 90 by 50 pixels at (5, 5). The border images drawn afterwards paint over it.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(x + 5, y + 5, width - 5 - 5, height - 5 - 5);

        // Indices 46 and 47 are pre-decoded by loadImages; if either is still missing, getImage
        // returns null and the getWidth or getHeight call below throws.
        Image cornerImage = getImage(46);
        int cornerW = cornerImage.getWidth();
        int cornerH = cornerImage.getHeight();

        Image borderImg = getImage(47);
        int borderW = borderImg.getWidth();
        int borderH = borderImg.getHeight();

        // Top and bottom edges
        for (int xStart = x + cornerW; xStart + borderW < x + width - cornerW; xStart += borderW) {
            graphics.drawImage(borderImg, xStart, y, 0);
            graphics.drawRegion(borderImg, 0, 0, borderW, borderH, Sprite.TRANS_ROT180, xStart, y + height - borderH, 0);
        }
        // One more tile is placed flush against the right corner, possibly overlapping the last
        // loop tile. With x 0, width 100, cornerW 8 and borderW 10, the loop draws at 8 to 78 and
        // this tile at 82. If width is under 2 * cornerW + borderW, the loop draws nothing and
        // this tile starts left of x + cornerW.
        int closingX = (x + width) - cornerW - borderW;
        graphics.drawImage(borderImg, closingX, y, 0);
        graphics.drawRegion(borderImg, 0, 0, borderW, borderH, Sprite.TRANS_ROT180, closingX, y + height - borderH, 0);

        // Side edges
        for (int yStart = y + cornerH; yStart + borderH < (y + height) - cornerH; yStart += borderH) {
            graphics.drawRegion(borderImg, 0, 0, borderW, borderH, Sprite.TRANS_ROT270, x, yStart, 0);
            graphics.drawRegion(borderImg, 0, 0, borderW, borderH, Sprite.TRANS_ROT90, (x + width) - borderW, yStart, 0);
        }
        int closingY = (y + height) - cornerH - borderH;
        graphics.drawRegion(borderImg, 0, 0, borderW, borderH, Sprite.TRANS_ROT270, x, closingY, 0);
        graphics.drawRegion(borderImg, 0, 0, borderW, borderH, Sprite.TRANS_ROT90, (x + width) - borderW, closingY, 0);

        // Corners
        graphics.drawRegion(cornerImage, 0, 0, cornerW, cornerH, Sprite.TRANS_NONE, x, y, 0);
        // Each corner is the same corner image turned a further 90 degrees at each step around the
        // frame: none at top-left, then 90, 180 and 270.
        graphics.drawRegion(cornerImage, 0, 0, cornerW, cornerH, Sprite.TRANS_ROT90, (x + width) - cornerW, y, 0);
        graphics.drawRegion(cornerImage, 0, 0, cornerW, cornerH, Sprite.TRANS_ROT180, (x + width) - cornerW, (y + height) - cornerH, 0);
        graphics.drawRegion(cornerImage, 0, 0, cornerW, cornerH, Sprite.TRANS_ROT270, x, (y + height) - cornerH, 0);
    }

    public static void drawText(Graphics graphics, String text, int x, int y, int width) {
        BitmapFont font = getFont();
        // Text starts 10 pixels in from x and one line height plus 10 below y, and wraps within
        // width minus 20. For example, x 20, y 40 and width 200 give a 180-pixel column at x 30.
        // getFont must be non-null, so initFonts has to run first.
        font.drawMultiline(graphics, text, x + 10, font.getLineHeight() + y + 10, 0, (width - 10) - 10, 0);
    }

    public static void drawCenteredMessage(Graphics graphics) {
        // The clip size is used, not the display size, so the black fill and the centring both
        // follow the current clip measured from (0, 0).
        int screenWidth = graphics.getClipWidth();
        int screenHeight = graphics.getClipHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;
        // The message is GameData.centerMessage, which is null until GameData.loadStrings sets it.
        getFont().drawAligned(graphics, GameData.centerMessage, centerX, centerY, Graphics.HCENTER, false, 0);
    }

    // Paints the main menu background
    public static void drawMenuBackground(Graphics graphics) {
        if (backdropImage == null || menuBackImage == null) {
            return;
        }
        graphics.drawImage(menuBackImage, 0, 0, 0);
        // Drawn after the menu back image and 9 pixels to the right, so the backdrop covers it
        // where they overlap.
        graphics.drawImage(backdropImage, 9, 0, 0);
    }

    // Paints a logo centered on a white screen
    public static void drawPartnerLogo(Graphics graphics) {
        if (partnerLogoImage == null) {
            return;
        }
        int screenWidth = graphics.getClipWidth();
        int screenHeight = graphics.getClipHeight();
        // Centring comes from the clip size: with a 176 by 208 clip and a 100 by 50 logo, the
        // image goes at (38, 79).
        int imgX = (screenWidth - partnerLogoImage.getWidth()) / 2;
        int imgY = (screenHeight - partnerLogoImage.getHeight()) / 2;
        graphics.setColor(0x00FFFFFF);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(partnerLogoImage, imgX, imgY, 0);
    }

    // Paints a logo centered on a white screen
    public static void drawStudioLogo(Graphics graphics) {
        if (studioLogoImage == null) {
            return;
        }
        int screenWidth = graphics.getClipWidth();
        int screenHeight = graphics.getClipHeight();
        int imgX = (screenWidth - studioLogoImage.getWidth()) / 2;
        int imgY = (screenHeight - studioLogoImage.getHeight()) / 2;
        graphics.setColor(0x00FFFFFF);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(studioLogoImage, imgX, imgY, 0);
    }

    public static void releaseImages() {
        // The static initializer runs only once per class load, so nothing here reloads these
        // images after this call.
        backdropImage = null;
        partnerLogoImage = null;
        studioLogoImage = null;
        menuBackImage = null;
    }
}
