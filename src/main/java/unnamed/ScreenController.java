package unnamed;

/**
 * Callbacks a level uses to report a win, a loss, an intro or a message.
 */
public interface ScreenController {
	public void showVictory();

	public void showMessage(String text);

	public void showIntro();

	public void showDefeat();
}
