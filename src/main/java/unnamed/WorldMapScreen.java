/*
 * Shows the world map between levels. layout loads the images, centres the map, and reads the
 * current world. paint draws a title and types a label out over time, made of the level label plus
 * the 1-based world number. It also draws the map with six markers, the current world's character,
 * and a blinking cursor on the current marker. Once typing is done a prompt appears. Key 5 sets
 * finished, the next paint shows a centred message, and the one after starts the game.
 */
package unnamed;

import AXE.Application.GameState;
import AXE.Application.Game;
import AXE.Application.GameData;
import AXE.Application.ScreenImages;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WorldMapScreen extends AnimatedScreen {
	private Image buttonImage;
	private Image mapImage;
	private SpriteSheet cursor;
	private BitmapFont font;
	private Image characterImage;
	private Image characterImage2, characterImage3, characterImage4, characterImage5, characterImage6;
	private int offsetX, textX, textY, buttonX, buttonY;
	private boolean finished = false;
	/**
	 * Six slots, one per level index; worldIndex picks the current one, so it must stay in 0..5.
	 */
	private final int[] markerX = { 55, 35, 103, 160, 89, 133 };
	private final int[] markerY = { 111, 166, 139, 163, 47, 17 };
	private final int[] characterX = { 55, 35, 103, 87, 12, 58 };
	private final int[] characterY = { 102, 157, 130, 163, 47, 8 };
	private int tickCounter = 0;
	private int worldIndex;
	private BitmapFont labelFont;
	private TextLabel titleLabel;
	private TextLabel typedLabel;
	private boolean cursorVisible = false;
	private String fullText = GameData.levelLabel + " ";
	/**
	 * Field initialisers run before the constructor calls layout, which appends the world number.
	 * For a one-digit number, remaining then equals the full length, so the first reveal is empty.
	 */
	private int remaining = fullText.length() + 1;
	private boolean typingDone = false;
	private boolean needsReset = false;

	public WorldMapScreen(Game game) {
		super(game);
		layout();
	}

	public final void paint(Graphics g) {
		super.paint(g);
		// needsReset is checked before finished. The paint after the message therefore starts the
		// game, clears finished and goes on drawing the map.
		if (needsReset) {
			needsReset = false;
			canvas.startGame();
			finished = false;
		}
		if (finished) {
			needsReset = true;
			ScreenImages.drawCenteredMessage(g);
			return;
		}
		try {
			titleLabel.paint(g);
			typedLabel.paint(g);
			g.drawImage(mapImage, offsetX, 20, 0);
			if (typingDone) {
				g.drawImage(buttonImage, buttonX, buttonY, 0);
				font.drawAligned(g, GameData.continuePrompt, textX, textY, 126, false, 0);
			}
			int frame = 0;
			for (int i = 0; i < 6; i++) {
				// Slots at or after the current world use marker frame 0, and earlier slots use
				// frame 1. The character image chosen by worldIndex is always drawn at the current
				// slot.
				if (worldIndex <= i) {
					frame = 0;
					switch (worldIndex) {
					case 0:
						g.drawImage(characterImage, characterX[worldIndex] + offsetX, characterY[worldIndex] + 20, 0);
						break;
					case 1:
						g.drawImage(characterImage2, characterX[worldIndex] + offsetX, characterY[worldIndex] + 20, 0);
						break;
					case 2:
						g.drawImage(characterImage3, characterX[worldIndex] + offsetX, characterY[worldIndex] + 20, 0);
						break;
					case 3:
						g.drawImage(characterImage4, characterX[worldIndex] + offsetX, characterY[worldIndex] + 20, 0);
						break;
					case 4:
						g.drawImage(characterImage5, characterX[worldIndex] + offsetX, characterY[worldIndex] + 20, 0);
						break;
					case 5:
						g.drawImage(characterImage6, characterX[worldIndex] + offsetX, characterY[worldIndex] + 20, 0);
						break;
					}
				} else {
					if (i < worldIndex) {
						frame = 1;
					}
				}
				cursor.drawFrame(g, (short) frame, markerX[i] + offsetX, markerY[i] + 20);
			}
			// The counter climbs to 6 and resets on the next paint. So the cursor toggles and one
			// more character appears every seventh paint.
			if (tickCounter > 5) {
				tickCounter = 0;
				cursorVisible = !cursorVisible;
				if (remaining >= 0) {
					// The post-decrement uses the current value. With a length of 8, remaining 8
					// shows nothing and remaining 3 shows five characters. After remaining 0 shows
					// the whole text, the next step sets typingDone.
					typedLabel.setText(fullText.substring(0, fullText.length() - (remaining--)));
					typedLabel.setX((GameState.screenWidth - typedLabel.getWidth()) / 2);
				} else {
					typingDone = true;
				}
			} else {
				tickCounter++;
			}
			if (cursorVisible) {
				cursor.drawFrame(g, (short) 2, markerX[worldIndex] + offsetX, markerY[worldIndex] + 20);
			}
		} catch (Exception ex) {
		}
	}

	public final void handleKey(int key) {
		switch (key) {
		case 5:
			if (typingDone)
				finished = true;
			break;
		}
		canvas.repaint();
	}

	protected final void layout() {
		characterImage = ScreenImages.getImage(100);
		characterImage2 = ScreenImages.getImage(101);
		characterImage3 = ScreenImages.getImage(102);
		characterImage4 = ScreenImages.getImage(103);
		characterImage5 = ScreenImages.getImage(104);
		characterImage6 = ScreenImages.getImage(105);
		mapImage = ScreenImages.getImage(98);
		buttonImage = ScreenImages.getImage(48);
		font = ScreenImages.getFont();
		// textX estimates the prompt's width at 10 px per character to centre it.
		this.offsetX = (canvas.getWidth() / 2) - (mapImage.getWidth() / 2);
		this.textX = (canvas.getWidth() / 2) - ((GameData.continuePrompt.length() * 10) / 2);
		this.textY = canvas.getHeight() - font.getSpacing() - 5;
		this.buttonX = (canvas.getWidth() / 2) - (buttonImage.getWidth() / 2);
		this.buttonY = canvas.getHeight() - buttonImage.getHeight() - 10;
		worldIndex = GameState.getCurrentWorld();
		labelFont = ScreenImages.getFont();
		cursor = new SpriteSheet(ScreenImages.getImage(99), 10, 10);
		// The map is drawn at y 20, so the typed label sits 20 px below the map's bottom edge.
		typedLabel = new TextLabel(0, 20 + mapImage.getHeight() + 20, "", labelFont);
		titleLabel = new TextLabel(0, 10, GameData.screenTitle, labelFont);
		this.titleLabel.setX((GameState.screenWidth - this.titleLabel.getWidth()) / 2);
		// The digit is appended after remaining was fixed at one past the label's own length.
		fullText += (GameState.getCurrentWorld() + 1);
	}

	protected final void advanceFrame() {
		super.advanceFrame();
	}
}
