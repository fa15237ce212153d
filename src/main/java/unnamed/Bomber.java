package unnamed;

import javax.microedition.lcdui.Image;

import AXE.Application.GameData;

/**
 * This class supply the implementation of the behaviour of a bomber enemy
 */
public final class Bomber extends Actor {

    private int hitsLeft = 40;
    private int playerDx, playerDy;
    private boolean readyToFire;

    /**
     * The constructor of this class
     * @param x The horizontal pixel position of the center of the object raltive to top left corner of the level
     * @param y The vertical pixel position of the center of the object raltive to top left corner of the level
     * @param hw Not used
     * @param hh Not used
     * @param level The level that contain this component
     */
    public Bomber(int x, int y, int hw, int hh, LevelScene level) {
        // The box is always 36 by 35, half of the 72 by 70 frame used by initWith.
        super(x, y, 36, 35, level);
        Timer timer = new Timer(150);
        readyToFire = false;
    }

    /**
     * This method configure the sprite of a bomb enemy
     * @param img The image of the sprite
     * @param w Not used
     * @param h Not used
     */
    public final void initWith(Image img, int w, int h) {
        frameDelay = 2;
        createSprite(img, 72, 70,
                     GameData.bomberIdleFrames);
        setStateAndFrames(0);
    }

    /**
     * This method moves the element
     */
    public final void moveForward() {
        applyMotion();
    }

    /**
     * This method return the velocity along the Horizontal direction of the element
     * @return The velocity along the Horizontal direction of the element
     */
    public final int getVelocityX() {
        return 0;
    }

    /**
     * This method return the velocity along the Vertical direction of the element
     * @return The velocity along the Vertical direction of the element
     */
    public final int getVelocityY() {
        return velocityY;
    }

    /**
     * This method return the number of times a duplicate must be procused
     * @param playerCarrying Not used
     * @return The number of times a duplicate must be procused
     */
    public final int contactResult(boolean playerCarrying) {
        return 1;
    }

    /**
     * This method is executed when the user hit the object to which this class is associate
     * @param points The value of the hit
     */
    public final void onHit(int points) {
        // The HUD shows a third of the hit points left before this hit, e.g. 40 shows 13.
        HudPanel.getInstance().setBossHealth(hitsLeft / 3);
        hitsLeft--;
        // The last hit removes the bomber and reports that the boss is defeated.
        if (hitsLeft <= 0) {
            world.destroyMob(this);
            world.listener.onBossDefeated();
        }
    }

    /**
     * This method sets the moving state if the parameter value is set to true, otherwise the state of the object is setted
     * in idle state
     * @param falling Set to true to set the moving state, otherwise the state of the object is setted in idle state
     */
    public final void stopOnBlock(boolean falling) {
        if (falling == true) {
            setState(2);
            return;
        }
        // Mode 7 prevents the bomber from turning back to idle when it is blocked.
        if (mode != 7) {
            setState(0);
            if (mode != 0) {
                setStateAndFrames(0);
                setDirection(getTurnSign());
            }
        }
    }

    /**
     * This method turns the bomber toward the near player and starts the attack when ready
     */
    public final void onIdle() {
        advanceFrame();
        playerDx = world.player.x - x;
        playerDy = world.player.y - y;
        // readyToFire stays true from the last frame of the sequence until onHurt shoots, so an
        // attack waits for a full cycle.
        if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
            readyToFire = true;
        }
        // The player is in range when within 160 pixels across and 72 pixels up or down.
        if (Math.abs(playerDx) < 160 && Math.abs(playerDy) < 72) {
            if (playerDx < 0) {
                super.setDirection(-1);
            }
            else {
                super.setDirection(1);
            }
            if (readyToFire == true) {
                setStateAndFrames(4);
            }
        }
    }

    /**
     * This method fires a spark when the attack animation has completed
     */
    public final void onHurt() {
        if (sprite.getFrame() < sprite.getFrameSequenceLength() - 1) {
            advanceFrame();
        }
        else {
            // The spark starts at the bomber's centre and heads in the direction it is facing.
            world.addItem(world.triggers,
                          MovingPlatform.createSpark(
                                  x, y, direction,
                                  1, 0));
            readyToFire = false;
            setStateAndFrames(0);
        }
    }
}
