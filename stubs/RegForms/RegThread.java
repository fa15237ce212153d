/*
 * Stand-in for the outside billing library's registration thread: only the members
 * that unnamed.RegStarter calls. It shows no registration form.
 */
package RegForms;

import javax.microedition.midlet.MIDlet;

import Reg.Registrator;

public class RegThread extends Thread {

    private MIDlet midlet;
    private Registrator registrator;

    public RegThread(MIDlet midlet, Registrator registrator) {
        this.midlet = midlet;
        this.registrator = registrator;
    }

    public void run() {
    }
}
