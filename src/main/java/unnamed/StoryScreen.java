package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import AXE.Application.GameState;
import AXE.Application.Game;
import AXE.Application.GameData;
import AXE.Application.ScreenImages;

/**
 * A screen showing a scrollable text in a frame
 */
public final class StoryScreen extends TextScreen {

    /**
     * Automatic scrolling takes at most one step per timer cycle.
     */
    private Timer scrollTimer = new Timer(25);
    private int scrollOffset = 0;
    private boolean untouched = true;
    /**
     * Used only to count lines. paint draws GameData.panelText itself.
     */
    private String wrappedText = "";
    /**
     * Scrolling is limited to lineCount * 2 steps of 4 pixels. For example, 20 lines allow 40
     * steps, moving the text 160 pixels up.
     */
    private int lineCount = 0;
    private boolean scrollable = true;

    /**
     * The constructor
     * @param owner Parent Game
     */
    public StoryScreen(Game owner) {
        super(owner);
        // GameState.setScreenSize must run before construction, since layout takes the width from
        // screenWidth.
        layout();
    }

    /**
     * This method paints the dialog box, the text and the scroll arrows
     */
    public final void paint(Graphics g) {
        super.paint(g);
        ScreenImages.drawFrame(g, left, top, width, height);
        try {
            // The clip leaves 10 pixels at the top and 43 at the bottom, which is the same space
            // layout measures against.
            g.setClip(left, top + 10, width - 10, height - 25 - 18);
            ScreenImages.drawText(g, GameData.panelText, left,
                                  top - (scrollOffset << 2),
                                  width);
            // The clip is restored to the whole screen so the footer and arrows are not cut off.
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        } catch (Exception e) {
            ;
        }
        // Automatic scrolling stops for good after the first key press and moves at most one step
        // per timer period.
        if ((scrollable == true) && (untouched) &&
            scrollTimer.tick()) {
            if (scrollOffset < (lineCount << 1)) {
                // Short-circuiting means the timer ticks only while scrolling is automatic; at the
                // limit it keeps ticking, but the offset stays put.
                scrollOffset++;
            }
        }
        drawFooter(g);
        if (scrollable == true) {

            int arrX = (left + width - 8);
            int arrY = top + height - 8;
            Image arrow = ScreenImages.getImage(65);
            int downY = arrY - arrow.getHeight();
            // The up arrow sits one arrow height plus 2 pixels above the down arrow.
            arrY = downY - 2 - arrow.getHeight();
            if (scrollOffset > 0) {
                drawArrow(g, arrX, arrY, 0, 0);
            }
            else {
                drawArrow(g, arrX, arrY, 0, 1);
            }
            if (scrollOffset < (lineCount << 1)) {
                drawArrow(g, arrX, downY, 1, 0);
            }
            else {
                drawArrow(g, arrX, downY, 1, 1);
            }
        }
    }

    /**
     * Call when a key is pressed<br>
     * This is the key event handler routine used to interpret user inputs
     * @param key The key code
     */
    public final void handleKey(int key) {
        // Key 5 opens the map, key 2 scrolls down and key 1 scrolls up, each kept within 0 to
        // lineCount*2.
        if (key == 5) {
            // The scroll offset is left as it is when the map opens.
            canvas.setScreenWithHistory(canvas.createMapScreen(),
                          false, false);
        }
        else if ( (scrollable == true) && (key == 2) &&
                 (scrollOffset < (lineCount << 1))) {
            scrollOffset++;
        }
        else if ( (scrollable == true) && (key == 1) &&
                 (scrollOffset > 0)) {
            scrollOffset--;
        }
        // Cleared on every key, including 5 and keys that do nothing, so automatic scrolling never
        // resumes.
        untouched = false;
        canvas.repaint();
    }

    /**
     * Method drawArrow<br>
     * Draw direction arrows
     * @param g Graphics object
     * @param x The right edge of the arrow
     * @param y The vertical position of the arrow
     * @param direction 0 for the up arrow, otherwise the down arrow
     * @param state 0 for the active image, otherwise the inactive one
     */
    private static void drawArrow(Graphics g, int x, int y, int direction, int state) {
        Image image = null;
        int transform = 0;
        if (state == 0) {
            image = ScreenImages.getImage(65);
        }
        else {
            image = ScreenImages.getImage(66);
        }
        if (direction == 0) {
            transform = Sprite.TRANS_NONE;
        }
        else {
            // Transform 3 is Sprite.TRANS_ROT180, which turns the up arrow image into the down
            // arrow.
            transform = Sprite.TRANS_ROT180;
        }
        g.drawRegion(image, 0, 0, image.getWidth(),
                     image.getHeight(),
                     transform, x - image.getWidth(), y - 3,
                     0);
    }

    /**
     * Method drawFooter<br>
     * Render the footer image and its label
     * @param g Graphics object
     */
    protected final void drawFooter(Graphics g) {
        Image footerImg = ScreenImages.
                                  getImage(48);
        BitmapFont font = ScreenImages.getFont();
        // The button sits 10 pixels above the box bottom, is drawn 3 pixels higher, and is centred
        // on the screen rather than the box.
        int y = top + height - 10 - footerImg.getHeight();
        int x = (GameState.screenWidth - footerImg.getWidth()) / 2;
        g.drawImage(footerImg, x, y - 3, 0);
        // x moves to the button's centre, which drawAligned receives as the anchor for the label.
        x += footerImg.getWidth() / 2;
        try {
            font.drawAligned(g, GameData.footerText,
                                     x, y + font.getLineHeight(),
                                     1,
                                     false,
                                     0);
        } catch (Exception exception) {
            ;
        }
    }

    /**
     * This method layout the text dialog box
     */
    protected final void layout() {
        // super.layout runs first, so the box values set here win. On a 240-pixel-wide screen the
        // box is 210 wide, 15 in from each side.
        super.layout();
        top = marginTop;
        left = 15;
        width = GameState.screenWidth - 30;
        height = 190;
        // Wrapping at width - 10 matches the clip width used in paint.
        wrappedText = ScreenImages.getFont().wrapText(GameData.
                panelText, width - 10);
        lineCount = BitmapFont.countLines(wrappedText);

        // The panel scrolls only when (lines+1)*9 pixels do not fit in the 147-pixel area, e.g. 15
        // lines need 144 and do not scroll.
        if ( (height - 25 - 18) >
            ((lineCount + 1) * 9)) {
            scrollable = false;
        }
        else
            scrollable = true;
    }

}
