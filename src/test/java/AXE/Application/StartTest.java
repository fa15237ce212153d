package AXE.Application;

import static AXE.Application.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.DialogScreen;

public class StartTest {

    @Test
    public void startPassesTheLicenceCheckAndShowsTheSoundPrompt() {
        start();
        assertSame(Midlet.instance, MIDletBridge.getCurrentMIDlet());
        // The game canvas is what the display shows.
        assertSame(game, display().getCurrent());
        // startApp returns before the first splash's two seconds are up, so they can be painted
        assertTrue(startMillis < 2000);
        assertTrue(screen() instanceof DialogScreen);
        // The opening dialog shows the start text.
        assertEquals(GameData.startText, get(screen(), "captionString"));
    }
}
