package AXE.Application;

import unnamed.ResourceReader;
import unnamed.SpriteSheet;

public final class GameData {
    // ---------------------------------------------------------------
    // Integer tables used by the game.
    // ---------------------------------------------------------------
    public static final int[] emptyRoutes = new int[]{};
    /**
     * These tables are public and final, but their contents can still be changed, so any code that
     * writes to an element changes it for every reader.
     */
    public static final int[] levelRoutes = new int[]{3, 4, 7, 8};
    public static final int[] routeSetB = new int[]{7, 8};
    /** route set C */
    public static final int[] routeSetC = new int[]{17, 18, 19, 69, 70, 71, 72, 73, 30, 31, 74, 75};
    public static final int[] routeSetD = new int[]{5};
    /** route set E */
    public static final int[] routeSetE = new int[]{0, 1, 0, 2, 3};
    public static final int[] routeSetF = new int[]{4, 5, 6, 7, 8, 7, 9, 5};
    public static final int[] routeSetG = new int[]{11};
    public static final int[] routeSetH = new int[]{13};
    public static final int[] routeSetI = new int[]{19};
    /**
     * Repeated entries give the same value for several steps in a row; the length of the table
     * sets how long the sequence runs.
     */
    public static final int[] routeSetJ = new int[]{10, 10, 10, 10, 10, 10};
    public static final int[] routeSetK = new int[]{21};
    public static final int[] routeSetL = new int[]{12};
    public static final int[] routeSetM = new int[]{16};
    public static final int[] routeSetN = new int[]{20};
    public static final int[] routeSetO = new int[]{15};
    public static final int[] routeSetP = new int[]{21};
    public static final int[] routeSetQ = new int[]{21};
    /** route set R */
    public static final int[] routeSetR = new int[]{0, 1, 0, 2, 3};
    public static final int[] routeSetS = new int[]{17};
    public static final int[] routeSetT = new int[]{18};
    public static final int[] routeSetU = new int[]{2, 3, 4, 5, 6, 5, 4, 3};
    public static final int[] routeSetV = new int[]{0, 1};
    public static final int[] routeSetW = new int[]{1, 0, 2, 0};
    public static final int[] routeSetX = new int[]{1, 2, 3, 2};
    public static final int[] routeSetY = new int[]{0};
    public static final int[] routeSetZ = new int[]{0, 1, 2, 3};
    public static final int[] routeSetAA = new int[]{2, 3, 3};
    public static final int[] routeSetAB = new int[]{0, 0, 0, 0, 0, 1, 0, 0, 1};
    public static final int[] routeSetAC = new int[]{2, 3, 4, 3};
    public static final int[] routeSetAD = new int[]{0, 0, 0, 1};
    public static final int[] routeSetAE = new int[]{2, 0, 3};
    public static final int[] routeSetAF = new int[]{0, 1};
    public static final int[] routeSetAG = new int[]{3, 4, 5, 4};
    public static final int[] routeSetAH = new int[]{1, 2};
    public static final int[] routeSetAI = new int[]{1, 2, 3, 2, 1, 4, 5, 4};
    public static final int[] routeSetAJ = new int[]{0};
    public static final int[] routeSetAK = new int[]{2, 3, 4, 3};
    public static final int[] routeSetAL = new int[]{0, 1, 1};
    public static final int[] routeSetAM = new int[]{3, 4, 5, 4};
    public static final int[] routeSetAN = new int[]{1, 1, 1, 0, 0};
    public static final int[] routeSetAO = new int[]{1, 2, 3, 2};
    public static final int[] routeSetAP = new int[]{0};
    public static final int[] routeSetAQ = new int[]{4, 4, 4};
    public static final int[] routeSetAR = new int[]{0, 1, 0, 2, 3};
    public static final int[] routeSetAS = new int[]{5};
    public static final int[] routeSetAT = new int[]{0, 1};
    public static final int[] routeSetAU = new int[]{0, 0, 1, 1, 2, 2};
    public static final int[] routeSetAV = new int[]{0, 0, 1, 1, 2, 2, 3, 3};
    public static final int[] routeSetAW = new int[]{0, 0, 1, 1};
    public static final int[] routeSetAX = new int[]{0, 0, 1, 1};
    public static final int[] routeSetAY = new int[]{0, 0, 1, 1};

    // Font data read from /font.txt
    public static String fontPath;

    /**
     * The defaults are used only when /strings.txt cannot be read; otherwise loadStrings
     * overwrites each element. If the read fails partway, the entries assigned before the failure
     * keep the new values and the rest keep their defaults.
     */
    public static final String[] levelNumbers = new String[]{
        "1", "2", "3", "4", "5"
    };
    /** Labels loaded from /strings.txt. */
    public static final String[] difficultyLabels = new String[]{
        "2", "2"
    };

