package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * TileLayer - MIDP tile grid wrapper with tile-type classification,
 * coordinate snapping, and bounds checking.
 *
 * Wraps a TiledLayer and adds configurable sets of tile indices;
 * any cell whose value matches one of these sets is classified
 * accordingly by getCellType().
 *
 * These arrays are configured via the setter methods.
 *
 * Tile Index Set Description
 * solidCells Solid blocks.
 * platformCells Platform tiles.
 * hazardCells Hazard tiles.
 * slopeCells Sloped tiles.
 * ladderCells Ladder tiles.
 * doorCells Door tiles.
 *
 */
public class TileLayer {
    /** Width of each tile in pixels. */
    public int tileWidth;
    /**
     * Height of each tile in pixels; tileRow and roundUpToTile divide by it, so it must not be
     * zero.
     */
    public int tileHeight;

    /**
     * Stays null if loadMap throws before building it; isInBounds reads it on every lookup.
     */
    public TiledLayer layer;

    /** Set of tile indices treated as solid blocks. */
    private int[] solidCells;

    /** Set of tile indices treated as platforms. */
    private int[] platformCells;
    /** Set of tile indices treated as hazards. */
    private int[] hazardCells;

    /** Set of tile indices treated as slopes. */
    private int[] slopeCells;
    /** Set of tile indices treated as ladders. */
    private int[] ladderCells;

    /** Set of tile indices treated as doors. */
    private int[] doorCells;

