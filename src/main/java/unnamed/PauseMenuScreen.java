/*
 * Shows the pause menu and turns keys into actions: the constructor lays out one label per pause
 * menu entry, paint draws the screen's image and then the list over it, and handleKey moves the
 * selection or acts on the chosen entry through the canvas. The first entry closes the menu. The
 * second restores saved values, clears progress and shows the new-game question. start puts the
 * selection back on the first entry each time the screen is shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import AXE.Application.Game;

/**
 *  Screen that is shown when the player is at the main menu.
 */
public final class PauseMenuScreen extends BaseScreen{

    private ItemList menu;

        // -- Public Interface --

    public PauseMenuScreen(Game controller){
      super(controller);
     
      // Create menu items.
      WaveLabel[] options = new WaveLabel[AXE.Application.GameData.pauseMenuLabels.length];

      int centerX = AXE.Application.GameState.screenWidth / 2;
      // Centres the block of 18-pixel rows: two labels on a 320-pixel screen give y = (320 - 36) /
      // 2 = 142, so the rows sit at 142 and 160.
      int y = (AXE.Application.GameState.screenHeight - options.length * 18) / 2;

      for (int i = 0; i < options.length; i++) {

          options[i] = new WaveLabel(AXE.Application.GameData.pauseMenuLabels[i], centerX, y + i * 18, AXE.Application.GameState.screenWidth - 20, 18);
          options[i].setFont(AXE.Application.ScreenImages.getFont());
      }

      // Create menu.
      menu = new ItemList(options, 0, 0, AXE.Application.GameState.screenWidth, AXE.Application.GameState.screenHeight);

      // Select first item.
      menu.resetSelection(0);
    }

    public final void paint(Graphics g){
      super.paint(g);
      if (image != null) g.drawImage(image, 0, 0, 0);
      menu.paint(g);
    }

    public final void handleKey(int keyCode){
      switch (keyCode) {
        case 1:
          // Key 1 moves to the next item and key 2 to the previous one, the reverse of
          // HelpScreen.
          menu.selectNext();
        break;
        case 2:
          menu.selectPrevious();
        break;
        case 5:
          int selected = menu.getIndex();
          switch (selected) {
            case 0:
              canvas.closePauseMenu();
              canvas.repaint();
            // Each chosen entry returns after its own repaint, so the repaint at the end runs only
            // for the other keys.
            return;
            case 1:
              AXE.Application.GameState.restoreSavedValues();
              AXE.Application.GameState.resetProgress();
              canvas.setScreen(canvas.createTextScreen(AXE.Application.GameData.newGamePrompt, 4,2,null,null,false), true);
              canvas.repaint();
            return;
            default:
              canvas.repaint();
            return;
          }
        default:
        break;
      }
        canvas.repaint();
    }

    protected final void onInit(){
    }

    public final void start(){
      super.start();
      menu.resetSelection(0);
    }
}
