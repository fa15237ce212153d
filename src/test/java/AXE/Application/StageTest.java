/*
 * Follows the flow between screens: new game through the story and the world map, winning at the
 * goal, a boss's last hit, lost lives and game over, the ending, and loading every stage's map.
 * Each case checks the current world and stage, the unlocked level or the saved game record.
 */
package AXE.Application;

import static AXE.Application.GameHarness.*;
import static AXE.Application.MenuTest.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Actor;
import unnamed.Bomber;
import unnamed.CannonEnemy;
import unnamed.GameScreen;
import unnamed.LevelScene;
import unnamed.MainMenuScreen;
import unnamed.EndingScreen;
import unnamed.StoreTokenizer;
import unnamed.StoryScreen;
import unnamed.WorldMapScreen;
import unnamed.Warrior;

public class StageTest {

    @Test
    public void newGameResetsAndSavesThenTheStoryAndTheWorldMapLeadIntoTheFirstStage() {
        toFreshMenu();
        // A stage of 2 is backed up first, so that New game's reset and save show in the record.
        GameState.setCurrentStage(2);
        GameState.backupValues();
        select(0);
        waitForScreen(StoryScreen.class, 3000);
        assertEquals("0:0:5:5:0:0", StoreTokenizer.loadRecord("dmv_game"));
        press(FIRE);
        WorldMapScreen map = waitForScreen(WorldMapScreen.class, 3000);
        // Waits for the map's text to finish typing before pressing FIRE.
        waitUntil(() -> (Boolean) get(map, "typingDone"), "the world map's text");
        press(FIRE);
        waitForScreen(GameScreen.class, 5000);
        assertEquals(0, GameState.getCurrentStage());
        assertNotNull(level().player);
    }

    @Test
    public void theGoalBoxWinsAStageAndFireStartsTheNextOne() {
        LevelScene level = startStage(0, 0);
        int goalX = getInt(level, "goalX");
        // One pixel short of the goal must not win within 300 ms; reaching goalX does.
        level.player.x = goalX - 1;
        sleep(300);
        assertFalse(flag("victory"));
        level.player.x = goalX;
        waitUntil(() -> flag("victory"), "the victory");
        press(FIRE);
        waitUntil(() -> level() != level && level().player != null, "the next stage");
        assertEquals(1, GameState.getCurrentStage());
    }

    @Test
    public void theBossFallsOnItsLastHitAndTheNextWorldOpensOnTheMap() {
        LevelScene level = startStage(0, 2);
        GameState.setUnlockedLevel(0);
        CannonEnemy boss = mob(level, CannonEnemy.class);
        // Twenty-nine hits leave the boss standing and the thirtieth wins. With the unlocked level
        // set to 0, the win opens world 1 at stage 0 and unlocks level 1.
        for (int hit = 1; hit < 30; hit++)
            boss.onHit(1);
        sleep(200);
        assertFalse(flag("victory"));
        boss.onHit(1);
        waitUntil(() -> flag("victory"), "the victory");
        press(FIRE);
        waitForScreen(WorldMapScreen.class, 3000);
        assertEquals(1, GameState.getCurrentWorld());
        assertEquals(0, GameState.getCurrentStage());
        assertEquals(1, GameState.getUnlockedLevel());
    }

    @Test
    public void aLostLifeRestartsTheStageWithTheScoreKeptAndTheLastOneEndsTheGame() {
        LevelScene level = startStage(0, 0);
        GameState.addScore(40);
        // With no hearts left, one touch costs a life, taking five lives to four. The restarted
        // stage keeps the 40 points and refills the hearts to five.
        GameState.changeHearts(-5);
        touchedByAnEnemy(level);
        waitUntil(() -> flag("defeat"), "the defeat");
        assertEquals(4, GameState.getLives());
        press(FIRE);
        waitUntil(() -> level() != level && !flag("defeat"), "the stage to restart");
        assertEquals(40, GameState.getScore());
        assertEquals(5, GameState.getHeartsLeft());

        // Taking the remaining four lives makes the next defeat end the game, which returns to the
        // menu with the record reset.
        GameState.changeLives(-4);
        GameState.changeHearts(-5);
        touchedByAnEnemy(level());
        waitUntil(() -> flag("defeat"), "the defeat");
        press(FIRE);
        waitForScreen(MainMenuScreen.class, 3000);
        assertEquals("0:0:5:5:0:0", StoreTokenizer.loadRecord("dmv_game"));
    }

    @Test
    public void beatingTheLastBossScrollsTheEndingThenTheMenuWithTheProgressReset() {
        LevelScene level = startStage(5, 0);
        Bomber boss = mob(level, Bomber.class);
        // Forty hits are enough to beat the last boss, at world index 5.
        for (int hit = 0; hit < 40; hit++)
            boss.onHit(1);
        waitUntil(() -> flag("victory"), "the victory");
        press(FIRE);
        waitForScreen(EndingScreen.class, 3000);
        assertEquals("0:0:5:5:0:0", StoreTokenizer.loadRecord("dmv_game"));
        press(FIRE);
        waitForScreen(MainMenuScreen.class, 3000);
    }

    @Test
    public void everyStageOfEveryWorldIsBuiltFromItsMap() {
        for (int world = 0; world < GameData.allMapPaths.length; world++)
            for (int stage = 0; stage < GameData.allMapPaths[world].length; stage++) {
                Warrior player = startStage(world, stage).player;
                long end = System.currentTimeMillis() + 5000;
                int y;
                // Polls the player's y every 300 ms, for up to five seconds, until it stops
                // changing; he must come to rest on each map without a defeat.
                do {
                    y = player.y;
                    sleep(300);
                } while (y != player.y && System.currentTimeMillis() < end);
                assertEquals("the player stands at the start of " + (world + 1) + "_" + (stage + 1), y, player.y);
                assertFalse(flag("defeat"));
            }
    }

    /** Brings the level's first mob onto the player. */
    static void touchedByAnEnemy(LevelScene level) {
        // Takes the first Actor among the mobs, whatever its class.
        Actor enemy = mob(level, Actor.class);
        enemy.setPos(level.player.x, level.player.y);
    }
}
