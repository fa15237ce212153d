/*
 * Stand-in for the outside licence library's Registrator: only the members that
 * unnamed.RegStarter calls. It checks that the running MIDlet is the one its config
 * entry names, and always answers unpaid.
 */
package Reg;

import javax.microedition.midlet.MIDlet;

public class Registrator {

    private MIDlet midlet;
    private int demoModeElapsed = 0;

    public Registrator(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Returns "" when the running MIDlet's class is the one a config entry
     * ("name,icon,class") names, else the reason the check failed.
     */
    public static String CheckMidletsSecutiry(MIDlet midlet, String[] configs) {
        if (midlet == null)
            return "no MIDlet";
        String running = midlet.getClass().getName();
        for (int i = 0; i < configs.length; i++) {
            String entry = configs[i];
            int first = entry.indexOf(',');
            int second = first < 0 ? -1 : entry.indexOf(',', first + 1);
            if (second < 0)
                continue;
            int third = entry.indexOf(',', second + 1);
            String named = third < 0 ? entry.substring(second + 1) : entry.substring(second + 1, third);
            if (named.trim().equals(running))
                return "";
        }
        return "MIDlet " + running + " is not named by any config entry";
    }

    public int getDemoModeElapsed() {
        return demoModeElapsed;
    }

    public boolean isRegistered() {
        return false;
    }
}
