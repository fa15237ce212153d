package AXE.Application;

import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.DialogScreen;
import unnamed.GameScreen;
import unnamed.LevelScene;

/**
 * Starts the real Midlet once per test JVM in MicroEmulator's headless mode and drives it
 * the way the device does: key codes and touches reach Game through the emulator's display.
 */
final class GameHarness {

    // MicroEmulator's default device key codes.
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -7, KEY_7 = 55;

    /**
     * Shared by all tests in the JVM; start fills it in once.
     */
    static Game game;

    /** How long the emulator's start, which calls startApp, took. */
    static long startMillis;

    private GameHarness() {
    }

    /**
     * Synchronized so that concurrent callers cannot launch the emulator twice; later calls return
     * the same Game.
     */
    static synchronized Game start() {
        if (game == null) {
            long begin = System.currentTimeMillis();
            // Runs a 240 by 320 device; the test screen coordinates assume this size.
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "AXE.Application.Midlet"});
            startMillis = System.currentTimeMillis() - begin;
            game = (Game) get(Midlet.instance, "gameCanvas");
            // the splashes run on their own thread and end with the sound prompt
            waitForScreen(DialogScreen.class, 10000);
        }
        return game;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** A short key press, held long enough for a level frame (40 ms) to see it. */
    static void press(int keyCode) {
        hold(keyCode, 100);
        // The pause after release keeps two presses in a row from merging into one.
        sleep(100);
    }

    static void hold(int keyCode, long millis) {
        display().keyPressed(keyCode);
        sleep(millis);
        display().keyReleased(keyCode);
    }

    /** A touch, held as long as a key press. */
    static void touch(int x, int y) {
        display().pointerPressed(x, y);
        sleep(100);
        display().pointerReleased(x, y);
        // Waits longer after release than press does, giving the screen time to react to the
        // touch.
        sleep(150);
    }

    static Object screen() {
        return get(game, "currentScreen");
    }

    /** Waits until the current screen is of the given class, or fails. */
    static <T> T waitForScreen(Class<T> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(screen())) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("expected " + type.getSimpleName() + " but screen is " + screen());
            // Repainting while waiting drives screens whose transitions happen in paint, such as
            // the world map's reset.
            game.repaint();
            sleep(50);
        }
        return type.cast(screen());
    }

    /** Opens the main menu on a fresh game, as the sound prompt's "no" does. */
    static void toFreshMenu() {
        start();
        // Progress is reset first so that the backup stores a fresh game.
        GameState.resetProgress();
        GameState.backupValues();
        game.handleCommand(1);
        sleep(200);
    }

    /** Starts the given stage as Game.startGame does after the world map or a won stage. */
    static LevelScene startStage(int world, int stage) {
        start();
        // A running GameScreen is stopped before a new stage starts.
        if (screen() instanceof GameScreen)
            ((GameScreen) screen()).stop();
        GameState.resetProgress();
        GameState.setCurrentWorld(world);
        GameState.setCurrentStage(stage);
        game.startGame();
        waitForScreen(GameScreen.class, 5000);
        // Gives the new stage time to run its first frames before the caller inspects it.
        sleep(200);
        return level();
    }

    static LevelScene level() {
        return (LevelScene) get(screen(), "world");
    }

    static boolean flag(String name) {
        return ((Boolean) get(screen(), name)).booleanValue();
    }

    /** The first mob of the class in the level. */
    static <T> T mob(LevelScene level, Class<T> type) {
        for (int i = 0; i < level.mobs.size(); i++)
            if (type.isInstance(level.mobs.elementAt(i)))
                return type.cast(level.mobs.elementAt(i));
        throw new AssertionError("no " + type.getSimpleName() + " in the level");
    }

    static Object get(Object target, String name) {
        Class c = target.getClass();
        // Walks up the superclasses so that inherited fields are found; a field redeclared in a
        // subclass takes precedence.
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + target.getClass());
    }

    static int getInt(Object target, String name) {
        // Throws ClassCastException if the field is not an Integer.
        return ((Integer) get(target, name)).intValue();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the sleep then ends early.
            Thread.currentThread().interrupt();
        }
    }
}
