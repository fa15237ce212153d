/*
 * Plays the first stages through the emulator and checks positions, the shot list and the saved
 * game record. It covers walking, jumping and shooting by keys and by touch zones, the harpoon
 * lift, and the pause menu opened from the soft key and from hideNotify.
 */
package AXE.Application;

import static AXE.Application.GameHarness.*;
import static AXE.Application.MenuTest.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Spark;
import unnamed.GameScreen;
import unnamed.ItemList;
import unnamed.LevelScene;
import unnamed.PauseMenuScreen;
import unnamed.MainMenuScreen;
import unnamed.StoreTokenizer;
import unnamed.Warrior;

public class PlayTest {

    @Test
    public void playerWalksJumpsAndShootsWithTheTutorialHintShown() {
        LevelScene level = startStage(0, 0);
        Warrior player = level.player;
        int x = player.x, floor = player.y;
        hold(RIGHT, 400);
        assertTrue(player.x > x);
        assertEquals(GameData.tutorialHintOne, get(screen(), "message"));

        press(UP);
        // The jump must rise more than 40 pixels and then come back within a pixel of the floor,
        // in mode 0.
        waitUntil(() -> player.y < floor - 40, "the jump to rise");
        waitUntil(() -> player.y >= floor - 1 && player.mode == 0, "the jump to land");

        press(FIRE);
        waitUntil(() -> level.sparks.size() > 0 && level.sparks.elementAt(0) instanceof Spark, "the shot");
        assertEquals(0, player.mode);
    }

    @Test
    public void harpoonLiftsThePlayerToAHookAndThenHeMovesAgain() {
        LevelScene level = startStage(0, 0);
        Warrior player = level.player;
        int floor = player.y;
        // Writes ladder cells in the player's tile column, from five rows above his feet down past
        // them; a floor of 256 gives rows 3 to 9.
        for (int row = (floor - 160) / 32; row <= (floor + 32) / 32; row++) // a hook column down to his feet
            level.tileMap.layer.setCell(player.x / 32, row, GameData.ladderCells[0]);
        press(KEY_7);
        waitUntil(() -> player.y < floor - 40, "the lift");
        waitUntil(() -> level.harpoons.size() == 0, "the lift to end");
        int x = player.x;
        hold(RIGHT, 400);
        assertTrue(player.x > x);
    }

    @Test
    public void pauseContinuesTheStageWhereItStoodAndMainMenuConfirmsAndSaves() {
        LevelScene level = startStage(0, 1);
        int x = level.player.x;
        press(SOFT_RIGHT);
        PauseMenuScreen pause = waitForScreen(PauseMenuScreen.class, 3000);
        // The stage must stand still while paused, so his x is unchanged after 300 ms.
        sleep(300);
        assertEquals(x, level.player.x);
        // Opening the pause menu already writes the game record.
        assertEquals("0:1:5:5:0:0", StoreTokenizer.loadRecord("dmv_game"));
        press(FIRE);
        waitForScreen(GameScreen.class, 3000);
        // FIRE on the first entry resumes the same level object, not a new one.
        assertSame(level, level());

        game.hideNotify();
        waitForScreen(PauseMenuScreen.class, 3000);
        ItemList items = (ItemList) get(pause, "menu");
        // One DOWN selects the second entry, which asks the new-game question.
        move(items, DOWN);
        press(FIRE);
        waitArmed();
        assertEquals(GameData.newGamePrompt, get(screen(), "captionString"));
        press(FIRE);
        waitForScreen(MainMenuScreen.class, 3000);
        // the menu confirm resets the stage to the world's start and saves it
        assertEquals("0:0:5:5:0:0", StoreTokenizer.loadRecord("dmv_game"));
    }

    @Test
    public void touchZonesWalkJumpAndShootInAStage() {
        LevelScene level = startStage(0, 0);
        Warrior player = level.player;
        int x = player.x, floor = player.y;
        // Holding the middle right zone for 400 ms walks the player right.
        display().pointerPressed(220, 160); // middle right: walk right
        sleep(400);
        display().pointerReleased(220, 160);
        assertTrue(player.x > x);
        touch(120, 30); // top middle: jump
        waitUntil(() -> player.y < floor - 40, "the jump to rise");
        waitUntil(() -> player.y >= floor - 1, "the jump to land");
        touch(120, 160); // centre: shoot
        waitUntil(() -> level.sparks.size() > 0, "the shot");
    }
}
