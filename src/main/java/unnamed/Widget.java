package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangular element of the user interface
 */
public class Widget {

    protected int x, y, width, height;

    /**
     * ItemList reads these flags directly when it skips items.
     */
    protected boolean enabled = true, visible = true;


    /**
     * The constructor class for this class
     * @param x The x position
     * @param y The y position
     * @param width The width of the widget
     * @param height The height of the widget
     */
    public Widget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The constructor class for this class
     */
    public Widget() {};

    /**
     * Paint method
     * @param g Class javax.microedition.lcdui.Graphics
     */
    public void paint(Graphics g) {
        // Subclasses override paintAt; paint always uses offset 0,0.
        paintAt(g, 0, 0);
    }

    /**
     * Paints the widget with the given offset. Empty implementation
     * @param g Class javax.microedition.lcdui.Graphics
     * @param dx The offset to apply to the x position
     * @param dy The offset to apply to the y position
     */
    public void paintAt(Graphics g, int dx, int dy) {
    }

    /**
     * This method provide the height of the widget
     * @return The height of the widget
     */
    public final int getHeight() {
        return this.height;
    }

    /**
     * This method sets the x position of the widget
     * @param x The widget x position
     */
    public final void setX(int x) {
        this.x = x;
    }

    /**
     * Enable or disable the widget
     * @param value Class Boolean
     */
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * This method provide the width of the widget
     * @return The width of the widget
     */
    public final int getWidth() {
        return this.width;
    }

    /**
     * This method verify the current state of the object
     * @return True if the widget is enabled
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * This method verify the current state of the object
     * @return True if the widget is in visible state
     */
    public final boolean isVisible() {
        return this.visible;
    }

}
