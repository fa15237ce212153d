/*
 * Runs a full-screen canvas that owns one current screen and forwards every paint, key and touch
 * event to it. Screens replaced through setScreen are stopped and pushed on a stack, so popScreen
 * can bring the previous one back. Touches are mapped to a 3x3 grid of zones, and each zone sends
 * a fixed key code on press and the same code on release. The game flow methods read and change
 * the static progress in GameState and pick the next screen. Splash flags set from outside are
 * drawn over whatever the screen painted.
 */
package AXE.Application;

import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseScreen;
import unnamed.HelpScreen;
import unnamed.DialogScreen;
import unnamed.GameCanvas;
import unnamed.GameScreen;
import unnamed.HudPanel;
import unnamed.PauseMenuScreen;
import unnamed.MainMenuScreen;
import unnamed.OptionsScreen;
import unnamed.EndingScreen;
import unnamed.Sprite;
import unnamed.StoryScreen;
import unnamed.TileLayer;
import unnamed.WorldMapScreen;

public final class Game extends GameCanvas {

	/**
	 * Used only to end the application when handleCommand receives command 3.
	 */
	private MIDlet midlet;

	/**
	 * Receives all paint, key and pointer events; it stays null until openMainMenu runs, and every
	 * handler checks for that.
	 */
	private Sprite currentScreen = null;

	/**
	 * Holds screens that were stopped when another replaced them; the top entry is what popScreen
	 * brings back.
	 */
	private Stack screenHistory = new Stack();

	/**
	 * Makes the clip set on the first paint only.
	 */
	private boolean painted = false;

	private BaseScreen menuScreen;

	private Sprite gameScreen;

	private BaseScreen pauseMenu;

	/**
	 * Set by startGame; while it is true, paint draws a centred message instead of the current
	 * screen, until finishLoading clears it.
	 */
	private boolean loading = false;

	/**
	 * The three splash flags are read after the screen is painted, so the splash covers it; if
	 * several are set, the outro wins, then the logo, then the intro.
	 */
	public boolean showOutro = false;

	public boolean showLogo = false;

	public boolean showIntro = false;

	/**
	 * Zone of the last press; pointerReleased reads it, so a release always matches the zone that
	 * was pressed, even if the finger moved. Zero means no zone matched.
	 */
	private int pointerZone;

	/**
	 * Zone ids run clockwise from the top left, 1 to 8, with 9 for the centre.
	 */
	private static int zoneTopLeft = 1;

	private static int zoneTopMiddle = 2;

	private static int zoneTopRight = 3;

	private static int zoneMidRight = 4;

	private static int zoneBottomRight = 5;

	private static int zoneBottomMiddle = 6;

	private static int zoneBottomLeft = 7;

	private static int zoneMidLeft = 8;

	private static int zoneCenter = 9;

