/*
 * Runs the in-level screen. start builds a LevelScene for the current world and stage and starts a
 * loop thread. Roughly every 40 ms that thread updates the scene, repaints, and animates a
 * scrolling message: a stage title or hint, a win or loss text, or a timed message. While playing,
 * keys go to the scene. After a win or loss, key 5 stops the loop and hands control back to the
 * game. stop ends the loop by clearing loopThread, which run checks each frame, and resume starts
 * a new thread.
 */
package unnamed;

import AXE.Application.GameState;
import AXE.Application.Game;
import AXE.Application.GameData;
import AXE.Application.ScreenImages;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Sprite implements ScreenController, Runnable {
	private Game app;
	private int frameDelay = 40;
	private LevelScene world;
	private volatile Thread loopThread;
	private boolean defeat = false;
	private boolean victory = false;
	private boolean showingMessage = false;
	private String message;
	private BitmapFont font;
	private int messageCenter;
	private int scrollOffset;
	private int bounceCount = 2;
	private boolean scrollDone = false;
	private boolean messageVisible = false;
	private int messageTimer = 0;

	public final void onBossDefeated() {
		showVictory();
	}

	public final void showVictory() {
		// The flag means only the first call sets the message and restarts the scroll. Later calls
		// do nothing.
		if (victory)
			return;
		victory = true;
		message = GameData.victoryMessage;
		resetScroll();
	}

	public final void showDefeat() {
		if (defeat)
			return;
		defeat = true;
		message = GameData.defeatMessage;
		resetScroll();
	}

	public GameScreen(Game game) {
		super(game.getWidth(), game.getHeight());
		this.app = game;
		font = ScreenImages.getFont();
	}

	public final void handleKey(int key) {
		// Any key press hides the start-of-level title or hint.
		showingMessage = false;
		if (defeat) {
			if (key == 5) {
				stop();
				app.resumeGame();
			}
		} else {
			if (victory) {
				if (key == 5) {
					stop();
					app.nextLevel();
				}
			} else {
				switch (key) {
				// Key 6 opens the pause menu only when controlMode is 1, and key 7 always does.
				// Every other key goes to the scene.
				case 6:
					if (GameState.controlMode == 1) {
						app.showPauseMenu();
					}
					break;
				case 7:
					app.showPauseMenu();
					break;
				default:
					world.pressKey(key);
					break;
				}
			}
		}
	}

	public final void releaseKey(int key) {
		if (world != null)
			world.releaseKey(key);
	}

	public final void showMessage(String text) {
		messageVisible = true;
		message = text;
		resetScroll();
	}

	public final void paint(Graphics g) {
		try {
			if (world != null) {
				world.paint(g);
			}
			if (defeat || victory || showingMessage || messageVisible) {
				int orientation = GameState.controlMode;
				// With controlMode 1 the axes swap. The text then slides in from the right edge (x
				// = screenHeight - scrollOffset) instead of down from the top.
				int textY = (orientation == 1) ? messageCenter : scrollOffset;
				int textX = (orientation == 1) ? GameState.screenHeight - scrollOffset : messageCenter;
				font.drawMultiline(g, message, textX, textY, 1, GameState.screenWidth, orientation);
			}
		} catch (Exception ex) {
		}
	}

	public final Image getWorldImage() {
		return world.renderToImage();
	}

	public final void start() {
		showingMessage = true;
		if (showingMessage) {
			int worldIndex = GameState.getCurrentWorld();
			int stage = GameState.getCurrentStage();
			// Worlds 0 to 4 show a hint on one particular stage each, and world 5 shows one on
			// every stage. Otherwise the message is the stage prefix plus the 1-based stage
			// number, so stage index 2 shows the prefix followed by " 3".
			if (worldIndex == 0 && stage == 2) {
				message = " " + GameData.hintLevel0;
			} else if (worldIndex == 1 && stage == 3) {
				message = " " + GameData.hintLevel1;
			} else if (worldIndex == 2 && stage == 2) {
				message = " " + GameData.hintLevel2;
			} else if (worldIndex == 3 && stage == 2) {
				message = " " + GameData.hintLevel3;
			} else if (worldIndex == 4 && stage == 2) {
				message = " " + GameData.hintLevel4;
			} else if (worldIndex == 5) {
				message = " " + GameData.hintLevel5;
			} else {
				message = GameData.stagePrefix + " " + String.valueOf(GameState.getCurrentStage() + 1);
			}
		}
		resetScroll();
		Image bg = null;
		// Only worlds 0, 1 and 5 get background image 13. Other worlds pass a null background to
		// the scene.
		switch (GameState.getCurrentWorld()) {
		case 0:
		case 1:
		case 5:
			bg = ScreenImages.getImage(13);
			break;
		}
		world = new LevelScene(this, GameState.getCurrentLevelData(), GameState.screenWidth / 2, GameState.screenHeight / 2,
				bg);
		world.loadLevel();
		// Clearing the end flags lets a replayed or next level begin in play, so keys go to the
		// scene again.
		defeat = false;
		victory = false;
		scrollDone = false;
		bounceCount = 2;
		loopThread = new Thread(this);
		loopThread.start();
		if (GameState.isSoundEnabled())
			MusicPlayer.getInstance().playMusic();
		app.finishLoading(false);
	}

	public final void stop() {
		world.resetStateFlags();
		// The thread is not interrupted. run sees that loopThread no longer refers to it and exits
		// after the current frame.
		loopThread = null;
		if (GameState.isSoundEnabled())
			MusicPlayer.getInstance().stopMusic();
	}

	public final void resume() {
		loopThread = new Thread(this);
		loopThread.start();
		if (GameState.isSoundEnabled())
			MusicPlayer.getInstance().playMusic();
	}

	@Override
	public final void run() {
		// The identity check lets a thread started later by start or resume replace this one. This
		// thread exits as soon as loopThread points elsewhere.
		Thread loopRef = Thread.currentThread();
		while (loopThread == loopRef) {
			long frameStart = System.currentTimeMillis();
			try {
				Thread.sleep(1);
				world.update();
			} catch (Exception err) {
				err.printStackTrace();
			}
			app.repaint();
			if (defeat || victory || showingMessage || messageVisible) {
				// The message drops 12 px per frame until it reaches screenHeight/2 - 50. It then
				// steps back 6 px twice and creeps down 6 px per frame to that same limit. With
				// screenHeight 320 the limit is 110, and the offset goes 0, 12 … 108, 120, then
				// 114, 108, then 114.
				if (!scrollDone && bounceCount != 0) {
					if (scrollOffset < (GameState.screenHeight / 2) - 50) {
						scrollOffset += 12;
					} else {
						scrollDone = true;
					}
				} else {
					if (bounceCount > 0) {
						scrollOffset -= 6;
						bounceCount--;
					} else {
						if (scrollOffset < (GameState.screenHeight / 2) - 50) {
							scrollOffset += 6;
						}
					}
				}
			}
			// A message from showMessage stays for about 250 frames, roughly ten seconds at the 40
			// ms frame delay.
			if (messageVisible) {
				if (messageTimer > 250) {
					messageTimer = 0;
					messageVisible = false;
				} else {
					messageTimer++;
				}
			}
			try {
				// Waits out the remainder of the 40 ms frame. A frame that already overran only
				// yields.
				long delta = System.currentTimeMillis() - frameStart;
				if (delta < frameDelay) {
					synchronized (this) {
						wait(frameDelay - delta);
					}
				} else {
					Thread.yield();
				}
			} catch (InterruptedException intEx) {
			}
		}
	}

	private void resetScroll() {
		// messageCenter is the midpoint of the axis the text does not scroll along.
		messageCenter = (GameState.controlMode == 0) ? (GameState.screenWidth / 2) : (GameState.screenHeight / 2);
		scrollOffset = 0;
	}
}
