package status;

/**
 * Counts the data accesses running for a screen: begin() when one starts, end() when it is over.
 * Idle when none runs.
 */
public class DataAccessStatus {
    private int running = 0;

    public synchronized void begin() {
        running++;
    }

    public synchronized void end() {
        if (running > 0) {
            running--;
        }
    }

    public synchronized boolean isIdle() {
        return running == 0;
    }

    public synchronized void reset() {
        running = 0;
    }
}
