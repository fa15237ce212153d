package unnamed;

import javax.microedition.lcdui.Image;

public final class CannonEnemy extends Actor {
    private int phase = 0;
    private int hitsLeft = 30;
    private Timer cooldown = new Timer(25);
    private boolean hidden = false;

    /**
     * Shows the remaining hits on the HUD panel.
     */
    public CannonEnemy(int x, int y, int width, int height, LevelScene world) {
        // The width and height arguments are ignored; the hitbox is always 36x34.
        super(x, y, 36, 34, world);
        // The HUD shows one life per 3 hits, so 30 hits show as 10.
        HudPanel.getInstance().setExtraLives(this.hitsLeft / 3);
    }

    /**
     * Loads the cannon sprite sheet and sets the direction to -1.
     */
    public final void load(Image image, int spriX, int spriY) {
        spriteWidth = 2;
        this.initSprite(image, 72, 69, null);
        this.setDirection(-1);
    }

    public final void setState(int stateId) {
        if (actionapples_crisp == stateId) {
            return;
        }
        super.setState(stateId);
        switch (stateId) {
            case 5:
                this.setDirection(4);
                return;
            default:
                return;
        }
    }

    public final void reset() {
        this.restart();
    }

    public final int getSpeed() {
        switch (actionapples_crisp) {
            case 1:
                if (moveDir == 1) {
                    return 4;
                } else {
                    return -4;
                }
            default:
                return 0;
        }
    }

    public final int getOffsetX() {
        return offsetX;
    }

    /**
     * Returns 1 while visible and 0 while hidden, so hidden phases take no hits.
     */
    public final int getHitType(boolean isBurst) {
        if (!hidden) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only state 1 counts hits; the HUD is updated before the decrement, so it shows the count
     * before this hit.
     */
    public final void handleEvent(int worldEventCode) {
        if (actionapples_crisp == 1) {
            HudPanel.getInstance().setExtraLives(this.hitsLeft / 3);
            this.hitsLeft--;
            // Reaching 0 removes the cannon and notifies the listener once; hitsLeft never
            // increases again.
            if (this.hitsLeft <= 0) {
                world.destroyMob(this);
                world.listener.onDefeated();
            }
        }
    }

    public final void updateFrame() {
        this.advanceFrame();
    }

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

    /**
     * Phase 1 walks until the ground ahead is type 4, 3 or 1, then phase 0 hides it until the
     * 25-tick cooldown elapses and returns to phase 1.
     */
    public final void updateAi() {
        if (this.phase == 1) {
            int xVel = getSpeed();
            int futureXVel = moveDir == -1 ? posX - edgeOffset : posX + edgeOffset;
            int futureYVel = posY + bottomOffset + 1;
            int tIndex = world.tileTypeAt(futureXVel, futureYVel);
            if (tIndex != 4 && tIndex != 3 && tIndex != 1) {
                moveBy(xVel, 0);
                return;
            }
            this.phase = 0;
        } else if (this.phase == 0) {
            // Hiding happens once per phase 0; the flag keeps the direction from being reset every
            // tick.
            if (!hidden) {
                this.animanana.setVisible(false);
                setDirection(hideDirection());
                hidden = true;
            }
            if (this.cooldown.hasElapsed()) {
                this.animanana.setVisible(true);
                hidden = false;
                this.phase = 1;
            }
        }
    }
}
