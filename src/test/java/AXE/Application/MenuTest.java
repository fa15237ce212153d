/*
 * Drives the menus through key presses and touches and checks each screen: the sound prompt, the
 * main menu's order and wrapping, options and their saving, help paging, text drawing and touch
 * zones. Keys pass through the emulator's queue, so the helpers at the end wait. move presses a
 * key and polls until the selection index changes, and select moves down to an item and fires it.
 * waitUntil and eventually repaint and retry for up to five seconds.
 */
package AXE.Application;

import static AXE.Application.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.HelpScreen;
import unnamed.DialogScreen;
import unnamed.ItemList;
import unnamed.MainMenuScreen;
import unnamed.OptionsScreen;
import unnamed.StoreTokenizer;

public class MenuTest {

    @Test
    public void soundPromptYesTurnsSoundOnAndNoTurnsItOffBothOpenTheMenu() {
        start();
        game.openMainMenu();
        waitArmed();
        // FIRE on the prompt's first answer turns sound on; pressing RIGHT first picks the second
        // answer, which turns it off.
        press(FIRE);
        waitForScreen(MainMenuScreen.class, 3000);
        assertTrue(GameState.isSoundEnabled());

        game.openMainMenu();
        waitArmed();
        press(RIGHT);
        press(FIRE);
        waitForScreen(MainMenuScreen.class, 3000);
        assertFalse(GameState.isSoundEnabled());
    }

    @Test
    public void mainMenuShowsFiveItemsMovesWithUpDownAndSkipsContinueOnAFreshGame() {
        toFreshMenu();
        ItemList menu = menu();
        String[] labels = {"New game", "Continue", "Options", "Help", "Exit"};
        for (int i = 0; i < labels.length; i++)
            assertEquals(labels[i], get(menu.getItem(i), "text"));
        // Polls until the menu shows Continue disabled, since moving down skips it.
        waitUntil(() -> !menu.getItem(1).isEnabled(), "Continue disabled on a fresh game");
        toTop(menu); // the menu keeps its selection between visits

        // From New game, DOWN skips the disabled Continue and lands on index 2.
        move(menu, DOWN);
        assertEquals(2, menu.getIndex());
        move(menu, DOWN);
        move(menu, DOWN);
        assertEquals(4, menu.getIndex());
        // DOWN from Exit wraps to New game, and UP from there wraps back to Exit.
        move(menu, DOWN);
        assertEquals(0, menu.getIndex());
        move(menu, UP);
        assertEquals(4, menu.getIndex());

        // with some progress Continue is offered
        GameState.setCurrentStage(1);
        waitUntil(() -> menu.getItem(1).isEnabled(), "Continue enabled after progress");
        move(menu, DOWN);
        move(menu, DOWN);
        assertEquals(1, menu.getIndex());
        // Progress lives in statics that outlast each test in the JVM, so it is cleared again.
        GameState.resetProgress();
    }

    @Test
    public void optionsToggleSoundAndVibrationAndLeavingSavesTheSettings() {
        toFreshMenu();
        boolean vibration = GameState.isVibrationEnabled();
        select(2);
        OptionsScreen options = waitForScreen(OptionsScreen.class, 3000);
        ItemList items = (ItemList) get(options, "optionsMenu");
        assertEquals(GameData.offLabel, get(items.getItem(0), "text"));

        // Sound starts off because toFreshMenu answers the prompt as its "no" does; FIRE on the
        // first row turns it on.
        press(FIRE);
        eventually(() -> assertEquals(GameData.onLabel, get(items.getItem(0), "text")));
        assertTrue(GameState.isSoundEnabled());
        move(items, DOWN);
        press(FIRE);
        eventually(() -> assertEquals(vibration ? GameData.offLabel : GameData.onLabel, get(items.getItem(1), "text")));
        assertEquals(!vibration, GameState.isVibrationEnabled());
        // Toggling alone writes no settings record; only leaving through the third row saves it.
        assertNull(StoreTokenizer.loadRecord("dmv_settings"));

        move(items, DOWN);
        press(FIRE);
        waitForScreen(MainMenuScreen.class, 3000);
        assertEquals("true:0", StoreTokenizer.loadRecord("dmv_settings"));
    }

