/*
 * Keeps all game progress in static fields, in two copies: live values that play changes and a
 * saved checkpoint. backupValues copies live to saved, and applySavedValues copies saved to live.
 * loadProgress reads the stored records, each a colon-separated string, at startup, and
 * saveProgress writes them back, always taking a fresh checkpoint first. Changes to hearts, lives,
 * score and coins are pushed to the HudPanel instance. run lets a save be done on its own thread.
 */
package AXE.Application;

import unnamed.HudPanel;
import unnamed.StoreTokenizer;

public final class GameState implements Runnable
{

	/**
	 * Up to four entries each, filled on demand by loadRecords; a list ends at the first null name
	 * or non-positive score.
	 */
	private static String[] recordNames = null;

	private static int[] records = null;

	/**
	 * The saved fields are the checkpoint, and they are what is written to the game record.
	 */
	private static int savedWorld = 0;

	private static int savedStage = 0;

	private static int savedLives = 5;

	private static int savedHearts = 5;

	private static int savedScore = 0;

	private static int savedCoins = 0;

	/**
	 * The live fields are what play reads and changes; restoreSavedValues and resumeGame roll
	 * parts of them back.
	 */
	private static int currentWorld = 0;

	private static int currentStage = 0;

	private static int livesLeft = 5;

	private static int heartsLeft = 5;

	private static int score = 0;

	private static int coins = 0;

	private static boolean soundEnabled = false;

	/**
	 * Either 0 or 1; Game picks the bottom-right touch zone and its key from it, and it is stored
	 * in the settings record.
	 */
	public static int controlMode = 0;

	/**
	 * These three are stored together in the unlocked record; nextLevel compares unlockedLevel
	 * with the world index.
	 */
	private static int unlockedWorlds = 1;

	private static int unlockedStages = 0;

	private static boolean vibrationEnabled = true;

	private static int unlockedLevel = 0;

	/**
	 * Set by Game.openMainMenu from the canvas size.
	 */
	public static int screenWidth;

	public static int screenHeight;

	public static void loadProgress() 
	{
		String data = null;

		// Records are colon-separated, and the field order must match buildGameString. For
		// example, world 1, stage 2, 5 lives, 3 hearts, score 1200 and 0 coins is stored as
		// "1:2:5:3:1200:0". On a parse error the defaults are restored instead.
		if ((data = StoreTokenizer.loadRecord("dmv_game")) != null) {
			try
			{
				StoreTokenizer tokens = new StoreTokenizer(data, ':');
				savedWorld = Integer.parseInt(tokens.nextField());
				savedStage = Integer.parseInt(tokens.nextField());
				savedLives = Integer.parseInt(tokens.nextField());
				savedHearts = Integer.parseInt(tokens.nextField());
				savedScore = Integer.parseInt(tokens.nextField());
				savedCoins = Integer.parseInt(tokens.nextField());
			} catch (Exception e) { resetProgress(); }

			// Runs after a failed parse too; resetProgress has then put defaults in the saved
			// fields, so defaults become live.
			applySavedValues();
		}

		if ((data = StoreTokenizer.loadRecord("dmv_settings")) != null) {
			try {
				StoreTokenizer tokens = new StoreTokenizer(data, ':');
				// Any text other than "true" means sound off. If a parse fails, fields already
				// read keep their new values and the rest keep their old ones; the same holds for
				// the unlocked record.
				if ("true".equals(tokens.nextField()))
					soundEnabled = true;
				else
					soundEnabled = false;
				controlMode = Integer.parseInt(tokens.nextField());
			} catch (Exception e){}
		}

		if ((data = StoreTokenizer.loadRecord("dmv_unlocked")) != null) {
			try {
				StoreTokenizer tokens = new StoreTokenizer(data, ':');
				unlockedWorlds = Integer.parseInt(tokens.nextField());
				unlockedStages = Integer.parseInt(tokens.nextField());
				unlockedLevel = Integer.parseInt(tokens.nextField());
			} catch (Exception e){}
		}

		try 
		{
			String paymentText = Midlet.instance.getAppProperty( "Payment-Text" );
			if(paymentText != null)
				paymentText = paymentText.toLowerCase();

			String prefix = Midlet.instance.getAppProperty( "Prefix" );

			String shortNumber = Midlet.instance.getAppProperty( "Short-Number" );
		}
		catch(Exception e){}
	}

