package unnamed;

import javax.microedition.lcdui.Image;

public final class CrawlerEnemy extends Actor {
    /** Delay before switching to state 1. */
    private Timer cooldown = new Timer(250);

    /**
     * The halfWidth and halfHeight arguments are ignored; the hitbox is always 30x13.
     */
    public CrawlerEnemy(int x, int y, int halfWidth, int halfHeight, LevelScene world) {
        super(x, y, 30, 13, world);
    }

    /**
     * Loads the crawler sprite sheet and starts in state 0.
     */
    public final void load(Image image, int frameWidth, int frameHeight) {
        frameDelay = 2;
        this.setImage(image, 61, 27, null);
        this.setStateAndFrames(0);
    }

    /**
     * Re-entering the current state is a no-op; entering state 5 also sets the direction to 4.
     */
    public final void setStateAndFrames(int stateId) {
        if (mode == stateId)
            return;
        super.setStateAndFrames(stateId);

        switch (stateId) {
            case 5:
                this.setDirection(4);
                break;
        }
    }

    public final int getVelocityX() {
        switch (mode) {
            case 1:
                //moving to the right
                if (direction == 1)
                    return 3;
                return -3;
        }

        return 0;
    }

    public final int getVelocityY() {
        return velocityY;
    }

    /**
     * Same hit table as the spinner: playerCarrying gives 4 in states 0, 3 and 6, else 3;
     * otherwise 3 in state 3, 0 in state 6, else 1.
     */
    public final int contactResult(boolean playerCarrying) {
        if (playerCarrying) {
            switch (mode) {
                case 0:
                case 3:
                case 6:
                    return 4;
            }

            return 3;
        } else {
            switch (mode) {
                case 3:
                    return 3;
                case 6:
                    return 0;
            }
            return 1;
        }
    }

    public final void onHit(int hitKind) {
        if (mode == 0) {
            world.destroyMob(this);
            return;
        }
        if (mode == 3) {
            world.destroyMob(this);
            return;
        }
        // State 5 ignores hits; hit kinds 0 and 2 remove the crawler, any other kind switches to
        // state 6.
        if ((mode != 5)) {
            if (hitKind == 0 || hitKind == 2) {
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
        if (currentFrame == sprite.getFrameSequenceLength() - 1) {
            // With frameDelay 2 the switch to state 3 happens when frameTick is 1 on the last
            // frame.
            if (frameTick == this.frameDelay - 1) {
                this.setStateAndFrames(3);
            }
        }
    }

    public final void onLand() {
        if (cooldown.tick()) {
            this.setStateAndFrames(1);
        }
    }

    public final void stopOnBlock(boolean falling) {
        if (falling) {
            this.setState(2);
            return;
        }

        if (mode != 7) {
            this.setState(0);
            if ((mode != 1)) {
                this.setStateAndFrames(1);
                this.setDirection(getTurnSign());
            }
        }
    }

    /**
     * Probes the tile just below the leading edge; the step is taken only when that tile is not
     * type 1, so a turn costs one update without movement.
     */
    public final void walk() {
        int stepX = getVelocityX();

        // The probe point is halfWidth ahead of x in the walking direction.
        int probeX = direction == -1 ? x - halfWidth : x + halfWidth;
        // One pixel below the bottom edge, i.e. the ground the crawler is about to step onto.
        int probeY = y + halfHeight + 1;
        int tileType = world.tileTypeAt(probeX, probeY);

        // turn around at tile type 1, otherwise keep walking
        if (tileType == 1) {
            if (direction != -1) {
                setDirection(-1);
            } else {
                setDirection(1);
            }
        } else {
            moveBy(stepX, 0);
        }
    }
}
