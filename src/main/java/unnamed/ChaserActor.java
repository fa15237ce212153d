package unnamed;

import javax.microedition.lcdui.Image;

public final class ChaserActor extends Actor {

    // ---------------------------
    // Data Members
    // --------------------------------

    private int playerDx;
    private int playerDy;
    private boolean readyToThrow = false;

    /**
     * halfWidth and halfHeight are not used; the size is fixed at 35x36.
     */
    public ChaserActor(int x, int y, int halfWidth, int halfHeight, LevelScene world) {

        super(x, y, 35, 36, world);

        // This Cooldown is created and then discarded.
        new Timer(50);
    }

    // ---------------------------
    // Public Interface
    // --------------------------------

    /**
     * Sets up the sprite of this actor.
     */
    public final void setupImage(Image image, int frameWidth, int frameHeight) {
        frameDelay = 2;

        // Frames are 70x72 whatever frameWidth and frameHeight are passed.
        createSprite(image, 70, 72, AXE.Application.GameData.chaserActorIdleFrames);
        setStateAndFrames(0);
    }

    /**
     * Returns the priority of this monster.
     */
    public final int getVelocityX() {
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
        // Same frame choice as Turret: 4 or 3 when playerCarrying, otherwise 3, 0 or 1 depending
        // on mode.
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
        // Modes 0 and 3 die at once from any hit kind; mode 5 ignores hits.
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

        // Hit kind 0 or 2 kills; any other kind only switches to mode 6.
        if (hitKind == 0 ||
                hitKind == 2) {
            setStateAndFrames(0);
            world.destroyMob(this);
        } else {
            setStateAndFrames(6);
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

            // Deactivation returns the actor to mode 0 and turns it round, unless it is already
            // idle or in mode 7.
            if (mode != 0) {
                setStateAndFrames(0);
                setDirection(getTurnSign());
            }
        }
    }

    /**
     * Main update: faces the player when near and switches to mode 4
     * once the animation has played through.
     */
    public final void onIdle() {
        advanceFrame();
        playerDx = world.player.x - x;
        playerDy = world.player.y - y;
        int frame = sprite.getFrame();
        // The flag latches once the sequence has reached its last frame, and is cleared only after
        // a tool is thrown.
        if (frame == sprite.getFrameSequenceLength() - 1) {
            readyToThrow = true;
        }
        // Reacts only within 96 pixels horizontally and 72 vertically of the player.
        if (Math.abs(playerDx) < 96 && Math.abs(playerDy) < 72) {
          if (playerDx < 0)super.setDirection(-1);
          else super.setDirection(1);
          if (readyToThrow) {
            setStateAndFrames(4);
          }
        }
    }

    public final void onHurt(){
      // The tool is thrown only when the current sequence has finished playing.
      if(sprite.getFrame() < sprite.getFrameSequenceLength() - 1) {
        advanceFrame();
      }else
      {
        // The tool starts at the actor's position, faces its direction and is added to the world's
        // trigger list.
        ThrownTool gear = new ThrownTool(x, y, 17, 4);
        Image gearImage = AXE.Application.ScreenImages.getImage(86);
        gear.setImage(gearImage, 34, 9, AXE.Application.GameData.toolFrames);
        gear.setDirection(direction);
        world.addItem(world.triggers, gear);
        readyToThrow = false;
        setStateAndFrames(0);
      }
    }

}
