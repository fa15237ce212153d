package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * This class represents a text that drifts on the screen and disappears after a while
 */
public final class FloatingText {

    public int x, y;

    private String text;

    private int age = 0;

    private Sprite sprite = null;

    private HudPanel owner;

    /**
     *  The constructor of this class
     * @param x The horizontal position in pixel
     * @param y The vertical position in pixel
     * @param points The value shown as text
     * @param owner The panel which contains the floating text
     * @param sprite The animation sprite
     */
    public FloatingText(int x, int y, int points, HudPanel owner,
                        Sprite sprite) {
        this.x = x;
        this.y = y;
        text = String.valueOf(points);
        this.owner = owner;
        this.sprite = sprite;
    }

    /**
     * This method provide the text
     * @return The string representation of the points
     */
    public final String getText() {
        return this.text;
    }

    /**
     * This method return the sprite of the current class
     * @return The sprite of the current class
     */
    public final Sprite getSprite() {
        return this.sprite;
    }

    /**
     * This method perform the drift animation and removes the text from its owner when it is too old
     * @param orientation 0 to drift up, otherwise to the right
     */
    public final void drift(int orientation) {
        age++;
        // It lives for 25 ticks, i.e. it moves at most 100 pixels, and is removed on the 26th
        // call.
        if (age > 25) {
            // Return straight after removal so the text is not moved after it has been removed.
            owner.removeItem(this);
            return;
        }
        if (orientation == 0) {
            y -= 4;
        }
        else {
            x += 4;
        }
    }

}
