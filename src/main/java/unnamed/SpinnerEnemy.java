package unnamed;

import javax.microedition.lcdui.Image;

/**
 * SpinnerEnemy - A walking enemy, also spawned by {@link ShooterEnemy}.
 */
public final class SpinnerEnemy extends Actor {
    /** Delay before switching to state 1. */
    private Timer cooldown = new Timer(250);

    /**
     * The halfWidth and halfHeight arguments are ignored; the hitbox is always 34x32.
     */
    public SpinnerEnemy(int x, int y, int halfWidth, int halfHeight, LevelScene world, boolean respawnable) {
        super(x, y, 34, 32, world);
        this.setRespawnable(respawnable);
    }

    /**
     * Loads the spinner sprite sheet and starts in state 0.
     */
    public final void load(Image image, int frameWidth, int frameHeight) {
        frameDelay = 1;
        this.setImage(image, 68, 64, null);
        this.setStateAndFrames(0);
    }

    /**
     * Re-entering the current state is a no-op, so an ongoing animation is not restarted.
     */
    public final void setStateAndFrames(int stateId) {
        if (mode == stateId) {
            return;
        }
        super.setStateAndFrames(stateId);
        switch (stateId) {
            case 5:
                // Entering state 5 also sets the direction to 4.
                this.setDirection(4);
                return;
            default:
                return;
        }
    }

    /**
     * Only state 1 moves, 3 pixels per call; positive when direction is 1, otherwise negative.
     */
    public final int getVelocityX() {
        switch (mode) {
            case 1:
                if (direction == 1) {
                    return 3;
                } else {
                    return -3;
                }
            default:
                return 0;
        }
    }

    public final int getVelocityY() {
        return velocityY;
    }

    /**
     * With playerCarrying set it gives 4 in states 0, 3 and 6 and 3 otherwise; without it gives 3
     * in state 3, 0 in state 6 and 1 otherwise.
     */
    public final int contactResult(boolean playerCarrying) {
        if (playerCarrying) {
            switch (mode) {
                case 0:
                case 3:
                case 6:
                    return 4;
                default:
                    return 3;
            }
        } else {
            switch (mode) {
                case 3:
                    return 3;
                case 6:
                    return 0;
                default:
                    return 1;
            }
        }
    }

    /**
     * Removes the enemy in states 0 and 3. Otherwise, unless in state 5,
     * hit kinds 0 and 2 remove it and any other kind switches to state 6.
     */
    public final void onHit(int hitKind) {
        if (mode == 0) {
            world.destroyMob(this);
            return;
        }
        if (mode == 3) {
            world.destroyMob(this);
            return;
        }
        // State 5 ignores every hit.
        if ((mode != 5)) {
            if (hitKind == 0 || hitKind == 2) {
                // Switching to state 0 before removal leaves the actor in a state that removes it
                // again on any later hit.
                this.setStateAndFrames(0);
                world.destroyMob(this);
                return;
            }
            this.setStateAndFrames(6);
        }
    }

    public final void updateAnim() {
        this.advanceFrame();

        int currentFrame = sprite.getFrame();
        // State 3 is entered only on the last tick of the last frame, so the final frame is shown
        // for its full time.
        if (currentFrame == sprite.getFrameSequenceLength() - 1) {
            // With frameDelay 1 this holds when frameTick is 0.
            if (frameTick == this.frameDelay - 1) {
                this.setStateAndFrames(3);
            }
        }
    }

    /**
     * Switches to state 1 once the cooldown has elapsed.
     */
    public final void onLand() {
        if (cooldown.tick()) {
            this.setStateAndFrames(1);
        }
    }

    /**
     * Falling sets mode 2; otherwise it does nothing in state 7 and else sets mode 0 and, unless
     * already in state 1, starts walking from the start direction.
     */
    public final void stopOnBlock(boolean falling) {
        if (falling) {
            this.setState(2);
        } else if (mode != 7) {
            this.setState(0);
            if ((mode != 1)) {
                this.setStateAndFrames(1);
                this.setDirection(getTurnSign());
            }
        }
    }
}
