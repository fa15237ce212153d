/*
 * Crate is a fixed-size actor that walks back and forth at 3 per step in state 1. It turns
 * whenever the tile under its leading foot is type 1. Hits taken while walking push a health value
 * to HudPanel, and the thirtieth such hit removes the crate and calls the level listener's
 * onBossDefeated().
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Crate extends Actor
{

    /**
     * Hits still needed. It starts at 30 and only onHit lowers it.
     */
    private int hitsLeft;

    public Crate(int x, int y, int halfWidth, int halfHeight, LevelScene level)
    {
        // The size parameters are ignored, so every crate has half extents 26 by 35.
        super(x, y, 26, 35, level);
        hitsLeft = 30;
    }

    public final void initSprite(Image image, int frameWidth, int frameHeight)
    {
        frameDelay = 3;
        // The frame size is fixed at 52 by 71 no matter what is passed.
        setImage(image, 52, 71, null);
        setDirection(-1);
    }

    /**
     * Entering state 5 also sets direction 4. Repeating the current state changes nothing.
     */
    public final void setStateAndFrames(int newState)
    {
        if(mode == newState)
        {
            return;
        }
        super.setStateAndFrames(newState);
        switch(newState)
        {
        case 5:
            setDirection(4);
            break;
        }
    }

    public final void moveForward()
    {
        applyMotion();
    }

    /**
     * Only state 1 moves, 3 per step in the facing direction. All other states give 0.
     */
    public final int getVelocityX()
    {
        switch(mode)
        {
        case 1:
            return direction != 1 ? -3 : 3;
        }
        return 0;
    }

    public final int getVelocityY()
    {
        return velocityY;
    }

    public final int contactResult(boolean playerCarrying)
    {
    	return 1;
    }

    /**
     * Hits count only in state 1. Extra lives are set to hitsLeft / 3 before the decrement, so
     * hitsLeft 30 gives 10 and hitsLeft 2 gives 0. When hitsLeft reaches 0, the crate is removed
     * first and then the listener is notified.
     */
    public final void onHit(int hitKind)
    {
        if(mode == 1)
        {
            HudPanel.getInstance().setBossHealth(hitsLeft / 3);
            hitsLeft--;
            if(hitsLeft <= 0)
            {
                world.destroyMob(this);
                world.listener.onBossDefeated();
                return;
            }
        }
    }

    public final void updateAnim()
    {
        advanceFrame();
    }

    /**
     * setState(0) runs before mode is tested, and the crate switches to walking only when mode is
     * not then 1.
     */
    public final void stopOnBlock(boolean falling)
    {
        if(falling)
        {
            setState(2);
            return;
        }
        if(mode == 7)
        {
            return;
        }
        setState(0);
        if(mode == 1)
        {
            return;
        } else
        {
            setStateAndFrames(1);
            setDirection(getTurnSign());
            return;
        }
    }

    /**
     * Unlike Actor.walk, nothing ahead is tested. The crate only checks the tile below its leading
     * edge and turns instead of moving when that tile is type 1.
     */
    public final void walk()
    {
        int stepX = getVelocityX();
        int probeX = direction != -1 ? x + halfWidth : x - halfWidth;
        int probeY = y + halfHeight + 1;
        int tileType;
        if((tileType = world.tileTypeAt(probeX, probeY)) == 1)
        {
            if(direction != -1)
            {
                setDirection(-1);
                return;
            }
            setDirection(1);
            return;
        } else
        {
            moveBy(stepX, 0);
            return;
        }
    }
}
