/*
 * Yields the thread briefly for polling loops and keeps any interrupt visible.
 */
package com.weldavel.game;

public class ThreadUtils {
    
    static void sleepBriefly() {
        try {
            Thread.sleep(0);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
    
}