	public Game(MIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void paint (Graphics g)
	{
		// Full-screen mode is requested on every paint, not only once.
		setFullScreenMode(true);

		if (!painted)
		{
			painted = true;

            g.setClip(0, 0, getWidth(), getHeight());
		}

		if (loading)
		{
			ScreenImages.drawCenteredMessage(g);
		}
		else
		{
			if (currentScreen != null)
				currentScreen.paint(g);
		}

		// These checks come after the screen has painted, so the splash image is drawn on top of
		// it.
		if (showOutro) {
			ScreenImages.drawMenuBackground(g);
			return;
		}
		if (showLogo) {
			ScreenImages.drawPartnerLogo(g);
			return;
		}
		if (showIntro) {
			ScreenImages.drawStudioLogo(g);
			return;
		}
	}

	/**
	 * The raw code is translated by TileLayer.translateKey before the screen sees it; keyReleased
	 * uses the same translation, so each press and release carry the same code.
	 */
	protected final void keyPressed(int keyCode) 
	{
		if(currentScreen != null)
			currentScreen.handleKey(TileLayer.translateKey(keyCode, this));
	}

	public final synchronized void finishLoading(boolean done)
	{
		loading = false;
	}

	protected final void pointerPressed(int x, int y)
	{
		// With a width of 240, thirdWidth is 80 and twoThirdsWidth is 160. The comparisons are
		// strict, so a touch exactly on a third line, such as x == 80 in the top row, matches no
		// zone and gets 0, which sends no key.
		int thirdWidth = getWidth() / 3;
		int thirdHeight = getHeight() / 3;
		// Doubling before the division rounds only once: with a width of 242, this gives 484 / 3 =
		// 161, not 2 * 80 = 160.
		int twoThirdsWidth = (getWidth() << 1) / 3;
		int twoThirdsHeight = (getHeight() << 1) / 3;

		// map the touch point to a zone of a 3x3 grid; the bottom right zone depends on the control mode
		if (x < thirdWidth && y < thirdHeight)
			pointerZone = zoneTopLeft;
		else if (x > thirdWidth && x < twoThirdsWidth && y < thirdHeight)
			pointerZone = zoneTopMiddle;
		else if (x > twoThirdsWidth && y < thirdHeight)
			pointerZone = zoneTopRight;
		else if (x > twoThirdsWidth && y < twoThirdsHeight && y > thirdHeight)
			pointerZone = zoneMidRight;
		else if (GameState.controlMode == 0 && x > getWidth() * 7 / 8 && y > getHeight() * 7 / 8)
			pointerZone = zoneBottomRight;
		else if (GameState.controlMode == 1 && x > twoThirdsWidth && y > twoThirdsHeight)
			pointerZone = zoneBottomRight;
		else if (x > thirdWidth && x < twoThirdsWidth && y > twoThirdsHeight)
			pointerZone = zoneBottomMiddle;
		else if (x < getWidth() / 8 && y > getHeight() * 7 / 8)
			pointerZone = zoneBottomLeft;
		else if (x < thirdWidth && y > thirdHeight && y < twoThirdsHeight)
			pointerZone = zoneMidLeft;
		else if (x > thirdWidth && x < twoThirdsWidth && y < twoThirdsHeight && y > thirdHeight)
			pointerZone = zoneCenter;
		else
			pointerZone = 0;

		// send the key code that belongs to the touched zone
		if (currentScreen != null)
		{
			// Zones 1, 3 and 7 send the codes 49, 51 and 55. The others send small codes.
			// pointerReleased must send the same code per zone so that each press is undone by its
			// release.
			if (pointerZone == zoneTopLeft)
				currentScreen.handleKey(Canvas.KEY_NUM1);
			else if (pointerZone == zoneTopMiddle)
				currentScreen.handleKey(1);
			else if (pointerZone == zoneTopRight)
				currentScreen.handleKey(Canvas.KEY_NUM3);
			else if (pointerZone == zoneBottomLeft)
				currentScreen.handleKey(Canvas.KEY_NUM7);
			else if (pointerZone == zoneMidLeft)
				currentScreen.handleKey(3);
			else if (pointerZone == zoneCenter)
				currentScreen.handleKey(5);
			else if (pointerZone == zoneMidRight)
				currentScreen.handleKey(4);
			else if (pointerZone == zoneBottomMiddle)
				currentScreen.handleKey(2);
			else if (pointerZone == zoneBottomRight)
			{
				// In control mode 0, the zone is only the bottom-right eighth of the screen (for
				// 240x320, x > 210 and y > 280) and sends 7; in mode 1, it is the whole
				// bottom-right third and sends KEY_NUM9.
				if (GameState.controlMode == 0)
					currentScreen.handleKey(7);
				else
					currentScreen.handleKey(Canvas.KEY_NUM9);
			}
			else if (pointerZone == zoneBottomLeft && currentScreen instanceof GameScreen && GameState.controlMode == 1)
				currentScreen.handleKey(7);
		}
	}

	/**
	 * Uses the stored zone rather than x and y, so nothing is released when the press matched no
	 * zone.
	 */
	protected final void pointerReleased(int x, int y)
	{
		// release the key code that was sent for the zone touched last
		if (currentScreen != null)
		{
			if (pointerZone == zoneTopLeft)
				currentScreen.releaseKey(Canvas.KEY_NUM1);
			else if (pointerZone == zoneTopMiddle)
				currentScreen.releaseKey(1);
			else if (pointerZone == zoneTopRight)
				currentScreen.releaseKey(Canvas.KEY_NUM3);
			else if (pointerZone == zoneBottomLeft)
				currentScreen.releaseKey(Canvas.KEY_NUM7);
			else if (pointerZone == zoneMidLeft)
				currentScreen.releaseKey(3);
			else if (pointerZone == zoneCenter)
				currentScreen.releaseKey(5);
			else if (pointerZone == zoneMidRight)
				currentScreen.releaseKey(4);
			else if (pointerZone == zoneBottomMiddle)
				currentScreen.releaseKey(2);
			else if (pointerZone == zoneBottomRight)
			{
				// Must follow the same control-mode choice as the press, or the key sent on press
				// would never be released.
				if (GameState.controlMode == 0)
					currentScreen.releaseKey(7);
				else
					currentScreen.releaseKey(Canvas.KEY_NUM9);
			}
		}
	}

	protected final void keyReleased(int keyCode)
	{
		if(currentScreen != null)
			currentScreen.releaseKey(TileLayer.translateKey(keyCode, this));
	}

	/**
	 * Repeat events are dropped, so a held key acts only through its press and release pair.
	 */
	protected final void keyRepeated(int keyCode) {
	}

	/**
	 * Stores the screen size in GameState before the first screen is built. The start dialog
	 * confirms with command 0 (sound on) and cancels with 1 (sound off); both go through
	 * handleCommand to the main menu. It is assigned directly, so nothing enters the history.
	 */
	public final void openMainMenu() {
		setFullScreenMode(true);

		GameState.setScreenSize(getWidth(), getHeight());

		currentScreen=createTextScreen(GameData.startText, 0, 1, null, null, true);
	}

	/**
	 * Stops the old screen and pushes it before starting the new one, so popScreen can restore it
	 * later.
	 */
	public final void setScreen (Sprite screen, boolean repaintNow)
	{
		if (currentScreen != null) {
			screenHistory.addElement(currentScreen);
			currentScreen.stop();
		}
		currentScreen = screen;
		currentScreen.start();

		if (repaintNow)
			repaint();
	}

	/**
	 * Same as setScreen, but with pushCurrent false the old screen is stopped and dropped, so back
	 * navigation skips it.
	 */
	public final void setScreenWithHistory(Sprite screen, boolean repaintNow, boolean pushCurrent) {
		if (currentScreen != null) {
			if (pushCurrent)
				screenHistory.addElement(currentScreen);
			currentScreen.stop();
		}
		currentScreen = screen;
		currentScreen.start();

		if (repaintNow)
			repaint();
	}

	/**
	 * With an empty history the current screen stays and is only repainted.
	 */
	public final void popScreen() {
		if (!screenHistory.isEmpty()) {
			currentScreen.stop();
			currentScreen = (Sprite) screenHistory.pop();
			currentScreen.start();
		}
		this.repaint();
	}

	/**
	 * Pops every entry, so the oldest screen, which was at the bottom of the stack, becomes
	 * current and is started again.
	 */
	public final void clearHistory() {
		while (!screenHistory.isEmpty())
									currentScreen=((Sprite)screenHistory.pop());

		currentScreen.start();
	}

	/**
	 * Command codes are 0 and 1 for sound on and off followed by the menu, 2 for back, 3 to exit
	 * and 4 to save and go to the menu; any other value does nothing.
	 */
	public final void handleCommand(int command) 
	{
		switch (command) {
		case 0:
		case 1:
			if (command == 0)
				GameState.setSoundEnabled(true);
			else
				GameState.setSoundEnabled(false);
			showMenu(true);
			break;
		case 2:
			popScreen();
			break;
		case 3:
			midlet.notifyDestroyed();
			break;
		case 4:
			GameState.backupValues();
			GameState.saveProgress();
			showMenu(true);
		}
	}

	/**
	 * Saves first, so the checkpoint matches the state the level starts from. The loading flag and
	 * the short sleep give paint a chance to show the loading message. The HUD is rebuilt from
	 * GameState, and the single GameScreen is set directly, without a history entry.
	 */
	public final void startGame() {
		GameState.saveProgressForced(true);

		loading = true;
		repaint();

		try {
			Thread.sleep(2);
		} catch (Exception e) {
		}

		HudPanel.create(GameState.getLives(), GameState.getHeartsLeft(), GameState.getScore(), GameState.getCoins());
		currentScreen = getGameScreen();
		((GameScreen)currentScreen).start();
	}

	/**
	 * With three stages in a world, stage 0 goes to 1 and 1 goes to 2. After stage 2, the next
	 * world starts at stage 0 with 5 hearts and the map screen, and the method returns without
	 * starting play. After the last stage of the last world, the ending screen follows.
	 */
	public final void nextLevel()
	{
		int world = GameState.getCurrentWorld();
		int stage = GameState.getCurrentStage();
		boolean endGame = false;

		if (stage < GameData.allMapPaths[world].length-1)
			GameState.setCurrentStage(stage+1);
		else if (world < GameData.allMapPaths.length-1) {
			// Unlocking only moves forward when the finished world is the highest unlocked one, so
			// replaying an earlier world does not change it.
			if (GameState.getUnlockedLevel() == world)
				GameState.setUnlockedLevel(world+1);

			GameState.setCurrentWorld(world+1);
			GameState.setCurrentStage(0);

			GameState.resetHearts(5);

			setScreenWithHistory(createMapScreen(), false, false);
			return;
		} else
			endGame = true;

		if (!endGame)
			startGame();
		else 
		{
			// Progress returns to its defaults and is written out, so the next game starts at
			// world 0, stage 0.
			GameState.restoreSavedValues();

			GameState.resetProgress();

			GameState.saveProgress();

			setScreen(new EndingScreen(this), false);
		}
	}

	/**
	 * Clearing the history means back from the menu does nothing. The menu object is made once and
	 * reused.
	 */
	private void showMenu(boolean enabled) 
	{
		screenHistory.removeAllElements();

		if (menuScreen == null)
			menuScreen = new MainMenuScreen(this);

		setScreenWithHistory(menuScreen, true, false);
	}

	/**
	 * Lives below zero mean game over: progress is reset and stored. Otherwise the live score is
	 * kept while hearts and coins go back to the checkpoint; for example, a saved score of 500 and
	 * a live score of 800 end at 800.
	 */
	public final void resumeGame() {
		if (GameState.getLives() < 0) 
		{
			GameState.resetProgress();
			GameState.saveProgress();

			showMenu(true);
		} 
		else 
		{
			int score = GameState.getScore();
			GameState.restoreSavedValues();
			GameState.resetHearts(5);
			GameState.setScore(score);

			HudPanel.create(GameState.getLives(), GameState.getHeartsLeft(), GameState.getScore(), GameState.getCoins());
			currentScreen = getGameScreen();
			((GameScreen)currentScreen).start();
		}
	}

	/**
	 * The current screen must be the GameScreen, since the casts require it. A failing stop is
	 * ignored so pausing still goes ahead, and the world image, when present, becomes the pause
	 * background. setScreen then pushes the game screen.
	 */
	public final void showPauseMenu() 
	{
		try
		{
			((GameScreen)currentScreen).stop();
		} catch (Exception e) {}

		Image img = ((GameScreen)currentScreen).getWorldImage();
		if (pauseMenu == null)
			pauseMenu = new PauseMenuScreen(this);

		if (img != null)
			pauseMenu.setImage(img);

		setScreen(pauseMenu, true);
	}

	/**
	 * The current screen must be the pause menu. The game screen is resumed rather than started,
	 * so play continues from where it stopped.
	 */
	public final void closePauseMenu() 
	{
		((PauseMenuScreen)currentScreen).kill();
		// showPauseMenu pushed the game screen; it is current again, so it leaves the history.
		screenHistory.pop();
		currentScreen = getGameScreen();
		((GameScreen)currentScreen).resume();
	}

	/**
	 * The text always goes to the constructor; when asCaption is false, it is also set as the
	 * dialog's body with setText.
	 */
	public final Sprite createTextScreen(String text, int confirmCommand, int cancelCommand, String s1, String s2, boolean asCaption) 
	{
		DialogScreen dialog = new DialogScreen(this, confirmCommand, cancelCommand, text, asCaption);
		if (!asCaption)
			dialog.setText(text);

		return dialog;
	}

	/**
	 * Help, map, story and options screens are built new on every call, unlike the cached main
	 * menu, pause menu and game screen.
	 */
	public final Sprite createHelpScreen() {
		HelpScreen menu = new HelpScreen(this);
		return menu;
	}

	public final Sprite createMapScreen() {
		WorldMapScreen list = new WorldMapScreen(this);
		return list;
	}

	public final Sprite createStoryScreen() {
		return new StoryScreen(this);
	}

	public final Sprite createOptionsScreen() {
		return new OptionsScreen(this);
	}

	/**
	 * Created on first use and then reused, so pause, resume and later levels all work on the same
	 * object.
	 */
	private Sprite getGameScreen() {
		if (gameScreen == null) {
			gameScreen = new GameScreen(this);
		}
		return gameScreen;
	}

	/**
	 * When the canvas is hidden, the current screen gets 7 in control mode 0 and 6 otherwise; any
	 * exception, including one from a null screen, is ignored.
	 */
	protected final void hideNotify() 
	{
		super.hideNotify();

		try {
			if (GameState.controlMode == 0)
				currentScreen.handleKey(7);
			else
				currentScreen.handleKey(6);
		} catch (Exception e) {
		}
	}

	/**
	 * Repaints so the screen is drawn again when the canvas returns.
	 */
	protected final void showNotify() {
		super.showNotify();

		try {
			repaint();
		} catch (Exception e) {
		}
	}
}
