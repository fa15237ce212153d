package AXE.Application;

import static AXE.Application.GameHarness.*;
import static AXE.Application.MenuTest.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.launcher.Launcher;

import unnamed.DialogScreen;
import unnamed.GameScreen;
import unnamed.ItemList;

public class ProgressTest {

    @Test
    public void progressSurvivesClosingAndStartingAgainAndContinueResumesIt() {
        toFreshMenu();
        // progress as if the player had reached world 3, stage 2, with world 3 unlocked
        GameState.setCurrentWorld(2);
        GameState.setCurrentStage(1);
        GameState.setUnlockedLevel(2);
        // the system closes the MIDlet: the emulator calls destroyApp, which saves the progress
        MIDletBridge.notifyDestroyed();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);

        // forget the progress in memory (the statics outlive the MIDlet in this JVM)
        GameState.resetProgress();
        GameState.setUnlockedLevel(0);

        // start the MIDlet again, as the Launcher's Start command does
        Midlet closed = Midlet.instance;
        ((CommonInterface) get(MIDletBridge.getCurrentMIDlet(), "common")).initMIDlet(true);
        // A new instance, so the progress checked below can only come from the store.
        assertNotSame(closed, Midlet.instance);
        // The harness must follow the new canvas; the old one belongs to the closed MIDlet.
        game = (Game) get(Midlet.instance, "gameCanvas");
        waitForScreen(DialogScreen.class, 10000); // after the splashes
        waitArmed();
        // This answers no to the sound prompt.
        press(RIGHT);
        press(FIRE);

        ItemList menu = menu();
        // Continue is enabled only if the saved progress was loaded.
        waitUntil(() -> menu.getItem(1).isEnabled(), "Continue enabled");
        toTop(menu);
        move(menu, DOWN);
        assertEquals(1, menu.getIndex());
        press(FIRE);
        waitForScreen(GameScreen.class, 10000);
        assertEquals(2, GameState.getCurrentWorld());
        assertEquals(1, GameState.getCurrentStage());
        assertEquals(2, GameState.getUnlockedLevel());
    }
}
