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
        assertTrue(screen() instanceof DialogScreen);
        assertEquals(GameData.startText, get(screen(), "captionString"));
    }
}
