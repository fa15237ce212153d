/*
 * Shows a framed box of scroll text that moves up by itself until any key is pressed, with up and
 * down arrows and a centred footer. The constructor runs layout, which sets the box size and
 * counts the wrapped lines into maxOffset; paint and handleKey both keep scrollOffset between 0
 * and maxOffset << 1. The select key resets the game and passes command 4 to the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EndingScreen extends TextScreen {
   private Timer ticker;
   /**
    * Each step moves the text 4 pixels (offset << 2), so the limit maxOffset << 1 allows two steps
    * per wrapped line; for 10 lines that is 20 steps, 80 pixels.
    */
   private int scrollOffset;
   private boolean autoScroll;
   private int maxOffset;
   private boolean scrollable;

   public EndingScreen(AXE.Application.Game game) {
      super(game);
      this.ticker = new Timer(25);
      this.scrollOffset = 0;
      this.autoScroll = true;
      this.maxOffset = 0;
      this.scrollable = true;
      this.layout();
   }

   public final void paint(Graphics graphics) {
      super.paint(graphics);
      AXE.Application.ScreenImages.drawFrame(graphics, this.left, this.top, this.width, this.height);

      try {
         // The clip height matches the height - 25 - 18 test in layout: 190 - 43 = 147 pixels. The
         // clip width is 10 less than the box, the same width the text is wrapped to.
         graphics.setClip(this.left, this.top + 10, this.width - 10, this.height - 25 - 18);
         AXE.Application.ScreenImages.drawText(graphics, AXE.Application.GameData.scrollText, this.left, this.top - (this.scrollOffset << 2), this.width);
         // The clip is reset to the whole screen so the footer and arrows drawn next are not cut
         // off.
         graphics.setClip(0, 0, AXE.Application.GameState.screenWidth, AXE.Application.GameState.screenHeight);
      } catch (Exception e) {
      }

      // scroll on its own until the user presses a key
      if(this.scrollable && this.autoScroll && this.ticker.tick() && this.scrollOffset < this.maxOffset << 1) {
         ++this.scrollOffset;
      }

      this.drawFooter(graphics);
      if(this.scrollable) {
         int arrowX = this.left + this.width - 8;
         int downY = this.top + this.height - 8;
         Image arrow = AXE.Application.ScreenImages.getImage(65);
         int upY;
         // The down arrow sits one arrow height above the box's bottom corner inset, and the up
         // arrow sits another arrow height plus 2 pixels above that.
         upY = (downY -= arrow.getHeight()) - 2 - arrow.getHeight();
         // An arrow uses the inactive image once the text can't move further in its direction.
         if(this.scrollOffset > 0) {
            drawArrow(graphics, arrowX, upY, 0, 0);
         } else {
            drawArrow(graphics, arrowX, upY, 0, 1);
         }

         if(this.scrollOffset < this.maxOffset << 1) {
            drawArrow(graphics, arrowX, downY, 1, 0);
         } else {
            drawArrow(graphics, arrowX, downY, 1, 1);
         }
      }
   }

   public final void handleKey(int key) {
      // Key 5 restores saved values before resetting progress, then hands command 4 to the canvas.
      if(key == 5) {
         AXE.Application.GameState.restoreSavedValues();
         AXE.Application.GameState.resetProgress();
         this.canvas.handleCommand(4);
      } else if(this.scrollable && key == 2 && this.scrollOffset < this.maxOffset << 1) {
         ++this.scrollOffset;
      } else if(this.scrollable && key == 1 && this.scrollOffset > 0) {
         --this.scrollOffset;
      }

      // Every key, including one that scrolls or is ignored, stops the automatic scrolling for
      // good.
      this.autoScroll = false;
      this.canvas.repaint();
   }

   // direction 0 points up, otherwise the image is rotated by 180 degrees;
   // state 0 uses the active arrow image, otherwise the inactive one
   private static void drawArrow(Graphics graphics, int x, int y, int direction, int state) {
      Image image = state == 0?AXE.Application.ScreenImages.getImage(65):AXE.Application.ScreenImages.getImage(66);
      int transform = direction == 0?Sprite.TRANS_NONE:Sprite.TRANS_ROT180;
      // Subtracting the image width makes x the arrow's right edge.
      graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x - image.getWidth(), y - 3, 0);
   }

   protected final void drawFooter(Graphics graphics) {
      Image image = AXE.Application.ScreenImages.getImage(48);
      BitmapFont font = AXE.Application.ScreenImages.getFont();
      int y = this.top + this.height - 10 - image.getHeight();
      int x = (AXE.Application.GameState.screenWidth - image.getWidth()) / 2;
      graphics.drawImage(image, x, y - 3, 0);
      // x moves to the image's centre and becomes the anchor for the footer text.
      x += image.getWidth() / 2;

      try {
         font.drawAligned(graphics, AXE.Application.GameData.footerText, x, y + font.getLineHeight(), 1, false, 0);
      } catch (Exception e) {
         ;
      }
   }

   protected final void layout() {
      super.layout();
      this.top = this.marginTop;
      this.left = 15;
      this.width = AXE.Application.GameState.screenWidth - 30;
      this.height = 190;
      BitmapFont font = AXE.Application.ScreenImages.getFont();
      this.maxOffset = BitmapFont.countLines(font.wrapText(AXE.Application.GameData.scrollText, this.width - 10));
      // scrolling is only needed when the text does not fit into the box
      if(this.height - 25 - 18 > (this.maxOffset + 1) * 9) {
         this.scrollable = false;
      } else {
         this.scrollable = true;
      }

   }
}
