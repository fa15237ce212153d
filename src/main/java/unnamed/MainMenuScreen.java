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
    private boolean needLoad;
    private boolean dialogOpen;
    private boolean dialogShown;
    private Image background2;

    public MainMenuScreen(Game game)
    {
        super(game);
        needLoad = true;
        dialogOpen = false;
        dialogShown = false;
        layout();
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
        // The dialog takes two paints. handleKey sets dialogOpen, the next paint draws the centred
        // message and sets dialogShown, and the paint after that calls startGame. This way the
        // message is on screen before the game starts.
        if(dialogShown)
        {
            dialogShown = false;
            canvas.startGame();
            dialogOpen = false;
        }
        if(dialogOpen)
        {
            dialogShown = true;
            ScreenImages.drawCenteredMessage(g);
            return;
        }
        g.drawImage(background2, 0, 0, 0);
        // Item 1 stays disabled while both world and stage are 0. handleKey ignores that item
        // under the same condition.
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
        case 1: // '\001'
            menu.selectPrevious();
            break;

        case 2: // '\002'
            menu.selectNext();
            break;

        case 5: // '\005'
            switch(menu.getIndex())
            {
            case 0: // '\0'
                // Progress is restored, reset and saved before the play screen is created.
                GameState.restoreSavedValues();
                GameState.resetProgress();
                GameState.saveProgress();
                canvas.setScreenWithHistory(canvas.createPlayScreen(), true, true);
                break;

            case 1: // '\001'
                if(GameState.getCurrentWorld() == 0 && GameState.getCurrentStage() == 0)
                {
                    break;
                }
                dialogOpen = true;
                break;

            case 2: // '\002'
                canvas.setScreenWithHistory(canvas.createInfoScreen(), true, true);
                break;

            case 3: // '\003'
                canvas.setScreenWithHistory(canvas.createOptionsScreen(), true, true);
                break;

            case 4: // '\004'
                canvas.setScreenWithHistory(canvas.createTextScreen(GameData.pageText, 3, 2, null, null, true), true, true);
                break;
            }
            break;

        default:
            break;
        }
        // Every key repaints the screen, whether or not it was handled.
        canvas.repaint();
    }

    protected final void layout()
    {
        // The background is loaded only once, even if layout runs again.
        if(needLoad)
        {
            background2 = ScreenImages.getImage(97);
            needLoad = false;
        }

        super.layout();
        int i = width / 2;
        int j = GameData.levelNumbers.length;
        // This centres the block of 18-unit rows below marginTop. For example, height 320,
        // marginTop 40 and 5 rows give k = (320 - 40 - 90) / 2 = 95, so the first row is at 135.
        int k = (height - marginTop - j * 18) / 2;
        int l = marginTop + k;
        WaveLabel wavelabel[] = new WaveLabel[j];
        for(int i1 = 0; i1 < j; i1++)
        {
            wavelabel[i1] = new WaveLabel(GameData.levelNumbers[i1], i, l + i1 * 18, width - 20, 18);
            wavelabel[i1].setFont(ScreenImages.getFont());
        }

        menu = new ItemList(wavelabel, 0, 0, 0, 0);
        menu.resetSelection(0);
    }

    protected final void tick()
    {
        super.tick();
    }
}
