package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A canvas that paints nothing
 */
public class GameCanvas extends Canvas {

    /**
     * The void constructor of this class
     */
    public GameCanvas() {
        super();
    }

    /**
     * Paint method
     * @param g Class javax.microedition.lcdui.Graphics
     */
    protected void paint(Graphics g) {
    }

}
