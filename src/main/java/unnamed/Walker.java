package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * This class provide components with the behaviour to represent an animate element<br>
 * It manage user's player, enemies, moving platform. <br>
 * An object of this class is updatable
 */
public abstract class Walker extends Entity {

    public int velocityX = 0;
    public int velocityY = 0;


    protected int direction;
    protected int facing = 0;


    protected int frameDelay = 0;
    protected int frameTick = 0;

    /**
     * The constructor of this class
     * @param x The horizontal pixel position of the center of the object raltive to top left corner of the level
     * @param y The vertical pixel position of the center of the object raltive to top left corner of the level
     * @param hw The half-width of the object
     * @param hh The half-heigth of the object
     */
    public Walker(int x, int y, int hw, int hh) {
        super(x, y, hw, hh);
    }

    /**
     * This method updates the element according to its current state
     */
    public void update() {
        act();
    }

    /**
     * This method change the associate sprite position
     * @param dx The increment to apply to the x position
     * @param dy The increment to apply to the y position
     */
    public void moveBy(int dx, int dy) {
        // The logical centre and the sprite move by the same amount, so the two stay in step.
        x += dx;
        y += dy;
        if (sprite != null) {
            sprite.move(dx, dy);
            // The animation advances only when there is a sprite to move.
            advanceFrame();
        }
    }

    /**
     * This method acts according to the current state: nothing when stopped (1),
     * a step forward when moving (2), the state specific operation otherwise
     */
    public final void act() {
        // The states are values set through setState; subclasses use their own values such as 100
        // or 101.
        switch (mode) {
        case 1:
            return;
        case 2:
            moveForward();
            return;
        default:
            onStateTick();
        }
    }

    /**
     * This method indicate how to move elements to which this class is associate
     */
    protected void moveForward() {
        tryStep(getFrontX(), getFrontY(), velocityX, velocityY,
                true);
    }

    /**
     * Empty implementation
     */
    protected void onStateTick() {
    }

    /**
     * Check if the object could advance lungo the indicated direction
     * @param fromX The horizontal coordinate of the front of the element
     * @param fromY The vertical coordinate of the front of the element
     * @param dx The horizontal increment
     * @param dy The vertical increment
     * @param track Not used
     * @return Always true
     */
    protected boolean tryStep(int fromX, int fromY, int dx, int dy, boolean track) {
        int newX = fromX + dx;
        int newY = fromY + velocityY;
        // Tile types 4, 7 and 9 let the element pass; any other tile slides it along and turns it
        // to direction 4.
        switch (world.tileTypeAt(newX, newY)) {
        case 4:
        case 7:
        case 9:
            moveBy(dx, dy);
            return true;
        default:
            int slideX = world.slideX(fromX, newX);
            int slideY = world.slideY(fromY, newY);
            moveBy(slideX, slideY);
            setDirection(4);
            int below;
            // The tile one pixel below the bounding box decides the next step: anything other than
            // 4 stops the element, while 4 steps again from the new position if the slide moved it.
            if ((below = world.tileTypeAt(x, y + halfHeight + 1)) != 4 || slideX == 0 && slideY == 0) {
                stopOnBlock(false);
            }
            else {
                moveForward();
            }
            return true;
        }
    }

    /**
     * This method store the current state of the object and change the state according to the parameters give
     * @param newState The state to set
     */
    public final void setState(int newState) {
        // Setting the same state again does nothing, so the vertical speed is not reset every
        // tick.
        if (mode == newState) {
            return;
        }
        mode = newState;
        switch (newState) {
        case 1:
        case 0:
            velocityY = 0;
            return;
        case 2:
            // Entering state 2 gives a vertical speed of 15 and points the element in direction 4.
            velocityY = 15;
            setDirection(4);
            return;
        default:
            return;
        }
    }

