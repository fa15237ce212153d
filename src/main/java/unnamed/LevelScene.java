/*
 * Builds a scrolling tile level from a resource split into 0xFF-marked sections, adds a per-world,
 * per-stage table of mobs, pickups, platforms and hit zones, then runs it one frame per update
 * call and draws it with paint. Entities live in typed Vectors that also feed the LayerManager's
 * sprites, so additions and removals after loading go through addItem, removeItem and removeItemAt
 * to keep both in step. Key handlers only set flags, and update turns them into one player command
 * per frame before collisions, ground checks, entity updates and the camera run in a fixed order.
 * loadLevel must finish before update, paint or tileToPixelX are used, since it creates tileMap,
 * the player and the layers.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public final class LevelScene {

    private boolean hasBackground = false;
    /**
     * Background tile map built by loadTerrain from section 10 and drawn by paint under the
     * layers; it stays unset until a level with that section loads, and paint catches and prints
     * any exception from drawing it.
     */
    private TileMap backdrop;
    /**
     * Scratch position written by selectEntity and read right after by the code that set it:
     * pickup explosions and HUD markers, bursts from triggers and sparks, and the side passed by
     * damagePlayerFrom. Its value only means something within the step that set it.
     */
    private int targetX;
    private int targetY;
    /**
     * Left and top of the goal rectangle that update tests against the player's position.
     * loadLevel assigns them in tile units for the stages in its table and then shifts them left
     * by 5, so 125 becomes 4000 pixels; boss stages use mapColumns + 1 and mapRows + 1, which
     * starts the rectangle one tile beyond the map's right and bottom edges.
     */
    private int goalX = -1;
    private int goalY = -1;
    private int goalWidth = 64;
    private int goalHeight = 64;
    private int offsetY = -1;
    /**
     * Scene state changed only through setMode, apart from loadLevel resetting it to 0: 1 after a
     * lost life, 2 once the goal is reached. Modes 1 and 2 skip the pickup, contact and projectile
     * checks in update, and mode 1 also skips the player's ground checks and the mob and pickup
     * tile checks.
     */
    private int sceneMode;
    public TileLayer tileMap;
    public Warrior player;
    /**
     * Projectiles that update tests against mobs, the tile layer and platform layers; a spark is
     * removed when it hits a mob, a platform layer, or the tile layer where the cell in front is
     * not code 4, or when it leaves the map.
     */
    public Vector sparks = new Vector();
    /**
     * Entities that hurt the player on contact; update handles at most one touching trigger per
     * frame, spawning a burst and removing that trigger.
     */
    public Vector triggers = new Vector();
    /**
     * Pickups, cast to Pickup in update and to Walker in handleTileCollisions, so every element
     * must be both. Both the stage table's pickups and the kill-reward pickups from destroyMob
     * land here.
     */
    private Vector effects = new Vector();
    /**
     * MovingPlatform objects; their tiled layers take part in tileTypeAt as code 5, in
     * findPlatformAt and in spark removal, and update moves every platform each frame whether
     * visible or not.
     */
    public Vector platforms = new Vector();
    /**
     * HitZone records from section 14 and the stage table. This class only fills the list; the
     * zones are not added to the layers here.
     */
    public Vector hitZones = new Vector();
    /**
     * A visible solid under a point makes tileTypeAt answer 6, ahead of walls, mobs and the tile
     * map.
     */
    public Vector solids = new Vector();
    /**
     * A visible wall under a point makes tileTypeAt answer 11. Walls touching the tile layer are
     * put into state 0, and walls that leave the map are removed.
     */
    public Vector walls = new Vector();
    /**
     * One-shot visuals such as pickup explosions and bursts, added with addItem and updated
     * through updateAll; updateVisibility and removeOutside do not touch this list.
     */
    public Vector sprites = new Vector();
    /**
     * RisingSprite copies left behind by destroyMob; removeOutside drops them once they leave the
     * map.
     */
    private Vector animations = new Vector();
    /**
     * Active enemies. update casts them to Actor for player contact and to Walker for spark hits
     * and ground probes, and tileTypeAt reports a visible mob under a point as code 7, which the
     * player's ground check accepts as footing.
     */
    public Vector mobs = new Vector();
    /**
     * Defeated respawnable enemies held by destroyMob until update finds their home position far
     * enough from the view to reset them and put them back into mobs.
     */
    private Vector parkedMobs = new Vector();
    /**
     * Updated through updateAll each frame; paint draws a line from the first one to 35 pixels
     * above the player's centre.
     */
    public Vector harpoons = new Vector();
    /**
     * Half the view size in pixels; the full width and height are always written as halfViewWidth
     * + halfViewWidth, and the culling and respawn windows are built from multiples of it.
     */
    private int halfViewWidth;
    private int halfViewHeight;
    /**
     * Map size in tiles from section 8; sections 10 and 11 size their grids from it, and boss
     * stages place the goal just past it.
     */
    public int mapColumns;
    private int mapRows;
    /**
     * Draw list rebuilt by rebuildLayers at the end of loadLevel; index 0 is drawn on top, so
     * addItem's insert at 0 puts new entities over everything already there.
     */
    private LayerManager layers;
    private Image backgroundImage;
    /**
     * Held-key flags set by pressKey and cleared by releaseKey or resetStateFlags; update reads
     * them every frame without clearing them.
     */
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean downHeld;
    private boolean upHeld;
    /**
     * Unlike the held flags, update clears this when it turns it into the jump command, so one
     * press yields at most one jump command.
     */
    private boolean jumpQueued;
    private boolean attackHeld;
    private boolean altAttackHeld;
    private boolean crouchHeld;
    private boolean guardHeld;
    private boolean pauseHeld;
    /**
     * Top-left corner of the view in map pixels, set each frame by clampView from the camera
     * target; HUD markers subtract it to turn map positions into screen positions.
     */
    private int viewX = 0;
    private int viewY = 0;
    public ScreenController listener;
    private String[] resourcePaths;
    private int lives = 0;
    /**
     * Counts destroyMob calls; the sixth resets it and drops a pickup where the enemy was.
     */
    private int killCount = 0;
    /**
     * Score gained since the last extra life; awardPoints compares it with 1000.
     */
    private int pointsTowardLife = 0;
    /**
     * Set true only in world 0 stage 0. While set, update shows each tutorial hint once when the
     * player passes its x threshold, and clears this once all eight hints have been shown.
     */
    private boolean tutorialActive = false;
    /**
     * Each hint flag starts true and is cleared when its message is shown. loadLevel does not
     * reset them, so a hint already shown stays shown if the level is loaded again on the same
     * scene.
     */
    private boolean hintOnePending = true;
    private boolean hintTwoPending = true;
    private boolean hintThreePending = true;
    private boolean hintFourPending = true;
    private boolean hintFivePending = true;
    private boolean hintSixPending = true;
    private boolean hintSevenPending = true;
    private boolean hintEightPending = true;

    /**
     * hasBackground is set only when a background image is supplied, and paint uses it to choose between
     * the image and a black fill.
     */
    public LevelScene(ScreenController listener, String[] resourcePaths,
                      int halfViewWidth, int halfViewHeight, Image backgroundImage) {
        this.listener = listener;
        this.halfViewWidth = halfViewWidth;
        this.halfViewHeight = halfViewHeight;
        this.backgroundImage = backgroundImage;
        this.resourcePaths = resourcePaths;
        if (backgroundImage != null) {
            hasBackground = true;
        }
    }

    /**
     * Rebuilds the level from the resource at resourcePaths[0] and then adds the hard-coded layout
     * for the current world and stage. Only effects, hitZones, platforms, sprites, mobs and parkedMobs
     * are cleared here. Sparks, triggers, solids, walls, harpoons and animations keep their
     * contents.
     */
    public final void loadLevel() {
        // Set directly rather than through setMode, so the reset charges no life and shows no
        // message.
        sceneMode = 0;
        int tileImageId;
        // The world picks the tile atlas shared by the backdrop and the collision layer; world 0
        // and any world above 4 use image 83.
        int world = AXE.Application.GameState.getCurrentWorld();
        if (world != 0) {
            if (world == 1) {
                tileImageId = 77;
            } else if (world == 2) {
                tileImageId = 92;
            } else if (world == 3) {
                tileImageId = 71;
            } else if (world == 4) {
                tileImageId = 93;
            } else {
                tileImageId = 83;
            }
        } else {
            tileImageId = 83;
        }
        // Only the first resource path is read.
        String levelPath = resourcePaths[0];
        Image tileImage = AXE.Application.ScreenImages.getImage(tileImageId);
        // Cleared before parsing so entries from sections 6, 13 and 14 come first in their lists
        // and the stage table below appends after them.
        effects.removeAllElements();
        hitZones.removeAllElements();
        platforms.removeAllElements();
        sprites.removeAllElements();
        mobs.removeAllElements();
        parkedMobs.removeAllElements();
        viewX = 0;
        viewY = 0;
        // The stream is closed in finally whether or not parsing succeeds; the null check there
        // covers a resource that getResourceAsStream could not find.
        InputStream stream = getClass().getResourceAsStream(levelPath);
        DataInputStream rawStream = new DataInputStream(stream);
        try {
            byte[] data = ResourceReader.readAll(rawStream);
            // Each section starts with 0xFF followed by a type byte and runs to the next 0xFF.
            int pos = 0;
            // Bytes before the first 0xFF are skipped one at a time. For FF 06 b1 b2 b3 b4 b5 b6
            // FF 08 ..., pos reads FF at 0, the type 6 sits at 1, end stops at 8, and buf takes
            // the six bytes from 2 to 7; pos then jumps to 8 so the next pass reads that marker. A
            // body byte of 255 always ends its section, so bodies cannot hold that value.
            while (pos < data.length) {
                if (data[pos++] == -1) {
                    byte sectionType = data[pos];
                    int end;
                    for (end = pos + 1; end < data.length && data[end] != -1; end++) {
                    }
                    byte[] buf = new byte[end - pos - 1];
                    System.arraycopy(data, pos + 1, buf, 0, buf.length);
                    // Sections are applied in file order. Section 8 sets mapColumns and mapRows,
                    // so it must come before sections 10 and 11, which size their grids from them.
                    // Unknown types are skipped. Short bodies throw an index exception, which the
                    // IOException handler does not catch.
                    switch (sectionType) {
                        // Sections 6, 9 and 13 convert tiles through tileToPixelX and
                        // tileToPixelY, which read tileMap, so section 11 must also come before
                        // them in the file.
                        case 6:
                            loadPlatforms(buf);
                            break;
                        case 8:
                            // Byte 2 is the goal column, stored in pixels here, and byte 4 is
                            // scaled the same way into offsetY; byte 3 is not read. For stages in
                            // the table below, goalX is replaced afterwards.
                            mapColumns = buf[0] & 0xff;
                            mapRows = buf[1] & 0xff;
                            goalX = 32 * (buf[2] & 0xff);
                            offsetY = 32 * (buf[4] & 0xff);
                            break;
                        case 9:
                            // Bodies other than exactly three bytes are ignored. The Warrior built
                            // here is replaced unconditionally when loadLevel creates the player
                            // from the stage table.
                            if (buf.length == 3) {
                                int tileX = buf[0] & 0xff;
                                int tileY = buf[1] & 0xff;
                                int dir = buf[2] & 0xff;
                                System.out.println(new StringBuffer().append("playerCreation:").append(tileX).append(":").append(tileY).toString());
                                player = Warrior.create(tileToPixelX(tileX), tileToPixelY(tileY), this);
                                player.setDirection(dir);
                            }
                            break;
                        case 10:
                            // Builds the backdrop from mapColumns * mapRows tile bytes.
                            loadTerrain(buf, tileImage, mapColumns, mapRows);
                            break;
                        case 11:
                            // The collision layer with 32-pixel cells; the cell sets from GameData
                            // are registered for each kind before anything queries the layer.
                            tileMap = new TileLayer(buf, tileImage, mapColumns, mapRows, 32, 32);
                            tileMap.setSolidCells(AXE.Application.GameData.solidCells);
                            tileMap.setPlatformCells(AXE.Application.GameData.platformCells);
                            tileMap.setHazardCells(AXE.Application.GameData.hazardCells);
                            tileMap.setSlopeCells(AXE.Application.GameData.slopeCells);
                            tileMap.setLadderCells(AXE.Application.GameData.ladderCells);
                            break;
                        case 13:
                            loadMobs(buf);
                            break;
                        case 14:
                            loadStands(buf);
                            break;
                    }
                    pos = end;
                }
            }
        } catch (IOException e) {
            // An I/O failure is only printed; loading goes on with whatever sections were already
            // applied and then the stage table below.
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            try {
                rawStream.close();
            } catch (Exception ignored) {
            }
        }
        // Start values used when the world and stage match no branch: tile column 0, row 0, facing
        // 0.
        int startRow = 0;
        int facingDir = 0;
        int startCol = 0;
        int worldIndex = AXE.Application.GameState.getCurrentWorld();
        int stageIndex = AXE.Application.GameState.getCurrentStage();
        // Each branch adds mobs as (type, column, row) through createMob and pickups at tile
        // positions, and sets the start tile, facing and goal tile. Entities are added with
        // addElement, not addItem, because rebuildLayers later builds the LayerManager from these
        // lists.
        if (worldIndex == 0 && stageIndex == 0) {
            tutorialActive = true;
            hitZones.addElement(new HitZone(75, 14, 1, 3, true));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(106), tileToPixelY(15), 3, 0, 160, 0, true));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(115), tileToPixelY(13), 3, 0, 96, 0, true));
            mobs.addElement(createMob(5, 12, 13));
            mobs.addElement(createMob(1, 15, 8));
            mobs.addElement(createMob(1, 25, 10));
            mobs.addElement(createMob(1, 30, 4));
            mobs.addElement(createMob(3, 42, 14));
            mobs.addElement(createMob(5, 60, 13));
            mobs.addElement(createMob(1, 64, 6));
            mobs.addElement(createMob(3, 70, 9));
            mobs.addElement(createMob(5, 71, 13));
            mobs.addElement(createMob(1, 87, 10));
            mobs.addElement(createMob(3, 88, 14));
            mobs.addElement(createMob(3, 100, 14));
            mobs.addElement(createMob(1, 113, 12));
            mobs.addElement(createMob(5, 126, 13));
            effects.addElement(Pickup.create(tileToPixelX(44), tileToPixelY(12), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(45), tileToPixelY(12), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(81), tileToPixelY(14), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(123), tileToPixelY(14), 20, 1, this));
            startCol = 3;
            startRow = 14;
            facingDir = 1;
            goalX = 125;
            goalY = 12;
        } else if (worldIndex == 0 && stageIndex == 1) {
            tutorialActive = false;
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(2), tileToPixelY(68), 3, 0, 160, 0, true));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(2), tileToPixelY(64), 3, 0, 160, 0, true));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(2), tileToPixelY(60), 3, 0, 160, 0, true));
            mobs.addElement(createMob(5, 3, 115));
            mobs.addElement(createMob(5, 8, 111));
            mobs.addElement(createMob(3, 6, 100));
            mobs.addElement(createMob(3, 3, 96));
            mobs.addElement(createMob(5, 10, 91));
            mobs.addElement(createMob(3, 10, 83));
            mobs.addElement(createMob(5, 8, 70));
            mobs.addElement(createMob(1, 10, 65));
            mobs.addElement(createMob(1, 10, 61));
            mobs.addElement(createMob(1, 10, 57));
            mobs.addElement(createMob(1, 8, 45));
            mobs.addElement(createMob(5, 2, 42));
            mobs.addElement(createMob(5, 2, 34));
            mobs.addElement(createMob(5, 5, 20));
            mobs.addElement(createMob(3, 7, 13));
            mobs.addElement(createMob(1, 7, 9));
            effects.addElement(Pickup.create(tileToPixelX(9), tileToPixelY(122), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(104), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(8), tileToPixelY(83), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(43), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(8), tileToPixelY(27), 20, 0, this));
            startCol = 1;
            startRow = 122;
            facingDir = 1;
            goalX = 9;
            goalY = 11;
        } else if (worldIndex == 0 && stageIndex == 2) {
            tutorialActive = false;
            mobs.addElement(createMob(19, 10, 12));
            startCol = 1;
            startRow = 14;
            facingDir = 1;
            goalX = mapColumns + 1;
            goalY = mapRows + 1;
        } else if (worldIndex == 1 && stageIndex == 0) {
            tutorialActive = false;
            mobs.addElement(createMob(16, 11, 10));
            mobs.addElement(createMob(15, 13, 14));
            mobs.addElement(createMob(1, 19, 10));
            mobs.addElement(createMob(15, 27, 8));
            mobs.addElement(createMob(15, 43, 8));
            mobs.addElement(createMob(1, 44, 10));
            mobs.addElement(createMob(16, 50, 14));
            mobs.addElement(createMob(15, 70, 12));
            mobs.addElement(createMob(15, 77, 14));
            mobs.addElement(createMob(1, 84, 8));
            mobs.addElement(createMob(16, 87, 10));
            mobs.addElement(createMob(16, 99, 8));
            mobs.addElement(createMob(16, 105, 14));
            mobs.addElement(createMob(15, 121, 11));
            effects.addElement(Pickup.create(tileToPixelX(20), tileToPixelY(8), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(32), tileToPixelY(14), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(43), tileToPixelY(14), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(60), tileToPixelY(17), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(86), tileToPixelY(15), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(102), tileToPixelY(10), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(123), tileToPixelY(9), 20, 0, this));
            startCol = 2;
            startRow = 14;
            facingDir = 1;
            goalX = 126;
            goalY = 4;
        } else if (worldIndex == 1 && stageIndex == 1) {
            tutorialActive = false;
            mobs.addElement(createMob(1, 11, 13));
            mobs.addElement(createMob(15, 9, 15));
            mobs.addElement(createMob(15, 4, 25));
            mobs.addElement(createMob(16, 2, 33));
            mobs.addElement(createMob(15, 11, 40));
            mobs.addElement(createMob(1, 4, 45));
            mobs.addElement(createMob(1, 5, 54));
            mobs.addElement(createMob(15, 8, 58));
            mobs.addElement(createMob(15, 11, 58));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(10), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(28), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(2), tileToPixelY(37), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(7), tileToPixelY(42), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(0), tileToPixelY(48), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(10), 20, 1, this));
            startCol = 1;
            startRow = 6;
            facingDir = 1;
            goalX = 10;
            goalY = 56;
        } else if (worldIndex == 1 && stageIndex == 2) {
            tutorialActive = false;
            mobs.addElement(createMob(15, 5, 6));
            mobs.addElement(createMob(16, 10, 14));
            mobs.addElement(createMob(1, 14, 10));
            mobs.addElement(createMob(1, 31, 7));
            mobs.addElement(createMob(15, 39, 10));
            mobs.addElement(createMob(16, 36, 14));
            mobs.addElement(createMob(15, 48, 8));
            mobs.addElement(createMob(15, 61, 14));
            mobs.addElement(createMob(16, 57, 14));
            effects.addElement(Pickup.create(tileToPixelX(13), tileToPixelY(11), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(6), tileToPixelY(6), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(7), tileToPixelY(6), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(26), tileToPixelY(8), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(44), tileToPixelY(9), 20, 1, this));
            startCol = 2;
            startRow = 14;
            facingDir = 1;
            goalX = 61;
            goalY = 12;
        } else if (worldIndex == 1 && stageIndex == 3) {
            tutorialActive = false;
            mobs.addElement(createMob(18, 11, 9));
            startCol = 1;
            startRow = 14;
            facingDir = 1;
            goalX = mapColumns + 1;
            goalY = mapRows + 1;
        } else if (worldIndex == 2 && stageIndex == 0) {
            tutorialActive = false;
            hitZones.addElement(new HitZone(3, 16, 1, 4, true));
            hitZones.addElement(new HitZone(51, 8, 0, 5, true));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(56), tileToPixelY(9), 3, 0, 192, 5, false));
            mobs.addElement(createMob(5, 8, 5));
            mobs.addElement(createMob(17, 10, 15));
            mobs.addElement(createMob(17, 17, 13));
            mobs.addElement(createMob(1, 29, 12));
            mobs.addElement(createMob(17, 33, 13));
            mobs.addElement(createMob(1, 40, 9));
            mobs.addElement(createMob(1, 54, 4));
            mobs.addElement(createMob(17, 63, 13));
            mobs.addElement(createMob(1, 69, 9));
            mobs.addElement(createMob(17, 75, 6));
            mobs.addElement(createMob(17, 99, 13));
            mobs.addElement(createMob(17, 106, 13));
            mobs.addElement(createMob(1, 118, 10));
            mobs.addElement(createMob(5, 125, 7));
            effects.addElement(Pickup.create(tileToPixelX(8), tileToPixelY(10), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(6), tileToPixelY(14), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(39), tileToPixelY(7), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(62), tileToPixelY(14), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(72), tileToPixelY(14), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(98), tileToPixelY(14), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(118), tileToPixelY(8), 20, 0, this));
            startCol = 1;
            startRow = 6;
            facingDir = 1;
            goalX = 125;
            goalY = 6;
        } else if (worldIndex == 2 && stageIndex == 1) {
            tutorialActive = false;
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(2), tileToPixelY(52), 3, 0, 160, 0, true));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(2), tileToPixelY(55), 3, 0, 96, 0, true));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(3), tileToPixelY(58), 3, 0, 128, 0, true));
            mobs.addElement(createMob(5, 8, 5));
            mobs.addElement(createMob(17, 7, 9));
            mobs.addElement(createMob(17, 1, 14));
            mobs.addElement(createMob(17, 9, 25));
            mobs.addElement(createMob(1, 10, 65));
            mobs.addElement(createMob(17, 7, 70));
            mobs.addElement(createMob(5, 4, 80));
            mobs.addElement(createMob(1, 8, 96));
            mobs.addElement(createMob(5, 7, 99));
            mobs.addElement(createMob(5, 9, 112));
            mobs.addElement(createMob(17, 3, 121));
            mobs.addElement(createMob(17, 9, 121));
            effects.addElement(Pickup.create(tileToPixelX(9), tileToPixelY(21), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(6), tileToPixelY(33), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(6), tileToPixelY(40), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(9), tileToPixelY(67), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(67), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(1), tileToPixelY(75), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(2), tileToPixelY(104), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(7), tileToPixelY(122), 20, 1, this));
            startCol = 1;
            startRow = 6;
            facingDir = 1;
            goalX = 9;
            goalY = 120;
        } else if (worldIndex == 2 && stageIndex == 2) {
            tutorialActive = false;
            mobs.addElement(createMob(20, 11, 5));
            startCol = 1;
            startRow = 10;
            facingDir = 1;
            goalX = mapColumns + 1;
            goalY = mapRows + 1;
        } else if (worldIndex == 3 && stageIndex == 0) {
            tutorialActive = false;
            hitZones.addElement(new HitZone(81, 7, 0, 1, true));
            hitZones.addElement(new HitZone(93, 15, 0, 2, true));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(86), tileToPixelY(8), 3, 0, 96, 1, false));
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(94), tileToPixelY(12), 3, 0, 256, 2, false));
            mobs.addElement(createMob(5, 9, 9));
            mobs.addElement(createMob(5, 16, 9));
            mobs.addElement(createMob(5, 36, 13));
            mobs.addElement(createMob(4, 47, 7));
            mobs.addElement(createMob(1, 50, 4));
            mobs.addElement(createMob(4, 58, 7));
            mobs.addElement(createMob(4, 62, 14));
            mobs.addElement(createMob(4, 70, 7));
            mobs.addElement(createMob(5, 82, 15));
            mobs.addElement(createMob(5, 120, 7));
            mobs.addElement(createMob(4, 124, 14));
            effects.addElement(Pickup.create(tileToPixelX(18), tileToPixelY(6), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(18), tileToPixelY(12), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(37), tileToPixelY(6), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(66), tileToPixelY(15), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(79), tileToPixelY(16), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(85), tileToPixelY(11), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(122), tileToPixelY(8), 20, 1, this));
            startCol = 1;
            startRow = 10;
            facingDir = 1;
            goalX = 125;
            goalY = 12;
        } else if (worldIndex == 3 && stageIndex == 1) {
            tutorialActive = false;
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(1), tileToPixelY(24), 3, 0, 224, 0, true));
            mobs.addElement(createMob(5, 9, 3));
            mobs.addElement(createMob(5, 10, 10));
            mobs.addElement(createMob(4, 3, 15));
            mobs.addElement(createMob(4, 3, 19));
            mobs.addElement(createMob(1, 5, 22));
            mobs.addElement(createMob(5, 3, 35));
            mobs.addElement(createMob(1, 5, 34));
            mobs.addElement(createMob(4, 7, 31));
            mobs.addElement(createMob(4, 2, 48));
            effects.addElement(Pickup.create(tileToPixelX(5), tileToPixelY(58), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(7), tileToPixelY(56), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(32), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(5), tileToPixelY(19), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(15), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(10), tileToPixelY(11), 20, 1, this));
            startCol = 1;
            startRow = 58;
            facingDir = 1;
            goalX = 9;
            goalY = 2;
        } else if (worldIndex == 3 && stageIndex == 2) {
            tutorialActive = false;
            mobs.addElement(createMob(21, 5, 13));
            mobs.addElement(createMob(23, 1, 13));
            mobs.addElement(createMob(23, 10, 13));
            startCol = 9;
            startRow = 8;
            // This stage alone starts the player facing -1.
            facingDir = -1;
            goalX = mapColumns + 1;
            goalY = mapRows + 1;
        } else if (worldIndex == 4 && stageIndex == 0) {
            tutorialActive = false;
            hitZones.addElement(new HitZone(69, 16, 1, 6, true));
            mobs.addElement(createMob(5, 11, 19));
            mobs.addElement(createMob(1, 17, 9));
            mobs.addElement(createMob(5, 23, 6));
            mobs.addElement(createMob(5, 24, 13));
            mobs.addElement(createMob(5, 33, 6));
            mobs.addElement(createMob(4, 37, 14));
            mobs.addElement(createMob(1, 36, 12));
            mobs.addElement(createMob(5, 44, 9));
            mobs.addElement(createMob(1, 49, 9));
            mobs.addElement(createMob(4, 63, 7));
            mobs.addElement(createMob(4, 74, 7));
            mobs.addElement(createMob(1, 77, 11));
            mobs.addElement(createMob(5, 72, 15));
            mobs.addElement(createMob(5, 81, 13));
            mobs.addElement(createMob(1, 91, 8));
            mobs.addElement(createMob(1, 96, 7));
            mobs.addElement(createMob(4, 118, 14));
            effects.addElement(Pickup.create(tileToPixelX(17), tileToPixelY(7), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(31), tileToPixelY(14), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(33), tileToPixelY(14), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(35), tileToPixelY(14), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(35), tileToPixelY(7), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(50), tileToPixelY(7), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(60), tileToPixelY(14), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(61), tileToPixelY(14), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(72), tileToPixelY(7), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(75), tileToPixelY(16), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(83), tileToPixelY(3), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(84), tileToPixelY(3), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(85), tileToPixelY(3), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(121), tileToPixelY(10), 20, 1, this));
            startCol = 1;
            startRow = 14;
            facingDir = 1;
            goalX = 125;
            goalY = 12;
        } else if (worldIndex == 4 && stageIndex == 1) {
            tutorialActive = false;
            hitZones.addElement(new HitZone(3, 10, 1, 7, true));
            mobs.addElement(createMob(1, 19, 11));
            mobs.addElement(createMob(5, 21, 12));
            mobs.addElement(createMob(4, 12, 17));
            mobs.addElement(createMob(5, 32, 8));
            mobs.addElement(createMob(5, 35, 10));
            mobs.addElement(createMob(1, 35, 13));
            mobs.addElement(createMob(1, 43, 9));
            mobs.addElement(createMob(1, 48, 13));
            mobs.addElement(createMob(4, 49, 15));
            mobs.addElement(createMob(5, 57, 14));
            effects.addElement(Pickup.create(tileToPixelX(20), tileToPixelY(13), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(39), tileToPixelY(9), 20, 0, this));
            effects.addElement(Pickup.create(tileToPixelX(26), tileToPixelY(15), 20, 2, this));
            effects.addElement(Pickup.create(tileToPixelX(54), tileToPixelY(8), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(55), tileToPixelY(8), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(56), tileToPixelY(8), 20, 1, this));
            startCol = 1;
            startRow = 14;
            facingDir = 1;
            goalX = 63;
            goalY = 14;
        } else if (worldIndex == 4 && stageIndex == 2) {
            tutorialActive = false;
            mobs.addElement(createMob(22, 5, 13));
            startCol = 1;
            startRow = 14;
            facingDir = 1;
            goalX = mapColumns + 1;
            goalY = mapRows + 1;
        } else if (worldIndex == 5) {
            tutorialActive = false;
            mobs.addElement(createMob(24, 12, 32));
            mobs.addElement(createMob(5, 6, 35));
            mobs.addElement(createMob(5, 17, 35));
            effects.addElement(Pickup.create(tileToPixelX(3), tileToPixelY(43), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(20), tileToPixelY(43), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(4), tileToPixelY(43), 20, 1, this));
            effects.addElement(Pickup.create(tileToPixelX(19), tileToPixelY(43), 20, 1, this));
            startCol = 10;
            startRow = 17;
            facingDir = 1;
            goalX = mapColumns + 1;
            goalY = mapRows + 1;
        }
        // Goal coordinates are given in tiles of 32 pixels.
        goalX <<= 5;
        goalY <<= 5;
        // The goal is three 32-pixel tiles square, replacing the fields' 64-pixel defaults.
        goalWidth = 96;
        goalHeight = 96;
        // The player starts at tile column startCol and tile row startRow.
        player = Warrior.create(tileToPixelX(startCol), tileToPixelY(startRow), this);
        player.setDirection(facingDir);
        // rebuildLayers appends player.sprite first, so it must run after the player is created
        // here.
        rebuildLayers();
        System.gc();
    }

    /**
     * Advances one frame: respawn parked mobs, cull by distance, test the goal, pick the player
     * command, resolve pickups, enemy contacts, triggers and projectiles, check the ground under
     * the player, show tutorial hints, move every entity, drop those that left the map, and place
     * the camera. Platforms move before the player handles its command, and the other lists update
     * after the player.
     */
    public final void update() {
        // A parked mob comes back when it is not alive and its home point is outside a window
        // three view widths wide and three view heights tall, reaching one full view beyond each
        // screen edge. With halfViewWidth 120 and viewX 400 the window spans x 160 to 880, so a
        // home at x 900 respawns.
        int len = parkedMobs.size();
        for (int i = 0; i < len; i++) {
            Parkable item = (Parkable) parkedMobs.elementAt(i);
            if (!item.isAlive() && !SpriteSheet.inRect(item.getHomeX(), item.getHomeY(), viewX - halfViewWidth - halfViewWidth, viewY - halfViewHeight - halfViewHeight, halfViewWidth + halfViewWidth + halfViewWidth + halfViewWidth + halfViewWidth + halfViewWidth, halfViewHeight + halfViewHeight + halfViewHeight + halfViewHeight + halfViewHeight + halfViewHeight)) {
                item.reset();
                mobs.addElement(item);
            }
        }
        // The visible flag gates updateAll, pickup and contact tests, anyHit and the mob and
        // pickup ground probes, so mobs, solids and pickups far from the view are frozen.
        updateVisibility(mobs);
        updateVisibility(solids);
        updateVisibility(effects);
        // setMode only acts the first time, but showVictory is called on every frame the player
        // stays inside the goal.
        if (SpriteSheet.inRect(player.x, player.y, goalX, goalY, goalWidth, goalHeight)) {
            setMode(2);
            listener.showVictory();
        }
        // The first matching case wins and -1 means no command. 49, 51, 55, 57 and 48 equal
        // Canvas.KEY_NUM1, KEY_NUM3, KEY_NUM7, KEY_NUM9 and KEY_NUM0, so a left-down diagonal
        // reaches the player the same way as holding KEY_NUM1. Attack and other held keys outrank
        // the jump and walking, so holding one blocks movement commands.
        int playerCmd = -1;
        if ((leftHeld && downHeld) || attackHeld) {
            playerCmd = 49;
        } else if ((rightHeld && downHeld) || altAttackHeld) {
            playerCmd = 51;
        } else if (crouchHeld) {
            playerCmd = 55;
        } else if (guardHeld) {
            playerCmd = 57;
        } else if (pauseHeld) {
            playerCmd = 48;
        } else if (jumpQueued) {
            jumpQueued = false;
            playerCmd = 5;
        } else if (leftHeld) {
            playerCmd = 3;
        } else if (rightHeld) {
            playerCmd = 4;
        } else if (downHeld) {
            playerCmd = 1;
        } else if (upHeld) {
            playerCmd = 2;
        }
        // Interaction checks run only in mode 0.
        if (sceneMode != 1 && sceneMode != 2) {
            int pickupIndex = 0;
            // The index advances only when nothing was removed, because removal shifts the next
            // element into slot pickupIndex.
            while (pickupIndex < effects.size()) {
                Pickup pu = (Pickup) effects.elementAt(pickupIndex);
                if (pu.visible && collides(player, pu)) {
                    int kind = pu.getKind();
                    // Recorded before removal so the HUD marker and explosion below use the
                    // pickup's position.
                    selectEntity(effects, pickupIndex);
                    // Kind 1 gives a heart, kind 0 a coin plus points, kind 3 adds 3 to
                    // waveCount, and kind 2 adds 10 to burstCount. Any other kind is
                    // removed with only the explosion.
                    if (kind == 1) {
                        AXE.Application.GameState.changeHearts(1);
                        // HUD positions are screen coordinates, so the view offset is subtracted.
                        HudPanel.getInstance().addItem(targetX - viewX, targetY - viewY, 1, 0);
                    } else if (kind == 0) {
                        AXE.Application.GameState.addCoins(1);
                        awardPoints(targetX, targetY, pu.getValue(), 0);
                        if (tutorialActive && hintSevenPending) {
                            listener.showMessage(AXE.Application.GameData.tutorialHintSeven);
                            hintSevenPending = false;
                        }
                    } else if (kind == 3) {
                        player.waveCount += 3;
                        player.swingPhase = 2;
                    } else if (kind == 2) {
                        player.burstCount += 10;
                        player.swingPhase = 1;
                    }
                    // Every collected pickup leaves an explosion sprite at its spot, whatever its
                    // kind.
                    addItem(sprites, AnimatedEntity.createSprite(this, targetX, targetY, AXE.Application.ScreenImages.getImage(4), 22, 22, AXE.Application.GameData.explosionFrames, AXE.Application.GameData.explosionFrames.length, 0));
                    removeItemAt(effects, pickupIndex);
                } else {
                    pickupIndex++;
                }
            }
            // Enemy contact is skipped while the player is in mode 5.
            if (player.mode != 5) {
                for (int mobIndex = 0; mobIndex < mobs.size(); mobIndex++) {
                    Actor en = (Actor) mobs.elementAt(mobIndex);
                    if (en.visible && collides(player, en)) {
                        // contactResult is told whether the player is carrying. Result 1 hurts the
                        // player with the side the mob is on; 3 destroys the mob; 4 removes the
                        // player's sprite from the layers, disables the player, removes the mob
                        // and awards 10 points. Other results do nothing.
                        switch (en.contactResult(player.isCarrying())) {
                            case 1:
                                damagePlayerFrom(mobs, mobIndex);
                                break;
                            case 3:
                                destroyMob(en);
                                break;
                            case 4:
                                // The same element as en, read again by index.
                                Actor other = (Actor) mobs.elementAt(mobIndex);
                                layers.remove(player.sprite);
                                player.disable(true);
                                removeMob(other);
                                awardPoints(other.x, other.y, 10, 0);
                                break;
                        }
                    }
                }
            }
            // Triggers are scanned until the first one touching the player; that one spawns a
            // burst, hurts the player and is removed, and the break ends the scan for this frame.
            int j = 0;
            while (j < triggers.size()) {
                if (!collides((Entity) triggers.elementAt(j), player)) {
                    j++;
                } else {
                    selectEntity(triggers, j);
                    addItem(sprites, MovingPlatform.createBurst(targetX, targetY, this));
                    damagePlayerFrom(triggers, j);
                    removeItemAt(triggers, j);
                    break;
                }
            }
            // Any exception in these two passes ends them for this frame without notice. Every mob
            // is cast to Walker and every actor to Spark.
            try {
                // A mob takes at most one spark per frame: the first touching spark is consumed
                // and its cooldown value passed to onHit.
                for (int m = 0; m < mobs.size(); m++) {
                    int p = 0;
                    while (p < sparks.size()) {
                        Walker walker = (Walker) mobs.elementAt(m);
                        if (walker.visible && collides((Entity) sparks.elementAt(p), walker)) {
                            selectEntity(sparks, p);
                            addItem(sprites, MovingPlatform.createBurst(targetX, targetY, this));
                            walker.onHit(((Spark) sparks.elementAt(p)).getCooldown());
                            removeItemAt(sparks, p);
                            break;
                        } else {
                            p++;
                        }
                    }
                }
                // A wall touching the tile layer is set to state 0 unless it is already in mode 0
                // or the cell in front of it has code 4.
                for (int wallIndex = 0; wallIndex < walls.size(); wallIndex++) {
                    if (hitsLayer(walls.elementAt(wallIndex), tileMap.layer)) {
                        Walker guy = (Walker) walls.elementAt(wallIndex);
                        if (guy.mode != 0 && tileMap.getCellType(guy.getFrontX(), guy.getFrontY()) != 4) {
                            guy.setState(0);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // A spark touching the tile layer survives only while the cell in front of it has code
            // 4; otherwise it is removed and q stays put for the element that shifts into its
            // slot.
            int q = 0;
            while (q < sparks.size()) {
                if (hitsLayer(sparks.elementAt(q), tileMap.layer)) {
                    int frontType = tileMap.getCellType(((Walker) sparks.elementAt(q)).getFrontX(), ((Walker) sparks.elementAt(q)).getFrontY());
                    if (frontType != 4) {
                        removeItemAt(sparks, q);
                    } else {
                        q++;
                    }
                } else {
                    q++;
                }
            }
            int platformCount = platforms.size();
            // Sparks touching any moving platform layer are removed.
            for (int w = 0; w < platformCount; w++) {
                int v = 0;
                while (v < sparks.size()) {
                    if (hitsLayer(sparks.elementAt(v), ((MovingPlatform) platforms.elementAt(w)).getLayer())) {
                        removeItemAt(sparks, v);
                    } else {
                        v++;
                    }
                }
            }
        }
        // Ground checks run in modes 0 and 2.
        if (sceneMode != 1) {
            // Three probes one pixel below the player's bottom edge, at its left edge, centre and
            // right edge. With x 100, y 200, halfWidth 10 and halfHeight 20 they sample (90, 221),
            // (100, 221) and (110, 221).
            int belowLeft = tileTypeAt(player.x - player.halfWidth, player.y + player.halfHeight + 1);
            int belowRight = tileTypeAt(player.x + player.halfWidth, player.y + player.halfHeight + 1);
            int belowCenter = tileTypeAt(player.x, player.y + player.halfHeight + 1);
            // Tile codes 4 and 7 under both feet and the centre count as ground.
            if ((belowLeft == 4 || belowLeft == 7) && (belowCenter == 4 || belowCenter == 7) && (belowRight == 4 || belowRight == 7)) {
                // Grounding is withheld while the player is in mode 2, 5, 6, 7 or 9.
                if (player.mode != 2 && player.mode != 5 && player.mode != 9 && player.mode != 6 && player.mode != 7) {
                    player.setGrounded(true);
                }
            } else if ((belowCenter == 1 && player.y > 0) || belowCenter == 0) {
                int viewWidth = halfViewWidth + halfViewWidth;
                int viewHeight = halfViewHeight + halfViewHeight;
                if (SpriteSheet.inRect(player.x, player.y + player.halfHeight, viewX, viewY, viewWidth, viewHeight) || SpriteSheet.inRect(player.x, player.y - player.halfHeight, viewX, viewY, viewWidth, viewHeight) || SpriteSheet.inRect(player.x - player.halfWidth, player.y, viewX, viewY, viewWidth, viewHeight) || SpriteSheet.inRect(player.x + player.halfWidth, player.y, viewX, viewY, viewWidth, viewHeight)) {
                    player.die();
                } else {
                    setMode(1);
                }
            }
            // A solid cell just below the centre hurts the player, passing the side the tile
            // centre lies on, as damagePlayerFrom passes the side of its source. With 32-pixel
            // tiles and x 100 the centre is 100 - 4 + 16 = 112, so the side is 1.
            int groundY = player.y + player.halfHeight + 1;
            Warrior me = player;
            int floorX = player.x;
            if (tileMap.isSolidAt(floorX, groundY) && me == player) {
                int tileCenter = floorX - (floorX % tileMap.tileWidth) + (tileMap.tileWidth / 2);
                damagePlayer(0, tileCenter > floorX ? 1 : -1);
            }
        }
        // Thresholds are pixel x positions: 160, 480, 640, 960, 1760 and 1920 are tile columns 5,
        // 15, 20, 30, 55 and 60. Hint one fires on the first frame with x above 0, and hint seven
        // comes from the first coin pickup instead.
        if (tutorialActive) {
            if (hintOnePending && player.x > 0) {
                listener.showMessage(AXE.Application.GameData.tutorialHintOne);
                hintOnePending = false;
            }
            if (hintTwoPending && player.x > 160) {
                listener.showMessage(AXE.Application.GameData.tutorialHintTwo);
                hintTwoPending = false;
            }
            if (hintThreePending && player.x > 480) {
                listener.showMessage(AXE.Application.GameData.tutorialHintThree);
                hintThreePending = false;
            }
            if (hintFourPending && player.x > 640) {
                listener.showMessage(AXE.Application.GameData.tutorialHintFour);
                hintFourPending = false;
            }
            if (hintFivePending && player.x > 960) {
                listener.showMessage(AXE.Application.GameData.tutorialHintFive);
                hintFivePending = false;
            }
            if (hintSixPending && player.x > 1920) {
                listener.showMessage(AXE.Application.GameData.tutorialHintSix);
                hintSixPending = false;
            }
            if (hintEightPending && player.x > 1760) {
                listener.showMessage(AXE.Application.GameData.tutorialHintEight);
                hintEightPending = false;
            }
            if (!hintOnePending && !hintTwoPending && !hintThreePending && !hintFourPending && !hintFivePending && !hintSixPending && !hintSevenPending && !hintEightPending) {
                tutorialActive = false;
            }
        }
        // Ground probes for mobs and pickups, which may remove entities that have nothing under
        // them.
        handleTileCollisions(mobs);
        handleTileCollisions(effects);
        updateAll(sprites);
        int platformTotal = platforms.size();
        // Platforms move before the player handles its command, so the player's step sees this
        // frame's platform positions.
        for (int k = 0; k < platformTotal; k++) {
            ((MovingPlatform) platforms.elementAt(k)).update();
        }
        // handleCommand runs every frame, with -1 when no key applies.
        player.handleCommand(playerCmd);
        player.update();
        updateAll(harpoons);
        updateAll(walls);
        updateAll(solids);
        updateAll(mobs);
        updateAll(sparks);
        updateAll(triggers);
        updateAll(animations);
        updateAll(effects);
        // Only these four lists are pruned at the map edges; mobs, pickups, sprites and harpoons
        // are not.
        removeOutside(sparks);
        removeOutside(walls);
        removeOutside(triggers);
        removeOutside(animations);
        int verticalShift = 0;
        int horizontalShift = 0;
        // Mode 3 lowers the view by a quarter of its height. A turn shifts it by a quarter of its
        // width for one frame, and turnState is cleared so the shift is not repeated.
        if (player.mode == 3) {
            verticalShift = halfViewHeight / 2;
        }
        if (Warrior.turnState == 2) {
            horizontalShift = halfViewWidth / 2;
            Warrior.turnState = 0;
        } else if (Warrior.turnState == 1) {
            horizontalShift = (-halfViewWidth) / 2;
            Warrior.turnState = 0;
        }
        // The camera target is the player's position plus those shifts. In controlMode 1 the half
        // sizes are swapped for the rotated layout before clamping and setting the view window.
        int camX = player.x + horizontalShift;
        int camY = player.y + verticalShift;
        int windowW = halfViewWidth;
        int windowH = halfViewHeight;
        if (AXE.Application.GameState.controlMode == 1) {
            windowW = halfViewHeight;
            windowH = halfViewWidth;
        }
        // clampView returns the top-left corner, keeping the window inside the tile layer when the
        // layer is at least as large as the window.
        viewX = clampView(camX, windowW, tileMap.layer.getWidth());
        viewY = clampView(camY, windowH, tileMap.layer.getHeight());
        layers.setViewWindow(viewX, viewY, windowW + windowW, windowH + windowH);
        // The HUD counter mirrors the player's burstCount each frame.
        HudPanel.getInstance().setCounter(player.burstCount);
    }

    /**
     * Draws back to front: the background image or a black fill, the backdrop, the layers through
     * the view window set by update, the harpoon line, then the HUD.
     */
    public final void paint(Graphics canvas) {
        if (hasBackground) {
            canvas.drawImage(backgroundImage, 0, 0, 0);
        } else {
            canvas.setColor(0, 0, 0);
            canvas.fillRect(0, 0, halfViewWidth + halfViewWidth, halfViewHeight + halfViewHeight);
        }
        try {
            backdrop.drawMap(canvas, viewX, viewY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        layers.paint(canvas, 0, 0);
        if (harpoons.size() > 0) {
            // Line from the first missile to a point above the player.
            Harpoon rocket = (Harpoon) harpoons.firstElement();
            int rocketX = rocket.x - viewX;
            int rocketY = rocket.y - viewY;
            int playerX = player.x - viewX;
            int playerY = player.y - viewY;
            int lineColor = 0;
            int lineOffsetY = -35;
            canvas.setColor(lineColor);
            canvas.drawLine(rocketX, rocketY, playerX, playerY + lineOffsetY);
        }
        // Any translation left on the Graphics is undone and the clip reset to the screen, so the
        // HUD is drawn at fixed screen positions.
        int dx = canvas.getTranslateX();
        int dy = canvas.getTranslateY();
        if (dx != 0 || dy != 0) {
            canvas.translate(-dx, -dy);
            canvas.setClip(0, 0, AXE.Application.GameState.screenWidth, AXE.Application.GameState.screenHeight);
        }
        HudPanel.getInstance().paint(canvas);
    }

    /**
     * Turns a centre and half extent into a start coordinate within 0 to length - 2 * half. With
     * half 120 and length 2000, centre 100 gives -20, raised to 0, and centre 1950 gives 1830,
     * lowered to 1760. When length is below 2 * half that upper bound is negative, and a start
     * that passed the first test returns it.
     */
    private static int clampView(int center, int half, int length) {
        int start = center - half;
        int full = half + half;
        if (start < 0) {
            start = 0;
        } else if (start > length - full) {
            start = length - full;
        }
        return start;
    }

    /**
     * Sets a held flag. Rotated input is remapped first, the same way as in releaseKey, so a
     * press and its release always hit the same flag.
     */
    public final void pressKey(int code) {
        int key = code;
        if (AXE.Application.GameState.controlMode == 1) {
            key = mapKeyCode(code);
        }
        // Rotated example: in controlMode 1 a press of KEY_NUM3 maps to KEY_NUM1 and sets
        // attackHeld, and directional code 1 maps to 3 and sets leftHeld. KEY_NUM5 sets nothing
        // here; only code 5 queues a jump.
        if (key == 4) {
            rightHeld = true;
        } else if (key == 3) {
            leftHeld = true;
        } else if (key == Canvas.KEY_NUM1) {
            attackHeld = true;
        } else if (key == Canvas.KEY_NUM3) {
            altAttackHeld = true;
        } else if (key == Canvas.KEY_NUM7) {
            crouchHeld = true;
        } else if (key == Canvas.KEY_NUM9) {
            guardHeld = true;
        } else if (key == Canvas.KEY_NUM0) {
            pauseHeld = true;
        } else if (key == 1) {
            downHeld = true;
        } else if (key == 2) {
            upHeld = true;
        } else if (key == 5) {
            jumpQueued = true;
        }
    }

    /**
     * Mirrors pressKey. Releasing code 5 or KEY_NUM5 clears jumpQueued, so a jump pressed and
     * released before the next update is never turned into a command.
     */
    public final void releaseKey(int code) {
        int key = code;
        if (AXE.Application.GameState.controlMode == 1) {
            key = mapKeyCode(code);
        }
        if (key == 4) {
            rightHeld = false;
        } else if (key == 3) {
            leftHeld = false;
        } else if (key == Canvas.KEY_NUM1) {
            attackHeld = false;
        } else if (key == Canvas.KEY_NUM3) {
            altAttackHeld = false;
        } else if (key == Canvas.KEY_NUM7) {
            crouchHeld = false;
        } else if (key == Canvas.KEY_NUM9) {
            guardHeld = false;
        } else if (key == Canvas.KEY_NUM0) {
            pauseHeld = false;
        } else if (key == 1) {
            downHeld = false;
        } else if (key == 2) {
            upHeld = false;
        } else if (key == Canvas.KEY_NUM5 || key == 5) {
            jumpQueued = false;
        }
    }

    /**
     * Clears the movement, attack and jump flags; crouchHeld, guardHeld and pauseHeld keep their
     * values.
     */
    public final void resetStateFlags() {
        altAttackHeld = false;
        attackHeld = false;
        jumpQueued = false;
        upHeld = false;
        rightHeld = false;
        downHeld = false;
        leftHeld = false;
    }

    /**
     * Pixel-level test of an entity's sprite against a tiled layer; obj must be an Entity.
     */
    private static boolean hitsLayer(Object obj, TiledLayer layer) {
        Entity entity = (Entity) obj;
        return entity.sprite.collidesWith(layer, true);
    }

    /**
     * Pixel-level sprite overlap, so transparent pixels do not count as contact.
     */
    private static boolean collides(Entity e1, Entity e2) {
        return e1.sprite.collidesWith(e2.sprite, true);
    }

    /**
     * Answers in a fixed order: any platform containing the point gives 5, then a visible solid 6,
     * a visible wall 11, a visible mob 7, and only then the tile layer's own cell code. Platforms
     * are checked whether visible or not.
     */
    public final int tileTypeAt(int x, int y) {
        int size = platforms.size();
        boolean onPlatform = false;
        int index = 0;
        while (true) {
            if (index >= size) {
                break;
            } else if (((MovingPlatform) platforms.elementAt(index)).containsPoint(x, y)) {
                onPlatform = true;
                break;
            } else {
                index++;
            }
        }
        if (onPlatform) {
            return 5;
        }
        boolean onSolid = anyHit(solids, x, y);
        if (onSolid) {
            return 6;
        }
        boolean onWall = anyHit(walls, x, y);
        if (onWall) {
            return 11;
        }
        boolean onMob = anyHit(mobs, x, y);
        if (onMob) {
            return 7;
        }
        return tileMap.getCellType(x, y);
    }

    /**
     * Returns how far fromX may move toward toX before crossing a tile edge, less one pixel in the
     * direction of travel. Moving right from 100 to 130 with 32-pixel tiles gives edge 128 and
     * returns 27. Moving left from 100 to 70 gives 70 + 26 = 96 and returns -3. Negative targets
     * are clamped to 0. No movement returns 0.
     */
    public final int slideX(int fromX, int toX) {
        int result = fromX;
        int direction = 0;
        int clampedX = toX < 0 ? 0 : toX;
        if (clampedX - fromX < 0) {
            result = clampedX + (tileMap.tileWidth - (clampedX % tileMap.tileWidth));
            if (result > fromX) {
                result = fromX;
            }
            direction = -1;
        } else if (clampedX - fromX > 0) {
            result = clampedX - (clampedX % tileMap.tileWidth);
            if (result < fromX) {
                result = fromX;
            }
            direction = 1;
        }
        return (result - fromX) - direction;
    }

    /**
     * Same contract as slideX on the vertical axis, except toY is not clamped and moving up takes
     * its edge from tileMap.roundUpToTile. Moving down from 100 to 130 with 32-pixel tiles gives
     * edge 128 and returns 27.
     */
    public final int slideY(int fromY, int toY) {
        int resultY = fromY;
        int direction = 0;
        if (toY - fromY < 0) {
            resultY = tileMap.roundUpToTile(toY);
            if (resultY > fromY) {
                resultY = fromY;
            }
            direction = -1;
        } else if (toY - fromY > 0) {
            resultY = toY - (toY % tileMap.tileHeight);
            if (resultY < fromY) {
                resultY = fromY;
            }
            direction = 1;
        }
        return (resultY - fromY) - direction;
    }

    /**
     * Paints one frame into an off-screen image of the view size; if creating or painting throws
     * an Exception, image 13 is returned instead.
     */
    public final Image renderToImage() {
        Image snapshot;
        try {
            snapshot = Image.createImage(halfViewWidth + halfViewWidth, halfViewHeight + halfViewHeight);
            paint(snapshot.getGraphics());
        } catch (Exception e) {
            snapshot = AXE.Application.ScreenImages.getImage(13);
        }
        return snapshot;
    }

    /**
     * True on the first visible entity containing the point; hidden entities are ignored.
     */
    private static boolean anyHit(Vector vector, int x, int y) {
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            Entity ent = (Entity) vector.elementAt(i);
            if (ent.visible && ent.containsPoint(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first platform in list order whose area contains the point, or null; tileTypeAt
     * makes the same test but returns only code 5.
     */
    public final MovingPlatform findPlatformAt(int x, int y) {
        int size = platforms.size();
        for (int i = 0; i < size; i++) {
            if (((MovingPlatform) platforms.elementAt(i)).containsPoint(x, y)) {
                return (MovingPlatform) platforms.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Entering the current mode again does nothing, so a life is deducted and showDefeat called
     * only on the change into mode 1.
     */
    private void setMode(int newMode) {
        if (sceneMode == newMode) {
            return;
        }
        sceneMode = newMode;
        if (newMode == 1) {
            AXE.Application.GameState.changeLives(-1);
            listener.showDefeat();
        }
    }

    /**
     * The list and the LayerManager change together; the sprite goes to index 0, above every
     * existing layer including the player.
     */
    public final void addItem(Vector vector, Entity ent) {
        vector.addElement(ent);
        layers.insert(ent.sprite, 0);
    }

    /**
     * The sprite is looked up before the element is removed, since the index then points at the
     * next element.
     */
    private void removeItemAt(Vector vector, int idx) {
        layers.remove(((Entity) vector.elementAt(idx)).sprite);
        vector.removeElementAt(idx);
    }

    /**
     * Removes the first equal element; the sprite is taken off the layers whether or not the
     * entity was found in the list.
     */
    public final void removeItem(Vector vector, Entity ent) {
        layers.remove(ent.sprite);
        vector.removeElement(ent);
    }

    private void removeMob(Actor mob) {
        removeItem(mobs, mob);
    }

    /**
     * Leaves a rising copy of the enemy's current frame, parks or removes the enemy, awards 5
     * points and counts the kill.
     */
    public final void destroyMob(Actor enemy) {
        int width = enemy.sprite.getWidth();
        int height = enemy.sprite.getHeight();
        int frame = enemy.sprite.getFrame();
        RisingSprite risingCopy = new RisingSprite(enemy.x, enemy.y, this);
        risingCopy.setup(enemy.sprite, width, height, 8, new int[]{frame}, new int[]{frame}, 1);
        addItem(animations, risingCopy);
        // Respawnable enemies are parked until they come back into range.
        if (enemy instanceof Parkable && enemy.isRespawnable()) {
            // park runs before the points are awarded, so the marker uses the position after
            // it.
            enemy.park();
            // removeElement, not removeItem: the sprite stays in the LayerManager, and update
            // later puts the mob back into mobs with addElement, which does not insert the sprite
            // again.
            mobs.removeElement(enemy);
            parkedMobs.addElement(enemy);
        } else {
            removeMob(enemy);
        }
        awardPoints(enemy.x, enemy.y, 5, 0);
        killCount++;
        // On the sixth kill the count restarts and a pickup created with 100 and kind 1 is added
        // through addItem, since the layers already exist.
        if (killCount >= 6) {
            killCount = 0;
            addItem(effects, Pickup.create(enemy.x, enemy.y, 100, 1, this));
        }
    }

    /**
     * An entity counts as visible when its position is inside a window twice the view size centred
     * on the view. With halfViewWidth 120 and viewX 400 that is x 280 to 760, half a view wider on
     * each side than the screen's 400 to 640.
     */
    private void updateVisibility(Vector vector) {
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            Entity en = (Entity) vector.elementAt(i);
            en.visible = SpriteSheet.inRect(en.x, en.y, viewX - halfViewWidth, viewY - halfViewHeight, halfViewWidth + halfViewWidth + halfViewWidth + halfViewWidth, halfViewHeight + halfViewHeight + halfViewHeight + halfViewHeight);
        }
    }

    /**
     * Reads size on every pass, so entities appended during an update are updated in the same
     * call. Lists not passed to updateVisibility keep whatever visible value their entities were
     * given elsewhere.
     */
    private static void updateAll(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            Entity ent = (Entity) vector.elementAt(i);
            if (ent.visible) {
                ent.update();
            }
        }
    }

    /**
     * Copies the entity's position into targetX and targetY for the caller's next steps.
     */
    private void selectEntity(Vector vector, int idx) {
        Entity picked = (Entity) vector.elementAt(idx);
        targetX = picked.x;
        targetY = picked.y;
    }

    /**
     * Probes one pixel below each visible element's bottom centre. Code 0 or 1 there removes it,
     * from effects if it is a Pickup and from mobs otherwise, whichever list was passed; code 4
     * stops it when it is in mode 0, 1, 3, 4, 5 or 10. Nothing happens in scene mode 1.
     */
    private void handleTileCollisions(Vector vector) {
        if (vector == null) {
            return;
        }
        int i = 0;
        while (i < vector.size()) {
            Walker crawler = (Walker) vector.elementAt(i);
            if (crawler.visible && sceneMode != 1) {
                int probeY = crawler.y + crawler.halfHeight + 1;
                int groundType = tileTypeAt(crawler.x, probeY);
                switch (groundType) {
                    case 0:
                    case 1:
                        if (crawler instanceof Pickup) {
                            removeItem(effects, crawler);
                        } else {
                            removeItem(mobs, crawler);
                        }
                        break;
                    case 4:
                        if (crawler.mode == 1 || crawler.mode == 0 || crawler.mode == 3 || crawler.mode == 4 || crawler.mode == 5 || crawler.mode == 10) {
                            crawler.stopOnBlock(true);
                        }
                        break;
                }
            }
            i++;
        }
    }

    /**
     * Starts a fresh LayerManager after emptying the old one. Appended layers are drawn under
     * earlier ones, so the player is on top, then platforms, solids, sprites, sparks, mobs and
     * pickups, with the tile layer at the bottom. Harpoons, walls, triggers and animations are not
     * appended here, and later additions through addItem go above the player.
     */
    private void rebuildLayers() {
        if (layers != null) {
            while (layers.getSize() > 0) {
                layers.remove(layers.getLayerAt(0));
            }
        }
        layers = new LayerManager();
        layers.append(player.sprite);
        appendTiles(platforms);
        appendSprites(solids);
        appendSprites(sprites);
        appendSprites(sparks);
        appendSprites(mobs);
        appendSprites(effects);
        layers.append(tileMap.layer);
    }

    private void appendSprites(Vector vector) {
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            layers.append(((Entity) vector.elementAt(i)).sprite);
        }
    }

    /**
     * Platforms contribute their tiled layers rather than sprites.
     */
    private void appendTiles(Vector vector) {
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            layers.append(((MovingPlatform) vector.elementAt(i)).getLayer());
        }
    }

    /**
     * The side is -1 when the player is to the right of the source and 1 when level with it or to
     * its left.
     */
    private void damagePlayerFrom(Vector vector, int idx) {
        selectEntity(vector, idx);
        int direction = -1;
        if (player.x > targetX) {
            direction = -1;
        } else if (player.x <= targetX) {
            direction = 1;
        }
        damagePlayer(0, direction);
    }

    /**
     * attackFrom decides whether the hit lands. A landed hit takes a heart while any remain; with
     * none left the scene enters mode 1 and the player dies.
     */
    private void damagePlayer(int unused, int direction) {
        if (player.attackFrom(direction)) {
            if (AXE.Application.GameState.getHeartsLeft() > 0) {
                AXE.Application.GameState.changeHearts(-1);
            } else {
                setMode(1);
                player.die();
            }
        }
    }

    /**
     * Tile to pixel conversion with the collision layer's cell size: column 125 with 32-pixel
     * tiles is x 4000. Needs tileMap from section 11.
     */
    public final int tileToPixelX(int tx) {
        return tx * tileMap.tileWidth;
    }

    public final int tileToPixelY(int ty) {
        return ty * tileMap.tileHeight;
    }

    /**
     * The life threshold resets to 0 rather than keeping the remainder: 995 plus 10 reaches 1005,
     * grants a life, and starts again from 0. On that award the HUD shows a life marker instead of
     * the points.
     */
    private void awardPoints(int x, int y, int amt, int col) {
        AXE.Application.GameState.addScore(amt);
        pointsTowardLife += amt;
        // Every 1000 points grants an extra life.
        if (pointsTowardLife >= 1000) {
            pointsTowardLife = 0;
            AXE.Application.GameState.changeLives(1);
            HudPanel.getInstance().addItem(x - viewX, y - viewY, 1, 1);
        } else {
            HudPanel.getInstance().addItem(x - viewX, y - viewY, amt, 0);
        }
    }

    /**
     * Keeps an entity only while the midpoints of its four edges all lie inside the tile layer;
     * any one outside removes it, and i stays put for the element that shifts into its slot.
     */
    private void removeOutside(Vector vector) {
        int i = 0;
        while (i < vector.size()) {
            Entity ent = (Entity) vector.elementAt(i);
            int right = ent.x + ent.halfWidth;
            int centerY = ent.y;
            int centerX = ent.x;
            int bottom = ent.y + ent.halfHeight;
            int mapW = tileMap.layer.getWidth();
            int mapH = tileMap.layer.getHeight();
            boolean bottomInside = SpriteSheet.inRect(centerX, bottom, 0, 0, mapW, mapH);
            boolean topInside = SpriteSheet.inRect(ent.x, ent.y - ent.halfHeight, 0, 0, mapW, mapH);
            boolean leftInside = SpriteSheet.inRect(ent.x - ent.halfWidth, ent.y, 0, 0, mapW, mapH);
            boolean rightInside = SpriteSheet.inRect(right, centerY, 0, 0, mapW, mapH);
            if (bottomInside && topInside && leftInside && rightInside) {
                i++;
            } else {
                removeItemAt(vector, i);
            }
        }
    }

    /**
     * Section 14 records are four bytes: column, row, id and one more value passed to HitZone. The
     * length must be a multiple of 4 or the last read goes past the end.
     */
    private void loadStands(byte[] data) {
        if (hitZones == null) {
            hitZones = new Vector();
        }
        int i = 0;
        while (i < data.length) {
            int column = data[i] & 255;
            int row = data[i + 1] & 255;
            int id = data[i + 2] & 255;
            hitZones.addElement(new HitZone(column, row, id, data[i + 3] & 255, true));
            i += 4;
        }
    }

    /**
     * Section 13 records are three bytes: type, column and row, built by createMob. The length
     * must be a multiple of 3.
     */
    private void loadMobs(byte[] data) {
        if (mobs == null) {
            mobs = new Vector();
        }
        int i = 0;
        while (i < data.length) {
            int type = data[i] & 255;
            int cellX = data[i + 1] & 255;
            int cellY = data[i + 2] & 255;
            mobs.addElement(createMob(type, cellX, cellY));
            i += 3;
        }
    }

    /**
     * Section 6 records are six bytes: variant, column, row, size, vertical and travel limit in
     * tiles scaled to pixels, so a limit byte of 5 gives 160. The length must be a multiple of 6.
     */
    private void loadPlatforms(byte[] data) {
        if (platforms == null) {
            platforms = new Vector();
        }
        int i = 0;
        while (i < data.length) {
            int variant = data[i] & 255;
            int cellX = data[i + 1] & 255;
            int cellY = data[i + 2] & 255;
            int size = data[i + 3] & 255;
            int vertical = data[i + 4] & 255;
            int limit = 32 * (data[i + 5] & 255);
            platforms.addElement(MovingPlatform.createPlatform(tileToPixelX(cellX), tileToPixelY(cellY), size, vertical, limit, variant, true));
            i += 6;
        }
    }

    /**
     * Builds one enemy at a tile position. For the sprite-based types the two numbers after the
     * position are about half the frame size given to the sprite setup, for example 20 and 14
     * against a 40 by 29 frame. Types 4 and 23 share image 76 and the same walk frames; 16 and 17
     * come from MovingPlatform factories. Any other type returns null.
     */
    private Actor createMob(int type, int cellX, int cellY) {
        switch (type) {
            case 1:
                int iguanaX = tileToPixelX(cellX);
                int iguanaY = tileToPixelY(cellY);
                ChaserEnemy iguana = new ChaserEnemy(iguanaX, iguanaY, 20, 14, this, true);
                iguana.loadWithState(AXE.Application.ScreenImages.getImage(74), 40, 29, 0, -1);
                iguana.setFrames(AXE.Application.GameData.chaserIdleFrames, AXE.Application.GameData.chaserWalkFrames, null, null, null, null, null, null, null, null, null);
                return iguana;
            case 3:
                int shellX = tileToPixelX(cellX);
                int shellY = tileToPixelY(cellY);
                Sentry shell = new Sentry(shellX, shellY, 18, 24, this);
                shell.initSprite(AXE.Application.ScreenImages.getImage(73), 37, 49);
                shell.setFrames(null, AXE.Application.GameData.sentryWalkFrames, null, null, null, null, null, null, null, null, null);
                return shell;
            case 4:
                int lizardX = tileToPixelX(cellX);
                int lizardY = tileToPixelY(cellY);
                Skipper lizard = new Skipper(lizardX, lizardY, 30, 13, this);
                lizard.setSprite(AXE.Application.ScreenImages.getImage(76), 61, 27);
                lizard.setFrames(null, AXE.Application.GameData.skipperWalkFrames, null, null, null, null, null, null, null, null, null);
                return lizard;
            case 5:
                int yetiX = tileToPixelX(cellX);
                int yetiY = tileToPixelY(cellY);
                Yeti yeti = new Yeti(yetiX, yetiY, 20, 29, this);
                yeti.initialize(AXE.Application.ScreenImages.getImage(20), 41, 59);
                yeti.setFrames(AXE.Application.GameData.yetiIdleFrames, AXE.Application.GameData.yetiWalkFrames, null, null, null, null, null, null, null, null, null);
                return yeti;
            case 15:
                int explosionX = tileToPixelX(cellX);
                int explosionY = tileToPixelY(cellY);
                ChaserActor explosion = new ChaserActor(explosionX, explosionY, 35, 36, this);
                explosion.setupImage(AXE.Application.ScreenImages.getImage(85), 70, 72);
                explosion.setFrames(AXE.Application.GameData.chaserActorIdleFrames, null, null, null, AXE.Application.GameData.chaserActorHurtFrames, null, null, null, null, null, null);
                return explosion;
            case 16:
                return MovingPlatform.createTurret(tileToPixelX(cellX), tileToPixelY(cellY), this, true);
            case 17:
                return MovingPlatform.createSpinner(tileToPixelX(cellX), tileToPixelY(cellY), this, true);
            case 18:
                int wormX = tileToPixelX(cellX);
                int wormY = tileToPixelY(cellY);
                Hopper worm = new Hopper(wormX, wormY, 29, 36, this);
                worm.setSprite(AXE.Application.ScreenImages.getImage(88), 59, 73);
                worm.setFrames(AXE.Application.GameData.hopperIdleFrames, AXE.Application.GameData.hopperWalkFrames, null, null, null, null, null, null, null, null, null);
                return worm;
            case 19:
                int bomberX = tileToPixelX(cellX);
                int bomberY = tileToPixelY(cellY);
                CannonEnemy bomber = new CannonEnemy(bomberX, bomberY, 36, 34, this);
                bomber.load(AXE.Application.ScreenImages.getImage(89), 72, 69);
                bomber.setFrames(AXE.Application.GameData.cannonIdleFrames, AXE.Application.GameData.cannonWalkFrames, null, null, null, null, null, null, null, null, null);
                return bomber;
            case 20:
                int lancerX = tileToPixelX(cellX);
                int lancerY = tileToPixelY(cellY);
                ShooterEnemy lancer = new ShooterEnemy(lancerX, lancerY, 19, 20, this);
                lancer.load(AXE.Application.ScreenImages.getImage(90), 39, 41);
                lancer.setFrames(AXE.Application.GameData.shooterIdleFrames, AXE.Application.GameData.shooterWalkFrames, null, null, null, null, null, null, null, null, null);
                return lancer;
            case 21:
                int monkeyX = tileToPixelX(cellX);
                int monkeyY = tileToPixelY(cellY);
                Crate monkey = new Crate(monkeyX, monkeyY, 26, 35, this);
                monkey.initSprite(AXE.Application.ScreenImages.getImage(94), 52, 71);
                monkey.setFrames(AXE.Application.GameData.crateIdleFrames, AXE.Application.GameData.crateWalkFrames, null, null, null, null, null, null, null, null, null);
                return monkey;
            case 22:
                int bossX = tileToPixelX(cellX);
                int bossY = tileToPixelY(cellY);
                Spawner boss = new Spawner(bossX, bossY, 38, 45, this);
                boss.initWith(AXE.Application.ScreenImages.getImage(95), 76, 90);
                boss.setFrames(AXE.Application.GameData.spawnerIdleFrames, AXE.Application.GameData.spawnerWalkFrames, null, null, null, null, null, null, null, null, null);
                return boss;
            case 23:
                int salamanderX = tileToPixelX(cellX);
                int salamanderY = tileToPixelY(cellY);
                CrawlerEnemy salamander = new CrawlerEnemy(salamanderX, salamanderY, 30, 13, this);
                salamander.load(AXE.Application.ScreenImages.getImage(76), 61, 27);
                salamander.setFrames(null, AXE.Application.GameData.skipperWalkFrames, null, null, null, null, null, null, null, null, null);
                return salamander;
            case 24:
                int shamanX = tileToPixelX(cellX);
                int shamanY = tileToPixelY(cellY);
                Bomber shaman = new Bomber(shamanX, shamanY, 36, 35, this);
                shaman.initWith(AXE.Application.ScreenImages.getImage(96), 72, 70);
                shaman.setFrames(AXE.Application.GameData.bomberIdleFrames, null, null, null, AXE.Application.GameData.bomberHurtFrames, null, AXE.Application.GameData.bomberDeadFrames, null, null, null, null);
                return shaman;
            default:
                return null;
        }
    }

    /**
     * Copies cols * rows bytes in row-major order, so cell (x, y) is at index y * cols + x,
     * reading each byte as unsigned. The TileMap is sized to the full view.
     */
    private void loadTerrain(byte[] data, Image atlas, int cols, int rows) {
        SpriteSheet sheet = new SpriteSheet(atlas, 32, 32);
        short[] grid = new short[cols * rows];
        int idx = 0;
        int src = 0;
        int y = 0;
        while (y < rows) {
            int x = 0;
            while (x < cols) {
                grid[idx] = (short) (data[src] & 255);
                x++;
                src++;
                idx++;
            }
            y++;
        }
        backdrop = new TileMap(sheet, grid, cols, rows, halfViewWidth + halfViewWidth, halfViewHeight + halfViewHeight, false, 2);
    }

    // Remaps key codes when the screen is rotated.
    private static int mapKeyCode(int code) {
        // Numeric keys turn a quarter around the keypad: the edge keys go 2 to 4, 4 to 8, 8 to 6
        // and 6 to 2, and the corners 1 to 7, 7 to 9, 9 to 3 and 3 to 1. Directional codes 1, 2, 3
        // and 4 become 3, 4, 2 and 1, and 6 becomes 7.
        switch (code) {
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 5;
            case 6:
                return 7;
            case Canvas.KEY_NUM1:
                return Canvas.KEY_NUM7;
            case Canvas.KEY_NUM2:
                return Canvas.KEY_NUM4;
            case Canvas.KEY_NUM3:
                return Canvas.KEY_NUM1;
            case Canvas.KEY_NUM4:
                return Canvas.KEY_NUM8;
            case Canvas.KEY_NUM5:
                return Canvas.KEY_NUM5;
            case Canvas.KEY_NUM6:
                return Canvas.KEY_NUM2;
            case Canvas.KEY_NUM7:
                return Canvas.KEY_NUM9;
            case Canvas.KEY_NUM8:
                return Canvas.KEY_NUM6;
            case Canvas.KEY_NUM9:
                return Canvas.KEY_NUM3;
            default:
                // Codes without a rotated counterpart, and 5 and KEY_NUM5, pass through unchanged.
                return code;
        }
    }
}
