/*
 * tick() returns true once every period + 1 calls and counts the completed cycles; with period 250
 * the first true comes on call 251.
 */
package unnamed;

public final class Timer {
  
    private int cycles;

    
    private int counter = 0;

  
    private final int period;

    
    public Timer(int period) {
        this.period = period;
    }

   
    public final boolean tick() {
        if (counter == period) {
            counter = 0;
            cycles++;

            return true;
        }

        counter++;

        return false;
    }
}
