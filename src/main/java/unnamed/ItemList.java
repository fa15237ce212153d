package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * This class represents a list of items from which the user selects one
 */
public final class ItemList extends Widget {

    private WaveLabel[] items;

    private int index, offsetY;

    private boolean active = false;

    /**
     * The constructor of this class
     * @param menuItems The items contained in this list
     * @param anchorX The anchor mobile point along the x axis
     * @param anchorY Not used
     * @param width The width of the list
     * @param height The height of the list
     */
    public ItemList(WaveLabel[] menuItems, int anchorX, int anchorY, int width, int height) {
        // The anchorY argument is ignored, so the list always sits at y 0.
        super(anchorX, 0, width, height);
        this.items = menuItems;
    }

    /**
     * The void constructor of this class
     */
    public ItemList() {
    }

    /**
     * Paint method
     * @param g Class javax.microedition.lcdui.Graphics
     * @param xOffset Integer for x offset
     * @param yOffset Integer for y offset
     */
    public final void paintAt(Graphics g, int xOffset, int yOffset) {
        offsetY = 0;
        try {
            for (int i = 0; i < items.length; i++) {
                // Only hidden or disabled items add their height to offsetY; drawn items leave it
                // unchanged.
                if (items[i].isEnabled()) {
                    if (items[i].isVisible()) {
                        items[i].paintAt(g, 0 - xOffset,
                                            offsetY - yOffset);
                    }
                    else {
                        offsetY += items[i].getHeight();
                    }
                }
                else {
                    offsetY += items[i].getHeight();
                }

            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * This private method return the number of items of the list
     * @return The number of items of the list
     */
    private int itemCount() {
        return items != null ? items.length : 0;
    }

    /**
     * This method return the index of the selected item
     * @return The index of the selected item
     */
    public final int getIndex() {
        return this.index;
    }

    /**
     * This method reset the selection to the first element
     * @param item Not used
     */
    public final void resetSelection(int item) {
        // The argument is ignored, and at least one item must exist.
        items[index].setWaving(false);
        index = 0;
        items[0].setWaving(true);
    }

    /**
     * This method enables or disables the second item of the list
     * @param index Not used
     * @param value True to enable the item; false to disable it
     */
    public final void setItemEnabled(int index, boolean value) {
        // Always acts on item 1, so the list needs at least two items.
        items[1].setEnabled(value);
    }

    /**
     * This method set the previous item on the list
     */
    public final void selectPrevious() {
        int previousItem = index;
        // The loop wraps around; if every item is hidden or disabled it never ends.
        do {
            index--;
            if (index < 0)
                index = itemCount() - 1;
        } while (items[index].visible == false ||
                 items[index].enabled == false);
        items[previousItem].setWaving(false);
        items[index].setWaving(true);
    }

    /**
     * This method set the next item on the list
     */
    public final void selectNext() {
        int previousItem = index;
        // Wrap-around mirrors selectPrevious: past the last item the search starts again at 0.
        do {
            index++;
            if (index > itemCount() - 1)
                index = 0;
        } while (items[index].visible == false ||
                 items[index].enabled == false);
        items[previousItem].setWaving(false);
        items[index].setWaving(true);
    }

    /**
     * This method call the starts of the animation on the selected item
     */
    public final void activateCurrent() {
        items[index].animate();
    }

    /**
     * This method return the WaveLabel relative to the given index
     * @param index
     * @return The WaveLabel relative to the given index
     */
    public final WaveLabel getItem(int index) {
        return items[index];
    }
}
