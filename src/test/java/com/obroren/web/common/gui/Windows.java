package com.obroren.web.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The user at the program's windows, for the tests that run a start: waits for a window by its
 * title, fills the login dialog and presses buttons on the event thread, as clicks do.
 */
public class Windows {

    /** @return the showing window of this title, null when none shows */
    public static Window showing(String title) {
        for (Window w : Window.getWindows()) {
            String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
            if (w.isShowing() && title.equals(t)) {
                return w;
            }
        }
        return null;
    }

    /** @return the showing window of this title, waited for up to 60 s */
    public static Window await(String title) throws InterruptedException {
        for (int i = 0; i < 600 && showing(title) == null; i++) {
            Thread.sleep(100);
        }
        if (showing(title) == null) {
            throw new AssertionError("No window " + title);
        }
        return showing(title);
    }

    /** @return the components of the type in the container, in the order they were added */
    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            if (k instanceof Container) {
                found.addAll(find((Container) k, type));
            }
        }
        return found;
    }

    /** @return the first component of the type in c, c included, with the text when one is given; null when none */
    public static <T> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return type.cast(c);
        }
        for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
            T found = find(((Container) c).getComponent(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the button of this text in the window. */
    public static void press(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /**
     * Presses the button until done holds: a dialog shown off the event thread loses a press that
     * comes before its show waits.
     */
    public static void pressUntil(Container c, String text, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            press(c, text);
            Thread.sleep(200);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("Pressing " + text + " did nothing");
        }
    }

    /** Logs in at the login dialog: user name, password and, to change it, the new one twice; OK. */
    public static void login(String title, String user, String... passwords) throws Exception {
        Window w = await(title);
        SwingUtilities.invokeAndWait(() -> {
            find(w, JTextField.class).get(0).setText(user);
            List<JPasswordField> fields = find(w, JPasswordField.class);
            for (int i = 0; i < passwords.length; i++) {
                fields.get(i).setText(passwords[i]);
            }
        });
        press(w, "OK");
    }
}
