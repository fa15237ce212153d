/*
 * Holds the game's shared static data: integer tables, menu and message strings, one font value
 * and a nested table of map resource paths. The tables and path arrays are fixed by their
 * initializers. The String fields start as null, and the two label arrays as digit placeholders,
 * until loadStrings and loadFont fill them from the /strings.txt and /font.txt resources through
 * ResourceReader and SpriteSheet.getLine. Both loaders swallow every exception, so after a failure
 * each field keeps whatever it held at that point. ScreenImages.initFonts reads fontPath, so
 * loadFont has to run before it.
 */
package AXE.Application;

import unnamed.ResourceReader;
import unnamed.SpriteSheet;

/**
 * Every member is static, so one copy of the data is shared by all callers. On the public arrays,
 * final fixes only the reference: their elements can still be overwritten, which loadStrings
 * relies on for the label arrays.
 */
public final class GameData {
    // ---------------------------------------------------------------
    // Integer tables used by the game.
    // ---------------------------------------------------------------
    public static final int[] solidCells = new int[]{};
    /**
     * platformCells and hazardCells both contain 7 and 8, so either value is found in both tables.
     */
    public static final int[] platformCells = new int[]{3, 4, 7, 8};
    public static final int[] hazardCells = new int[]{7, 8};
    /** route set C */
    public static final int[] slopeCells = new int[]{17, 18, 19, 69, 70, 71, 72, 73, 30, 31, 74, 75};
    public static final int[] ladderCells = new int[]{5};
    /** route set E */
    public static final int[] warriorIdle = new int[]{0, 1, 0, 2, 3};
    public static final int[] warriorWalk = new int[]{4, 5, 6, 7, 8, 7, 9, 5};
    public static final int[] warriorJump = new int[]{11};
    public static final int[] warriorCrouch = new int[]{13};
    public static final int[] warriorAttack = new int[]{19};
    public static final int[] warriorFall = new int[]{10, 10, 10, 10, 10, 10};
    public static final int[] warriorHurt = new int[]{21};
    public static final int[] warriorClimb = new int[]{12};
    public static final int[] warriorDeath = new int[]{16};
    public static final int[] warriorKnockdown = new int[]{20};
    public static final int[] warriorClimbStrike = new int[]{15};
    /**
     * warriorHurt, warriorCrouchStrike and warriorStrike hold the same single value 21, but each
     * initializer builds its own array, so writing to one of them leaves the other two unchanged.
     */
    public static final int[] warriorCrouchStrike = new int[]{21};
    public static final int[] warriorStrike = new int[]{21};
    /** route set R */
    public static final int[] warriorCarryWalk = new int[]{0, 1, 0, 2, 3};
    public static final int[] warriorSpecial = new int[]{17};
    public static final int[] liftSequence = new int[]{18};
    public static final int[] yetiWalkFrames = new int[]{2, 3, 4, 5, 6, 5, 4, 3};
    public static final int[] yetiIdleFrames = new int[]{0, 1};
    public static final int[] sentryWalkFrames = new int[]{1, 0, 2, 0};
    public static final int[] chaserWalkFrames = new int[]{1, 2, 3, 2};
    public static final int[] chaserIdleFrames = new int[]{0};
    public static final int[] skipperWalkFrames = new int[]{0, 1, 2, 3};
    public static final int[] chaserActorHurtFrames = new int[]{2, 3, 3};
    public static final int[] chaserActorIdleFrames = new int[]{0, 0, 0, 0, 0, 1, 0, 0, 1};
    public static final int[] turretWalkFrames = new int[]{2, 3, 4, 3};
    public static final int[] turretIdleFrames = new int[]{0, 0, 0, 1};
    public static final int[] spinnerWalkFrames = new int[]{2, 0, 3};
    public static final int[] spinnerIdleFrames = new int[]{0, 1};
    public static final int[] hopperWalkFrames = new int[]{3, 4, 5, 4};
    public static final int[] hopperIdleFrames = new int[]{1, 2};
    public static final int[] cannonWalkFrames = new int[]{1, 2, 3, 2, 1, 4, 5, 4};
    public static final int[] cannonIdleFrames = new int[]{0};
    public static final int[] shooterWalkFrames = new int[]{2, 3, 4, 3};
    public static final int[] shooterIdleFrames = new int[]{0, 1, 1};
    public static final int[] crateWalkFrames = new int[]{3, 4, 5, 4};
    public static final int[] crateIdleFrames = new int[]{1, 1, 1, 0, 0};
    public static final int[] spawnerWalkFrames = new int[]{1, 2, 3, 2};
    public static final int[] spawnerIdleFrames = new int[]{0};
    public static final int[] bomberHurtFrames = new int[]{4, 4, 4};
    public static final int[] bomberIdleFrames = new int[]{0, 1, 0, 2, 3};
    public static final int[] bomberDeadFrames = new int[]{5};
    public static final int[] smallShot = new int[]{0, 1};
    /**
     * explosionFrames, bulletFrames, sparkFrames, waveShot and toolFrames list each value twice in
     * a row, so stepping one position at a time stays on each value for two steps; smallShot lists
     * each value once.
     */
    public static final int[] explosionFrames = new int[]{0, 0, 1, 1, 2, 2};
    public static final int[] bulletFrames = new int[]{0, 0, 1, 1, 2, 2, 3, 3};
    public static final int[] sparkFrames = new int[]{0, 0, 1, 1};
    public static final int[] waveShot = new int[]{0, 0, 1, 1};
    public static final int[] toolFrames = new int[]{0, 0, 1, 1};

