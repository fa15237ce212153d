package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This class represents a game element with a position, a bounding box and a sprite
 */
public class Entity {

    public Sprite sprite;

    protected LevelScene world;

    public int x;

    public int y;

    public int mode;

    protected int previousState;

    public boolean visible = true;

    protected int halfWidth, halfHeight;

    /**
     * The constructor class for this class
     * @param x The horizontal pixel position of the center of the entity bounding box
     * @param y The vertical pixel position of the center of the entity bounding box
     * @param hw The half-width of the entity bounding box
     * @param hh The half-height of the entity bounding box
     */
    public Entity(int x, int y, int hw, int hh) {
        this.x = x;
        this.y = y;
        halfWidth = hw;
        halfHeight = hh;
    }

    /**
     * This method change the operation mode of the entity
     * @param value The value of the operation mode
     */
    public void setMode(int value) {
        mode = value;
    }

    /**
     * Empty implementation
     */
    public void update() {
    }

    /**
     * This method assign the given parameters to the Integer x,y of the object of the class
     * @param x The new Integer value for the position of x
     * @param y The new Integer value for the position of y
     */
    public void setPos(int x, int y) {
        this.x = x;
        this.y = y;
        if (sprite != null) {
            // The sprite is kept at the top left corner of the box, centre minus half sizes.
            sprite.setPosition(this.x - halfWidth,
                               this.y - halfHeight);
        }
    }

    /**
     * Checks whether the given point lies inside the bounding box of the entity
     */
    public final boolean containsPoint(int x, int y) {
        // The rectangle spans twice each half size, starting from the top left corner.
        return SpriteSheet.inRect(x, y,
                                          this.x - halfWidth,
                                          this.y - halfHeight,
                                          halfWidth + halfWidth,
                                          halfHeight + halfHeight);
    }

    /**
     * This method return the top of the bounding box
     */
    public int getTop() {
        return y - halfHeight;
    }

    /**
     * The corresponding level is provided by this method
     * @param level The container of the level
     */
    public final void setWorld(LevelScene level) {
        world = level;
    }

    /**
     * This method get and stores the information related to a visual sprite
     * @param image The image of the sprite
     * @param width The width for each frame of the sprite
     * @param height The height for each frame of the sprite
     * @param frameSequence The list of the frame of the sprite
     */
    public final void setImage(Image image, int width, int height,
                               int[] frameSequence) {
        createSprite(image, width, height,
                     frameSequence);
    }

    /**
     * This method creates the sprite of the entity
     * @param sourceImage The image of the sprite
     * @param sourceWidth The with of the sprite for each frame
     * @param sourceHeight The height of the sprite for each frame
     * @param frameSequence The list of the frame of the sprite
     */
    protected final void createSprite(Image sourceImage,
                                      int sourceWidth,
                                      int sourceHeight, int[] frameSequence) {
        sprite = new Sprite(sourceImage, sourceWidth,
                                    sourceHeight);
        // An even frame height puts the sprite one pixel lower than an odd one would.
        int offsetModifier = sourceHeight % 2 == 1 ? 0 : 1;
        sprite.setPosition(x - halfWidth,
                               y - halfHeight + offsetModifier);
        if (frameSequence != null) {
            sprite.setFrameSequence(frameSequence);
        }
        // The reference pixel is set at the half sizes, which is the centre when the frame is
        // twice the box.
        sprite.defineReferencePixel(halfWidth, halfHeight);
    }

}
