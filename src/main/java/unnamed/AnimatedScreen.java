/*
 * Draws the base screen plus a full-screen background image at the origin, fetching that image on
 * the first paint and reusing it afterwards; also holds a frame counter for subclasses and a top
 * margin that the ending screen uses as its box top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedScreen extends BaseScreen {

   private int frameCount;
   private int frameIndex;
   private Image background;
   private boolean needsImage;
   protected int marginTop;

   public AnimatedScreen(AXE.Application.Game game) {
      super(game);
      this.frameCount = 2;
      this.frameIndex = 0;
      this.marginTop = 30;
      this.needsImage = true;
   }

   public void paint(Graphics graphics) {
      super.paint(graphics);
      // the background image is loaded lazily on the first paint
      if(this.needsImage) {
         this.background = AXE.Application.ScreenImages.getImage(70);
         this.needsImage = false;
      }

      graphics.drawImage(this.background, 0, 0, 0);
   }

   /**
    * Starting from 0, each call leaves frameIndex cycling 1, 2, 1, 2: the reset to 0 happens
    * before the increment, so the index stays between 1 and frameCount after every call.
    */
   protected void advanceFrame() {
      if(this.frameIndex >= this.frameCount) {
         this.frameIndex = 0;
      }

      ++this.frameIndex;
   }

   protected void layout() {
   }
}
