/*
 * Runs a registration gate when the midlet starts. It checks the midlet against one configuration
 * entry. On success it builds a registrator and starts a registration thread, unless registration
 * is already complete. On failure it clears the display and ends the midlet.
 */
package unnamed;

import Reg.Registrator;

import RegForms.RegThread;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RegStarter {

    private static Registrator registrator = null;
    private static String appConfig = "Darkwing Duck,img/icon.png,AXE.Application.Midlet";

    public RegStarter() {
    }

    public static void start(MIDlet midlet) {
        boolean success = false;

        String check;
        // An empty result string means the check passed; any other text counts as failure.
        if ((check = Registrator.CheckMidletsSecutiry(midlet,
                new String[] {appConfig})).compareTo("") == 0) {
            registrator = new Registrator(midlet);
            success = true;
        }
        if (success) {
            RegThread regThread = new RegThread(midlet, registrator);
            // The registrator is set here because success is only true after it is assigned.
            if (registrator.getDemoModeElapsed() >= 4 && registrator.isRegistered())
                return;
            regThread.start();
        } else {
            /* Security check failed: close the application */
            try {
                Display.getDisplay(midlet).setCurrent(null);
                midlet.notifyDestroyed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }
}
