package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * One playable level: map, player, enemies, pickups and platforms. It parses level data, runs
 * per-frame collisions and updates, and paints the view.
 */
public final class LevelScene {

    private boolean loaded = false;
    private TileMap backdrop;
    private int targetX;
    private int targetY;
    private int goalX = -1;
    private int goalY = -1;
    private int boundsWidth = 64;
    private int boundsHeight = 64;
    private int offsetY = -1;
    private int scrollY;
    public TileLayer tileMap;
    public Warrior player;
    public Vector actors = new Vector();
    public Vector triggers = new Vector();
    private Vector effects = new Vector();
    public Vector labels = new Vector();
    public Vector spawners = new Vector();
    public Vector solids = new Vector();
    public Vector walls = new Vector();
    public Vector sprites = new Vector();
    private Vector animations = new Vector();
    public Vector mobs = new Vector();
    private Vector collected = new Vector();
    public Vector particles = new Vector();
    private int halfViewWidth;
    private int halfViewHeight;
    public int tileColumn;
    private int tileRow;
    private LayerManager layers;
    private Image backgroundImage;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean downHeld;
    private boolean upHeld;
    private boolean jumpQueued;
    private boolean attackHeld;
    private boolean altAttackHeld;
    private boolean crouchHeld;
    private boolean guardHeld;
    private boolean pauseHeld;
    private int viewX = 0;
    private int viewY = 0;
    public ScreenController listener;
    private String[] resourcePaths;
    private int lives = 0;
    private int pickupCount = 0;
    private int scoreTicks = 0;
    private boolean tutorialActive = false;
    private boolean hintOneShown = true;
    private boolean hintTwoShown = true;
    private boolean hintThreeShown = true;
    private boolean hintFourShown = true;
    private boolean hintFiveShown = true;
    private boolean hintSixShown = true;
    private boolean hintSevenShown = true;
    private boolean hintEightShown = true;

