/*
 * Shows one of three information pages inside a frame, with an ok button and up/down arrows in the
 * footer. handleKey changes the shared selected index, which paint and drawFooter read on the next
 * repaint. Keys 1 and 2 move between pages without wrapping, and key 5 sends command 2 to the
 * canvas. Keys 3 and 4 on the first page build up a code string.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import AXE.Application.Game;

public final class HelpScreen extends TextScreen{
  private String[] options;
  private int selected = 0;
  private int optionCount;
  private String code = "";

  public HelpScreen(Game controller){
    super(controller);
    options = new String[]{AXE.Application.GameData.firstInfoPage, AXE.Application.GameData.secondInfoPage, AXE.Application.GameData.thirdInfoPage};
    optionCount = options.length;
  }

  public final void paint(Graphics g){
    super.paint(g);

    AXE.Application.ScreenImages.drawFrame(g, left,top,
      width, height);

    try{
      AXE.Application.ScreenImages.drawText(g, options[selected], left, top, width);
    } catch (Exception ex){}

    drawFooter(g);
  }

  // Keys 3 and 4 on the first page enter a code; "01001" swaps in the credits page.
  public final void handleKey(int key) {
    // The code is checked before this key is added, so the page changes on the press after the
    // fifth digit. The code only grows, so further digits keep it from matching.
    if(this.code.equals("01001")) {options[0] = "the makers: ~ code - alex ~ art - robin";}
    switch (key) {
      case 1:
        if(selected > 0) {
          selected--;
        }
        break;
      case 2:
        if(selected < optionCount - 1) {
          selected++;
        }
        break;
      case 3:
        // String += int appends the digit as text, so this adds "0".
        if(selected == 0) {this.code += 0;}
        break;
      case 4:
             if(selected == 0) {this.code += 1;}
        break;
      case 5:
        canvas.handleCommand(2);
        break;
    }
    
    canvas.repaint();
  }

  protected final void drawFooter(Graphics g){
    Image button = AXE.Application.ScreenImages.getImage(48);
    BitmapFont font = AXE.Application.ScreenImages.getFont();

    int y = top + height - 10 - button.getHeight();
    int x = (AXE.Application.GameState.screenWidth - button.getWidth()) / 2;
    g.drawImage(button, x, y - 3, 0);

    // Centre the "ok" label on the button image.
    int buttonWidth = button.getWidth();
    x += buttonWidth/2;

    try
        {
      font.drawAligned(g, "ok", x, y + font.getLineHeight(), 1, false, 0);
    }
        catch (Exception ex)
        {
    }

    // Arrows stack at the frame's bottom right. With top + height 300 and arrows 10 high, the down
    // arrow sits at y 282 and the up arrow 12 higher, at 270.
    int arrowX = left + width - 8;
    int upY = top + height - 8;
    int arrowHeight = AXE.Application.ScreenImages.getImage(65).getHeight();
    upY -= arrowHeight;
    int downY = upY;
    upY -= 2 + arrowHeight;

    // Image 65 is used for an arrow at an end of the page list, image 66 otherwise.
    if(selected == 0) {
      drawArrow(g, arrowX, upY, 0, 0);
    }else
    {
      drawArrow(g, arrowX, upY, 0, 1);
    }

    if(selected == optionCount - 1) {
      drawArrow(g, arrowX, downY, 1, 0);
    }else
    {
      drawArrow(g, arrowX, downY, 1, 1);
    }
  }

  /**
   * Draws with the image's right edge at x and its top 3 above y; ROT180 turns the up image to
   * point down.
   */
  private static void drawArrow(Graphics g, int x, int y, int direction, int active){
    Image image = null;

    // Get the image.
    if(active == 0)
    {
      image = AXE.Application.ScreenImages.getImage(65);
    }
    else
    {
      image = AXE.Application.ScreenImages.getImage(66);
    }

    // Draw up images as is; else rotate the image.
    int trans = (direction == 0) ? Sprite.TRANS_NONE : Sprite.TRANS_ROT180;

    // ... then draw arrow.
    g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), trans, x - image.getWidth(), y - 3, 0);
  }
}
