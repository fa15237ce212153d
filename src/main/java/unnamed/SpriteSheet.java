/*
 * Draws single frames from a strip image whose frames run left to right when the image is wider
 * than one frame, otherwise top to bottom. It also carries static helpers for splitting text into
 * lines, searching int arrays and testing points against rectangles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet {

    private Image image;
    private int frameWidth;
    private int frameHeight;
    private byte layoutMode; // horizontal or vertical
    private static final byte LAYOUT_VERTICAL = 0;
    private static final byte LAYOUT_HORIZONTAL = 1;

    // 🔹 String Utilities
    public static String getLine(String text, int lineNumber) {
        if (text.length() == 0) return null;

        int length = text.length();
        int currentLine = 0;
        int startIndex = 0;
        int endIndex = 0;

        while (endIndex < length) {
            // Find next line break (accept only \r as line separator)
            endIndex = startIndex;
            while (endIndex < length && text.charAt(endIndex) != '\r') {
                endIndex++;
            }

            currentLine++;

            if (currentLine == lineNumber) {
                break;
            }

            // Skip \r\n if present
            if (endIndex < length - 1 && text.charAt(endIndex + 1) == '\n') {
                endIndex++;
            }

            // Move to next line
            startIndex = endIndex + 1;
        }

        if (currentLine == lineNumber) {
            return text.substring(startIndex, endIndex);
        }

        return null;
    }

    // 🔹 Int Utilities
    public static boolean contains(int value, int[] array) {
        // Linear scan, so an empty array gives false.
        for (int i = 0; i < array.length; i++) {
            if (value == array[i]) return true;
        }
        return false;
    }

    public static boolean inRect(int px, int py, int rectX, int rectY, int rectW, int rectH) {
        // All four edges are inclusive, so a rect at 0 with width 10 accepts px 0 through 10,
        // which is 11 columns.
        return px >= rectX && px <= rectX + rectW && py >= rectY && py <= rectY + rectH;
    }

    private SpriteSheet() {
    }

    public SpriteSheet(Image sourceImage, int frameWidth, int frameHeight) {
        this.image = sourceImage;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;

        // An image one frame wide or narrower is treated as a vertical strip.
        if (sourceImage.getWidth() > frameWidth) {
            this.layoutMode = LAYOUT_HORIZONTAL;
        } else {
            this.layoutMode = LAYOUT_VERTICAL;
        }
    }

    public void drawFrame(Graphics g, short frameIndex, int posX, int posY) {
		// The frame index is scaled by the frame size along the strip, e.g. frame 3 of 16 px
		// frames starts at 48. The index must stay inside the image, or drawRegion rejects the
		// region; it draws untransformed, anchored at the top-left.
		if (layoutMode == LAYOUT_HORIZONTAL) {
            g.drawRegion(
                    image,
                    frameIndex * frameWidth,  // source X
                    0,                        // source Y
                    frameWidth,
                    frameHeight,
                    0,                        // transform
                    posX,                     // destination X
                    posY,                     // destination Y
                    0                         // anchor
                    );
        } else {
            g.drawRegion(
                    image,
                    0,                        // source X
                    frameIndex * frameHeight, // source Y for vertical layout
                    frameWidth,
                    frameHeight,
                    0,                        // transform
                    posX,                     // destination X
                    posY,                     // destination Y
                    0                         // anchor
                    );
        }
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }
}
