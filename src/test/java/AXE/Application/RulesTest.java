/*
 * Checks the stage's rules by placing things next to the player: a cell under his feet, a held
 * block with an enemy dropped onto it, an enemy in the line of fire or on top of him, and pickups
 * moved onto him. Each case then reads lives, hearts, score or coins.
 */
package AXE.Application;

import static AXE.Application.GameHarness.*;
import static AXE.Application.MenuTest.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import unnamed.Actor;
import unnamed.Blast;
import unnamed.LevelScene;
import unnamed.Pickup;
import unnamed.Yeti;
import unnamed.RisingSprite;
import unnamed.Warrior;

public class RulesTest {

    @Test
    public void aPitUnderThePlayerCostsALife() {
        LevelScene level = startStage(0, 0);
        Warrior player = level.player;
        // One pixel below the bottom of his bounds, which is the tile row just under his feet.
        int feetY = player.y + getInt(player, "halfHeight") + 1;
        level.tileMap.layer.setCell(player.x / 32, feetY / 32, GameData.platformCells[0]);
        waitUntil(() -> flag("defeat"), "the defeat");
        // A lost life takes the count from five to four.
        assertEquals(4, GameState.getLives());
    }

    @Test
    public void anEnemyFallingOntoABlockOffTheTileGridStopsAndTheGameGoesOn() {
        LevelScene level = startStage(0, 0);
        Blast block = Blast.create(level.player.x + 96, level.player.y - 50, level);
        block.setState(1); // held where it is, its top between two tile rows
        level.addItem(level.solids, block);
        Yeti enemy = mob(level, Yeti.class);
        enemy.setPos(block.x, level.player.y - 90);
        enemy.stopOnBlock(true);
        sleep(1000);
        // The game loop thread is still running, which shows no exception ended it.
        assertTrue(((Thread) get(screen(), "loopThread")).isAlive());
        // The enemy's bottom edge must stay above the block's top edge.
        assertTrue(enemy.y + getInt(enemy, "halfHeight") < block.y - getInt(block, "halfHeight"));
    }

    @Test
    public void aShotBeatsAnEnemyForPointsAndATouchCostsHealthNotALife() {
        LevelScene level = startStage(0, 0);
        Yeti target = mob(level, Yeti.class);
        // Placed 80 pixels to the right so that the first shot reaches it; one beaten enemy scores
        // 5.
        target.setPos(level.player.x + 80, level.player.y);
        press(FIRE);
        waitUntil(() -> !level.mobs.contains(target), "the shot to beat the enemy");
        assertEquals(5, GameState.getScore());
        // the beaten enemy leaves a rising copy of the one frame it showed
        Vector animations = (Vector) get(level, "animations");
        assertEquals(1, ((RisingSprite) animations.lastElement()).sprite.getFrameSequenceLength());

        Actor enemy = mob(level, Yeti.class);
        enemy.setPos(level.player.x, level.player.y);
        // A touch takes one heart of five and leaves the lives at five.
        waitUntil(() -> GameState.getHeartsLeft() == 4, "the hit");
        assertEquals(5, GameState.getLives());
        assertFalse(flag("defeat"));
    }

    @Test
    public void aCoinCountsAndScoresAndAHeartHeals() {
        LevelScene level = startStage(0, 0);
        // One heart is taken first so that the heal shows as a return to five.
        GameState.changeHearts(-1);
        Vector pickups = (Vector) get(level, "effects");
        int keys = GameState.getCoins();
        // For kinds 0 and 1, the first pickup of that kind is moved onto the player, and the inner
        // loop breaks once it has been collected.
        for (int kind = 0; kind < 2; kind++)
            for (int i = 0; i < pickups.size(); i++) {
                Pickup pickup = (Pickup) pickups.elementAt(i);
                if (pickup.getKind() == kind) {
                    pickup.setPos(level.player.x, level.player.y);
                    waitUntil(() -> !pickups.contains(pickup), "the pickup");
                    break;
                }
            }
        assertEquals(keys + 1, GameState.getCoins());
        assertTrue(GameState.getScore() > 0);
        assertEquals(5, GameState.getHeartsLeft());
    }
}