    /**
     * loaded is set only when a background image is supplied, and paint uses it to choose between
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
            loaded = true;
        }
    }

    /**
     * Rebuilds the level from the resource at resourcePaths[0] and then adds the hard-coded layout
     * for the current world and stage. Only effects, spawners, labels, sprites, mobs and collected
     * are cleared here. Actors, triggers, solids, walls, particles and animations keep their
     * contents.
     */
    public final void loadLevel() {
        scrollY = 0;
        int tileLabel;
        // Chooses the tile atlas image by world. World 0 and any world above 4 use the same image.
        int world = AXE.Application.GameState.getCurrentWorld();
        if (world != 0) {
            if (world == 1) {
                tileLabel = 77;
            } else if (world == 2) {
                tileLabel = 92;
            } else if (world == 3) {
                tileLabel = 71;
            } else if (world == 4) {
                tileLabel = 93;
            } else {
                tileLabel = 83;
            }
        } else {
            tileLabel = 83;
        }
        String levelPath = resourcePaths[0];
        Image tileImage = AXE.Application.ScreenImages.getImage(tileLabel);
        String path = levelPath;
        Image img = tileImage;
        LevelScene scene = this;
        scene.effects.removeAllElements();
        scene.spawners.removeAllElements();
        scene.labels.removeAllElements();
        scene.sprites.removeAllElements();
        scene.mobs.removeAllElements();
        scene.collected.removeAllElements();
        scene.viewX = 0;
        scene.viewY = 0;
        // The stream is closed in finally whether or not parsing succeeds. Close errors are
        // ignored.
        InputStream stream = scene.getClass().getResourceAsStream(path);
        DataInputStream rawStream = new DataInputStream(stream);
        try {
            byte[] data = ResourceReader.readAll(rawStream);
            // Each section starts with 0xFF followed by a type byte and runs to the next 0xFF.
            int pos = 0;
            while (pos < data.length) {
                // Bytes are signed, so the 0xFF marker reads as -1. pos then points at the type
                // byte. The section body runs from pos+1 up to, but not including, the next marker
                // or the end of data.
                if (data[pos++] == -1) {
                    byte sectionType = data[pos];
                    int end;
                    for (end = pos + 1; end < data.length && data[end] != -1; end++) {
                    }
                    byte[] buf = new byte[end - pos - 1];
                    System.arraycopy(data, pos + 1, buf, 0, buf.length);
                    // Sections are applied in file order. Section 8 sets tileColumn and tileRow,
                    // so it must come before sections 10 and 11, which size their grids from them.
                    // Unknown types are skipped. Short bodies throw an index exception, which the
                    // IOException handler does not catch.
                    switch (sectionType) {
                        case 6:
                            scene.loadLabels(buf);
                            break;
                        case 8:
                            // Uses bytes 0, 1, 2 and 4; byte 3 is not read. goalX and offsetY are
                            // stored already multiplied by 32.
                            scene.tileColumn = buf[0] & 0xff;
                            scene.tileRow = buf[1] & 0xff;
                            scene.goalX = 32 * (buf[2] & 0xff);
                            scene.offsetY = 32 * (buf[4] & 0xff);
                            break;
                        case 9:
                            if (buf.length == 3) {
                                int tileX = buf[0] & 0xff;
                                int tileY = buf[1] & 0xff;
                                int dir = buf[2] & 0xff;
                                System.out.println(new StringBuffer().append("playerCreation:").append(tileX).append(":").append(tileY).toString());
                                // A player created here is replaced by the one created after the
                                // per-stage setup below.
                                scene.player = Warrior.create(scene.tileToPixelX(tileX), scene.tileToPixelY(tileY), scene);
                                scene.player.setDirection(dir);
                            }
                            break;
                        case 10:
                            scene.loadTerrain(buf, img, scene.tileColumn, scene.tileRow);
                            break;
                        case 11:
                            scene.tileMap = new TileLayer(buf, img, scene.tileColumn, scene.tileRow, 32, 32);
                            scene.tileMap.setSolidCells(AXE.Application.GameData.solidCells);
                            scene.tileMap.setPlatformCells(AXE.Application.GameData.platformCells);
                            scene.tileMap.setHazardCells(AXE.Application.GameData.hazardCells);
                            scene.tileMap.setSlopeCells(AXE.Application.GameData.slopeCells);
                            scene.tileMap.setLadderCells(AXE.Application.GameData.ladderCells);
                            break;
                        case 13:
                            scene.loadMobs(buf);
                            break;
                        case 14:
                            scene.loadStands(buf);
                            break;
                    }
                    pos = end;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e2) {
                }
            }
            try {
                rawStream.close();
            } catch (Exception e3) {
            }
        }
        int centerTileCol = 0;
        int facingDir = 0;
        int topCursor = 0;
        int worldIndex = AXE.Application.GameState.getCurrentWorld();
        int stageIndex = AXE.Application.GameState.getCurrentStage();
        // Only world 0, stage 0 enables the tutorial hints. Every other branch turns them off.
        if (worldIndex == 0 && stageIndex == 0) {
            scene.tutorialActive = true;
            scene.spawners.addElement(new HitZone(75, 14, 1, 3, true));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(106), scene.tileToPixelY(15), 3, 0, 160, 0, true));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(115), scene.tileToPixelY(13), 3, 0, 96, 0, true));
            scene.mobs.addElement(scene.createMob(5, 12, 13));
            scene.mobs.addElement(scene.createMob(1, 15, 8));
            scene.mobs.addElement(scene.createMob(1, 25, 10));
            scene.mobs.addElement(scene.createMob(1, 30, 4));
            scene.mobs.addElement(scene.createMob(3, 42, 14));
            scene.mobs.addElement(scene.createMob(5, 60, 13));
            scene.mobs.addElement(scene.createMob(1, 64, 6));
            scene.mobs.addElement(scene.createMob(3, 70, 9));
            scene.mobs.addElement(scene.createMob(5, 71, 13));
            scene.mobs.addElement(scene.createMob(1, 87, 10));
            scene.mobs.addElement(scene.createMob(3, 88, 14));
            scene.mobs.addElement(scene.createMob(3, 100, 14));
            scene.mobs.addElement(scene.createMob(1, 113, 12));
            scene.mobs.addElement(scene.createMob(5, 126, 13));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(44), scene.tileToPixelY(12), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(45), scene.tileToPixelY(12), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(81), scene.tileToPixelY(14), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(123), scene.tileToPixelY(14), 20, 1, scene));
            topCursor = 3;
            centerTileCol = 14;
            facingDir = 1;
            scene.goalX = 125;
            scene.goalY = 12;
        } else if (worldIndex == 0 && stageIndex == 1) {
            scene.tutorialActive = false;
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(2), scene.tileToPixelY(68), 3, 0, 160, 0, true));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(2), scene.tileToPixelY(64), 3, 0, 160, 0, true));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(2), scene.tileToPixelY(60), 3, 0, 160, 0, true));
            scene.mobs.addElement(scene.createMob(5, 3, 115));
            scene.mobs.addElement(scene.createMob(5, 8, 111));
            scene.mobs.addElement(scene.createMob(3, 6, 100));
            scene.mobs.addElement(scene.createMob(3, 3, 96));
            scene.mobs.addElement(scene.createMob(5, 10, 91));
            scene.mobs.addElement(scene.createMob(3, 10, 83));
            scene.mobs.addElement(scene.createMob(5, 8, 70));
            scene.mobs.addElement(scene.createMob(1, 10, 65));
            scene.mobs.addElement(scene.createMob(1, 10, 61));
            scene.mobs.addElement(scene.createMob(1, 10, 57));
            scene.mobs.addElement(scene.createMob(1, 8, 45));
            scene.mobs.addElement(scene.createMob(5, 2, 42));
            scene.mobs.addElement(scene.createMob(5, 2, 34));
            scene.mobs.addElement(scene.createMob(5, 5, 20));
            scene.mobs.addElement(scene.createMob(3, 7, 13));
            scene.mobs.addElement(scene.createMob(1, 7, 9));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(9), scene.tileToPixelY(122), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(104), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(8), scene.tileToPixelY(83), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(43), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(8), scene.tileToPixelY(27), 20, 0, scene));
            topCursor = 1;
            centerTileCol = 122;
            facingDir = 1;
            scene.goalX = 9;
            scene.goalY = 11;
        } else if (worldIndex == 0 && stageIndex == 2) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(19, 10, 12));
            topCursor = 1;
            centerTileCol = 14;
            facingDir = 1;
            scene.goalX = scene.tileColumn + 1;
            scene.goalY = scene.tileRow + 1;
        } else if (worldIndex == 1 && stageIndex == 0) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(16, 11, 10));
            scene.mobs.addElement(scene.createMob(15, 13, 14));
            scene.mobs.addElement(scene.createMob(1, 19, 10));
            scene.mobs.addElement(scene.createMob(15, 27, 8));
            scene.mobs.addElement(scene.createMob(15, 43, 8));
            scene.mobs.addElement(scene.createMob(1, 44, 10));
            scene.mobs.addElement(scene.createMob(16, 50, 14));
            scene.mobs.addElement(scene.createMob(15, 70, 12));
            scene.mobs.addElement(scene.createMob(15, 77, 14));
            scene.mobs.addElement(scene.createMob(1, 84, 8));
            scene.mobs.addElement(scene.createMob(16, 87, 10));
            scene.mobs.addElement(scene.createMob(16, 99, 8));
            scene.mobs.addElement(scene.createMob(16, 105, 14));
            scene.mobs.addElement(scene.createMob(15, 121, 11));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(20), scene.tileToPixelY(8), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(32), scene.tileToPixelY(14), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(43), scene.tileToPixelY(14), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(60), scene.tileToPixelY(17), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(86), scene.tileToPixelY(15), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(102), scene.tileToPixelY(10), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(123), scene.tileToPixelY(9), 20, 0, scene));
            topCursor = 2;
            centerTileCol = 14;
            facingDir = 1;
            scene.goalX = 126;
            scene.goalY = 4;
        } else if (worldIndex == 1 && stageIndex == 1) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(1, 11, 13));
            scene.mobs.addElement(scene.createMob(15, 9, 15));
            scene.mobs.addElement(scene.createMob(15, 4, 25));
            scene.mobs.addElement(scene.createMob(16, 2, 33));
            scene.mobs.addElement(scene.createMob(15, 11, 40));
            scene.mobs.addElement(scene.createMob(1, 4, 45));
            scene.mobs.addElement(scene.createMob(1, 5, 54));
            scene.mobs.addElement(scene.createMob(15, 8, 58));
            scene.mobs.addElement(scene.createMob(15, 11, 58));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(10), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(28), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(2), scene.tileToPixelY(37), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(7), scene.tileToPixelY(42), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(0), scene.tileToPixelY(48), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(10), 20, 1, scene));
            topCursor = 1;
            centerTileCol = 6;
            facingDir = 1;
            scene.goalX = 10;
            scene.goalY = 56;
        } else if (worldIndex == 1 && stageIndex == 2) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(15, 5, 6));
            scene.mobs.addElement(scene.createMob(16, 10, 14));
            scene.mobs.addElement(scene.createMob(1, 14, 10));
            scene.mobs.addElement(scene.createMob(1, 31, 7));
            scene.mobs.addElement(scene.createMob(15, 39, 10));
            scene.mobs.addElement(scene.createMob(16, 36, 14));
            scene.mobs.addElement(scene.createMob(15, 48, 8));
            scene.mobs.addElement(scene.createMob(15, 61, 14));
            scene.mobs.addElement(scene.createMob(16, 57, 14));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(13), scene.tileToPixelY(11), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(6), scene.tileToPixelY(6), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(7), scene.tileToPixelY(6), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(26), scene.tileToPixelY(8), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(44), scene.tileToPixelY(9), 20, 1, scene));
            topCursor = 2;
            centerTileCol = 14;
            facingDir = 1;
            scene.goalX = 61;
            scene.goalY = 12;
        } else if (worldIndex == 1 && stageIndex == 3) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(18, 11, 9));
            topCursor = 1;
            centerTileCol = 14;
            facingDir = 1;
            scene.goalX = scene.tileColumn + 1;
            scene.goalY = scene.tileRow + 1;
        } else if (worldIndex == 2 && stageIndex == 0) {
            scene.tutorialActive = false;
            scene.spawners.addElement(new HitZone(3, 16, 1, 4, true));
            scene.spawners.addElement(new HitZone(51, 8, 0, 5, true));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(56), scene.tileToPixelY(9), 3, 0, 192, 5, false));
            scene.mobs.addElement(scene.createMob(5, 8, 5));
            scene.mobs.addElement(scene.createMob(17, 10, 15));
            scene.mobs.addElement(scene.createMob(17, 17, 13));
            scene.mobs.addElement(scene.createMob(1, 29, 12));
            scene.mobs.addElement(scene.createMob(17, 33, 13));
            scene.mobs.addElement(scene.createMob(1, 40, 9));
            scene.mobs.addElement(scene.createMob(1, 54, 4));
            scene.mobs.addElement(scene.createMob(17, 63, 13));
            scene.mobs.addElement(scene.createMob(1, 69, 9));
            scene.mobs.addElement(scene.createMob(17, 75, 6));
            scene.mobs.addElement(scene.createMob(17, 99, 13));
            scene.mobs.addElement(scene.createMob(17, 106, 13));
            scene.mobs.addElement(scene.createMob(1, 118, 10));
            scene.mobs.addElement(scene.createMob(5, 125, 7));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(8), scene.tileToPixelY(10), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(6), scene.tileToPixelY(14), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(39), scene.tileToPixelY(7), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(62), scene.tileToPixelY(14), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(72), scene.tileToPixelY(14), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(98), scene.tileToPixelY(14), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(118), scene.tileToPixelY(8), 20, 0, scene));
            topCursor = 1;
            centerTileCol = 6;
            facingDir = 1;
            scene.goalX = 125;
            scene.goalY = 6;
        } else if (worldIndex == 2 && stageIndex == 1) {
            scene.tutorialActive = false;
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(2), scene.tileToPixelY(52), 3, 0, 160, 0, true));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(2), scene.tileToPixelY(55), 3, 0, 96, 0, true));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(3), scene.tileToPixelY(58), 3, 0, 128, 0, true));
            scene.mobs.addElement(scene.createMob(5, 8, 5));
            scene.mobs.addElement(scene.createMob(17, 7, 9));
            scene.mobs.addElement(scene.createMob(17, 1, 14));
            scene.mobs.addElement(scene.createMob(17, 9, 25));
            scene.mobs.addElement(scene.createMob(1, 10, 65));
            scene.mobs.addElement(scene.createMob(17, 7, 70));
            scene.mobs.addElement(scene.createMob(5, 4, 80));
            scene.mobs.addElement(scene.createMob(1, 8, 96));
            scene.mobs.addElement(scene.createMob(5, 7, 99));
            scene.mobs.addElement(scene.createMob(5, 9, 112));
            scene.mobs.addElement(scene.createMob(17, 3, 121));
            scene.mobs.addElement(scene.createMob(17, 9, 121));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(9), scene.tileToPixelY(21), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(6), scene.tileToPixelY(33), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(6), scene.tileToPixelY(40), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(9), scene.tileToPixelY(67), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(67), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(1), scene.tileToPixelY(75), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(2), scene.tileToPixelY(104), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(7), scene.tileToPixelY(122), 20, 1, scene));
            topCursor = 1;
            centerTileCol = 6;
            facingDir = 1;
            scene.goalX = 9;
            scene.goalY = 120;
        } else if (worldIndex == 2 && stageIndex == 2) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(20, 11, 5));
            topCursor = 1;
            centerTileCol = 10;
            facingDir = 1;
            scene.goalX = scene.tileColumn + 1;
            scene.goalY = scene.tileRow + 1;
        } else if (worldIndex == 3 && stageIndex == 0) {
            scene.tutorialActive = false;
            scene.spawners.addElement(new HitZone(81, 7, 0, 1, true));
            scene.spawners.addElement(new HitZone(93, 15, 0, 2, true));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(86), scene.tileToPixelY(8), 3, 0, 96, 1, false));
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(94), scene.tileToPixelY(12), 3, 0, 256, 2, false));
            scene.mobs.addElement(scene.createMob(5, 9, 9));
            scene.mobs.addElement(scene.createMob(5, 16, 9));
            scene.mobs.addElement(scene.createMob(5, 36, 13));
            scene.mobs.addElement(scene.createMob(4, 47, 7));
            scene.mobs.addElement(scene.createMob(1, 50, 4));
            scene.mobs.addElement(scene.createMob(4, 58, 7));
            scene.mobs.addElement(scene.createMob(4, 62, 14));
            scene.mobs.addElement(scene.createMob(4, 70, 7));
            scene.mobs.addElement(scene.createMob(5, 82, 15));
            scene.mobs.addElement(scene.createMob(5, 120, 7));
            scene.mobs.addElement(scene.createMob(4, 124, 14));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(18), scene.tileToPixelY(6), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(18), scene.tileToPixelY(12), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(37), scene.tileToPixelY(6), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(66), scene.tileToPixelY(15), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(79), scene.tileToPixelY(16), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(85), scene.tileToPixelY(11), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(122), scene.tileToPixelY(8), 20, 1, scene));
            topCursor = 1;
            centerTileCol = 10;
            facingDir = 1;
            scene.goalX = 125;
            scene.goalY = 12;
        } else if (worldIndex == 3 && stageIndex == 1) {
            scene.tutorialActive = false;
            scene.labels.addElement(MovingPlatform.createPlatform(scene.tileToPixelX(1), scene.tileToPixelY(24), 3, 0, 224, 0, true));
            scene.mobs.addElement(scene.createMob(5, 9, 3));
            scene.mobs.addElement(scene.createMob(5, 10, 10));
            scene.mobs.addElement(scene.createMob(4, 3, 15));
            scene.mobs.addElement(scene.createMob(4, 3, 19));
            scene.mobs.addElement(scene.createMob(1, 5, 22));
            scene.mobs.addElement(scene.createMob(5, 3, 35));
            scene.mobs.addElement(scene.createMob(1, 5, 34));
            scene.mobs.addElement(scene.createMob(4, 7, 31));
            scene.mobs.addElement(scene.createMob(4, 2, 48));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(5), scene.tileToPixelY(58), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(7), scene.tileToPixelY(56), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(32), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(5), scene.tileToPixelY(19), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(15), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(10), scene.tileToPixelY(11), 20, 1, scene));
            topCursor = 1;
            centerTileCol = 58;
            facingDir = 1;
            scene.goalX = 9;
            scene.goalY = 2;
        } else if (worldIndex == 3 && stageIndex == 2) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(21, 5, 13));
            scene.mobs.addElement(scene.createMob(23, 1, 13));
            scene.mobs.addElement(scene.createMob(23, 10, 13));
            topCursor = 9;
            centerTileCol = 8;
            facingDir = -1;
            scene.goalX = scene.tileColumn + 1;
            scene.goalY = scene.tileRow + 1;
        } else if (worldIndex == 4 && stageIndex == 0) {
            scene.tutorialActive = false;
            scene.spawners.addElement(new HitZone(69, 16, 1, 6, true));
            scene.mobs.addElement(scene.createMob(5, 11, 19));
            scene.mobs.addElement(scene.createMob(1, 17, 9));
            scene.mobs.addElement(scene.createMob(5, 23, 6));
            scene.mobs.addElement(scene.createMob(5, 24, 13));
            scene.mobs.addElement(scene.createMob(5, 33, 6));
            scene.mobs.addElement(scene.createMob(4, 37, 14));
            scene.mobs.addElement(scene.createMob(1, 36, 12));
            scene.mobs.addElement(scene.createMob(5, 44, 9));
            scene.mobs.addElement(scene.createMob(1, 49, 9));
            scene.mobs.addElement(scene.createMob(4, 63, 7));
            scene.mobs.addElement(scene.createMob(4, 74, 7));
            scene.mobs.addElement(scene.createMob(1, 77, 11));
            scene.mobs.addElement(scene.createMob(5, 72, 15));
            scene.mobs.addElement(scene.createMob(5, 81, 13));
            scene.mobs.addElement(scene.createMob(1, 91, 8));
            scene.mobs.addElement(scene.createMob(1, 96, 7));
            scene.mobs.addElement(scene.createMob(4, 118, 14));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(17), scene.tileToPixelY(7), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(31), scene.tileToPixelY(14), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(33), scene.tileToPixelY(14), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(35), scene.tileToPixelY(14), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(35), scene.tileToPixelY(7), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(50), scene.tileToPixelY(7), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(60), scene.tileToPixelY(14), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(61), scene.tileToPixelY(14), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(72), scene.tileToPixelY(7), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(75), scene.tileToPixelY(16), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(83), scene.tileToPixelY(3), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(84), scene.tileToPixelY(3), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(85), scene.tileToPixelY(3), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(121), scene.tileToPixelY(10), 20, 1, scene));
            topCursor = 1;
            centerTileCol = 14;
            facingDir = 1;
            scene.goalX = 125;
            scene.goalY = 12;
        } else if (worldIndex == 4 && stageIndex == 1) {
            scene.tutorialActive = false;
            scene.spawners.addElement(new HitZone(3, 10, 1, 7, true));
            scene.mobs.addElement(scene.createMob(1, 19, 11));
            scene.mobs.addElement(scene.createMob(5, 21, 12));
            scene.mobs.addElement(scene.createMob(4, 12, 17));
            scene.mobs.addElement(scene.createMob(5, 32, 8));
            scene.mobs.addElement(scene.createMob(5, 35, 10));
            scene.mobs.addElement(scene.createMob(1, 35, 13));
            scene.mobs.addElement(scene.createMob(1, 43, 9));
            scene.mobs.addElement(scene.createMob(1, 48, 13));
            scene.mobs.addElement(scene.createMob(4, 49, 15));
            scene.mobs.addElement(scene.createMob(5, 57, 14));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(20), scene.tileToPixelY(13), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(39), scene.tileToPixelY(9), 20, 0, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(26), scene.tileToPixelY(15), 20, 2, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(54), scene.tileToPixelY(8), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(55), scene.tileToPixelY(8), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(56), scene.tileToPixelY(8), 20, 1, scene));
            topCursor = 1;
            centerTileCol = 14;
            facingDir = 1;
            scene.goalX = 63;
            scene.goalY = 14;
        } else if (worldIndex == 4 && stageIndex == 2) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(22, 5, 13));
            topCursor = 1;
            centerTileCol = 14;
            facingDir = 1;
            scene.goalX = scene.tileColumn + 1;
            scene.goalY = scene.tileRow + 1;
        } else if (worldIndex == 5) {
            scene.tutorialActive = false;
            scene.mobs.addElement(scene.createMob(24, 12, 32));
            scene.mobs.addElement(scene.createMob(5, 6, 35));
            scene.mobs.addElement(scene.createMob(5, 17, 35));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(3), scene.tileToPixelY(43), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(20), scene.tileToPixelY(43), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(4), scene.tileToPixelY(43), 20, 1, scene));
            scene.effects.addElement(Pickup.create(scene.tileToPixelX(19), scene.tileToPixelY(43), 20, 1, scene));
            topCursor = 10;
            centerTileCol = 17;
            facingDir = 1;
            scene.goalX = scene.tileColumn + 1;
            // For boss stages the goal lies outside the map, so the stage is not finished by
            // walking into it.
            scene.goalY = scene.tileRow + 1;
        }
        // Goal coordinates are given in tiles of 32 pixels.
        scene.goalX <<= 5;
        scene.goalY <<= 5;
        // The goal area is 96x96 pixels starting at goalX, goalY.
        scene.boundsWidth = 96;
        scene.boundsHeight = 96;
        // Despite the names, topCursor is the start tile column and centerTileCol is the start
        // tile row.
        scene.player = Warrior.create(scene.tileToPixelX(topCursor), scene.tileToPixelY(centerTileCol), scene);
        scene.player.setDirection(facingDir);
        scene.rebuildLayers();
        System.gc();
    }

    public final void update() {
        Vector stray = collected;
        LevelScene scene = this;
        int len = stray.size();
        for (int i = 0; i < len; i++) {
            Steppable item = (Steppable) stray.elementAt(i);
            // Parked respawnable enemies return only when far from the camera. The test rectangle
            // starts two half-widths left of viewX and is six half-widths wide, so it covers the
            // view plus one full view width on each side. An enemy comes back, reset, only once
            // its spawn point lies outside that band. For example, with halfViewWidth 120 and
            // viewX 0 the band spans x from -240 to 480.
            if (!item.isDone() && !SpriteSheet.inRect(item.getIndex(), item.getCount(), scene.viewX - scene.halfViewWidth - scene.halfViewWidth, scene.viewY - scene.halfViewHeight - scene.halfViewHeight, scene.halfViewWidth + scene.halfViewWidth + scene.halfViewWidth + scene.halfViewWidth + scene.halfViewWidth + scene.halfViewWidth, scene.halfViewHeight + scene.halfViewHeight + scene.halfViewHeight + scene.halfViewHeight + scene.halfViewHeight + scene.halfViewHeight)) {
                item.reset();
                scene.mobs.addElement(item);
            }
        }
        updateBounds(mobs);
        updateBounds(solids);
        updateBounds(effects);
        // Entering the goal area sets mode 2, which stops pickup and enemy collisions. setMode
        // ignores repeats, but showVictory is called on every frame the player stays inside.
        if (SpriteSheet.inRect(player.x, player.y, goalX, goalY, boundsWidth, boundsHeight)) {
            setMode(2);
            listener.showVictory();
        }
        int playerCmd = -1;
        // Only one command is sent per frame, in this priority order. A diagonal down press counts
        // as the matching attack. The jump flag is consumed here, so a held jump key fires once
        // per press.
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
        // Mode 1 (a life was lost) and mode 2 (victory) skip all pickup, enemy and projectile
        // collisions.
        if (scrollY != 1 && scrollY != 2) {
            int i2 = 0;
            // The index advances only when nothing was removed, because removal shifts the next
            // element into slot i2.
            while (i2 < effects.size()) {
                Pickup pu = (Pickup) effects.elementAt(i2);
                if (pu.visible && collides(player, pu)) {
                    int typ = pu.getKind();
                    // Records the pickup position in targetX and targetY before removal. The HUD
                    // marker and the explosion use that position.
                    selectEntity(effects, i2);
                    // Kind 1 gives a heart, kind 0 a coin plus points, kind 3 adds 3 to
                    // rightAttackCount, and kind 2 adds 10 to leftAttackCount. Any other kind is
                    // removed with only the explosion.
                    if (typ == 1) {
                        AXE.Application.GameState.changeCoins(1);
                        HudPanel.getInstance().addItem(targetX - viewX, targetY - viewY, 1, 0);
                    } else if (typ == 0) {
                        AXE.Application.GameState.addKeys(1);
                        awardPoints(targetX, targetY, pu.getValue(), 0);
                        // Hint seven is shown only on the first coin collected during the
                        // tutorial.
                        if (tutorialActive && hintSevenShown) {
                            listener.showMessage(AXE.Application.GameData.tutorialHintSeven);
                            hintSevenShown = false;
                        }
                    } else if (typ == 3) {
                        player.rightAttackCount += 3;
                        player.swingPhase = 2;
                    } else if (typ == 2) {
                        player.leftAttackCount += 10;
                        player.swingPhase = 1;
                    }
                    addItem(sprites, AnimatedEntity.createSprite(this, targetX, targetY, AXE.Application.ScreenImages.getImage(4), 22, 22, AXE.Application.GameData.explosionFrames, AXE.Application.GameData.explosionFrames.length, 0));
                    removeItemAt(effects, i2);
                } else {
                    i2++;
                }
            }
            // Enemy contact is skipped while the player is in mode 5.
            if (player.mode != 5) {
                Vector foes = mobs;
                for (int i3 = 0; i3 < foes.size(); i3++) {
                    Actor en = (Actor) foes.elementAt(i3);
                    if (en.visible && collides(player, en)) {
                        // The result depends on what the player carries. Type 1 damages the
                        // player, type 3 defeats the enemy, and type 4 removes both the player
                        // sprite and the enemy and awards 10 points. Other results do nothing.
                        switch (en.pickFrame(player.isCarrying())) {
                            case 1:
                                selectAndScroll(foes, i3);
                                break;
                            case 3:
                                destroyMob(en);
                                break;
                            case 4:
                                Actor other = (Actor) foes.elementAt(i3);
                                layers.remove(player.sprite);
                                player.disable(true);
                                removeMob(other);
                                awardPoints(other.x, other.y, 10, 0);
                                break;
                        }
                    }
                }
            }
            int j = 0;
            // Only the first trigger touching the player is handled each frame. It damages the
            // player and is then removed.
            while (j < triggers.size()) {
                if (!collides((Entity) triggers.elementAt(j), player)) {
                    j++;
                } else {
                    selectEntity(triggers, j);
                    addItem(sprites, MovingPlatform.createBurst(targetX, targetY, this));
                    selectAndScroll(triggers, j);
                    removeItemAt(triggers, j);
                    break;
                }
            }
            // Any exception in these two passes ends them for this frame without notice. Every mob
            // is cast to Walker and every actor to Spark.
            try {
                Vector crew = mobs;
                for (int m = 0; m < crew.size(); m++) {
                    int p = 0;
                    while (p < actors.size()) {
                        Walker walker = (Walker) crew.elementAt(m);
                        if (walker.visible && collides((Entity) actors.elementAt(p), walker)) {
                            selectEntity(actors, p);
                            addItem(sprites, MovingPlatform.createBurst(targetX, targetY, this));
                            walker.onHit(((Spark) actors.elementAt(p)).getCooldown());
                            removeItemAt(actors, p);
                            break;
                        } else {
                            p++;
                        }
                    }
                }
                // A wall object touching the map's tile layer has its state reset to 0 unless the
                // cell in front of it is type 4.
                for (int p2 = 0; p2 < walls.size(); p2++) {
                    if (hitsLayer(walls.elementAt(p2), tileMap.layer)) {
                        Walker guy = (Walker) walls.elementAt(p2);
                        if (guy.mode != 0 && tileMap.getCellType(guy.getFrontX(), guy.getFrontY()) != 4) {
                            guy.setState(0);
                        }
                    }
                }
            } catch (Exception e) {
            }
            Vector aliens = actors;
            int q = 0;
            // An actor touching the map is removed unless the cell in front of it is type 4.
            while (q < aliens.size()) {
                if (hitsLayer(aliens.elementAt(q), tileMap.layer)) {
                    int tt2 = tileMap.getCellType(((Walker) aliens.elementAt(q)).getFrontX(), ((Walker) aliens.elementAt(q)).getFrontY());
                    if (tt2 != 4) {
                        removeItemAt(aliens, q);
                    } else {
                        q++;
                    }
                } else {
                    q++;
                }
            }
            Vector crates = actors;
            int platformCount = labels.size();
            // Actors touching any moving platform layer are removed.
            for (int w = 0; w < platformCount; w++) {
                int v = 0;
                while (v < crates.size()) {
                    if (hitsLayer(crates.elementAt(v), ((MovingPlatform) labels.elementAt(w)).getLayer())) {
                        removeItemAt(crates, v);
                    } else {
                        v++;
                    }
                }
            }
        }
        if (scrollY != 1) {
            // Probes one pixel below the player's left edge, right edge and centre.
            int fall1 = tileTypeAt(player.x - player.halfWidth, player.y + player.halfHeight + 1);
            int fall2 = tileTypeAt(player.x + player.halfWidth, player.y + player.halfHeight + 1);
            int fall3 = tileTypeAt(player.x, player.y + player.halfHeight + 1);
            // Tile codes 4 and 7 under both feet and the centre count as ground.
            if ((fall1 == 4 || fall1 == 7) && (fall3 == 4 || fall3 == 7) && (fall2 == 4 || fall2 == 7)) {
                Warrior pl = player;
                if (pl.mode != 2 && pl.mode != 5 && pl.mode != 9 && pl.mode != 6 && pl.mode != 7) {
                    pl.setGrounded(true);
                }
            } else if ((fall3 == 1 && player.y > 0) || fall3 == 0) {
                int wa = halfViewWidth + halfViewWidth;
                int ha = halfViewHeight + halfViewHeight;
                if (SpriteSheet.inRect(player.x, player.y + player.halfHeight, viewX, viewY, wa, ha) || SpriteSheet.inRect(player.x, player.y - player.halfHeight, viewX, viewY, wa, ha) || SpriteSheet.inRect(player.x - player.halfWidth, player.y, viewX, viewY, wa, ha) || SpriteSheet.inRect(player.x + player.halfWidth, player.y, viewX, viewY, wa, ha)) {
                    player.die();
                } else {
                    setMode(1);
                }
            }
            int groundY = player.y + player.halfHeight + 1;
            Warrior me = player;
            int floorX = player.x;
            if (tileMap.isSolidAt(floorX, groundY) && me == player) {
                TileLayer dt = tileMap;
                // This is the centre of the tile under the player. For example, floorX 70 with
                // 32-pixel tiles gives 70 - 6 + 16 = 80. That is right of the player, so the push
                // direction is 1; otherwise it is -1.
                int tileCenter = floorX - (floorX % dt.tileWidth) + (dt.tileWidth / 2);
                scrollCamera(0, tileCenter > floorX ? 1 : -1);
            }
        }
        if (tutorialActive) {
            // Each hint fires once when the player passes its x threshold in pixels. Thresholds
            // 160, 480 and so on are multiples of the 32-pixel tile.
            if (hintOneShown && player.x > 0) {
                listener.showMessage(AXE.Application.GameData.tutorialHintOne);
                hintOneShown = false;
            }
            if (hintTwoShown && player.x > 160) {
                listener.showMessage(AXE.Application.GameData.tutorialHintTwo);
                hintTwoShown = false;
            }
            if (hintThreeShown && player.x > 480) {
                listener.showMessage(AXE.Application.GameData.tutorialHintThree);
                hintThreeShown = false;
            }
            if (hintFourShown && player.x > 640) {
                listener.showMessage(AXE.Application.GameData.tutorialHintFour);
                hintFourShown = false;
            }
            if (hintFiveShown && player.x > 960) {
                listener.showMessage(AXE.Application.GameData.tutorialHintFive);
                hintFiveShown = false;
            }
            if (hintSixShown && player.x > 1920) {
                listener.showMessage(AXE.Application.GameData.tutorialHintSix);
                hintSixShown = false;
            }
            if (hintEightShown && player.x > 1760) {
                listener.showMessage(AXE.Application.GameData.tutorialHintEight);
                hintEightShown = false;
            }
            // The tutorial ends only after all eight hints, including the coin hint, have been
            // shown.
            if (!hintOneShown && !hintTwoShown && !hintThreeShown && !hintFourShown && !hintFiveShown && !hintSixShown && !hintSevenShown && !hintEightShown) {
                tutorialActive = false;
            }
        }
        // Tile checks run before updates, so entities ground or fall on the state from the last
        // frame.
        handleTileCollisions(mobs);
        handleTileCollisions(effects);
        updateAll(sprites);
        Vector platforms = labels;
        int platformTotal = platforms.size();
        // Platforms move every frame, whether or not they are on screen.
        for (int k = 0; k < platformTotal; k++) {
            ((MovingPlatform) platforms.elementAt(k)).update();
        }
        // The command is applied before update so that this frame's movement uses it.
        player.handleCommand(playerCmd);
        player.update();
        updateAll(particles);
        updateAll(walls);
        updateAll(solids);
        updateAll(mobs);
        updateAll(actors);
        updateAll(triggers);
        updateAll(animations);
        updateAll(effects);
        // Entities leaving the map are dropped after all updates so that nothing updates a removed
        // sprite.
        removeOutside(actors);
        removeOutside(walls);
        removeOutside(triggers);
        removeOutside(animations);
        int xShift = 0;
        int yShift = 0;
        // Despite the names, xShift moves the camera vertically and yShift moves it horizontally.
        // Mode 3 lowers the view by a quarter of its height. A turn shifts it by a quarter of its
        // width for one frame, and turnState is cleared so the shift is not repeated.
        if (player.mode == 3) {
            xShift = halfViewHeight / 2;
        }
        if (Warrior.turnState == 2) {
            yShift = halfViewWidth / 2;
            Warrior.turnState = 0;
        } else if (Warrior.turnState == 1) {
            yShift = (-halfViewWidth) / 2;
            Warrior.turnState = 0;
        }
        int camX = player.x + yShift;
        int camY = player.y + xShift;
        int windowW = halfViewWidth;
        int windowH = halfViewHeight;
        // When rotated, the half sizes are swapped so the window matches the turned screen.
        if (AXE.Application.GameState.controlMode == 1) {
            windowW = halfViewHeight;
            windowH = halfViewWidth;
        }
        viewX = clampView(camX, windowW, tileMap.layer.getWidth());
        viewY = clampView(camY, windowH, tileMap.layer.getHeight());
        // The layer window matches the clamped view, so layers draw from the map's viewX, viewY at
        // the screen origin.
        layers.setViewWindow(viewX, viewY, windowW + windowW, windowH + windowH);
        HudPanel.getInstance().setLevel(player.leftAttackCount);
    }

    public final void paint(Graphics canvas) {
        Graphics g = canvas;
        LevelScene scene = this;
        // The background image is drawn only when one was given at construction. Otherwise the
        // screen is cleared to black.
        if (scene.loaded) {
            g.drawImage(scene.backgroundImage, 0, 0, 0);
        } else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, scene.halfViewWidth + scene.halfViewWidth, scene.halfViewHeight + scene.halfViewHeight);
        }
        try {
            // The tile backdrop is drawn under every layer. Errors are printed and the frame
            // continues.
            scene.backdrop.drawMap(g, scene.viewX, scene.viewY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scene.layers.paint(g, 0, 0);
        if (scene.particles.size() > 0) {
            // Line from the first missile to a point above the player.
            Harpoon rocket = (Harpoon) scene.particles.firstElement();
            int rx1 = rocket.x - scene.viewX;
            int ry1 = rocket.y - scene.viewY;
            int rxFoe = scene.player.x - scene.viewX;
            int ryFoe = scene.player.y - scene.viewY;
            int rxMid = 0;
            // The line ends 35 pixels above the player's centre and is drawn in colour 0, black.
            int ryMid = -35;
            g.setColor(rxMid);
            g.drawLine(rx1, ry1, rxFoe, ryFoe + ryMid);
        }
        // Removes any translation left by the layer paint so the HUD draws at the screen origin
        // with a full-screen clip.
        int dx = canvas.getTranslateX();
        int dy = canvas.getTranslateY();
        if (dx != 0 || dy != 0) {
            canvas.translate(-dx, -dy);
            canvas.setClip(0, 0, AXE.Application.GameState.screenWidth, AXE.Application.GameState.screenHeight);
        }
        HudPanel.getInstance().paint(canvas);
    }

    /**
     * Returns the left or top edge of a window of size 2*half centred on center, kept inside
     * 0..length. For example, center 100, half 120 and length 4096 give start -20, clamped to 0.
     * If length is smaller than 2*half, the result is negative.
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
     * Sets a held flag. Rotated input is remapped first, the same way as in clearStateFlag, so a
     * press and its release always hit the same flag.
     */
    public final void setStateFlag(int code) {
        int k = code;
        if (AXE.Application.GameState.controlMode == 1) {
            k = mapKeyCode(code);
        }
        if (k == 4) {
            rightHeld = true;
        } else if (k == 3) {
            leftHeld = true;
        } else if (k == 49) {
            attackHeld = true;
        } else if (k == 51) {
            altAttackHeld = true;
        } else if (k == 55) {
            crouchHeld = true;
        } else if (k == 57) {
            guardHeld = true;
        } else if (k == 48) {
            pauseHeld = true;
        } else if (k == 1) {
            downHeld = true;
        } else if (k == 2) {
            upHeld = true;
        } else if (k == 5) {
            jumpQueued = true;
        }
    }

    public final void clearStateFlag(int code) {
        int k = code;
        if (AXE.Application.GameState.controlMode == 1) {
            k = mapKeyCode(code);
        }
        if (k == 4) {
            rightHeld = false;
        } else if (k == 3) {
            leftHeld = false;
        } else if (k == 49) {
            attackHeld = false;
        } else if (k == 51) {
            altAttackHeld = false;
        } else if (k == 55) {
            crouchHeld = false;
        } else if (k == 57) {
            guardHeld = false;
        } else if (k == 48) {
            pauseHeld = false;
        } else if (k == 1) {
            downHeld = false;
        } else if (k == 2) {
            upHeld = false;
        } else if (k == 53 || k == 5) {
            jumpQueued = false;
        }
    }

    /**
     * Crouch, guard and pause flags are left as they are.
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
     * Pixel-level collision between the entity's sprite and a tile layer.
     */
    private static boolean hitsLayer(Object obj, TiledLayer layer) {
        Entity entity = (Entity) obj;
        return entity.sprite.collidesWith(layer, true);
    }

    private static boolean collides(Entity e1, Entity e2) {
        return e1.sprite.collidesWith(e2.sprite, true);
    }

    /**
     * Reports what lies at a pixel, in priority order: moving platform 5, solid 6, wall 11, mob 7,
     * otherwise the map cell type. Platforms count even when off screen; the other groups count
     * only visible members.
     */
    public final int tileTypeAt(int x, int y) {
        Vector platforms = labels;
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
        boolean mob = anyHit(solids, x, y);
        if (mob) {
            return 6;
        }
        boolean mobility = anyHit(walls, x, y);
        if (mobility) {
            return 11;
        }
        boolean wall = anyHit(mobs, x, y);
        if (wall) {
            return 7;
        }
        return tileMap.getCellType(x, y);
    }

    /**
     * Returns how far x may move toward x2 before crossing a tile edge, less one pixel in the
     * direction of travel. Moving right from 100 to 130 with 32-pixel tiles gives edge 128 and
     * returns 27. Moving left from 100 to 70 gives 70 + 26 = 96 and returns -3. Negative targets
     * are clamped to 0. No movement returns 0.
     */
    public final int slideX(int x1, int x2) {
        int result = x1;
        int direction = 0;
        int x3 = x2 < 0 ? 0 : x2;
        if (x3 - x1 < 0) {
            TileLayer mp = tileMap;
            int p = x3;
            result = p + (mp.tileWidth - (p % mp.tileWidth));
            if (result > x1) {
                result = x1;
            }
            direction = -1;
        } else if (x3 - x1 > 0) {
            TileLayer tm2 = tileMap;
            int p2 = x3;
            result = p2 - (p2 % tm2.tileWidth);
            if (result < x1) {
                result = x1;
            }
            direction = 1;
        }
        return (result - x1) - direction;
    }

    /**
     * The vertical version of slideX. Moving up uses the map's roundUpToTile. Moving down snaps to
     * the tile top at or below the target. For example, 100 to 130 with 32-pixel tiles returns 27.
     */
    public final int slideY(int baseY, int targetY) {
        int resultY = baseY;
        int direccion = 0;
        int bottomY = targetY;
        if (bottomY - baseY < 0) {
            resultY = tileMap.roundUpToTile(bottomY);
            if (resultY > baseY) {
                resultY = baseY;
            }
            direccion = -1;
        } else if (bottomY - baseY > 0) {
            TileLayer tm = tileMap;
            int p = bottomY;
            resultY = p - (p % tm.tileHeight);
            if (resultY < baseY) {
                resultY = baseY;
            }
            direccion = 1;
        }
        return (resultY - baseY) - direccion;
    }

    /**
     * Paints the scene into an offscreen image of view size. If that fails, image 13 is returned
     * instead.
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

    public final MovingPlatform findObjectAt(int x, int y) {
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            if (((MovingPlatform) labels.elementAt(i)).containsPoint(x, y)) {
                return (MovingPlatform) labels.elementAt(i);
            }
        }
        return null;
    }

    /**
     * A repeated mode is ignored, so the life is taken only on the first switch to mode 1.
     */
    private void setMode(int newMode) {
        if (scrollY == newMode) {
            return;
        }
        scrollY = newMode;
        if (newMode == 1) {
            AXE.Application.GameState.changeHearts(-1);
            listener.showDefeat();
        }
    }

    /**
     * Inserting at index 0 puts the sprite above every other layer.
     */
    public final void addItem(Vector vector, Entity ent) {
        vector.addElement(ent);
        layers.insert(ent.sprite, 0);
    }

    private void removeItemAt(Vector vector, int idx) {
        layers.remove(((Entity) vector.elementAt(idx)).sprite);
        vector.removeElementAt(idx);
    }

    public final void removeItem(Vector vector, Entity ent) {
        layers.remove(ent.sprite);
        vector.removeElement(ent);
    }

    private void removeMob(Actor mob) {
        removeItem(mobs, mob);
    }

    /**
     * Leaves a rising copy of the enemy's current frame, then either parks the enemy for respawn
     * or removes it. Every sixth kill drops a heart pickup worth 100 at the enemy's position.
     */
    public final void destroyMob(Actor enemy) {
        Vector animationques = animations;
        int i = enemy.x;
        int i2 = enemy.y;
        Sprite sprite = enemy.sprite;
        int width = enemy.sprite.getWidth();
        int height = enemy.sprite.getHeight();
        int frame = enemy.sprite.getFrame();
        RisingSprite blow1 = new RisingSprite(i, i2, this);
        blow1.setup(sprite, width, height, 8, new int[]{frame}, new int[]{frame}, 1);
        addItem(animationques, blow1);
        // Respawnable enemies are parked until they come back into range.
        if (enemy instanceof Steppable && enemy.getEnabled()) {
            // advance runs before the points are awarded, so the marker uses the position after
            // it.
            enemy.advance();
            mobs.removeElement(enemy);
            collected.addElement(enemy);
        } else {
            removeMob(enemy);
        }
        awardPoints(enemy.x, enemy.y, 5, 0);
        pickupCount++;
        if (pickupCount >= 6) {
            pickupCount = 0;
            addItem(effects, Pickup.create(enemy.x, enemy.y, 100, 1, this));
        }
    }

    private void updateBounds(Vector vector) {
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            Entity en = (Entity) vector.elementAt(i);
            // An entity is active while its centre is within half a view of the visible window.
            // For example, with halfViewWidth 120 and viewX 0 the window is 0..240 and the active
            // band is -120..360. Only active entities are updated, collided or counted by anyHit.
            en.visible = SpriteSheet.inRect(en.x, en.y, viewX - halfViewWidth, viewY - halfViewHeight, halfViewWidth + halfViewWidth + halfViewWidth + halfViewWidth, halfViewHeight + halfViewHeight + halfViewHeight + halfViewHeight);
        }
    }

    /**
     * Size is read on every pass, so elements added during an update are updated in the same call.
     */
    private static void updateAll(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            Entity ent = (Entity) vector.elementAt(i);
            if (ent.visible) {
                ent.update();
            }
        }
    }

    private void selectEntity(Vector vector, int idx) {
        Entity picked = (Entity) vector.elementAt(idx);
        targetX = picked.x;
        targetY = picked.y;
    }

    /**
     * Each element is cast to Walker. A visible entity over an empty cell, type 0 or 1, is removed
     * from effects if it is a Pickup and from mobs otherwise. On type 4 it is grounded only in the
     * listed modes. After a removal the index still advances, so the following element is checked
     * on the next frame.
     */
    private void handleTileCollisions(Vector vector) {
        if (vector == null) {
            return;
        }
        int i = 0;
        LevelScene scene = this;
        while (i < vector.size()) {
            Walker crawler = (Walker) vector.elementAt(i);
            if (crawler.visible && scene.scrollY != 1) {
                int cy = crawler.y + crawler.halfHeight + 1;
                int tt = scene.tileTypeAt(crawler.x, cy);
                switch (tt) {
                    case 0:
                    case 1:
                        if (crawler instanceof Pickup) {
                            scene.removeItem(scene.effects, crawler);
                        } else {
                            scene.removeItem(scene.mobs, crawler);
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
     * Old layers are removed one by one before a new manager is built. Appending order sets depth:
     * the player is on top, the map tile layer at the bottom. Sprites added later with addItem go
     * above the player.
     */
    private void rebuildLayers() {
        if (layers != null) {
            while (layers.getSize() > 0) {
                layers.remove(layers.getLayerAt(0));
            }
        }
        layers = new LayerManager();
        layers.append(player.sprite);
        appendTiles(labels);
        appendSprites(solids);
        appendSprites(sprites);
        appendSprites(actors);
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

    private void appendTiles(Vector vector) {
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            layers.append(((MovingPlatform) vector.elementAt(i)).getLayer());
        }
    }

    /**
     * Damages the player with a push away from the entity, -1 when the player is to its right and
     * 1 otherwise.
     */
    private void selectAndScroll(Vector vector, int idx) {
        selectEntity(vector, idx);
        int direction = -1;
        if (player.x > targetX) {
            direction = -1;
        } else if (player.x <= targetX) {
            direction = 1;
        }
        scrollCamera(0, direction);
    }

    /**
     * Only the second argument is used, as the hit direction. When the player accepts the hit, a
     * heart is spent; with no hearts left, a life is lost and the player dies.
     */
    private void scrollCamera(int mx, int my) {
        int toX = my;
        if (player.attackFrom(toX)) {
            if (AXE.Application.GameState.getCoinsLeft() > 0) {
                AXE.Application.GameState.changeCoins(-1);
            } else {
                setMode(1);
                player.die();
            }
        }
    }

    /**
     * Tile-to-pixel conversion uses the loaded map's tile size, so tileMap must exist first. For
     * example, tile 10 at 32 pixels is x 320.
     */
    public final int tileToPixelX(int tx) {
        return tx * tileMap.tileWidth;
    }

    public final int tileToPixelY(int ty) {
        return ty * tileMap.tileHeight;
    }

    /**
     * Adds the points and shows a HUD marker relative to the view. Reaching 1000 accumulated
     * points grants a life and resets the counter to 0, dropping any excess. For example, 995 + 10
     * gives a life and the counter restarts at 0.
     */
    private void awardPoints(int x, int y, int amt, int col) {
        AXE.Application.GameState.addScore(amt);
        scoreTicks += amt;
        // Every 1000 points grants an extra life.
        if (scoreTicks >= 1000) {
            scoreTicks = 0;
            AXE.Application.GameState.changeHearts(1);
            HudPanel.getInstance().addItem(x - viewX, y - viewY, 1, 1);
        } else {
            HudPanel.getInstance().addItem(x - viewX, y - viewY, amt, 0);
        }
    }

    /**
     * Keeps an entity only while its bottom, top, left and right probe points are all inside the
     * map. Otherwise its sprite and list entry are removed.
     */
    private void removeOutside(Vector vector) {
        int i = 0;
        while (i < vector.size()) {
            Entity ent = (Entity) vector.elementAt(i);
            LevelScene scene = this;
            int right = ent.x + ent.halfWidth;
            int top = ent.y;
            int left = ent.x;
            int bottom = ent.y + ent.halfHeight;
            int mapW = scene.tileMap.layer.getWidth();
            int mapH = scene.tileMap.layer.getHeight();
            boolean out1 = SpriteSheet.inRect(left, bottom, 0, 0, mapW, mapH);
            boolean out2 = SpriteSheet.inRect(ent.x, ent.y - ent.halfHeight, 0, 0, mapW, mapH);
            boolean out3 = SpriteSheet.inRect(ent.x - ent.halfWidth, ent.y, 0, 0, mapW, mapH);
            boolean out4 = SpriteSheet.inRect(right, top, 0, 0, mapW, mapH);
            if (out1 && out2 && out3 && out4) {
                i++;
            } else {
                removeItemAt(vector, i);
            }
        }
    }

    /**
     * Four bytes per record: column, row, then two values passed to HitZone. A trailing partial
     * record throws.
     */
    private void loadStands(byte[] data) {
        if (spawners == null) {
            spawners = new Vector();
        }
        int i = 0;
        while (i < data.length) {
            int c = data[i] & 255;
            int c2 = data[i + 1] & 255;
            int c3 = data[i + 2] & 255;
            spawners.addElement(new HitZone(c, c2, c3, data[i + 3] & 255, true));
            i += 4;
        }
    }

    /**
     * Three bytes per record: type, tile column, tile row.
     */
    private void loadMobs(byte[] data) {
        if (mobs == null) {
            mobs = new Vector();
        }
        int i = 0;
        while (i < data.length) {
            int c = data[i] & 255;
            int c2 = data[i + 1] & 255;
            int c3 = data[i + 2] & 255;
            mobs.addElement(createMob(c, c2, c3));
            i += 3;
        }
    }

    /**
     * Six bytes per record. The last byte is a length in tiles, multiplied by 32 into pixels.
     */
    private void loadLabels(byte[] data) {
        if (labels == null) {
            labels = new Vector();
        }
        int i = 0;
        while (i < data.length) {
            int type = data[i] & 255;
            int cellX = data[i + 1] & 255;
            int cellY = data[i + 2] & 255;
            int width = data[i + 3] & 255;
            int span = data[i + 4] & 255;
            int length = 32 * (data[i + 5] & 255);
            labels.addElement(MovingPlatform.createPlatform(tileToPixelX(cellX), tileToPixelY(cellY), width, span, length, type, true));
            i += 6;
        }
    }

    /**
     * Builds the enemy for a type code at a tile position. Unknown types return null, which
     * callers add to mobs as-is. Types 4 and 23 share image 76 and the same second route.
     */
    private Actor createMob(int type, int cellX, int cellY) {
        switch (type) {
            case 1:
                int x15 = tileToPixelX(cellX);
                int y15 = tileToPixelY(cellY);
                ChaserEnemy iguana = new ChaserEnemy(x15, y15, 20, 14, this, true);
                iguana.loadWithState(AXE.Application.ScreenImages.getImage(74), 40, 29, 0, -1);
                iguana.setFrames(AXE.Application.GameData.chaserIdleFrames, AXE.Application.GameData.chaserWalkFrames, null, null, null, null, null, null, null, null, null);
                return iguana;
            case 3:
                int x16 = tileToPixelX(cellX);
                int y16 = tileToPixelY(cellY);
                Sentry shell = new Sentry(x16, y16, 18, 24, this);
                shell.initSprite(AXE.Application.ScreenImages.getImage(73), 37, 49);
                shell.setFrames(null, AXE.Application.GameData.sentryWalkFrames, null, null, null, null, null, null, null, null, null);
                return shell;
            case 4:
                int x17 = tileToPixelX(cellX);
                int y17 = tileToPixelY(cellY);
                Skipper lizard = new Skipper(x17, y17, 30, 13, this);
                lizard.setSprite(AXE.Application.ScreenImages.getImage(76), 61, 27);
                lizard.setFrames(null, AXE.Application.GameData.skipperWalkFrames, null, null, null, null, null, null, null, null, null);
                return lizard;
            case 5:
                int x18 = tileToPixelX(cellX);
                int y18 = tileToPixelY(cellY);
                Yeti yeti = new Yeti(x18, y18, 20, 29, this);
                yeti.initialize(AXE.Application.ScreenImages.getImage(20), 41, 59);
                yeti.setFrames(AXE.Application.GameData.yetiIdleFrames, AXE.Application.GameData.yetiWalkFrames, null, null, null, null, null, null, null, null, null);
                return yeti;
            case 15:
                int x19 = tileToPixelX(cellX);
                int y19 = tileToPixelY(cellY);
                ChaserActor explosion = new ChaserActor(x19, y19, 35, 36, this);
                explosion.setupImage(AXE.Application.ScreenImages.getImage(85), 70, 72);
                explosion.setFrames(AXE.Application.GameData.chaserActorIdleFrames, null, null, null, AXE.Application.GameData.chaserActorHurtFrames, null, null, null, null, null, null);
                return explosion;
            case 16:
                return MovingPlatform.createTurret(tileToPixelX(cellX), tileToPixelY(cellY), this, true);
            case 17:
                return MovingPlatform.createSpinner(tileToPixelX(cellX), tileToPixelY(cellY), this, true);
            case 18:
                int x20 = tileToPixelX(cellX);
                int y20 = tileToPixelY(cellY);
                Hopper worm = new Hopper(x20, y20, 29, 36, this);
                worm.setSprite(AXE.Application.ScreenImages.getImage(88), 59, 73);
                worm.setFrames(AXE.Application.GameData.hopperIdleFrames, AXE.Application.GameData.hopperWalkFrames, null, null, null, null, null, null, null, null, null);
                return worm;
            case 19:
                int x21 = tileToPixelX(cellX);
                int y21 = tileToPixelY(cellY);
                CannonEnemy bomber = new CannonEnemy(x21, y21, 36, 34, this);
                bomber.load(AXE.Application.ScreenImages.getImage(89), 72, 69);
                bomber.setFrames(AXE.Application.GameData.cannonIdleFrames, AXE.Application.GameData.cannonWalkFrames, null, null, null, null, null, null, null, null, null);
                return bomber;
            case 20:
                int x22 = tileToPixelX(cellX);
                int y22 = tileToPixelY(cellY);
                ShooterEnemy lancer = new ShooterEnemy(x22, y22, 19, 20, this);
                lancer.load(AXE.Application.ScreenImages.getImage(90), 39, 41);
                lancer.setFrames(AXE.Application.GameData.shooterIdleFrames, AXE.Application.GameData.shooterWalkFrames, null, null, null, null, null, null, null, null, null);
                return lancer;
            case 21:
                int x23 = tileToPixelX(cellX);
                int y23 = tileToPixelY(cellY);
                Crate monkey = new Crate(x23, y23, 26, 35, this);
                monkey.initSprite(AXE.Application.ScreenImages.getImage(94), 52, 71);
                monkey.setFrames(AXE.Application.GameData.crateIdleFrames, AXE.Application.GameData.crateWalkFrames, null, null, null, null, null, null, null, null, null);
                return monkey;
            case 22:
                int x24 = tileToPixelX(cellX);
                int y24 = tileToPixelY(cellY);
                Spawner boss = new Spawner(x24, y24, 38, 45, this);
                boss.initWith(AXE.Application.ScreenImages.getImage(95), 76, 90);
                boss.setFrames(AXE.Application.GameData.spawnerIdleFrames, AXE.Application.GameData.spawnerWalkFrames, null, null, null, null, null, null, null, null, null);
                return boss;
            case 23:
                int x25 = tileToPixelX(cellX);
                int y25 = tileToPixelY(cellY);
                CrawlerEnemy salamander = new CrawlerEnemy(x25, y25, 30, 13, this);
                salamander.load(AXE.Application.ScreenImages.getImage(76), 61, 27);
                salamander.setFrames(null, AXE.Application.GameData.skipperWalkFrames, null, null, null, null, null, null, null, null, null);
                return salamander;
            case 24:
                int x26 = tileToPixelX(cellX);
                int y26 = tileToPixelY(cellY);
                Bomber shaman = new Bomber(x26, y26, 36, 35, this);
                shaman.initWith(AXE.Application.ScreenImages.getImage(96), 72, 70);
                shaman.setFrames(AXE.Application.GameData.bomberIdleFrames, null, null, null, AXE.Application.GameData.bomberHurtFrames, null, AXE.Application.GameData.bomberDeadFrames, null, null, null, null);
                return shaman;
            default:
                return null;
        }
    }

    /**
     * One byte per cell, read row by row. The data must hold at least cols*rows bytes. The
     * backdrop is sized to the full view.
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
            case 49:
                return 55;
            case 50:
                return 52;
            case 51:
                return 49;
            case 52:
                return 56;
            case 53:
                return 53;
            case 54:
                return 50;
            case 55:
                return 57;
            case 56:
                return 54;
            case 57:
                return 51;
            default:
                // Codes without a rotated counterpart, and 5 and 53, pass through unchanged.
                return code;
        }
    }
}