    /**
     * These stay null until loadStrings succeeds; a read failure leaves them null, not empty, so
     * callers that use them without a check will throw.
     */
    public static String textLine7;
    public static String textLine3;
    public static String textLine8;
    public static String textLine9;
    public static String textLine10;
    public static String textLine11;
    public static String textLine17;
    public static String textLine19;
    public static String textLine20;
    public static String textLine21;
    public static String textLine22;
    // Strings loaded from /strings.txt
    public static String centerMessage;
    public static String textLine24;
    public static String textLine25;
    public static String textLine26;
    public static String textLine27;
    public static String textLine28;
    public static String textLine29;
    public static String textLine30;
    public static String textLine31;
    public static String textLine32;
    public static String textLine33;
    public static String textLine34;
    public static String textLine35;
    public static String textLine36;
    public static String textLine37;
    public static String textLine38;
    public static String textLine39;
    public static String textLine40;
    public static String textLine41;
    public static String textLine42;
    public static String textLine43;
    public static String textLine44;
    public static String textLine45;
    public static String textLine46;
    public static String textLine47;
    public static String textLine48;
    public static String textLine49;
    public static String textLine50;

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
     * Indexed as [world][sub-level][file]. World 2 has four entries and world 6 only a boss map,
     * so the number of sub-levels differs per world and must be read from the array length, not
     * assumed.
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
        // The reader is closed only after a successful read; if readText throws, close is skipped.
        ResourceReader reader = new ResourceReader("/strings.txt");
        try {
            String fileContents = reader.readText();
            reader.close();
            levelNumbers[0] = SpriteSheet.getLine(fileContents, 1);
            // Line 2 fills two slots and line 3 fills textLine3 and levelNumbers[2], so the two
            // names share the same string.
            difficultyLabels[0] = levelNumbers[1] = SpriteSheet.getLine(fileContents, 2);
            textLine3 = levelNumbers[2] = SpriteSheet.getLine(fileContents, 3);
            levelNumbers[3] = SpriteSheet.getLine(fileContents, 4);
            levelNumbers[4] = SpriteSheet.getLine(fileContents, 5);
            difficultyLabels[1] = SpriteSheet.getLine(fileContents, 6);
            textLine7 = SpriteSheet.getLine(fileContents, 7);
            textLine8 = SpriteSheet.getLine(fileContents, 8);
            textLine9 = SpriteSheet.getLine(fileContents, 9);
            textLine10 = SpriteSheet.getLine(fileContents, 10);
            textLine11 = SpriteSheet.getLine(fileContents, 11);
            // Lines 12 to 16 and 18 are read and thrown away, which keeps the line numbering in
            // the file fixed; removing or reordering lines in the file shifts every string after
            // them.
            SpriteSheet.getLine(fileContents, 12);
            SpriteSheet.getLine(fileContents, 13);
            SpriteSheet.getLine(fileContents, 14);
            SpriteSheet.getLine(fileContents, 15);
            SpriteSheet.getLine(fileContents, 16);
            textLine17 = SpriteSheet.getLine(fileContents, 17);
            SpriteSheet.getLine(fileContents, 18);
            textLine19 = SpriteSheet.getLine(fileContents, 19);
            textLine20 = SpriteSheet.getLine(fileContents, 20);
            textLine21 = SpriteSheet.getLine(fileContents, 21);
            textLine22 = SpriteSheet.getLine(fileContents, 22);
            // Lines are 1-based, going by the first call using 1 for the first field.
            centerMessage = SpriteSheet.getLine(fileContents, 23);
            textLine24 = SpriteSheet.getLine(fileContents, 24);
            textLine25 = SpriteSheet.getLine(fileContents, 25);
            textLine26 = SpriteSheet.getLine(fileContents, 26);
            textLine27 = SpriteSheet.getLine(fileContents, 27);
            textLine28 = SpriteSheet.getLine(fileContents, 28);
            textLine29 = SpriteSheet.getLine(fileContents, 29);
            textLine30 = SpriteSheet.getLine(fileContents, 30);
            textLine31 = SpriteSheet.getLine(fileContents, 31);
            textLine32 = SpriteSheet.getLine(fileContents, 32);
            textLine33 = SpriteSheet.getLine(fileContents, 33);
            textLine34 = SpriteSheet.getLine(fileContents, 34);
            textLine35 = SpriteSheet.getLine(fileContents, 35);
            textLine36 = SpriteSheet.getLine(fileContents, 36);
            textLine37 = SpriteSheet.getLine(fileContents, 37);
            textLine38 = SpriteSheet.getLine(fileContents, 38);
            textLine39 = SpriteSheet.getLine(fileContents, 39);
            textLine40 = SpriteSheet.getLine(fileContents, 40);
            textLine41 = SpriteSheet.getLine(fileContents, 41);
            textLine42 = SpriteSheet.getLine(fileContents, 42);
            textLine43 = SpriteSheet.getLine(fileContents, 43);
            textLine44 = SpriteSheet.getLine(fileContents, 44);
            textLine45 = SpriteSheet.getLine(fileContents, 45);
            textLine46 = SpriteSheet.getLine(fileContents, 46);
            textLine47 = SpriteSheet.getLine(fileContents, 47);
            textLine48 = SpriteSheet.getLine(fileContents, 48);
            textLine49 = SpriteSheet.getLine(fileContents, 49);
            textLine50 = SpriteSheet.getLine(fileContents, 50);
        } catch (Exception ex) {
            // Keep defaults if resource could not be read
        }
    }

    public static void loadFont() {
        ResourceReader reader = new ResourceReader("/font.txt");
        try {
            String fileContents = reader.readText();
            reader.close();
            // Only the first line is used. If the read fails, fontPath stays null, and initFonts
            // then passes null to BitmapFont.
            fontPath = SpriteSheet.getLine(fileContents, 1);
        } catch (Exception ex) {
            // Keep defaults if resource could not be read
        }
    }

}