	/**
	 * backupValues runs first, so every save makes the current state the new checkpoint; the game
	 * record is built from the saved fields. The score and name lists are written only when they
	 * are not empty.
	 */
	public static void saveProgress() 
	{
		backupValues();

		StoreTokenizer.saveRecord("dmv_settings", 1, buildSettingsString());
		StoreTokenizer.saveRecord("dmv_game", 1, buildGameString());
		StoreTokenizer.saveRecord("dmv_unlocked", 1, buildUnlockedString());

		String recordString = buildRecordsString();
		if (recordString != null)
			StoreTokenizer.saveRecord("dmv_records", 1, recordString);

		recordString = buildRecordNamesString();
		if (recordString != null)
			StoreTokenizer.saveRecord("dmv_recordsmen", 1, recordString);
	}

	public static void saveProgressForced(boolean backupValues) 
	{
		// Writes the same records in the same order as saveProgress.
		backupValues();

		StoreTokenizer.saveRecord("dmv_settings", 1, buildSettingsString());
		StoreTokenizer.saveRecord("dmv_game", 1, buildGameString());
		StoreTokenizer.saveRecord("dmv_unlocked", 1, buildUnlockedString());

		String recordString = buildRecordsString();
		if (recordString != null)
			StoreTokenizer.saveRecord("dmv_records", 1, recordString);

		recordString = buildRecordNamesString();
		if (recordString != null)
			StoreTokenizer.saveRecord("dmv_recordsmen", 1, recordString);
	}

	/**
	 * Only hearts, score and coins roll back. World, stage and lives keep their live values.
	 */
	public static void restoreSavedValues() 
	{
		heartsLeft = savedHearts;
		score = savedScore;
		coins = savedCoins;
	}

	/**
	 * Each call raises the count by one and sends the total to the HUD counter.
	 */
	public static void addCoins(int coinsAdded) {
		coins++;
		// HudPanel.getInstance needs the panel that startGame or resumeGame built with
		// HudPanel.create.
		HudPanel.getInstance().setCounter(coins);
	}

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static int getCoins() {
		return coins;
	}

	public static boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	public static void setVibrationEnabled(boolean enable) {
		vibrationEnabled = enable;
	}

	/**
	 * Gains apply only while below 5, but they are not clamped: 4 hearts plus 3 gives 7. Losses
	 * always apply.
	 */
	public static void changeHearts(int change) {
		if (heartsLeft < 5 || change < 0) {
			heartsLeft += change;
			HudPanel.getInstance().setHearts(heartsLeft);
		}
	}

	public static int getCurrentWorld() {
		return currentWorld;
	}

	public static void setCurrentWorld(int world) {
		currentWorld = world;
	}

	public static int getHeartsLeft() {
		return heartsLeft;
	}

	public static void resetHearts(int hearts) 
	{
		heartsLeft = 5;
	}

	public static int getCurrentStage() {
		return currentStage;
	}

	public static void setCurrentStage(int stage) {
		currentStage = stage;
	}

	public static int getLives() 
	{
		return livesLeft;
	}

	/**
	 * The same rule holds as for hearts: gains only below 5, and no clamp.
	 */
	public static void changeLives(int change) 
	{
		if (livesLeft < 5 || change < 0) 
		{
			livesLeft += change;
			HudPanel.getInstance().setLives(livesLeft);
		}
	}

	public static int getScore() {
		return score;
	}

	public static void addScore(int scoreVal) {
		score += scoreVal;
		HudPanel.getInstance().setScore(score);
	}

	/**
	 * Unlike addScore, this does not update the HUD; resumeGame rebuilds the panel afterwards.
	 */
	public static void setScore(int scoreVal) {
		score = scoreVal;
	}

