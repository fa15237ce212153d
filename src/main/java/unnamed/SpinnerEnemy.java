package unnamed;

import javax.microedition.lcdui.Image;

/**
 * SpinnerEnemy - A walking enemy, also spawned by {@link ShooterEnemy}.
 */
public final class SpinnerEnemy extends Actor {
    /** Delay before switching to state 1. */
    private Timer cooldown = new Timer(250);

    /**
     * The width and height arguments are ignored; the hitbox is always 34x32.
     */
    public SpinnerEnemy(int x, int y, int width, int height, LevelScene world, boolean facing) {
        super(x, y, 34, 32, world);
        this.setFacing(facing);
    }

    /**
     * Loads the spinner sprite sheet and starts in state 0.
     */
    public final void load(Image image, int spriX, int spriY) {
        spriteWidth = 1;
        this.initSprite(image, 68, 64, null);
        this.setState(0);
    }

    /**
     * Re-entering the current state is a no-op, so an ongoing animation is not restarted.
     */
    public final void setState(int stateId) {
        if (actionapples_crisp == stateId) {
            return;
        }
        super.setState(stateId);
        switch (stateId) {
            case 5:
                // Entering state 5 also sets the direction to 4.
                this.setDirection(4);
                return;
            default:
                return;
        }
    }

    public final void reset() {
        this.restart();
    }

    /**
     * Only state 1 moves, 3 pixels per call; positive when moveDir is 1, otherwise negative.
     */
    public final int getSpeed() {
        switch (actionapples_crisp) {
            case 1:
                if (moveDir == 1) {
                    return 3;
                } else {
                    return -3;
                }
            default:
                return 0;
        }
    }

    public final int getOffsetX() {
        return offsetX;
    }

    /**
     * Burst hits give 4 in states 0, 3 and 6 and 3 otherwise; other hits give 3 in state 3, 0 in
     * state 6 and 1 otherwise.
     */
    public final int getHitType(boolean isBurst) {
        if (isBurst) {
            switch (actionapples_crisp) {
                case 0:
                case 3:
                case 6:
                    return 4;
                default:
                    return 3;
            }
        } else {
            switch (actionapples_crisp) {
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
     * events 0 and 2 remove it and any other event switches to state 6.
     */
    public final void handleEvent(int worldEventCode) {
        if (actionapples_crisp == 0) {
            world.destroyMob(this);
            return;
        }
        if (actionapples_crisp == 3) {
            world.destroyMob(this);
            return;
        }
        // State 5 ignores every event.
        if ((actionapples_crisp != 5)) {
            if (worldEventCode == 0 || worldEventCode == 2) {
                // Switching to state 0 before removal leaves the actor in a state that removes it
                // again on any later event.
                this.setState(0);
                world.destroyMob(this);
                return;
            }
            this.setState(6);
        }
    }

    public final void updateFrame() {
        this.advanceFrame();

        int currentFrame = animanana.getFrame();
        // State 3 is entered only on the last tick of the last frame, so the final frame is shown
        // for its full time.
        if (currentFrame == animanana.getFrameSequenceLength() - 1) {
            // With spriteWidth 1 this holds when frameTick is 0.
            if (frameTick == this.spriteWidth - 1) {
                this.setState(3);
            }
        }
    }

    /**
     * Switches to state 1 once the cooldown has elapsed.
     */
    public final void updateCooldown() {
        if (cooldown.hasElapsed()) {
            this.setState(1);
        }
    }

    /**
     * Being activated sets mode 2; deactivating does nothing in state 7 and otherwise sets mode 0
     * and, unless already in state 1, starts walking from the start direction.
     */
    public final void activate(boolean isActivated) {
        if (isActivated) {
            this.setMode(2);
        } else if (actionapples_crisp != 7) {
            this.setMode(0);
            if ((actionapples_crisp != 1)) {
                this.setState(1);
                this.setDirection(startDirection());
            }
        }
    }
}
