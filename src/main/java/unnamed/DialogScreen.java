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
     * confirmCommand and cancelCommand hold the target screen ids for the first and second
     * choice.
     */
    private int cancelCommand, confirmCommand, choice;
    private boolean armed, pending, hasCaption;
    private TextLabel captionText;
    private String captionString;
    private BitmapFont font;

    // -- Constructor --

    public DialogScreen(Game controller, int confirmCommand, int cancelCommand, String caption, boolean showCaption)
    {
      super(controller);
      textA = AXE.Application.GameData.confirmLabel;
      textB = AXE.Application.GameData.cancelLabel;
      choice = 0;
      armed = false;
      pending = false;
      hasCaption = false;
      this.confirmCommand = confirmCommand;
      this.cancelCommand = cancelCommand;
      captionString = caption;
      // Set after the default above; showCaption alone decides whether a caption is shown.
      hasCaption = showCaption;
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
            canvas.handleCommand(confirmCommand);
          }
          else if(choice == 1){
           canvas.handleCommand(cancelCommand);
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
      Image button = AXE.Application.ScreenImages.getImage(48);
      BitmapFont selectedFont = AXE.Application.ScreenImages.getFont();
      BitmapFont otherFont = AXE.Application.ScreenImages.getFont();

      // The selected label is drawn on the button image, the other one on the opposite side.
      int y = top + height - 10 - button.getHeight();
      int selectedX;
      int otherX;
      int buttonWidth = button.getWidth();
      String selectedText;
      String otherText;

      // The selected label always goes on the button image: left (x 25) for choice 0, right for
      // choice 1. The other label sits on the opposite side without an image.
      if (choice == 0) {
        selectedX = 25;
        otherX = AXE.Application.GameState.screenWidth - (25 + buttonWidth);
        selectedText = textA;
        otherText = textB;
      } else {
        selectedX = AXE.Application.GameState.screenWidth - (25 + buttonWidth);
        otherX = 25;
        selectedText = textB;
        otherText = textA;
      }

      // Unlike the selected label below, this draw is not guarded, so an exception here reaches
      // the caller.
      otherFont.drawAligned(g, otherText, otherX + buttonWidth/2, y + otherFont.getLineHeight(), 1, false, 0);
      g.drawImage(button, selectedX, y - 3, 0);

      selectedX += buttonWidth/2;
      try {
        selectedFont.drawAligned(g, selectedText, selectedX, y + selectedFont.getLineHeight(), 1, false, 0);
      } catch (Exception ex){}
    }
}
