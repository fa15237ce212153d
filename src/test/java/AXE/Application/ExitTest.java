/*
 * Checks the main menu's Exit entry. Answering its dialog with the second choice keeps the MIDlet
 * running on the menu, and the default answer closes it.
 */
package AXE.Application;

import static AXE.Application.GameHarness.*;
import static AXE.Application.MenuTest.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import unnamed.MainMenuScreen;

public class ExitTest {

    @Test
    public void exitAsksNoReturnsToTheMenuAndYesClosesTheMidlet() {
        toFreshMenu();
        select(4);
        waitArmed();
        assertEquals(GameData.pageText, get(screen(), "captionString"));
        // RIGHT moves to the dialog's second answer before FIRE.
        press(RIGHT);
        press(FIRE);
        waitForScreen(MainMenuScreen.class, 3000);
        assertSame(Midlet.instance, MIDletBridge.getCurrentMIDlet());

        select(4);
        waitArmed();
        // FIRE on the unmoved dialog takes its first answer.
        press(FIRE);
        // In MicroEmulator a MIDlet's notifyDestroyed switches to the emulator's Launcher.
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher, "the MIDlet closed");
    }
}