    public static String[] getCurrentLevelData () {
        // Returns the path strings of one stage; nextLevel keeps the stage index below
        // allMapPaths[world].length.
        return GameData.allMapPaths[currentWorld][currentStage];
    }

	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	public static void setSoundEnabled (boolean enabled) {
		soundEnabled = enabled;
	}

	public static int getUnlockedLevel() {
		return unlockedLevel;
	}

	public static void setUnlockedLevel(int level) {
		unlockedLevel = level;
	}

	/**
	 * Writes the saved fields, not the live ones, in the order loadProgress reads them back.
	 */
	private static String buildGameString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(savedWorld).append(':').append(savedStage).append(':').append(savedLives).append(':')
		.append(savedHearts).append(':').append(savedScore).append(':').append(savedCoins);

		return buffer.toString();
	}

	private static String buildSettingsString() {
		StringBuffer buffer = new StringBuffer();
		// The boolean is appended as "true" or "false", which matches the check in loadProgress.
		buffer.append(soundEnabled).append(':').append(controlMode);

		return buffer.toString();
	}

	private static String buildUnlockedString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(unlockedWorlds).append(':').append(unlockedStages).append(':').append(unlockedLevel);

		return buffer.toString();
	}

	/**
	 * Stops at the first score that is not positive: {900, 400, 0, 700} gives "900:400". It
	 * returns null when the first score is 0, so an empty record is never written.
	 */
	private static String buildRecordsString() {
		if (records == null)
			loadRecords();

		int i = 0;

		StringBuffer buffer = new StringBuffer();
		for (i = 0; i < records.length && records[i] > 0;i++) {
			if (i != 0)
				buffer.append(':');
			buffer.append(records[i]);
		}

		String s = buffer.toString();

		if (s.length() > 0)
			return s;
		return null;
	}

	/**
	 * Stops at the first null name and returns null when there is none.
	 */
	private static String buildRecordNamesString() {
		if (recordNames == null)
			loadRecords();
		int i = 0;

		StringBuffer buffer = new StringBuffer();
		for (i = 0; i < recordNames.length && recordNames[i] != null; i++) {
			if (i != 0)
				buffer.append(':');
			buffer.append(recordNames[i]);
		}

		String s = buffer.toString();

		if (s.length() > 0)
			return s;
		return null;
	}

	private static void applySavedValues() {
		currentWorld = savedWorld;
		currentStage = savedStage;
		livesLeft = savedLives;
		heartsLeft = savedHearts;
		score = savedScore;
		coins = savedCoins;
	}

	public static void backupValues() {
		savedWorld = currentWorld;
		savedStage = currentStage;
		savedLives = livesLeft;
		savedHearts = heartsLeft;
		savedScore = score;
		savedCoins = coins;
	}

	/**
	 * Sets the checkpoint to a fresh game and copies it to the live values too.
	 */
	public static void resetProgress() {
		savedWorld = 0;
		savedStage = 0;
		savedLives = 5;
		savedHearts = 5;
		savedScore = 0;
		savedCoins = 0;
		applySavedValues();
	}

	/**
	 * Both arrays hold four entries, so each stored list must have at most four fields. A name
	 * that does not parse as a number in the score record stops the loading with a
	 * NumberFormatException.
	 */
	private static void loadRecords() 
	{
		recordNames = new String[4];

		int i = 0;

		String saved = StoreTokenizer.loadRecord("dmv_recordsmen");
		StoreTokenizer tokens = new StoreTokenizer(saved, ':');

		saved = tokens.nextField();
		while(saved != null) 
		{
			recordNames[i] = saved;
			saved = tokens.nextField();
			i++;
		}

		records = new int[4];
		saved = StoreTokenizer.loadRecord("dmv_records");
		tokens = new StoreTokenizer(saved, ':');
		i = 0;
		saved = tokens.nextField();

		while(saved != null) 
		{
			records[i] = Integer.parseInt(saved);
			saved = tokens.nextField();
			i++;
		}
	}

	/**
	 * Lets a save run on a separate Thread.
	 */
	public final void run() {
		saveProgress();
	}
}
