/*
 * Holds a level's tile grid and draws the part seen by the camera. The constructor spreads flat
 * row-major data into a rows × columns array and subtracts 1 from every value, so 0 becomes -1 and
 * marks an empty cell. drawMap starts one tile before the camera's tile and draws until the
 * visible count or the map edge is reached.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileMap {
	private SpriteSheet tileSet;
	private final int columns;
	private final int rows;
	private short[][] tileMap;
	private int startColumn;
	private int startRow;
	private int offsetX;
	private int offsetY;
	private int drawX = 0;
	private int drawY = 0;
	private int visibleColumns;
	private int visibleRows;

	public TileMap(SpriteSheet source, short[] data, int columns, int rows, int viewportWidth, int viewportHeight, boolean doublePixels,
			int destSize) {
		tileSet = source;
		this.columns = columns;
		this.rows = rows;
		// Two spare tiles per axis cover the partial tiles at both edges when the view is not
		// tile-aligned.
		this.visibleColumns = ((viewportWidth / source.getFrameWidth()) + 2);
		this.visibleRows = ((viewportHeight / source.getFrameHeight()) + 2);
		tileMap = new short[rows][columns];
		int x = 0;
		int y = 0;
		// data must hold at most rows × columns entries, or the row index runs past the array.
		for (int i = 0; i < data.length; i++) {
			tileMap[y][x] = (short) (data[i] - 1);
			x++;
			if (x >= columns) {
				x = 0;
				y += 1;
			}
		}
	}

	public final void drawMap(Graphics g, int cameraX, int cameraY) {
		startColumn = cameraX / tileSet.getFrameWidth();
		startRow = cameraY / tileSet.getFrameHeight();
		// Backing up one tile makes the offset negative. For example, with 16 px tiles and cameraX
		// 40, the column goes from 2 back to 1 and offsetX = 16 - 40 = -24.
		if (startColumn > 0)
			startColumn--;
		if (startRow > 0)
			startRow--;
		offsetX = startColumn * tileSet.getFrameWidth() - cameraX;
		offsetY = startRow * tileSet.getFrameHeight() - cameraY;
		drawX = offsetX;
		drawY = offsetY;
		// The <= bound draws visibleRows + 1 rows and visibleColumns + 1 columns, unless the map
		// ends sooner.
		for (int row = startRow, ry = 0; ry <= visibleRows && row < rows; ry++, row++) {
			for (int col = startColumn, rx = 0; rx <= visibleColumns && col < columns; col++, rx++) {
				if (tileMap[row][col] != -1)
					tileSet.drawFrame(g, tileMap[row][col], drawX, drawY);
				drawX += tileSet.getFrameWidth();
			}
			drawX = offsetX;
			drawY += tileSet.getFrameHeight();
		}
	}
}
