package unnamed;

/**
 * Callbacks a level uses to report a win, a loss, a beaten boss or a message.
 */
public interface ScreenController {
	public void showVictory();

	public void showMessage(String text);

	public void onBossDefeated();

	public void showDefeat();
}
