/*
 * Starts the application: the constructor loads strings and font, gets the Display and builds the
 * game canvas. On its first call, startApp runs a thread that shows three splashes for two seconds
 * each, then loads images, fonts and saved progress and opens the main menu. destroyApp saves
 * progress.
 */
package AXE.Application;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.RegStarter;
import unnamed.Logger;

public class Midlet extends MIDlet {

	private boolean started = false;

	public Display display;

	private Game gameCanvas;

	/**
	 * Set in the constructor; GameState.loadProgress reads application properties through it.
	 */
	public static Midlet instance;

	public Midlet() {
		instance=this;
		GameData.loadStrings();
		GameData.loadFont();

		display = Display.getDisplay(this);

		gameCanvas = new Game(this);
	}

	public void startApp() {
		RegStarter.start(this);

		// startApp can run again after a pause, but the splash thread starts only once.
		if (started == false) {
			started = true;
			// The splash sequence sleeps, so it runs on its own thread and startApp returns at once,
			// leaving the platform free to paint the splashes.
			new Thread() {
				public void run() {
					Logger.enableConsole(true);
					Logger.show(true);
			
					gameCanvas.showLogo=true;
					display.setCurrent(gameCanvas);
					gameCanvas.repaint();
			
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
					}

					gameCanvas.showLogo=false;
					gameCanvas.showIntro=true;
					gameCanvas.repaint();
			
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
					}

					gameCanvas.showIntro=false;
					gameCanvas.showOutro=true;
					gameCanvas.repaint();
			
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
					}

					gameCanvas.showOutro=false;
					// Images are reloaded only once the splashes are done, before the menu is
					// built.
					ScreenImages.releaseImages();
					ScreenImages.loadImages();
					ScreenImages.initFonts();
					GameState.loadProgress();
					gameCanvas.openMainMenu();
					gameCanvas.repaint();
				}
			}.start();
		}
		gameCanvas.repaint();
	}


	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		GameState.saveProgress();
	}
}
