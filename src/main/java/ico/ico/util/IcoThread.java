/*
 * A thread with a cooperative stop: close sets a volatile flag that the running loop sees at once
 * and interrupts any blocking wait; run loops test isClosed.
 */
package ico.ico.util;

/**
 * A thread whose loops end once close() is called.
 */
public class IcoThread extends Thread {
    private volatile boolean closed = false;

    public void close() {
        closed = true;
        interrupt();
    }

    public boolean isClosed() {
        return closed;
    }
}
