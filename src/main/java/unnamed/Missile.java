package unnamed;

/**
 * This class specialize the Walker class to implement the behaviour of a particular enemy weapon
 */
public final class Missile extends Walker {

    /**
     * The constructor of this class
     * @param x The position of the center respect to the top left corner of the view, in pixel
     * @param y The position of the center respect to the top left corner of the view, in pixel
     * @param hw Not used
     * @param hh Not used
     */
    public Missile(int x, int y, int hw, int hh) {
        // The box is always 24 by 14 whatever hw and hh are.
        super(x, y, 24, 7);
        setState(101);
    }

    /**
     * This method moves the missile while it is in state 101
     */
    protected final void onStateTick() {
        switch (mode) {
        case 101:
            moveBy(velocityX, velocityY);
            return;
        default:
            return;
        }
    }

    /**
     * This method return the horizontal step according to the value of the current direction
     * of the element
     * @return The velocity along the Horizontal direction of the element
     */
    public final int getVelocityX() {
        return (direction == -1) ? -13 : 13;
    }

    /**
     * This method return the velocity along the Vertical direction of the element
     * @return The velocity along the Vertical direction of the element
     */
    public final int getVelocityY() {
        return 0;
    }


    /**
     * This method assign a new value to the current direction of the element and the horizontal velocity that follows from it
     * @param value The new direction
     */
    public final void setDirection(int value) {
        super.setDirection(value);
        // The speed is set even when the direction is unchanged, so a new missile can get its
        // speed through this call.
        velocityX = value == -1 ? -13 : 13;
    }

    /**
     * This method handle the movement of the object
     */
    public final void update() {
        // Outside state 101, update does nothing, which freezes the missile.
        if (mode == 101) {
            super.update();
        }
    }

}
