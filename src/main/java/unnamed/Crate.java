package unnamed;

import javax.microedition.lcdui.Image;

public final class Crate extends Actor
{

    private int ammo;

    public Crate(int i, int j, int k, int l, LevelScene levelscene)
    {
        super(i, j, 26, 35, levelscene);
        // Hits remaining before the crate is removed.
        ammo = 30;
    }

    public final void initSprite(Image image, int i, int j)
    {
        frameDelay = 3;
        setImage(image, 52, 71, null);
        setDirection(-1);
    }

    public final void setStateAndFrames(int i)
    {
        if(mode == i)
        {
            return;
        }
        super.setStateAndFrames(i);
        switch(i)
        {
        case 5: // '\005'
            setDirection(4);
            break;
        }
    }

    public final void moveForward()
    {
        applyMotion();
    }

    public final int getVelocityX()
    {
        switch(mode)
        {
        case 1: // '\001'
            // In state 1 it moves 3 units per step: to the right only for direction 1.
            return direction != 1 ? -3 : 3;
        }
        return 0;
    }

    public final int getVelocityY()
    {
        return velocityY;
    }

    public final int pickFrame(boolean flag)
    {
    	return 1;
    }

    /**
     * Hits count only in state 1. Extra lives are set to ammo / 3 before the decrement, so ammo 30
     * gives 10 and ammo 2 gives 0. When ammo reaches 0, the crate is removed first and then the
     * listener is notified.
     */
    public final void onHit(int i)
    {
        if(mode == 1)
        {
            HudPanel.getInstance().setExtraLives(ammo / 3);
            ammo--;
            if(ammo <= 0)
            {
                world.destroyMob(this);
                world.listener.showIntro();
                return;
            }
        }
    }

    public final void updateAnim()
    {
        advanceFrame();
    }

    public final void stopOnBlock(boolean flag)
    {
        if(flag)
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

    public final void walk()
    {
        int i = getVelocityX();
        // This probes one unit below the feet, halfWidth ahead in the facing direction. Tile type
        // 1 there turns the crate around, and that turn uses up the step.
        int j = direction != -1 ? x + halfWidth : x - halfWidth;
        int k = y + halfHeight + 1;
        int l;
        if((l = world.tileTypeAt(j, k)) == 1)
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
            moveBy(i, 0);
            return;
        }
    }
}