    // Font data read from /font.txt
    public static String fontPath;

    /**
     * The five digits are placeholders that loadStrings overwrites with the strings at indices 1
     * to 5; any slot not reached before a load failure keeps its digit.
     */
    public static final String[] mainMenuLabels = new String[]{
        "1", "2", "3", "4", "5"
    };
    /** Labels loaded from /strings.txt. */
    public static final String[] pauseMenuLabels = new String[]{
        "2", "2"
    };

    /**
     * These plain String fields have no initializer, so each is null until loadStrings assigns it,
     * and any field past a failing lookup stays null.
     */
    public static String confirmLabel;
    public static String optionsTitle;
    public static String cancelLabel;
    public static String onLabel;
    public static String offLabel;
    public static String backLabel;
    public static String soundLabel;
    public static String vibrationLabel;
    public static String startText;
    public static String pageText;
    public static String newGamePrompt;
    // Strings loaded from /strings.txt
    public static String centerMessage;
    public static String footerText;
    public static String footerPrompt;
    public static String levelLabel;
    public static String screenTitle;
    public static String continuePrompt;
    public static String stagePrefix;
    public static String victoryMessage;
    public static String defeatMessage;
    public static String panelText;
    public static String scrollText;
    public static String firstInfoPage;
    public static String secondInfoPage;
    public static String thirdInfoPage;
    /**
     * hintLevel0 to hintLevel5 come from indices 37 to 42 in order, one index per field.
     */
    public static String hintLevel0;
    public static String hintLevel1;
    public static String hintLevel2;
    public static String hintLevel3;
    public static String hintLevel4;
    public static String hintLevel5;
    public static String tutorialHintOne;
    public static String tutorialHintTwo;
    public static String tutorialHintThree;
    public static String tutorialHintFour;
    public static String tutorialHintFive;
    public static String tutorialHintSix;
    public static String tutorialHintSeven;
    public static String tutorialHintEight;

    // ================================================================
    // Level/world map file definitions
    // ================================================================
    private static String[] world1Map1 = new String[]{"/maps/1_1.axe"};
    private static String[] world1Map2 = new String[]{"/maps/1_2.axe"};
    private static String[] world1Boss = new String[]{"/maps/1_boss.axe"};
    private static String[] world2Map1 = new String[]{"/maps/2_1.axe"};
    private static String[] world2Map2 = new String[]{"/maps/2_2.axe"};
    private static String[] world2Map3 = new String[]{"/maps/2_3.axe"};
    private static String[] world2Boss = new String[]{"/maps/2_boss.axe"};
    private static String[] world3Map1 = new String[]{"/maps/3_1.axe"};
    private static String[] world3Map2 = new String[]{"/maps/3_2.axe"};
    private static String[] world3Boss = new String[]{"/maps/3_boss.axe"};
    private static String[] world4Map1 = new String[]{"/maps/4_1.axe"};
    private static String[] world4Map2 = new String[]{"/maps/4_2.axe"};
    private static String[] world4Boss = new String[]{"/maps/4_boss.axe"};
    private static String[] world5Map1 = new String[]{"/maps/5_1.axe"};
    private static String[] world5Map2 = new String[]{"/maps/5_2.axe"};
    private static String[] world5Boss = new String[]{"/maps/5_boss.axe"};
    private static String[] world6Boss = new String[]{"/maps/6_boss.axe"};

    // World -> sub-level map files
    private static String[][] world1Paths = new String[][]{world1Map1, world1Map2, world1Boss};
    private static String[][] world2Paths = new String[][]{world2Map1, world2Map2, world2Map3, world2Boss};
    private static String[][] world3Paths = new String[][]{world3Map1, world3Map2, world3Boss};
    private static String[][] world4Paths = new String[][]{world4Map1, world4Map2, world4Boss};
    private static String[][] world5Paths = new String[][]{world5Map1, world5Map2, world5Boss};
    private static String[][] world6Paths = new String[][]{world6Boss};
    /**
     * Indexed as allMapPaths[world][map][0] with zero-based numbers. For example,
     * allMapPaths[1][2][0] is "/maps/2_3.axe", and allMapPaths[5] holds one map, so
     * allMapPaths[5][1] is out of range.
     */
    public static final String[][][] allMapPaths = new String[][][]{
        world1Paths,
        world2Paths,
        world3Paths,
        world4Paths,
        world5Paths,
        world6Paths
    };

    // ================================================================
    // Methods
    // ================================================================

