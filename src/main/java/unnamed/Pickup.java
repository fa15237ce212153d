package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import AXE.Application.ScreenImages;

/**
 * This class provide the implementation of the behavour for a particular item that a player come down during game
 */
public final class Pickup extends Walker {

    private int value;

    private int kind;

    /**
     * This method creates an item
     * @param x The horizontal pixel position of the top left corner of the item
     * @param y The vertical pixel position of the top left corner of the item
     * @param value The value of this item
     * @param kind The kind of the item, from 0 to 4
     * @param level The container of the level elements
     * @return The create item
     */
    public static Pickup create(int x, int y,
                                int value, int kind, LevelScene level) {
        Image image = null;
        // Each kind from 0 to 4 picks its own image; any other kind leaves the image null, and
        // building the sprite then throws.
        switch (kind) {
        case 0:
            image = ScreenImages.getImage(9);
            break;
        case 1:
            image = ScreenImages.getImage(7);
            break;
        case 2:
            image = ScreenImages.getImage(81);
            break;
        case 3:
            image = ScreenImages.getImage(80);
            break;
        case 4:
            image = ScreenImages.getImage(82);
            break;

        default:
            break;
        }
        Sprite sprite = new Sprite(image);
        sprite.setPosition(x, y);
        // x and y give the top left corner; the centre is found by adding the half sizes, e.g. a
        // 16 by 10 image at (0,0) is centred at (8,5).
        int hw = image.getWidth() / 2;
        int hh = image.getHeight() / 2;
        Pickup item = new Pickup(x + hw, y + hh,
                hw, hh);
        item.sprite = sprite;
        item.kind = kind;
        item.value = value;
        // The sprite is attached before the level, so it is ready before the item is used.
        item.setWorld(level);
        return item;
    }

    /**
     * The private constructor of this class
     * @param x The horizontal pixel position of the center of the object raltive to top left corner of the level
     * @param y The vertical pixel position of the center of the object raltive to top left corner of the level
     * @param hw The half-width of the object
     * @param hh The half-heigth of the object
     */
    private Pickup(int x, int y, int hw, int hh) {
        super(x, y, hw, hh);
    }

    /**
     * This method return the velocity along the Horizontal direction of the element
     * @return The velocity along the Horizontal direction of the element
     */
    public final int getVelocityX() {
        return 0;
    }

    /**
     * This method return the velocity along the Vertical direction of the element
     * @return The velocity along the Vertical direction of the element
     */
    public final int getVelocityY() {
        return 0;
    }

    /**
     * This method return the value of the current element
     * @return The value of the item
     */
    public final int getValue() {
        return value;
    }

    /**
     * This method return the kind of the current element
     * @return The kind of the item
     */
    public final int getKind() {
        return kind;
    }
}
