/*
 * Drives WizardDlg through its buttons on the event thread and checks the order of the step hooks,
 * the information one step hands to the next, and that a refused Next leaves the wizard on the
 * same step. Every Step writes its hook calls into one shared log, and setting refuse makes
 * preNextStep throw ValidationError. The second test covers Cancel and an asynchronous Finish that
 * runs on a worker thread, which the test waits out by polling the glass pane.
 */
package com.obroren.common.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The wizard's navigation: hooks in order, information handed on, errors keep the step. */
class WizardDlgTest {
    /**
     * Static, so every step of every wizard writes here; only the first test reads the log, and it
     * clears it first.
     */
    private static final List<String> log = new ArrayList<String>();

    static class Step extends AbstractWizardStep {
        boolean refuse;

        Step(WizardDlg w, String name) {
            super(w, name);
            // Each step offers its own name as its previous-step information, so the step after it
            // should see that name, as the check that b's current information is "a" shows.
            setPreviousStepInfo(name);
        }

        public void activated() {
            log.add(getName() + ".activated");
        }

        public void deactivated() {
            log.add(getName() + ".deactivated");
        }

        public void preNextStep() throws ValidationError {
            log.add(getName() + ".preNextStep");
            if (refuse) {
                // The test expects b.preNextStep with no b.deactivated after it, so throwing here
                // has to stop the move to the next step.
                throw new ValidationError(null, this, null);
            }
        }

        public void prePrevStep() {
            log.add(getName() + ".prePrevStep");
        }
    }

    /**
     * invokeAndWait blocks the test thread until r has run, and an assertion failing inside r
     * comes back wrapped in InvocationTargetException, which fails the test.
     */
    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits until the Finish job on the worker thread is done: the wizard then lowers its glass pane. */
    private static void awaitFinishJob(WizardDlg w) throws Exception {
        // A one-element array lets the lambda pass the flag back; each pass sleeps 20 ms and then
        // reads the glass pane on the event thread.
        boolean[] running = { true };
        while (running[0]) {
            Thread.sleep(20);
            edt(() -> running[0] = w.getGlassPane().isVisible());
        }
    }

    @Test
    void nextBackAndFinishRunTheHooksAndHandOnTheInformation() throws Exception {
        log.clear();
        WizardDlg w = new WizardDlg((Frame) null, "Test", false);
        Step a = new Step(w, "a");
        Step b = new Step(w, "b");
        Step c = new Step(w, "c");
        edt(() -> {
            w.addStep(a);
            w.addStep(b);
            w.addStep(c);
            w.runWizard();
            // On the first step there is nothing to go back to, so Previous is disabled.
            assertFalse(w.m_btnPrev.isEnabled());
            w.m_btnNext.doClick();
            assertSame(b, w.getCurrentStep());
            assertEquals("a", b.getCurrentStepInfo());
            b.refuse = true;
            w.m_btnNext.doClick();
            assertSame(b, w.getCurrentStep());
            // Previous runs the current step's prePrevStep and deactivated and then activates a
            // again, with no preNextStep call anywhere.
            w.m_btnPrev.doClick();
            assertSame(a, w.getCurrentStep());
        });
        // Each Next runs preNextStep before deactivated and before the next step's activated; the
        // refused Next adds only b.preNextStep.
        assertEquals(List.of("a.activated", "a.preNextStep", "a.deactivated", "b.activated",
                "b.preNextStep", "b.prePrevStep", "b.deactivated", "a.activated"), log);
        edt(() -> {
            b.refuse = false;
            w.m_btnNext.doClick();
            // Finish stays disabled on b, a middle step; it turns on only on the last step, where
            // Next goes off.
            assertFalse(w.m_btnFinish.isEnabled());
            w.m_btnNext.doClick();
            assertSame(c, w.getCurrentStep());
            assertFalse(w.m_btnNext.isEnabled());
            assertTrue(w.m_btnFinish.isEnabled());
            // The synchronous Finish marks the wizard finished and disposes it, so it is no longer
            // displayable.
            w.m_btnFinish.doClick();
            assertTrue(w.isFinished());
            assertFalse(w.isDisplayable());
        });
    }

    @Test
    void cancelClosesUnfinishedAndAsyncFinishClosesOnlyOnSuccess() throws Exception {
        WizardDlg cancelled = new WizardDlg((Frame) null, "Test", false);
        edt(() -> {
            cancelled.addStep(new Step(cancelled, "a"));
            cancelled.addStep(new Step(cancelled, "b"));
            cancelled.runWizard();
            cancelled.m_btnCancel.doClick();
            assertFalse(cancelled.isFinished());
        });

        final boolean[] succeed = { false };
        final boolean[] onEdt = { true };
        // Overriding isOnFinishAsync sends Finish through onFinishAsync, which records whether it
        // ran on the event thread and returns the value of succeed.
        WizardDlg async = new WizardDlg((Frame) null, "Test", false) {
            protected boolean isOnFinishAsync() {
                return true;
            }

            protected boolean onFinishAsync() {
                onEdt[0] = SwingUtilities.isEventDispatchThread();
                return succeed[0];
            }
        };
        edt(() -> {
            async.addStep(new Step(async, "only"));
            async.runWizard();
            async.m_btnFinish.doClick();
        });
        // The first job returns false, so the wizard must stay unfinished, and onEdt shows that
        // the job ran off the event thread.
        awaitFinishJob(async);
        edt(() -> assertFalse(async.isFinished()));
        assertFalse(onEdt[0]);
        // Set on the test thread before the next click, so the second job returns true and the
        // wizard finishes.
        succeed[0] = true;
        edt(() -> async.m_btnFinish.doClick());
        awaitFinishJob(async);
        edt(() -> assertTrue(async.isFinished()));
    }
}
