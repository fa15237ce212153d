package unnamed;

import javax.microedition.lcdui.Image;

public final class Turret extends Actor {

    // ---------------------------
    // Data Members
    // --------------------------------

    private Timer hitTimer;

    // ---------------------------
    // Public Interface
    // --------------------------------

    public Turret(int x, int y, int halfWidth, int halfHeight, LevelScene world, boolean respawnable) {

        // halfWidth and halfHeight are not used; the size is fixed at 20x18.
        super(x, y, 20, 18, world);

        // The timer is never reset here, so once ready onLand puts the button in mode 1 on
        // every call.
        hitTimer = new Timer(250);
        // The respawnable argument sets only the respawnable flag.
        setRespawnable(respawnable);


    }

    /**
     * Sets up the sprite of this actor.
     */
    public final void setupImage(Image image, int frameWidth, int frameHeight) {

        // With frameDelay 1, updateAnim's end test needs frameTick to be 0.
        frameDelay = 1;

        // Frames are 40x37 and there is no custom frame sequence.
        createSprite(image, 40, 37, null);
        setStateAndFrames(0);
    }

    /**
     * Changes the mode unless it is already set; mode 5 also calls setDirection(4).
     */
    public final void setStateAndFrames(int newState) {
        // Returning early keeps re-entering a mode from restarting it and repeating its side
        // effects.
        if (mode == newState) return;

        // The base call runs first, so the mode-5 direction change comes after the new mode is
        // set.
        super.setStateAndFrames(newState);

        switch (newState) {
            case 5:
                // Mode 5 sets direction 4, which is not one of the usual values 1 and -1.
                setDirection(4);
            break;
        }
    }

    /**
     * Returns the priority of this monster.
     */
    public final int getVelocityX() {
        switch (mode) {
            case 1:
            // Only in mode 1 does the priority depend on direction: 4 when facing 1, otherwise -4.
            return direction == 1 ? 4 : -4;
        }
        // Every mode other than 1 returns 0.
        return 0;
    }

    /**
     * Returns the y-axis anchor location.
     */
    public final int getVelocityY() {
        return velocityY;
    }

    /**
     * Returns the frame of animation which corresponds to the current state.
     */
    public final int contactResult(boolean playerCarrying) {
        // When carrying, modes 0, 3 and 6 give 4 and every other mode gives 3. When not carrying,
        // mode 3 gives 3, mode 6 gives 0 and all others give 1.
        if(playerCarrying){
          switch (mode) {
              case 0:
              case 3:
              case 6:
                  return 4;
          }
          return 3;
        }
        else
        {
          switch (mode) {
              case 3:
                  return 3;
              case 6:
                  return 0;
          }
          return 1;
        }
    }

    /**
     * Processes hits on this monster.
     */
    public final void onHit(int hitKind) {
        // Modes 0 and 3 are removed by any hit; mode 5 is immune.
        if (mode == 0) {
            world.destroyMob(this);
            return;
        }
        
        if (mode == 3) {
            world.destroyMob(this);
            return;
        }
        if (mode == 5) {
            return;
        }

        // Hit kind 0 or 2 removes the button after resetting it; other kinds only switch to
        // mode 6.
        if (hitKind == 0 ||
                hitKind == 2) {
            // The mode is reset to 0 just before removal.
            setStateAndFrames(0);
            world.destroyMob(this);
        } else {
            setStateAndFrames(6);
        }
    }

    public final void updateAnim() {

          advanceFrame();
          
          int frame = sprite.getFrame();

          // On the last frame of the last sequence, switch to mode 3.
          if (frame == sprite.getFrameSequenceLength() - 1 && frameTick == frameDelay - 1) {
                setStateAndFrames(3);
          }
    }

    /**
     * Check if the timer is expired, for state changes
     * in general.
     */
    public final void onLand() {
        if (hitTimer.tick()) {
            // Each expiry calls setStateAndFrames(1); the early return there makes repeats do
            // nothing while the mode is still 1.
            setStateAndFrames(1);
        }
    }

    /**
     * Activate or deactivate this monster.
     */
    public final void stopOnBlock(boolean falling) {
        if (falling) {
            setState(2);
        } else if (mode != 7) {
            setState(0);

            // Unlike ChaserActor, deactivation goes to mode 1 rather than 0.
            if (mode != 1) {
                setStateAndFrames(1);
                // The direction is set after the mode change, so it is not overwritten by that
                // change.
                setDirection(getTurnSign());
            }
        }
    }

}
