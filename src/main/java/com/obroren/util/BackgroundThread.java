package com.obroren.util;

/**
 * A daemon thread for the polling tasks of the fabric applets, so a poll never keeps the program
 * alive.
 */
public class BackgroundThread extends Thread {

    public BackgroundThread(Runnable task) {
        super(task);
        setDaemon(true);
    }
}
