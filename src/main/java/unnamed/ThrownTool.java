/*
 * ThrownTool is a projectile that moves only horizontally, 13 pixels per tick while in state 100.
 * It counts every move it makes.
 */
package unnamed;

public final class ThrownTool extends Walker
{

    /**
     * Incremented by every moveBy call, including calls from other classes.
     */
    private int count;

    public ThrownTool(int x, int y, int hw, int hh)
    {
        super(x, y, 17, 4);
        count = 0;
        setState(100);
    }

    protected final void onStateTick()
    {
        switch(mode)
        {
        case 100:
            moveBy(velocityX, 0);
            break;
        }
    }

    public final void moveBy(int dx, int dy)
    {
        super.moveBy(dx, dy);
        count++;
    }

    public final int getVelocityX()
    {
        return direction != -1 ? 13 : -13;
    }

    public final int getVelocityY()
    {
        return 0;
    }

    /**
     * velocityX follows the direction, and any value other than -1 moves it right.
     */
    public final void setDirection(int direction)
    {
        super.setDirection(direction);
        velocityX = direction != -1 ? 13 : -13;
    }
}
