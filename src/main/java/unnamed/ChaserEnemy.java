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
    public ChaserEnemy(int x, int y, int width, int height, LevelScene world, boolean facing) {
        // The width and height arguments are ignored; the hitbox is always 20x14.
        super(x, y, 20, 14, world);
        this.setFacing(facing);
    }

    /**
     * Loads the chaser sprite sheet, sets the direction unless it is -1,
     * and switches to the given state.
     */
    public final void loadWithState(final Image image, final int spriX, final int spriY, final int stateId, final int moveDir) {
        spriteWidth = 2;
        this.initSprite(image, 40, 29, null);
        if (moveDir != -1) {
            this.setDirection(moveDir);
        }
        this.setState(stateId);
    }

    public final void reset() {
    }

    /**
     * The returned speed is fixed at 7; chaseSpeed is not read here.
     */
    public final int getSpeed() {
        switch (actionapples_crisp) {
            case 1:
                if (moveDir == 1)
                    return 7;

                return -7;
        }

        return 0;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getHitType(final boolean isBurst) {
        switch (actionapples_crisp) {
            case 3:
                return 3;
            case 6:
                return 0;
        }
        return 1;
    }

    public final void handleEvent(final int worldEventCode) {
        if (actionapples_crisp == 0) {
            world.destroyMob(this);
            return;
        }
        if (actionapples_crisp == 3) {
            world.destroyMob(this);
            return;
        }
        if ((actionapples_crisp != 5)) {
            if (worldEventCode == 0 || worldEventCode == 2) {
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
        if (currentFrame == animanana.getFrameSequenceLength() - 1) {
            if (frameTick == this.spriteWidth - 1) {
                this.setState(3);
            }
        }
    }

    /**
     * When the cooldown expires, switches to state 1.
     */
    public final void updateCooldown() {
        if (cooldown.hasElapsed()) {
            this.setState(1);
        }
    }

    /**
     * Starts moving towards the player when the player is below and
     * less than 96 pixels away horizontally.
     */
    public final void lockOnTarget() {
        this.distanceX = world.player.posX - this.posX;
        this.distanceY = world.player.posY - this.posY;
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

            this.setState(1);
        }
    }

    /**
     * Moves with a vertical step that reverses periodically, creating a
     * zigzag; removed once it leaves the map horizontally.
     */
    public final void updateAi() {
        // The vertical step flips every 12 updates, so the chaser drifts 48 pixels before
        // reversing.
        if (this.tickCount > 10) {
            this.verticalStep = -this.verticalStep;
            this.tickCount = 0;
        }
        this.tickCount++;
        this.moveBy(this.getSpeed(), this.verticalStep);
        // Removed outside 0..map width, with tileColumn shifted by 5 taken as 32-pixel tiles.
        if (posX < 0 || posX > (world.tileColumn << 5)) {
            world.destroyMob(this);
        }
    }

    public final void activate(boolean fromLeft) {
    }
}
