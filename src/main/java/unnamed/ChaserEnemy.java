package unnamed;

import javax.microedition.lcdui.Image;

public final class ChaserEnemy extends Actor {
    /** Delay before switching to state 1. */
    private Timer cooldown = new Timer(250);
    private int tickCount = 0;
    private int verticalStep = 4;
    private int chaseSpeed = 7;
    private int distanceX;
    private int distanceY;

    /**
     * Creates a ChaserEnemy at the given position.
     */
    public ChaserEnemy(int x, int y, int halfWidth, int halfHeight, LevelScene world, boolean respawnable) {
        // The halfWidth and halfHeight arguments are ignored; the hitbox is always 20x14.
        super(x, y, 20, 14, world);
        this.setRespawnable(respawnable);
    }

    /**
     * Loads the chaser sprite sheet, sets the direction unless it is -1,
     * and switches to the given state.
     */
    public final void loadWithState(final Image image, final int frameWidth, final int frameHeight, final int stateId, final int moveDir) {
        frameDelay = 2;
        this.setImage(image, 40, 29, null);
        if (moveDir != -1) {
            this.setDirection(moveDir);
        }
        this.setStateAndFrames(stateId);
    }

    /**
     * The returned speed is fixed at 7; chaseSpeed is not read here.
     */
    public final int getVelocityX() {
        switch (mode) {
            case 1:
                if (direction == 1)
                    return 7;

                return -7;
        }

        return 0;
    }

    public final int getVelocityY() {
        return velocityY;
    }

    public final int contactResult(final boolean playerCarrying) {
        switch (mode) {
            case 3:
                return 3;
            case 6:
                return 0;
        }
        return 1;
    }

    public final void onHit(final int hitKind) {
        if (mode == 0) {
            world.destroyMob(this);
            return;
        }
        if (mode == 3) {
            world.destroyMob(this);
            return;
        }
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
            if (frameTick == this.frameDelay - 1) {
                this.setStateAndFrames(3);
            }
        }
    }

    /**
     * When the cooldown expires, switches to state 1.
     */
    public final void onLand() {
        if (cooldown.tick()) {
            this.setStateAndFrames(1);
        }
    }

    /**
     * Starts moving towards the player when the player is below and
     * less than 96 pixels away horizontally.
     */
    public final void onIdle() {
        this.distanceX = world.player.x - this.x;
        this.distanceY = world.player.y - this.y;
        // Triggers only when the player is below (larger y) and within 95 pixels horizontally.
        if (Math.abs(this.distanceX) < 96 && this.distanceY > 0) {
            if (this.distanceX < 0) {
                this.setDirection(-1);
                // Negating chaseSpeed flips it on every leftward lock, so its sign alternates with
                // repeated calls.
                this.chaseSpeed = -this.chaseSpeed;
            } else {
                this.setDirection(1);
            }

            this.setStateAndFrames(1);
        }
    }

    /**
     * Moves with a vertical step that reverses periodically, creating a
     * zigzag; removed once it leaves the map horizontally.
     */
    public final void walk() {
        // The vertical step flips every 12 updates, so the chaser drifts 48 pixels before
        // reversing.
        if (this.tickCount > 10) {
            this.verticalStep = -this.verticalStep;
            this.tickCount = 0;
        }
        this.tickCount++;
        this.moveBy(this.getVelocityX(), this.verticalStep);
        // Removed outside 0..map width, with mapColumns shifted by 5 taken as 32-pixel tiles.
        if (x < 0 || x > (world.mapColumns << 5)) {
            world.destroyMob(this);
        }
    }

    public final void stopOnBlock(boolean falling) {
    }
}
