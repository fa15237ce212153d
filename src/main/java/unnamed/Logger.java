package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * This class represents a logger
 */
public final class Logger implements CommandListener {

    private static Logger instance = new Logger();
    private Form logForm;
    private int maxLines = 100;

    private boolean enabled = false;
    private boolean printToConsole = true;
    private boolean shown = false;

    private Command backCommand,
                    cleanCommand;

    /**
     * The constructor of this class
     */
    private Logger() {
    }

    /**
     * This method append the information into the log form when enabled and prints it to the console
     * @param item The element to elaborate
     */
    public static void log(Object item) {
        if (item != null) {
            if (instance.enabled) {
                // enabled is true only after show, which also creates logForm, so the form is
                // never null here.
                instance.logForm.append(item.toString() + "\n \n");
                // Each entry adds one item to the form; past maxLines the oldest is dropped, so
                // the form holds at most 100 entries.
                if (instance.maxLines >= 0 && instance.logForm.size() > instance.maxLines) {
                    instance.logForm.delete(0);
                }
            }
            if (instance.printToConsole) {
                System.out.println(item);
            }
        }
    }

    /**
     * This method enables printing to the console
     * @param enable Not used
     */
    public static void enableConsole(boolean enable) {
        // The argument is ignored, so console printing can only be switched on.
        instance.printToConsole = true;
    }

    /**
     * This method enables logging into the log form and creates the form
     * @param value Not used
     */
    public static void show(boolean value) {
        instance.enabled = true;
        // The form and its commands are created once; later calls only set enabled again.
        if (instance.logForm == null) {
            instance.logForm = new Form("Log form");
            instance.backCommand = new Command("Back", Command.BACK, 0);
            instance.cleanCommand = new Command("Clean", Command.ITEM, 0);

            instance.logForm.addCommand(instance.backCommand);
            instance.logForm.addCommand(instance.cleanCommand);
            instance.logForm.setCommandListener(instance);
        }
    }

    /**
     * This method handle events relative to the selection of a particular command of the screen
     * @param command The selected command
     * @param displayable The screen for which the command is selected
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command.equals(this.backCommand)) {
            Display.getDisplay(AXE.Application.Midlet.instance).setCurrent(null);
        } else if (command.equals(this.cleanCommand)) {
            this.logForm.deleteAll();
        }
    }

}
