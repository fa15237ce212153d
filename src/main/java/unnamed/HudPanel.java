/*
 * Draws the heads-up display from one shared instance built by create, which loads the panel
 * images, heart icon, boss health icon and two digit sprites cut from image 34 in 10x9 frames.
 * Game code pushes values through the setters, and score and counter are kept as zero-padded digit
 * strings. paint lays everything out in a row along the top when controlMode is 0, otherwise
 * rotated 90 degrees along the right edge. It also draws and drifts floating texts added by
 * addItem until removeItem drops them. getInstance returns null before the first create.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HudPanel
{
    private static Image bossHealthIcon;
    /**
     * Replaced on every create call; getInstance hands back the latest one.
     */
    private static HudPanel instance;
    /**
     * FloatingText entries, each drawn and moved on every paint.
     */
    private Vector items;
    private int livesLeft;
    private int heartCount;
    private boolean showMessage = false;
    private String counterText;
    private String scoreText;
    private String messageText;
    /**
     * Both digit sprites share image 34; the alternate one draws the lives digit and floating
     * items added with a nonzero mode.
     */
    private Sprite altDigitSprite;
    private Sprite digitSprite;
    private Image panelTop;
    private Image iconImage;
    private Image panelBody;
    private Image panelBottom;
    /**
     * Number of boss health icons to draw; zero or less hides the row.
     */
    private int bossHealth = 0;

    public static HudPanel getInstance()
    {
        return instance;
    }

    public static HudPanel create(int livesLeft, int heartCount, int score, int count)
    {
        instance = new HudPanel(livesLeft, heartCount, score, count);

        Sprite spriteA = new Sprite(AXE.Application.ScreenImages.getImage(34), 10, 9);
        Sprite spriteB = new Sprite(AXE.Application.ScreenImages.getImage(34), 10, 9);

        instance.altDigitSprite = spriteA;
        instance.digitSprite = spriteB;

        Image panelImg = AXE.Application.ScreenImages.getImage(30);
        Image icon = AXE.Application.ScreenImages.getImage(31);
        Image panelImgB = AXE.Application.ScreenImages.getImage(32);
        Image panelBot = AXE.Application.ScreenImages.getImage(33);

        instance.panelTop = panelImg;
        instance.iconImage = icon;
        instance.panelBody = panelImgB;
        instance.panelBottom = panelBot;
        bossHealthIcon = AXE.Application.ScreenImages.getImage(64);
        return instance;
    }

    private HudPanel(int livesLeft, int heartCount, int score, int count)
    {
        this.livesLeft = livesLeft;
        this.heartCount = heartCount;
        scoreText = padNumber(score, 5);
        counterText = padNumber(count, 2);
        items = new Vector();
    }

    public final void paint(Graphics g)
    {
        // Only 0 gives the horizontal layout; some branches below test for exactly 1, so other
        // nonzero values mix rotated and unrotated parts.
        int orientation = AXE.Application.GameState.controlMode;
        boolean horizontal = orientation == 0;
        int width;
        int xPosVal;
        int yPosVal;
        int transform;
        int x;
        int y;

        // counter panel
        width = 9 + panelBody.getWidth() + 3 + 3 + 3 + 10 * counterText.length() + 1;
        xPosVal = AXE.Application.GameState.screenWidth - width;
        yPosVal = 4;
        transform = Sprite.TRANS_NONE;
        // Vertically the same length is measured up from the bottom, and the panel sits 4 px in
        // from the right edge.
        if(!horizontal)
        {
            transform = Sprite.TRANS_ROT90;
            yPosVal = AXE.Application.GameState.screenHeight - width;
            xPosVal = AXE.Application.GameState.screenWidth - panelBody.getHeight() - 4;
        }

        g.drawRegion(panelBody, 0, 0, panelBody.getWidth(), panelBody.getHeight(), 
            transform,
            xPosVal, 
            yPosVal, 0);
        
        // Digits start 3 px past the panel body along the layout axis.
        if(horizontal)
        {
            x = xPosVal + (panelBody.getWidth() + 3);
            y = 8;
        }
        else
        {
            x = AXE.Application.GameState.screenWidth - 4 - 4 - 9;
            y = yPosVal + (panelBody.getWidth() + 3);
        }
        
        drawDigits(g,
            x, //x
            y, //y
            counterText, //text
            digitSprite, //sprite
            10, //spacingPixels
            orientation); //orientation

        // score counter
        if(horizontal)
        {
            // Score starts 30 px before the screen centre; five digits at 11 px steps then reach
            // 25 px past it.
            x = AXE.Application.GameState.screenWidth / 2 - 10 - 10 - 10;
            y = 8;
        }
        else
        {
            y = AXE.Application.GameState.screenHeight / 2 - 10 - 10 - 10;
            x = AXE.Application.GameState.screenWidth - 8 - 9;
        }
        drawDigits(g, x, y, scoreText, digitSprite, 10, orientation);

        // The bottom panel sits 9 px from the right edge; only orientation 1 moves it to x 9 and
        // rotates it.
        xPosVal = AXE.Application.GameState.screenWidth - panelBottom.getWidth() - 9;
        transform = Sprite.TRANS_NONE;
        if(orientation == 1)
        {
            xPosVal = 9;
            transform = Sprite.TRANS_ROT90;
        }
        // Measured from the Graphics clip height, not from screenHeight.
        yPosVal = g.getClipHeight() - panelBottom.getHeight() - 4;
        g.drawRegion(panelBottom, 0, 0, panelBottom.getWidth(), panelBottom.getHeight(), 
            transform,
            xPosVal,
            yPosVal, 0);

        x = 9;
        y = 4;
        // The top panel is always drawn unrotated at (9, 4), whatever the orientation.
        g.drawRegion(panelTop, 0, 0, panelTop.getWidth(), panelTop.getHeight(),
            Sprite.TRANS_NONE,
            9, 
            4, 0);

        // The lives digit follows the top panel with a 2 px gap along the layout axis.
        if(orientation == 0)
            x = 9 + (panelTop.getWidth() + 2);
        else
            y = 4 + (panelTop.getWidth() + 2);
        // Negative lives show as frame 0.
        int frame = livesLeft >= 0 ? livesLeft : 0;
        // The y passed is doubled, so in horizontal mode the digit lands at 8, and vertically at
        // twice 6 plus the top panel width.
        drawDigit(g, altDigitSprite, frame, x, y + y, Sprite.TRANS_NONE);

        x = 9;
        // Hearts start 3 px below the top panel, or vertically in a column counted in from the
        // right edge.
        y = 7 + panelTop.getHeight();
        if(orientation == 1)
        {
            y = 9;
            x = AXE.Application.GameState.screenWidth - (7 + panelTop.getHeight() + iconImage.getHeight());
        }
        int iconWidth = iconImage.getWidth();
        int iconHeight = iconImage.getHeight();
      
        // A count of zero or less draws nothing; each icon steps by its width plus 2 along x or y.
        for(int i = 0; i < heartCount; i++)
        {
            g.drawRegion(iconImage, 0, 0, iconWidth, iconHeight, Sprite.TRANS_NONE, x, y, 0);
            if(orientation == 0)
                x += iconImage.getWidth() + 2;
            else
                y += iconImage.getWidth() + 2;
        }

        if(showMessage)
        {
            // The message goes 8 px above the bottom panel height, or at y 4 in orientation 1.
            int messageY = AXE.Application.GameState.screenHeight - panelBottom.getHeight() - 8;
            if(orientation == 1)
                messageY = 4;
            drawDigits(g, 9, messageY, messageText, digitSprite, 10, orientation);
        }

        // Each item is drawn with its own sprite, stepping by that sprite's frame width, then
        // drifts for the next paint.
        for(int i = 0; i < items.size(); i++)
        {
            FloatingText item = (FloatingText)items.elementAt(i);
           
            Sprite sprite = item.getSprite();
           
            int spriteWidth = sprite.getWidth();
            drawDigits(g, item.x, item.y, item.getText(), sprite, spriteWidth, orientation);
            item.drift(orientation);
        }

        if(bossHealth > 0)
        {
            int healthIconWidth = bossHealthIcon.getWidth();
            // The row is centred: three icons 8 px wide span 3 * 8 + 2 * 2 = 28 px, so it starts
            // 14 px left of centre, just below the digit row.
            int xPos = AXE.Application.GameState.screenWidth / 2 - (healthIconWidth * bossHealth + 2 * (bossHealth - 1)) / 2;
            int yPos = 8 + bossHealthIcon.getHeight() + 3;
            for(int i = 0; i < bossHealth; i++)
            {
                g.drawRegion(bossHealthIcon, 0, 0, bossHealthIcon.getWidth(), bossHealthIcon.getHeight(), Sprite.TRANS_NONE, xPos, yPos, 0);
                xPos += healthIconWidth + 2;
            }

        }
    }

    public final void setCounter(int count)
    {
        // Padded to two digits; values of 100 or more keep all their digits.
        counterText = padNumber(count, 2);
    }

    public final void setHearts(int heartCount)
    {
        this.heartCount = heartCount;
    }

    public final void setLives(int livesLeft)
    {
        this.livesLeft = livesLeft;
    }

    public final void setScore(int score)
    {
        // Padded to five digits, e.g. 42 becomes 00042.
        scoreText = padNumber(score, 5);
    }

    public final void setShowMessage(boolean showMessage)
    {
        this.showMessage = showMessage;
    }

    public final void setBossHealth(int bossHealth)
    {
        this.bossHealth = bossHealth;
    }

    public final void addItem(int x, int y, int value, int mode)
    {
        // Mode 0 uses the main digit sprite and any other mode the alternate one; the item also
        // gets this panel.
        Sprite sprite = mode == 0 ? digitSprite : altDigitSprite;
        items.addElement(new FloatingText(x, y, value, this, sprite));
    }

    public final void removeItem(FloatingText item)
    {
        items.removeElement(item);
    }

    /**
     * Each character is mapped to the sprite frame of its value, so text must hold only digits 0
     * to 9. Glyphs are spaced spacingPixels + 1 apart, rotated when orientation is nonzero.
     */
    private static void drawDigits(Graphics g, int x, int y, String text, Sprite sprite, int spacingPixels, int orientation)
    {
        int xPos = x;
        int yPos = y;
        int trans = orientation == 0 ? Sprite.TRANS_NONE : Sprite.TRANS_ROT90;
        boolean isHorizontal = orientation == 0;
        for(int i = 0; i < text.length(); i++)
        {
            int digit = text.charAt(i) - 48; // char to digit
            drawDigit(g, sprite, digit, xPos, yPos, trans);
            if(isHorizontal)
                xPos += spacingPixels + 1;
            else
                yPos += spacingPixels + 1;
        }

    }

    private static void drawDigit(Graphics g, Sprite sprite, int digit, int xPos, int yPos, int trans)
    {
        // One shared sprite is reconfigured for every glyph, so frame, position and transform must
        // all be set before each paint.
        sprite.setFrame(digit);
        sprite.setPosition(xPos, yPos);
        sprite.setTransform(trans);
        sprite.paint(g);
    }

    private static String padNumber(int value, int length)
    {
        // Left-pads with zeros to at least length; longer values are returned whole.
        String num = String.valueOf(value);
        for(; num.length() < length; num = new StringBuffer().append("0").append(num).toString());
        return num;
    }

}
