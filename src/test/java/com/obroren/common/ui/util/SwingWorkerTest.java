/*
 * Checks that SwingWorker runs construct on a thread other than the event thread, then runs
 * finished on the event thread, where get returns construct's value. A latch lets the test thread
 * wait for finished.
 */
package com.obroren.common.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** SwingWorker runs construct off the event thread, then finished on it with construct's value. */
class SwingWorkerTest {
    @Test
    void constructOffTheEventThreadFinishedOnIt() throws Exception {
        // Entry 0 records construct's thread and entry 1 records finished's thread.
        final boolean[] onEdt = new boolean[2];
        final Object[] seen = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        SwingWorker w = new SwingWorker() {
            public Object construct() {
                onEdt[0] = SwingUtilities.isEventDispatchThread();
                return "value";
            }

            public void finished() {
                onEdt[1] = SwingUtilities.isEventDispatchThread();
                seen[0] = get();
                done.countDown();
            }
        };
        w.start();
        // Asserted right after start, so get has to wait for construct's value.
        assertEquals("value", w.get());
        // finished runs later on the event thread, so the test waits for the latch, for up to 5
        // seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(onEdt[0]);
        assertTrue(onEdt[1]);
        assertEquals("value", seen[0]);
    }
}
