package unnamed;

/**
 * This class specialize the Walker class to implement the behaviour of a typical enemy in side scrolling view and stepwise movement
 */
public final class Spark extends Walker {

    /**
     * Fixed at construction, so a spark never changes its vertical course.
     */
    private int kind;
    /**
     * Only stored and returned here.
     */
    private int cooldown;

    private int moveCount = 0;

    /**
     * The constructor class: it assign the given parameters and initializes the attributes of the element to represent
     * @param x The position of the center respect to the top left corner of the view, in pixel
     * @param y The position of the center respect to the left corner of the view, in pixel
     * @param hw Not used
     * @param hh Not used
     * @param kind The vertical movement: 0 none, 2 downward, otherwise upward
     */
    public Spark(int x, int y, int hw, int hh, int kind) {
        // The box is always 3 by 3 whatever hw and hh are; state 100 makes each tick call moveBy.
        super(x, y, 3, 3);
        setState(100);
        this.kind = kind;
    }

    /**
     * This method moves the element while it is in state 100
     */
    protected final void onStateTick() {
        switch (this.mode) {
        case 100:
            // Horizontal speed comes from the velocityX field that setDirection sets. Both that
            // and getVelocityX give -13 for direction -1 and 13 otherwise, so kind 1 with
            // direction -1 moves by (-13, -13) per tick.
            moveBy(velocityX, getVelocityY());
            return;
        default:
            return;
        }
    }

    /**
     * This method change tha provided position of the element of the vector given the parameters
     * @param dx The horizontal increment
     * @param dy The vertical increment
     */
    public final void moveBy(int dx, int dy) {
        // moveCount counts only moves made through this method, including the one made on every
        // state-100 tick.
        super.moveBy(dx, dy);
        // moveCount counts the moves made.
        moveCount++;
    }

    /**
     * This method return the horizontal step according to the value of the current direction
     * of the element
     * @return -13 or 13 according to the current direction
     */
    public final int getVelocityX() {
        return direction == -1 ? -13 : 13;
    }

    /**
     * This method return the velocity along the Vertical direction of the element
     * @return The velocity along the Vertical direction of the element
     */
    public final int getVelocityY() {
        if (kind == 0) {
            return 0;
        }
        // kind 2 moves down by 13 per tick, and any value other than 0 or 2 moves up by 13.
        return kind == 2 ? 13 : -13;
    }

    /**
     * This method provide the value of the cooldown state of the element
     * @return The value of the cooldown state of the element
     */
    public final int getCooldown() {
        return cooldown;
    }

    /**
     * This method store the indicate cooldown value
     * @param cooldown The cooldown value
     */
    public final void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    /**
     * This method store the indicate direction and the horizontal velocity that follows from it
     * @param direction The new direction
     */
    public final void setDirection(int direction) {
        super.setDirection(direction);
        // The speed is recalculated even when super.setDirection returns early because the
        // direction is unchanged.
        velocityX = direction == -1 ? -13 : 13;
    }
}
