/*
 * Sentry is an enemy actor that walks at 6 per step in state 1. A hit other than kinds 0 and 2
 * puts it in state 6, whose animation runs to its last frame and then switches to state 3. In
 * state 3 onLand waits on a shared timer before walking again. In states 0 and 3 it is destroyed
 * outright, in state 5 hits are ignored, and contactResult reports a state-dependent code.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Sentry extends Actor {
    
    /**
     * The counter is never reset on entering state 3, so a wait can be shorter than 251 updates
     * when earlier ticks remain.
     */
    private Timer timer = new Timer(250);
    
    public Sentry(int x, int y, int halfWidth, int halfHeight, LevelScene level) {
        // The size parameters are ignored, so every sentry has half extents 18 by 24.
        super(x, y, 18, 24, level);
    }
    
    public final void initSprite(Image image, int frameWidth, int frameHeight) {
        frameDelay = 2;
        // Frames are fixed at 37 by 49 pixels. The sentry starts in state 0 as soon as its sprite
        // is ready.
        setImage( image, 37, 49, null );
        setStateAndFrames(0);
    }
    
    public final void setStateAndFrames(int newState) {
        if( mode == newState ) {
            return;
        }
        super.setStateAndFrames(newState);
        switch(newState) {
            case 5:
                setDirection(4);
                break;

            default:
                break;
        }
    }
    
    public final void moveForward() {
        applyMotion();
    }
    
    public final int getVelocityX() {
        switch(mode) {
            case 1:
                return direction != 1 ? -6 : 6;

            default:
                return 0;
        }
    }
    
    public final int getVelocityY() {
        return velocityY;
    }
    
    /**
     * When playerCarrying is set, states 0, 3 and 6 give frame 4 and all other states give 3.
     * Otherwise state 3 gives 3, state 6 gives 0 and the rest give 1.
     */
    public final int contactResult(boolean playerCarrying) {
        if(playerCarrying) {
            switch(mode) {
                case 0:
                    break;

                case 1:
                default:
                    return 3;

                case 3:
                    break;

                case 6:
                    break;
            }
            return 4;
        }
        switch(mode) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
            default:
                return 1;

            case 3:
                return 3;

            case 6:
                return 0;
        }
    }
    
    /**
     * Hit kinds 0 and 2 switch to state 0 before removal, so the idle frames are loaded on the way
     * out.
     */
    public final void onHit(int hitKind) {
        if(mode == 0) {
            world.destroyMob(this);
            return;
        }
        if(mode == 3) {
            world.destroyMob(this);
            return;
        }
        if(mode == 5) {
            return;
        }
        if(hitKind == 0 || hitKind == 2) {
            setStateAndFrames(0);
            world.destroyMob(this);
            return;
        } else {
            setStateAndFrames(6);
            return;
        }
    }
    
    /**
     * The switch fires only on the last tick of the last frame. With frameDelay 2 that means
     * frameTick 1 on the final frame.
     */
    public final void updateAnim() {
        int frame;
        advanceFrame();
        if((frame = sprite.getFrame()) == sprite.getFrameSequenceLength() - 1 && frameTick == frameDelay - 1) {
            setStateAndFrames(3);
        }
    }
    
    /**
     * Runs each update while in state 3, and walking resumes on the tick the timer wraps.
     */
    public final void onLand() {
        if(timer.tick()) {
            setStateAndFrames(1);
        }
    }
    
    public final void stopOnBlock(boolean falling) {
        if(falling) {
            setState(2);
            return;
        }
        if(mode == 7) {
            return;
        }
        setState(0);
        if(mode == 1) {
            return;
        } else {
            setStateAndFrames(1);
            setDirection(getTurnSign());
            return;
        }
    }
}
