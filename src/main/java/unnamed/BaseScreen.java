/*
 * Runs a per-screen game loop on its own thread: tick(), a 1 ms sleep, a repaint, then a wait
 * padding each pass to about 30 ms. start() creates the thread. stop() or kill() clears the field
 * the loop compares against, so the loop ends after the pass in progress.
 */
package unnamed;

import AXE.Application.Game;

public abstract class BaseScreen extends Sprite implements Runnable {
  
    private Thread thread;
    
   
    protected Game canvas;

    public BaseScreen(Game canvas) {
        super(canvas.getWidth(), canvas.getHeight());
        this.canvas = canvas;
    }

    public void run() {
        Thread current = Thread.currentThread();

        // The loop ends as soon as the field stops pointing at this thread, including when start()
        // has replaced it with a newer thread.
        while (thread == current) {
            long startTime = System.currentTimeMillis();

            tick();

            try {
                Thread.sleep(1);
            } catch (InterruptedException ignored) {}

            canvas.repaint();

            try {
                // For example, tick plus sleep taking 12 ms gives wait(18). At 30 ms or more the
                // thread only yields.
                long elapsed = System.currentTimeMillis() - startTime;

                if (elapsed < 30) {
                    synchronized (this) {
                        wait(30 - elapsed);
                    }
                } else {
                    Thread.yield();
                }
            } catch (InterruptedException ignored) {}
        }
    }


    public final void kill() {
        thread = null;
    }

    protected void tick() {
    } 
    
    /**
     * A new thread is created on every start. Any older loop exits on its next check because the
     * field no longer matches it.
     */
    public void start() {
        super.start();
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        super.stop();
        thread = null;
    }
}
