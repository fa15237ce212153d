/*
 * A framed text panel screen. layout places a box 15 px in from each side and 190 px tall,
 * starting at the inherited marginTop. paint draws the inherited background, the frame, the text
 * from setText, and a footer image with a centred prompt. Key 5 pops the screen, and every key
 * repaints.
 */
package unnamed;

import AXE.Application.GameState;
import AXE.Application.Game;
import AXE.Application.GameData;
import AXE.Application.ScreenImages;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextScreen extends AnimatedScreen {
	protected int top;
	protected int left;
	protected int width;
	protected int height;
	private String text = "";
	private boolean centered = false;

	public TextScreen(Game game) {
		super(game);
		layout();
	}

	public void paint(Graphics g) {
		super.paint(g);
		ScreenImages.drawFrame(g, this.left, this.top, this.width, this.height);
		try {
			ScreenImages.drawText(g, this.text, this.left, this.top, this.width - 10);
		} catch (Exception ex) {
		}
		drawFooter(g);
	}

	public void handleKey(int key) {
		if (key == 5)
			canvas.popScreen();
		canvas.repaint();
	}

	protected void drawFooter(Graphics g) {
		Image footer = ScreenImages.getImage(48);
		BitmapFont font = ScreenImages.getFont();
		// The footer sits 10 px above the box bottom. The image is drawn 3 px above y, and the
		// prompt is drawn one line height below y, centred on the image.
		int y = this.top + this.height - 10 - footer.getHeight();
		int x = (GameState.screenWidth - footer.getWidth()) / 2;
		g.drawImage(footer, x, y - 3, 0);
		int centerX = x + footer.getWidth() / 2;
		try {
			font.drawAligned(g, GameData.footerPrompt, centerX, y + font.getLineHeight(), 1, false, 0);
		} catch (Exception ex) {
		}
	}

	protected void layout() {
		super.layout();
		this.top = marginTop;
		this.left = 15;
		this.width = GameState.screenWidth - 30;
		this.height = 190;
	}

	public final void setText(String t) {
		this.text = t;
	}
}