    /**
     * This method return the x coordinate that mark the front of the element along the current direction
     * @return The x coordinate that mark the front of the element along the current direction
     */
    public final int getFrontX() {
        // Directions -1, 5 and 7 face left and 1, 6 and 8 face right; the front point lies one
        // pixel outside the box.
        switch (direction) {
        case 1:
        case 6:
        case 8:
            return x + halfWidth + 1;
        case -1:
        case 5:
        case 7:
            return x - halfWidth - 1;
        case 4:
        case 3:
            return x;
        default:
            return x;
        }
    }

    /**
     * This method return the y coordinate that mark the front of the element along the current direction
     * @return The y coordinate that mark the front of the element along the current direction
     */
    public final int getFrontY() {
        // Directions 4, 7 and 8 use the bottom edge and 3, 5 and 6 use the top; left, right and
        // unknown values keep the centre.
        if (direction == -1 || direction == 1) {
            return y;
        }
        else if (direction == 4 || direction == 7 ||
                 direction == 8) {
            return y + halfHeight;
        }
        else if (direction == 5 || direction == 6 ||
                 direction == 3) {
            return y - halfHeight;
        }
        return y;
    }

    /**
     * This method return the opposite direction respect to the current direction of the element
     * @return The opposite direction respect to the current direction of the element
     */
    public final int getOppositeDirection() {
        // Unknown directions are returned unchanged.
        switch (direction) {
        case -1:
            return 1;
        case 1:
            return -1;
        case 3:
            return 4;
        case 4:
            return 3;
        case 5:
            return 8;
        case 6:
            return 7;
        case 7:
            return 6;
        case 8:
            return 5;
        }
        return direction;
    }

    /**
     * This method assign a new value to the current direction of the element and mirrors the sprite accordingly
     * @param value The new direction
     */
    public void setDirection(int value) {
        // The facing, frame and position are reset only when the direction really changes.
        if (direction == value) {
            return;
        }
        direction = value;
        switch (value) {
        case -1:
        case 5:
        case 7:
            setFacing(Sprite.TRANS_NONE);
            return;
        case 1:
        case 6:
        case 8:
            setFacing(Sprite.TRANS_MIRROR);
        }
    }

    /**
     * This method return the sign of the direction the sprite is facing
     * @return -1 or 1
     */
    public final int getTurnSign() {
        // TRANS_NONE counts as facing left (-1); any other transform counts as facing right (1).
        if (facing == Sprite.TRANS_NONE) {
            return -1;
        }
        else {
            return 1;
        }
    }

    /**
     * Empty implementation
     */
    public void onBlocked() {
    }

    /**
     * If the parameter falling is set to true the element is been set in moving state
     * @param falling Set to true if the element have to be setted in moving state
     */
    public void stopOnBlock(boolean falling) {
        if (falling == true) {
            setState(2);
        }
    }

    /**
     * Empty implementation
     * @param points
     */
    public void onHit(int points) {
    }

    /**
     * Check if the element is blocked
     * @param direction The direction to check
     * @return Always false
     */
    public boolean isBlocked(int direction) {
        return false;
    }

    /**
     * This method return the current velocity along the Horizontal direction of the element
     * @return The current velocity along the Horizontal direction of the element
     */
    public int getVelocityX() {
        return velocityX;
    }

    /**
     * This method return the current velocity along the vertical direction of the element
     * @return The current velocity along the vertical direction of the element
     */
    public int getVelocityY() {
        return velocityY;
    }

    /**
     * This method store the indicate transformatio to associate to the sprite
     * @param transform The transformation as defined in the Sprite class
     */
    private void setFacing(int transform) {
        // setTransform can shift the sprite, so its position is saved here and put back
        // afterwards.
        int currentX = sprite.getX(), currentY = sprite.getY();
        facing = transform;
        sprite.setTransform(transform);
        sprite.setFrame(0);
        sprite.setPosition(currentX, currentY);
    }

    /**
     * This method advance to the next frame
     */
    protected final void advanceFrame() {
        // With frameDelay n the frame changes once every n+1 calls; for example, 2 means every
        // third move.
        if (frameTick < frameDelay) {
            frameTick++;
        }
        else {
            sprite.nextFrame();
            frameTick = 0;
        }
    }
}
