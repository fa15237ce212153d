package unnamed;

import javax.microedition.lcdui.Image;

/**
 * ShooterEnemy - An enemy that walks until it hits an obstacle, turns,
 * walks off the right edge of the map and hides there, spawns a spinner,
 * then reappears at one of two locations.
 *
 */
public final class ShooterEnemy extends Actor {
    /** Current phase of the movement cycle. */
    private int phase = 1;

    /** Tile rows of the two respawn locations. */
    private static final int[] respawnRows = new int[]{13, 5};

    /** Tile columns of the two respawn locations. */
    private static final int[] respawnColumns = new int[]{0, 12};

    /** Index of the current respawn location. */
    private int locationIndex = 1;

    /** Remaining hits. */
    private int hitsLeft = 40;

    /** Delay before reappearing. */
    private Timer cooldown = new Timer(50);

    /** Whether spinners were already spawned in this cycle. */
    private boolean spawned = false;
    private boolean hidden = false;

    /**
     * Reverses the walking direction.
     */
    private void turnAround() {
        if (direction == -1) {
            this.setDirection(1);
        } else {
            this.setDirection(-1);
        }
    }

    public ShooterEnemy(int x, int y, int halfWidth, int halfHeight, LevelScene world) {
        // The halfWidth and halfHeight arguments are ignored; the hitbox is always 19x20.
        super(x, y, 19, 20, world);
    }

    /**
     * Loads the shooter sprite sheet and sets the direction to -1.
     */
    public final void load(final Image image, final int frameWidth, final int frameHeight) {
        frameDelay = 2;
        this.setImage(image, 39, 41, null);
        this.setDirection(-1);
    }

    public final void setStateAndFrames(final int stateId) {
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
                if (direction == 1)
                    return 4;
                return -4;
        }

        return 0;
    }

    public final int getVelocityY() {
        return velocityY;
    }

    public final int contactResult(final boolean playerCarrying) {
        if (!hidden)
            return 1;
        else
            return 0;
    }

    /**
     * Only state 1 counts hits; the HUD shows the count before the hit, 40 hits starting as 13.
     */
    public final void onHit(final int hitKind) {
        if (mode == 1) {
            HudPanel.getInstance().setBossHealth(this.hitsLeft / 3);
            this.hitsLeft--;
            if (this.hitsLeft <= 0) {
                world.destroyMob(this);
                world.listener.onBossDefeated();
            }
        }
    }

    public final void updateAnim() {
        this.advanceFrame();
    }

    public final void stopOnBlock(final boolean falling) {
        if (falling)
            this.setState(2);
        else if (mode != 7) {
            this.setState(0);
            if ((mode != 1)) {
                this.setStateAndFrames(1);
                this.setDirection(getTurnSign());
            }
        }
    }

    public final void walk() {
        if (this.phase == 1) {
            int stepX = getVelocityX();
            int probeX = direction == -1 ? x - halfWidth : x + halfWidth;
            int probeY = y + halfHeight + 1;
            int tileType = world.tileTypeAt(probeX, probeY);
            // Phase 1 walks until the ground ahead is type 4, 3 or 1, then turns and walks to the
            // map edge in phase 2.
            if (tileType != 4 && tileType != 3 && tileType != 1) {
                moveBy(stepX, 0);
                return;
            }
            turnAround();
            this.phase = 2;
        } else if (this.phase == 2) {
            int stepX = getVelocityX();
            // hide on reaching the right edge of the map
            if ((world.mapColumns << 5) - stepX - 1 <= x) {
                this.phase = 0;
                this.sprite.setVisible(false);
                hidden = true;
                return;
            }
            moveBy(stepX, 0);
        } else if (this.phase == 0) {
            if (!spawned) {
                // This loop runs once, spawning one spinner 96 pixels left and 20 above.
                for (int i = 1; i < 2; i++) {
                    world.addItem(world.mobs, MovingPlatform.createSpinner(x - 96, y - 20, world, false));
                }
                spawned = true;
                return;
            }
            // Reappears only after the cooldown and when fewer than 2 enemies remain, so spinners
            // must be cleared first.
            if (this.cooldown.tick() && world.mobs.size() < 2) {
                spawned = false;
                // Alternates between the two locations, starting from index 0 after the first
                // hide.
                this.locationIndex = 1 - this.locationIndex;
                setPos(world.tileToPixelX(respawnColumns[this.locationIndex]), world.tileToPixelY(respawnRows[this.locationIndex]));
                turnAround();
                this.phase = 1;
                this.setStateAndFrames(5);
                this.sprite.setVisible(true);
                hidden = false;
            }
        }
    }
}
