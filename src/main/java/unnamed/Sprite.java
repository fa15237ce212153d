package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
    
   
    /**
     * Fill colour used when no image is set.
     */
    private int fillColor = 0x171717; 

    protected Image image;

   
    protected int width;
    
    protected int height;
    
    public Sprite() {
        
    }
    
    public Sprite(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    /**
     * With no image, the whole width by height area is filled with fillColor so the screen is never left
     * unpainted.
     */
    public void paint(Graphics g) {
        if (image != null) {
            g.drawImage(image, 0, 0, 0);
        } else {
            g.setColor(fillColor);
            g.fillRect(0, 0, width, height); 
        }
    }

  
    /**
     * These do nothing here; subclasses override the ones they need.
     */
    public void handleKey(int key) {
    }

    public void releaseKey(int key) {
    }
    
    public void start() {
    }
    public void stop() {
    }

    
    public final void setImage(Image image) {
        this.image = image ;
    }
}
