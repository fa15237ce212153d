package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.Game;

/**
 *  Dialog Screen
 */
public final class DialogScreen extends TextScreen{

    /** Label of the first option. */
    private String textA;

    /** Label of the second option. */
    private String textB;

    /**
     * x and y hold the target screen ids for the first and second choice, not coordinates.
     */
    private int y, x, choice;
    private boolean armed, pending, hasCaption;
    private TextLabel captionText;
    private String captionString;
    private BitmapFont font;

    // -- Constructor --

    public DialogScreen(Game controller, int id, int id2, String caption, boolean twoCaptions)
    {
      super(controller);
      textA = AXE.Application.GameData.confirmLabel;
      textB = AXE.Application.GameData.cancelLabel;
      choice = 0;
      armed = false;
      pending = false;
      hasCaption = false;
      x = id;
      y = id2;
      captionString = caption;
      // Set after the default above; twoCaptions alone decides whether a caption is shown.
      hasCaption = twoCaptions;
      layout();
    }

    public final void paint(Graphics g){
      super.paint(g);

      // Draw the caption if it exists.
      if(hasCaption) captionText.paint(g);

      // Arms key handling only after the first paint, so a key press still pending from the
      // previous screen is ignored.
      if(pending){
        pending = false;
        armed = true;
      }
    }

    public final void handleKey(int keycode) {
      if(!armed) return;
      switch (keycode) {
        case 1:
        case 2:
        case 3:
        case 4:
        // Any direction key flips the choice between 0 and 1.
        choice = 1 - choice;
        break;
        case 5:
          if(choice == 0){
            canvas.handleCommand(x);
          }
          else if(choice == 1){
           canvas.handleCommand(y);
          }
        break;
      }
      canvas.repaint();
    }

    protected final void layout(){
      super.layout();

      // Keys are accepted only after the screen has been painted once.
      pending = true;

      if(hasCaption){
        // Create the caption label and centre it horizontally.
        font =  AXE.Application.ScreenImages.getFont();

        // The caption sits 91 pixels below the top of the frame.
        captionText = new TextLabel(0, 70 + 21 + top, captionString, font);

        captionText.setX((AXE.Application.GameState.screenWidth - captionText.getWidth())/2);
      }
    }

    protected final void drawFooter(Graphics g) {
        // Get image and font.
      Image dot = AXE.Application.ScreenImages.getImage(48);
      BitmapFont font = AXE.Application.ScreenImages.getFont();
      BitmapFont font2 = AXE.Application.ScreenImages.getFont();

      // The selected label is drawn on the button image, the other one on the opposite side.
      int y = top + height - 10 - dot.getHeight();
      int x;
      int x2;
      int dWidth = dot.getWidth();
      String tA;
      String tB;

      // The selected label always goes on the button image: left (x 25) for choice 0, right for
      // choice 1. The other label sits on the opposite side without an image.
      if (choice == 0) {
        x = 25;
        x2 = AXE.Application.GameState.screenWidth - (25 + dWidth);
        tA = textA;
        tB = textB;
      } else {
        x = AXE.Application.GameState.screenWidth - (25 + dWidth);
        x2 = 25;
        tA = textB;
        tB = textA;
      }

      // Unlike the selected label below, this draw is not guarded, so an exception here reaches
      // the caller.
      font2.drawAligned(g, tB, x2 + dWidth/2, y + font2.getLineHeight(), 1, false, 0);
      g.drawImage(dot, x, y - 3, 0);

      x += dWidth/2;
      try {
        font.drawAligned(g, tA, x, y + font.getLineHeight(), 1, false, 0);
      } catch (Exception ex){}
    }
}
