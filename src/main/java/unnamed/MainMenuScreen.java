/*
 * Main menu drawn over a backdrop image, with one WaveLabel per entry of GameData.mainMenuLabels
 * held in an ItemList. Keys 1 and 2 move the selection, and key 5 acts on the selected index: 0
 * starts over with the story screen, 1 continues, and 2 to 4 open other screens with history.
 * Entry 1 is disabled while the current world and stage are both 0, and handleKey also refuses it
 * then.
 */
package unnamed;

import AXE.Application.GameState;
import AXE.Application.Game;
import AXE.Application.GameData;
import AXE.Application.ScreenImages;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends AnimatedScreen
{

    private ItemList menu;
    /**
     * layout may run more than once; this flag keeps the backdrop from being fetched again, while
     * the menu itself is rebuilt each time.
     */
    private boolean needLoad;
    private boolean startRequested;
    private boolean messageShown;
    private Image backdrop;

    public MainMenuScreen(Game game)
    {
        super(game);
        needLoad = true;
        startRequested = false;
        messageShown = false;
        layout();
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
        // The dialog takes two paints. handleKey sets startRequested, the next paint draws the centred
        // message and sets messageShown, and the paint after that calls startGame. This way the
        // message is on screen before the game starts.
        if(messageShown)
        {
            messageShown = false;
            canvas.startGame();
            startRequested = false;
        }
        if(startRequested)
        {
            messageShown = true;
            ScreenImages.drawCenteredMessage(g);
            return;
        }
        g.drawImage(backdrop, 0, 0, 0);
        // Checked on every paint so that entry 1 follows the progress currently held in GameState.
        if(GameState.getCurrentWorld() == 0 && GameState.getCurrentStage() == 0)
        {
            menu.setItemEnabled(1, false);
        } else
        {
            menu.setItemEnabled(1, true);
        }
        menu.paint(g);
    }

    public final void handleKey(int command)
    {
        switch(command)
        {
        case 1:
            menu.selectPrevious();
            break;

        case 2:
            menu.selectNext();
            break;

        case 5:
            switch(menu.getIndex())
            {
            case 0:
                // Starting over restores the saved values, resets progress and saves that reset
                // before the story screen opens.
                GameState.restoreSavedValues();
                GameState.resetProgress();
                GameState.saveProgress();
                canvas.setScreenWithHistory(canvas.createStoryScreen(), true, true);
                break;

            case 1:
                if(GameState.getCurrentWorld() == 0 && GameState.getCurrentStage() == 0)
                {
                    break;
                }
                startRequested = true;
                break;

            case 2:
                canvas.setScreenWithHistory(canvas.createOptionsScreen(), true, true);
                break;

            case 3:
                canvas.setScreenWithHistory(canvas.createHelpScreen(), true, true);
                break;

            case 4:
                canvas.setScreenWithHistory(canvas.createTextScreen(GameData.pageText, 3, 2, null, null, true), true, true);
                break;
            }
            break;

        default:
            break;
        }
        // Repaints after every key, including keys the switch ignores.
        canvas.repaint();
    }

    protected final void layout()
    {
        if(needLoad)
        {
            backdrop = ScreenImages.getImage(97);
            needLoad = false;
        }

        super.layout();
        int centerX = width / 2;
        int rowCount = GameData.mainMenuLabels.length;
        // This centres the block of 18-unit rows below marginTop. For example, height 320,
        // marginTop 40 and 5 rows give gap = (320 - 40 - 90) / 2 = 95, so the first row is at 135.
        int gap = (height - marginTop - rowCount * 18) / 2;
        int firstRowY = marginTop + gap;
        WaveLabel labels[] = new WaveLabel[rowCount];
        for(int i = 0; i < rowCount; i++)
        {
            // Labels centre on the screen's middle because WaveLabel's default alignment is 1, the
            // centring anchor of BitmapFont.drawAligned.
            labels[i] = new WaveLabel(GameData.mainMenuLabels[i], centerX, firstRowY + i * 18, width - 20, 18);
            labels[i].setFont(ScreenImages.getFont());
        }

        menu = new ItemList(labels, 0, 0, 0, 0);
        // Because each layout rebuilds the list, the selection returns to the first entry.
        menu.resetSelection(0);
    }

    protected final void tick()
    {
        super.tick();
    }
}