    /**
     * Creates a new TileLayer wrapper from packed map data.
     * Loads the tile layer immediately via loadMap().
     */
    public TileLayer(byte[] mapData, Image tileAtlas, int cols, int rows, int tileWidth, int tileHeight) {
        // Door cells are fixed at 1 and 2; the other sets start null and need their setters.
        this.doorCells = new int[]{
                1, 2
            };
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;

        // Load failures are logged only; layer then stays null and later lookups fail.
        try {
            loadMap(mapData, tileAtlas, cols, rows, tileWidth, tileHeight);
        } catch (final Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Classifies the tile at a pixel coordinate:
     * Type Code Description
     * 0 Platform
     * 1 Outside the map
     * 2 Any other tile
     * 3 Hazard
     * 4 Solid or empty (cell 0)
     * 8 Slope
     * 9 Ladder
     * 10 Door tile
     */
    protected final int getCellType(int x, int y) {
        int tileX = this.tileColumn(x);
        int tileY = this.tileRow(y);
        if (!this.isInBounds(tileX, tileY)) {
            // Out-of-bounds
            return 1;
        }
        int cell = this.layer.getCell(tileX, tileY);
        // Order gives priority: a door index beats solid, solid or 0 beats platform, and so on; a
        // tile in two sets takes the first match.
        if (SpriteSheet.contains(cell, doorCells)) {
            // Door indices are fixed at 1 and 2 in the constructor, and there is no setter to
            // change them.
            return 10;
        }
        if ((SpriteSheet.contains(cell, solidCells)) || cell == 0) {
            return 4;
        }
        if (SpriteSheet.contains(cell, platformCells)) {
            return 0;
        }
        if (SpriteSheet.contains(cell, slopeCells)) {
            return 8;
        }
        if (SpriteSheet.contains(cell, ladderCells)) {
            return 9;
        }
        if (SpriteSheet.contains(cell, hazardCells)) {
            return 3;
        }
        return 2;
    }

    /**
     * Always advances to the next tile boundary: with tileHeight 32, 40 gives 64 and 64 gives 96,
     * not 64.
     */
    public final int roundUpToTile(int yPos) {
        return yPos + (this.tileHeight - yPos % this.tileHeight);
    }

    /**
     * Returns true only for hazard indices and false outside the map.
     */
    public final boolean isSolidAt(int x, int y) {
        int tileX = this.tileColumn(x);
        int tileY = this.tileRow(y);
        if (!this.isInBounds(tileX, tileY)) {
            return false;
        }
        int cell = this.layer.getCell(tileX, tileY);
        return SpriteSheet.contains(cell, hazardCells);
    }

    /**
     * Builds the tile layer from one byte per cell, row by row.
     */
    private void loadMap(byte[] mapData, Image tileAtlas, int mapCols, int mapRows, int tileWidth, int tileHeight) throws Exception {
        if (mapData == null) {
            throw new Exception("Can't load scene - map data is null");
        }
        if (tileAtlas == null) {
            throw new Exception("Can't load scene - tilesImage is null");
        }
        // The layer is built before any cell is filled, so a mapData array shorter than cols*rows
        // throws mid-fill and leaves a partly filled layer that the constructor's catch only logs.
        this.layer = new TiledLayer(mapCols, mapRows, tileAtlas, tileWidth, tileHeight);
        // Bytes are read in row order, so cell (col, row) takes byte row*mapCols+col; with 20
        // columns, cell (3, 2) reads byte 43.
        int idx = 0;
        for (int row = 0; row < mapRows; row++) {
            for (int col = 0; col < mapCols; col++) {
                // Masking reads bytes as 0..255, so indices above 127 are not negative; the array
                // must hold at least cols*rows bytes.
                int tileValue = mapData[idx++] & 0xFF;
                // TiledLayer throws IndexOutOfBoundsException for an index past the atlas tile
                // count, so every map byte must name an existing tile.
                this.layer.setCell(col, row, tileValue);
            }
        }
    }

    /** Sets the solid tile index set. */
    public final void setSolidCells(int[] cells) {
        this.solidCells = cells;
    }

    /** Sets the platform tile index set. */
    public final void setPlatformCells(int[] cells) {
        this.platformCells = cells;
    }

    /** Sets the hazard tile index set. */
    public final void setHazardCells(int[] cells) {
        this.hazardCells = cells;
    }

    /** Sets the slope tile index set. */
    public final void setSlopeCells(int[] cells) {
        this.slopeCells = cells;
    }

    /** Sets the ladder tile index set. */
    public final void setLadderCells(int[] cells) {
        this.ladderCells = cells;
    }

    private boolean isInBounds(int tx, int ty) {
        // A tile is inside only when 0 <= tx < columns and 0 <= ty < rows.
        if (ty >= this.layer.getRows() || tx >= this.layer.getColumns() || ty < 0 || tx < 0) {
            return false;
        } else {
            return true;
        }
    }

    public final int tileColumn(int screenX) {
        // Negative pixels map to -1 so isInBounds rejects them; integer division alone would round
        // -5 to 0.
        if (screenX < 0) {
            return -1;
        }
        // With tileWidth 16, pixel 47 gives column 2.
        return screenX / this.tileWidth;
    }

    public final int tileRow(int yPos) {
        // Same rule as tileColumn: negative rows become -1 so that isInBounds rejects them.
        if (yPos < 0) {
            return -1;
        }
        return yPos / this.tileHeight;
    }

    /**
     * Leaves layer null and both tile sizes 0, so a layer and sizes must be assigned before any
     * lookup.
     */
    public TileLayer() {}

    /**
     * Soft keys -6 and -7 map to 6 and 7; game actions or number keys 6, 4, 2, 8 map to 4, 3, 1,
     * 2.
     */
    public static int translateKey(int keyCode, final Canvas canvas) {
        // Soft keys are tested first, so they return 6 or 7 whatever game action the canvas gives
        // them.
        if (keyCode == -6) {
            return 6;
        }
        if (keyCode == -7) {
            return 7;
        }
        // The tests run in order, so a code matching more than one direction takes the first
        // match: right, then left, up and down.
        if (canvas.getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
            return 4;
        }
        if (canvas.getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
            return 3;
        }
        if (canvas.getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
            return 1;
        }
        if (canvas.getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
            return 2;
        }
        // Fire or key 5 gives 5, except raw codes -1 and -4; unmatched codes are returned
        // unchanged.
        if ((canvas.getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) && keyCode != -1 && keyCode != -4) {
            return 5;
        }
        return keyCode;
    }
}
