/*
 * Settings screen with sound and vibration toggles and a back entry. layout() builds a centred
 * title, two labels right-aligned to the horizontal centre, and a three-item list whose first two
 * items show each setting's current value. handleKey moves the selection or flips the chosen
 * GameState flag, then refreshes the value texts. Leaving the screen saves progress.
 */
package unnamed;

import AXE.Application.GameState;
import AXE.Application.Game;
import AXE.Application.GameData;
import AXE.Application.ScreenImages;
import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends AnimatedScreen
{

    private TextLabel headerLabel;
    private ItemList optionsMenu;
    private TextLabel soundLabel;
    private TextLabel vibrationLabel;
    private String soundValue;
    private String vibrationValue;

    public OptionsScreen(Game game)
    {
        super(game);
        // Both values must be set before layout(), which builds the first two list items from
        // them. refreshValues() then replaces that text with the real setting.
        soundValue = "";
        vibrationValue = "";
        layout();
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
        headerLabel.paint(g);
        soundLabel.paint(g);
        vibrationLabel.paint(g);
        optionsMenu.paint(g);
    }

    /**
     * activateCurrent() is called on the selected item every tick, not only on key presses.
     */
    protected final void tick()
    {
        super.tick();
        optionsMenu.activateCurrent();
    }

    /**
     * refreshValues() has to run last because it writes into optionsMenu items 0 and 1.
     */
    protected final void layout()
    {
        super.layout();
        BitmapFont font = ScreenImages.getFont();
        int y = marginTop;
        headerLabel = new TextLabel(0, y, GameData.optionsTitle, font);
        int headerX = (width - headerLabel.getWidth()) / 2;
        headerLabel.setX(headerX);
        int labelX = width / 2;
        WaveLabel[] items = new WaveLabel[3];
        // Rows are spaced by line height plus 25. For example, marginTop 10 and an 18-pixel header
        // put the sound row at 53 and the vibration row at 96.
        y += headerLabel.getHeight() + 25;
        soundLabel = new TextLabel(0, y, GameData.soundLabel, font);
        soundLabel.setX(labelX - soundLabel.getWidth());
        // Value items start 29 pixels right of the centre, while the labels end at the centre.
        items[0] = new WaveLabel(soundValue, labelX + 29, y + 1, width, font.getLineHeight(), 0);
        items[0].setFont(font);
        y += soundLabel.getHeight() + 25;
        vibrationLabel = new TextLabel(0, y, GameData.vibrationLabel, font);
        vibrationLabel.setX(labelX - vibrationLabel.getWidth());
        items[1] = new WaveLabel(vibrationValue, labelX + 29, y + 1, width, font.getLineHeight(), 0);
        items[1].setFont(font);
        // The back item sits 25 pixels above the bottom edge plus one line height. With height 320
        // and line height 18, footerY is 277.
        int footerY = height - 25 - font.getLineHeight();
        items[2] = new WaveLabel(GameData.backLabel, labelX, footerY, width, 18, 1);
        items[2].setFont(font);
        optionsMenu = new ItemList(items, y, 0, width, height);
        optionsMenu.resetSelection(0);
        refreshValues();
    }

    /**
     * Command 1 moves up, 2 moves down and 5 activates the selection. Every path ends with a
     * repaint.
     */
    public final void handleKey(int command)
    {
        switch(command)
        {
        case 1:
            optionsMenu.selectPrevious();
            break;

        case 2:
            optionsMenu.selectNext();
            break;

        // Index 2 pops this screen off the canvas stack. Any other index only repaints.
        case 5:
            switch(optionsMenu.getIndex())
            {
            case 0:
                GameState.setSoundEnabled(!GameState.isSoundEnabled());
                refreshValues();
                canvas.repaint();
                return;

            case 1:
                GameState.setVibrationEnabled(!GameState.isVibrationEnabled());
                refreshValues();
                canvas.repaint();
                return;

            case 2:
                canvas.popScreen();
                canvas.repaint();
                return;
            }
            canvas.repaint();
            return;

        default:
            break;
        }
        canvas.repaint();
    }

    /**
     * Reads the flags again after each toggle, so the displayed On and Off text always follows
     * GameState.
     */
    private void refreshValues()
    {
        if(GameState.isSoundEnabled())
        {
            soundValue = GameData.onLabel;
        } else
        {
            soundValue = GameData.offLabel;
        }
        optionsMenu.getItem(0).setText(soundValue);
        if(GameState.isVibrationEnabled())
        {
            vibrationValue = GameData.onLabel;
        } else
        {
            vibrationValue = GameData.offLabel;
        }
        optionsMenu.getItem(1).setText(vibrationValue);
    }

    public final void start()
    {
        super.start();
        optionsMenu.resetSelection(0);
    }

    /**
     * Settings are saved each time the screen stops, after the base class has stopped.
     */
    public final void stop()
    {
        super.stop();
        GameState.saveProgress();
    }
}