    // Loads in-game strings from /strings.txt
    public static void loadStrings() {
        // The reader is created before the try, and the catch below ends the method on any
        // exception. A failure partway through therefore leaves earlier fields with their loaded
        // text and later ones with their initial values.
        ResourceReader reader = new ResourceReader("/strings.txt");
        try {
            // The resource is read into one string before the reader is closed; every lookup after
            // that works on fileContents alone.
            String fileContents = reader.readText();
            reader.close();
            // Indices start at 1 and each field's index is fixed: mainMenuLabels takes indices 1
            // to 5, and pauseMenuLabels takes 2 and 6.
            mainMenuLabels[0] = SpriteSheet.getLine(fileContents, 1);
            // Line 2 fills two slots and line 3 fills optionsTitle and mainMenuLabels[2], so the two
            // names share the same string.
            pauseMenuLabels[0] = mainMenuLabels[1] = SpriteSheet.getLine(fileContents, 2);
            optionsTitle = mainMenuLabels[2] = SpriteSheet.getLine(fileContents, 3);
            mainMenuLabels[3] = SpriteSheet.getLine(fileContents, 4);
            mainMenuLabels[4] = SpriteSheet.getLine(fileContents, 5);
            pauseMenuLabels[1] = SpriteSheet.getLine(fileContents, 6);
            confirmLabel = SpriteSheet.getLine(fileContents, 7);
            cancelLabel = SpriteSheet.getLine(fileContents, 8);
            onLabel = SpriteSheet.getLine(fileContents, 9);
            offLabel = SpriteSheet.getLine(fileContents, 10);
            backLabel = SpriteSheet.getLine(fileContents, 11);
            // Indices 12 to 16, and 18 below, are looked up without storing the result. Because
            // each field is tied to a fixed index, a line added to or removed from the resource
            // shifts every later string into the wrong field.
            SpriteSheet.getLine(fileContents, 12);
            SpriteSheet.getLine(fileContents, 13);
            SpriteSheet.getLine(fileContents, 14);
            SpriteSheet.getLine(fileContents, 15);
            SpriteSheet.getLine(fileContents, 16);
            soundLabel = SpriteSheet.getLine(fileContents, 17);
            SpriteSheet.getLine(fileContents, 18);
            vibrationLabel = SpriteSheet.getLine(fileContents, 19);
            startText = SpriteSheet.getLine(fileContents, 20);
            pageText = SpriteSheet.getLine(fileContents, 21);
            newGamePrompt = SpriteSheet.getLine(fileContents, 22);
            centerMessage = SpriteSheet.getLine(fileContents, 23);
            footerText = SpriteSheet.getLine(fileContents, 24);
            footerPrompt = SpriteSheet.getLine(fileContents, 25);
            levelLabel = SpriteSheet.getLine(fileContents, 26);
            screenTitle = SpriteSheet.getLine(fileContents, 27);
            continuePrompt = SpriteSheet.getLine(fileContents, 28);
            stagePrefix = SpriteSheet.getLine(fileContents, 29);
            victoryMessage = SpriteSheet.getLine(fileContents, 30);
            defeatMessage = SpriteSheet.getLine(fileContents, 31);
            panelText = SpriteSheet.getLine(fileContents, 32);
            scrollText = SpriteSheet.getLine(fileContents, 33);
            firstInfoPage = SpriteSheet.getLine(fileContents, 34);
            secondInfoPage = SpriteSheet.getLine(fileContents, 35);
            thirdInfoPage = SpriteSheet.getLine(fileContents, 36);
            hintLevel0 = SpriteSheet.getLine(fileContents, 37);
            hintLevel1 = SpriteSheet.getLine(fileContents, 38);
            hintLevel2 = SpriteSheet.getLine(fileContents, 39);
            hintLevel3 = SpriteSheet.getLine(fileContents, 40);
            hintLevel4 = SpriteSheet.getLine(fileContents, 41);
            hintLevel5 = SpriteSheet.getLine(fileContents, 42);
            tutorialHintOne = SpriteSheet.getLine(fileContents, 43);
            tutorialHintTwo = SpriteSheet.getLine(fileContents, 44);
            tutorialHintThree = SpriteSheet.getLine(fileContents, 45);
            tutorialHintFour = SpriteSheet.getLine(fileContents, 46);
            tutorialHintFive = SpriteSheet.getLine(fileContents, 47);
            tutorialHintSix = SpriteSheet.getLine(fileContents, 48);
            tutorialHintSeven = SpriteSheet.getLine(fileContents, 49);
            tutorialHintEight = SpriteSheet.getLine(fileContents, 50);
        } catch (Exception ex) {
            // Keep defaults if resource could not be read
        }
    }

    /**
     * Reads the same way as loadStrings but takes only index 1 of /font.txt; on any exception
     * fontPath keeps its previous value, which is null if it was never set.
     */
    public static void loadFont() {
        ResourceReader reader = new ResourceReader("/font.txt");
        try {
            String fileContents = reader.readText();
            reader.close();
            fontPath = SpriteSheet.getLine(fileContents, 1);
        } catch (Exception ex) {
            // Keep defaults if resource could not be read
        }
    }

}
