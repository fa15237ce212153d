/*
 * Runs a yeti enemy as an Actor state machine keyed on mode. Mode 1 walks 4 px per update in its
 * facing direction, every other mode has no horizontal speed, and vertical speed comes from the
 * inherited velocityY. Landing ticks the cooldown before walking, hits either remove the yeti or
 * switch it to mode 6, and finishing the animation switches to mode 3.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Yeti extends Actor
{
    /**
     * Cooldown timer of 250; onLand moves to state 1 once it expires.
     */
    private Timer cooldown = new Timer(250);
    public Yeti(int x, int y, int halfWidth, int halfHeight, LevelScene world)
    {
        // Half extents are fixed at 20 by 29 regardless of halfWidth and halfHeight.
        super(x, y, 20, 29, world);
    }

    public final void initialize(Image image, int frameWidth, int frameHeight)
    {
        frameDelay = 2;
        // The passed frame size is not used; frames are cut at 41x59, and the mode 0 request does
        // nothing if mode is already 0.
        this.createSprite(image, 41, 59, null);
        setStateAndFrames(0);
    }

    public final void setStateAndFrames(int newState)
    {
        // Requests for the current mode return without calling the superclass, and entering mode 5
        // also sets direction 4.
        if(mode == newState)
        {
            return;
        }
        super.setStateAndFrames(newState);
        switch(newState)
        {
            case 5:
                setDirection(4);
                return;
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
            case 1:
                // Facing direction 1 gives +4; any other direction gives -4.
                return direction == 1 ? 4 : -4;

            default:
                return 0;
        }
        
    }

    public final int getVelocityY()
    {
        return velocityY;
    }

    /**
     * With playerCarrying set, modes 0, 3 and 6 use frame 4, other modes frame 3.
     */
    public final int contactResult(boolean playerCarrying)
    {
        if(playerCarrying)
            switch(mode)
            {
                case 0:
                case 3:
                case 6:
                    return 4;

                default:
                    return 3;
            }
        // Without a carried player, mode 3 gives 3, mode 6 gives 0 and every other mode gives 1.
        switch(mode)
        {
            case 3:
                return 3;

            case 6:
                return 0;

            default:
                return 1;
        }
    }

    /**
     * In modes 0 and 3 any hit removes this actor; in mode 5 hits are ignored.
     */
    public final void onHit(int hitKind)
    {
        if(mode == 0)
        {
            world.destroyMob(this);
            return;
        }
        if(mode == 3)
        {
            world.destroyMob(this);
            return;
        }
        // In other modes, hit kinds 0 and 2 reset to mode 0 before removal; any other kind
        // switches to mode 6 and keeps the yeti.
        if(mode != 5)
            if(hitKind == 0 || hitKind == 2)
            {
                setStateAndFrames(0);
                world.destroyMob(this);
            } else
            {
                setStateAndFrames(6);
            }
    }

    public final void updateAnim()
    {
        advanceFrame();
        // Mode 3 starts only on the final tick of the last frame, e.g. frame 5 of a six-frame
        // sequence at tick 1 with delay 2.
        if(sprite.getFrame() == sprite.getFrameSequenceLength() - 1 && frameTick == frameDelay - 1)
        {
            setStateAndFrames(3);
            return;
        } else
        {
            return;
        }
    }

    public final void onLand()
    {
        if(cooldown.tick())
        {
            setStateAndFrames(1);
        }
    }

    public final void stopOnBlock(boolean falling)
    {
        // Falling sets state 2. Otherwise, unless mode is 7, state goes to 0, and a yeti not
        // already in mode 1 starts walking in the direction from getTurnSign.
        if(falling)
            setState(2);
        else
        if(mode != 7)
        {
            setState(0);
            if(mode != 1)
            {
                setStateAndFrames(1);
                setDirection(getTurnSign());
            }
        }
    }
}