    @Test
    public void helpShowsThreePagesPagedWithUpDownAndFireReturns() {
        toFreshMenu();
        select(3);
        HelpScreen help = waitForScreen(HelpScreen.class, 3000);
        String[] pages = (String[]) get(help, "options");
        assertArrayEquals(new String[] {GameData.firstInfoPage, GameData.secondInfoPage, GameData.thirdInfoPage}, pages);

        assertEquals(0, getInt(help, "selected"));
        press(DOWN);
        press(DOWN);
        // A third DOWN stays on page 2, because the following UP reaches page 1.
        eventually(() -> assertEquals(2, getInt(help, "selected")));
        press(DOWN);
        press(UP);
        eventually(() -> assertEquals(1, getInt(help, "selected")));

        press(FIRE);
        waitForScreen(MainMenuScreen.class, 3000);
    }

    @Test
    public void textWithABlankLineATrailingBreakALineOfSpacesOrAWideFirstWordDraws() {
        start();
        Graphics g = Image.createImage(240, 320).getGraphics();
        ScreenImages.drawText(g, "One~~Two~", 0, 0, 240);
        ScreenImages.drawText(g, "One~   ~Two", 0, 0, 240);
        ScreenImages.drawText(g, "Unbreakable words", 0, 0, 60);
    }

    @Test
    public void touchZonesMoveTheMenuSelectionAndTheCentreSelects() {
        toFreshMenu();
        ItemList menu = menu();
        waitUntil(() -> !menu.getItem(1).isEnabled(), "Continue disabled on a fresh game");
        toTop(menu);
        // On the 240 by 320 screen, two bottom touches go from 0 to 2 (skipping Continue) and then
        // to 3. A top touch gives 2, and another bottom touch gives 3, Help.
        touch(120, 300); // bottom middle: down
        touch(120, 300);
        eventually(() -> assertEquals(3, menu.getIndex()));
        touch(120, 30); // top middle: up
        eventually(() -> assertEquals(2, menu.getIndex()));
        touch(120, 300);

        touch(120, 160); // centre: select Help
        HelpScreen help = waitForScreen(HelpScreen.class, 3000);
        touch(120, 300);
        eventually(() -> assertEquals(1, getInt(help, "selected")));
        touch(120, 160); // centre: back
        waitForScreen(MainMenuScreen.class, 3000);
    }

    static ItemList menu() {
        return (ItemList) get(waitForScreen(MainMenuScreen.class, 3000), "menu");
    }

    static void toTop(ItemList menu) {
        // At most five moves, one for each menu item.
        for (int i = 0; i < 5 && menu.getIndex() != 0; i++)
            move(menu, UP);
        assertEquals(0, menu.getIndex());
    }

    /** Presses the key and waits until the list's selection has moved. */
    static void move(ItemList list, int key) {
        int before = list.getIndex();
        press(key);
        // A press that cannot move the selection times out here.
        waitUntil(() -> list.getIndex() != before, "the selection to move");
    }

    /** Moves the fresh menu's selection down to the item and fires it. */
    static void select(int item) {
        ItemList menu = menu();
        // Goes on once Continue shows disabled, or at once when there is progress, because the
        // number of DOWN moves depends on whether Continue is skipped.
        waitUntil(() -> !menu.getItem(1).isEnabled() || GameState.getCurrentWorld() + GameState.getCurrentStage() > 0, "menu painted");
        for (int i = 0; i < 5 && menu.getIndex() != item; i++)
            move(menu, DOWN);
        assertEquals(item, menu.getIndex());
        press(FIRE);
    }

    /** A dialog takes keys only after its first paint. */
    static void waitArmed() {
        DialogScreen dialog = waitForScreen(DialogScreen.class, 3000);
        waitUntil(() -> (Boolean) get(dialog, "armed"), "dialog armed");
    }

    /** Retries the check until it passes, as keys reach the game through the emulator's event queue. */
    static void eventually(Runnable check) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                // Rethrows the last failure once five seconds have passed; until then it repaints
                // and retries every 50 ms.
                if (System.currentTimeMillis() > end)
                    throw e;
                game.repaint();
                sleep(50);
            }
        }
    }

    /**
     * A boolean check that lambdas fill in for waitUntil; eventually takes assertions as a
     * Runnable instead.
     */
    interface Condition {
        boolean holds();
    }

    static void waitUntil(Condition condition, String what) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            game.repaint();
            sleep(50);
        }
    }
}
