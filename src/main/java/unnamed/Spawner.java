package unnamed;

import javax.microedition.lcdui.Image;

import AXE.Application.GameData;
import AXE.Application.ScreenImages;

/**
 * This class provide the implementation of a spawning enemy
 */
public final class Spawner extends Actor {

    // State modes
    private int phase = 0;
    // Spawn points in tiles and directions
    private static final int[] spawnRows = {5, 9, 9, 5};
    /**
     * Spawn points in tile units, matched by index with spawnRows and dirSigns.
     */
    private static final int[] spawnColumns = {0, 12, 0, 12};
    /**
     * Point 0 and point 2 face right (1), point 1 and point 3 face left (-1).
     */
    private static final int[] dirSigns = {1, -1, 1, -1};
    private int index = 0;
    private int hitsLeft = 30;

    /**
     * The constructor of the class
     * @param x The horizontal pixel position of the center of the object raltive to top left corner of the level
     * @param y The vertical pixel position of the center of the object raltive to top left corner of the level
     * @param hw Not used
     * @param hh Not used
     * @param level The container of the level elements
     */
    public Spawner(int x, int y, int hw, int hh, LevelScene level) {
        // The box is always 38 by 45, close to half of the 76 by 90 frame.
        super(x, y, 38, 45, level);
    }

    /**
     * This method configure the sprite associate to the charachter represented by the instance of this clas
     * @param img The image of the sprite
     * @param w Not used
     * @param h Not used
     */
    public final void initWith(Image img, int w, int h) {
        frameDelay = 2;
        createSprite(img, 76, 90,
                     null);
    }

    /**
     * This method define the mode in which the element could operates
     * @param value The new mode
     */
    public final void setStateAndFrames(int value) {
        if (mode == value) {
            return;
        }
        // Mode 5 also points the spawner in direction 4.
        super.setStateAndFrames(value);
        switch (value) {
        case 5:
            setDirection(4);
            break;
        default:
            break;
        }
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
        switch (mode) {
        case 1:
            // It moves 3 pixels per tick only in mode 1 and otherwise stands still.
            return direction == 1 ? 3 : -3;
        default:
            return 0;
        }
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
        // Hits count only in mode 1; each hit shows a third of the hit points left, and 30 hits
        // end the fight.
        if (mode == 1) {
            HudPanel.getInstance().setBossHealth(hitsLeft / 3);
            hitsLeft--;
            if (hitsLeft <= 0) {
                world.destroyMob(this);
                world.listener.onBossDefeated();
            }
        }
    }

    /**
     * This method advances the animation and switches to mode 3 at its end
     */
    public final void updateAnim() {
        advanceFrame();
        int frame;
        if ( (frame = sprite.getFrame()) == sprite.
            getFrameSequenceLength() - 1) {
            // Mode 3 is entered on the last tick of the last frame, just before the frame would
            // wrap.
            if (frameTick == frameDelay - 1) {
                setStateAndFrames(3);
            }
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
        if (mode != 7) {
            setState(0);
            // When blocked outside mode 7, it switches to mode 1 and turns to the side it faces.
            if (mode != 1) {
                setStateAndFrames(1);
                setDirection(getTurnSign());
            }
        }
    }

    /**
     * It executes the current phase: walking, walking back out of the level, or spawning at the next point
     */
    public final void walk() {
        if (phase == 1) {
            int vx = getVelocityX();
            int probeX = direction == -1 ? x - halfWidth :
                         x + halfWidth;
            int probeY = y + halfHeight + 1;
            int tileType;
            // The probe looks one pixel below the front foot; tile types 4, 3 or 1 there turn the
            // spawner back and start phase 2.
            if ( (tileType = world.tileTypeAt(probeX, probeY)) ==
                4 ||
                tileType == 3 || tileType == 1) {
                if (direction == -1) {
                    setDirection(1);
                }
                else {
                    setDirection( -1);
                }
                phase = 2;
            }
            else {
                moveBy(vx, 0);
            }
        }
        else if (phase == 2) {
            int vx = getVelocityX();
            // mapColumns << 5 is the level width for 32 pixel tiles; when the next step would
            // reach either edge, the sprite hides.
            if ( ( (world.mapColumns << 5) - vx - 1 <= x) ||
                x <= 0) {
                sprite.setVisible(false);
                phase = 0;
            }
            else {
                moveBy(vx, 0);
            }
        }
        else if (phase == 0) {
            // index is advanced before use, so the first spawn uses point 1, and the points repeat
            // as 1, 2, 3, 0.
            if (index < spawnRows.length - 1) {
                index++;
            }
            else {
                index = 0;
            }
            setPos(world.tileToPixelX(spawnColumns[index]),
                   world.tileToPixelY(spawnRows[index]));
            setDirection(dirSigns[index]);
            // The chaser appears at the same spawn point, facing the spawner's new direction.
            ChaserEnemy chaser = new ChaserEnemy(world.tileToPixelX(spawnColumns[index]),
                                                 world.tileToPixelY(spawnRows[index]),
                                                 20, 14, world, false);
            chaser.loadWithState(ScreenImages.getImage(74),
                                 40,
                                 29,
                                 1, direction);
            chaser.setFrames(GameData.chaserIdleFrames,
                                     GameData.chaserWalkFrames,
                                     null, null, null,
                                     null, null, null, null, null, null);
            world.addItem(world.mobs, chaser);
            phase = 1;
            setStateAndFrames(5);
            sprite.setVisible(true);
        }
    }

}
