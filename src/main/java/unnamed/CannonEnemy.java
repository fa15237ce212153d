/*
 * A boss actor that alternates between walking and hiding. walk() runs two phases. Phase 1 moves 4
 * pixels per call while in mode 1, and stops when the tile just below its leading edge has type 4,
 * 3 or 1. Phase 0 hides the sprite, takes the direction from getOppositeDirection(), and waits for
 * the cooldown before showing itself again. While hidden, contactResult gives 0 instead of 1. Hits
 * count only in mode 1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CannonEnemy extends Actor {
    private int phase = 0;
    /**
     * The HUD shows hitsLeft / 3, so 30 hits left appear as 10.
     */
    private int hitsLeft = 30;
    private Timer cooldown = new Timer(25);
    private boolean hidden = false;

    /**
     * Shows the remaining hits on the HUD panel.
     */
    public CannonEnemy(int x, int y, int halfWidth, int halfHeight, LevelScene world) {
        // The halfWidth and halfHeight arguments are ignored; the hitbox is always 36x34.
        super(x, y, 36, 34, world);
        HudPanel.getInstance().setBossHealth(this.hitsLeft / 3);
    }

    /**
     * Loads the cannon sprite sheet and sets the direction to -1.
     */
    public final void load(Image image, int frameWidth, int frameHeight) {
        frameDelay = 2;
        this.setImage(image, 72, 69, null);
        this.setDirection(-1);
    }

    public final void setStateAndFrames(int stateId) {
        // Re-entering the current state skips the super call and the direction change.
        if (mode == stateId) {
            return;
        }
        super.setStateAndFrames(stateId);
        switch (stateId) {
            case 5:
                this.setDirection(4);
                return;
            default:
                return;
        }
    }

    public final int getVelocityX() {
        switch (mode) {
            case 1:
                if (direction == 1) {
                    return 4;
                } else {
                    return -4;
                }
            default:
                return 0;
        }
    }

    public final int getVelocityY() {
        return velocityY;
    }

    public final int contactResult(boolean playerCarrying) {
        if (!hidden) {
            return 1;
        } else {
            return 0;
        }
    }

    public final void onHit(int hitKind) {
        if (mode == 1) {
            // The health is sent before the decrement. With 3 hits left the HUD shows 1, and
            // hitsLeft then drops to 2.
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

    public final void walk() {
        if (this.phase == 1) {
            int stepX = getVelocityX();
            int probeX = direction == -1 ? x - halfWidth : x + halfWidth;
            // The probe sits one pixel below the bottom edge, on the leading side.
            int probeY = y + halfHeight + 1;
            int tileType = world.tileTypeAt(probeX, probeY);
            if (tileType != 4 && tileType != 3 && tileType != 1) {
                moveBy(stepX, 0);
                return;
            }
            this.phase = 0;
        } else if (this.phase == 0) {
            // The hidden flag makes the hide and turn run once per stay in phase 0, while the
            // cooldown ticks on every call.
            if (!hidden) {
                this.sprite.setVisible(false);
                setDirection(getOppositeDirection());
                hidden = true;
            }
            if (this.cooldown.tick()) {
                this.sprite.setVisible(true);
                hidden = false;
                this.phase = 1;
            }
        }
    }
}
