package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * MovingPlatform - A platform that moves back and forth, either
 * horizontally or vertically. Uses a 96x32 tileset, cycling the cell
 * 1->2->3->1 for the visual effect. An actor standing on it (the rider)
 * is moved along with it.
 *
 * Also holds static factory helpers for other game objects.
 *
 */
public class MovingPlatform {
    /** Whether this platform moves. */
    public boolean active;

    /** Variant index given at creation. */
    public int variant;
    private Actor rider;
    private TiledLayer layer;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private int vertical;
    private int direction;
    private int phase;
    private int limit;
    private int step;
    private int frameIndex;
    private int tickCount;

    /**
     * Factory to create a MovingPlatform instance with value-based parameters.
     */
    public static MovingPlatform createPlatform(int xPixels, int yPixels, int size, int vertical, int limit, int variant, boolean activate) {
        Image spriteImg = AXE.Application.ScreenImages.getImage(55);
        // Size is ignored; the platform is always 96x32.
        MovingPlatform platform = new MovingPlatform(xPixels, yPixels, 96, 32, variant, activate);
        platform.vertical = vertical;
        platform.limit = limit;
        platform.step = 2;
        platform.layer = new TiledLayer(1, 1, spriteImg, 96, 32);
        // Cell 1 is the first animation frame; update cycles cells 1 to 3.
        platform.layer.setCell(0, 0, 1);
        platform.layer.setPosition(platform.posX, platform.posY);
        return platform;
    }

    /**
     * Creates a new MovingPlatform at the given pixel position.
     */
    private MovingPlatform(int xPixels, int yPixels, int spriteWidth, int spriteHeight, int variant, boolean activate) {
        this.active = false;
        this.variant = -1;
        this.direction = 1;
        this.frameIndex = 1;
        this.tickCount = 0;
        this.posX = xPixels;
        this.posY = yPixels;
        this.width = 96;
        this.height = 32;
        this.variant = variant;
        this.active = activate;
    }

    /**
     * Called every Frame
     * Updates the platform position and animation.
     *
     * Oscillation: reverses direction after covering limit pixels,
     * along x if vertical is 0, else along y. The rider is moved
     * by the same delta as the platform.
     */
    public final void update() {
        if (this.active) {
            // The platform reverses after moving limit pixels in one direction, so it oscillates
            // between the start and start plus limit.
            if (this.phase >= this.limit) {
                this.direction = -this.direction;
                this.phase = 0;
            }
            if (this.vertical == 0) {
                // posX changes each call, so movement accumulates; example step 2, limit 64
                // moves 32 updates each way.
                this.setPosition(this.posX + this.step * direction, this.posY);
                this.moveRider(this.step * this.direction, 0);
            } else {
                this.setPosition(this.posX, this.posY + this.step * this.direction);
                this.moveRider(0, this.step * this.direction);
            }

            this.phase += this.step;
            // The frame advances every fourth update, tickCount counting 0 to 3.
            if (tickCount >= 3) {
                tickCount = 0;
                if (this.frameIndex >= 3) {
                    this.frameIndex = 1;
                } else {
                    this.frameIndex++;
                }
                this.layer.setCell(0, 0, this.frameIndex);
            } else {
                tickCount = tickCount + 1;
            }
        }
    }

    /**
     * Hit-test: checks if a point lies on the platform's top portion.
     * The surface is the top 2/3 of the tile.
     */
    public final boolean containsPoint(int x, int y) {
        // Edges are inclusive; with height 32 the top surface spans y from posY to posY+21.
        if (this.posX <= x && (x <= (this.posX + this.width)) && this.posY <= y && (y <= (this.posY + ((2 * this.height) / 3)))) {
            return true;
        }
        return false;
    }

    /**
     * Sets the actor riding this platform. It is moved with the platform
     * each frame via moveRider().
     */
    public final void setRider(Actor rider) {
        this.rider = rider;
    }

    /**
     * Clears the rider.
     */
    public final void clearRider() {
        this.rider = null;
    }

    public final TiledLayer getLayer() {
        return this.layer;
    }

    public final int getCenterY() {
        return this.posY + this.height / 2;
    }

    public final int getY() {
        return this.posY;
    }

    private void setPosition(int xPixels, int yPixels) {
        this.posX = xPixels;
        this.posY = yPixels;
        this.layer.setPosition(this.posX, this.posY);
    }

    private void moveRider(int dx, int dy) {
        if (this.rider != null) {
            // The rider is moved directly, bypassing collision, and its sprite shifts by the same
            // delta to stay aligned.
            if (dx != 0 || dy != 0) {
                this.rider.x += dx;
                this.rider.y += dy;

                if (this.rider.sprite != null) {
                    this.rider.sprite.move(dx, dy);
                }
            }
        }
    }

    public MovingPlatform() {}

    /**
     * Helper to create a new Burst instance with value-based parameters.
     */
    public static AnimatedEntity createBurst(int xPixels, int yPixels, LevelScene world) {
        return AnimatedEntity.createSprite(world, xPixels, yPixels, AXE.Application.ScreenImages.getImage(17), 32, 32, new int[]{0, 1, 2, 3, 4}, 6, 0);
    }

    /**
     * Helper to create a new Spark instance with value-based parameters.
     */
    public static Spark createSpark(int xPixels, int yPixels, int direction, int cooldown, int kind) {
        Spark spark = new Spark(xPixels, yPixels, 3, 3, kind);
        spark.setImage(AXE.Application.ScreenImages.getImage(43), 6, 6, AXE.Application.GameData.sparkFrames);
        spark.setDirection(direction);
        spark.setCooldown(cooldown);
        return spark;
    }

    /**
     * Helper to create a new Turret instance with value-based parameters.
     */
    public static Turret createTurret(int xPixels, int yPixels, LevelScene world, boolean respawnable) {
        Turret turret = new Turret(xPixels, yPixels, 20, 18, world, respawnable);
        turret.setupImage(AXE.Application.ScreenImages.getImage(84), 40, 37);
        turret.setFrames(AXE.Application.GameData.turretIdleFrames, AXE.Application.GameData.turretWalkFrames, null, null, null, null, null, null, null, null, null);
        return turret;
    }

    /**
     * Helper to create a new Spinner instance with value-based parameters.
     */
    public static SpinnerEnemy createSpinner(int xPixels, int yPixels, LevelScene world, boolean respawnable) {
        SpinnerEnemy spinner = new SpinnerEnemy(xPixels, yPixels, 34, 32, world, respawnable);
        spinner.load(AXE.Application.ScreenImages.getImage(87), 68, 64);
        spinner.setFrames(AXE.Application.GameData.spinnerIdleFrames, AXE.Application.GameData.spinnerWalkFrames, null, null, null, null, null, null, null, null, null);
        return spinner;
    }
}
