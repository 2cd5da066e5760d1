/*
 * Lays out buttons with BWrapLayout so they wrap onto new rows, and mirrors each button with a
 * JMenuItem in a shared popup. Two maps keyed by button text link each name to its button and its
 * item. setButtonEnabled and setButtonVisible update both so the bar and the popup stay in step.
 * Popup items fire their button through doClick, so the button's listeners serve both.
 */
package com.obroren.common.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import com.obroren.common.ui.layout.BWrapLayout;

/**
 * A bar of action buttons that folds onto further rows when it is narrow. Each button is
 * mirrored by an item of {@link #getPopup()}, so the same actions are offered on a right click;
 * buttons are found, enabled and shown by their text.
 */
public class BFoldableActionBar extends JPanel implements BActionBarI {
    /**
     * Keyed by the button's text when it was added and kept in insertion order; a later button
     * with the same text replaces the map entry, but the earlier button stays in the bar.
     */
    private Map buttons = new LinkedHashMap();
    /**
     * Popup items under the same keys as buttons, so one name reaches both.
     */
    private Map items = new LinkedHashMap();
    private JPopupMenu popup = new JPopupMenu();

    public BFoldableActionBar() {
        // BWrapLayout lets the buttons move onto further rows instead of being clipped.
        super(new BWrapLayout());
    }

    /**
     * Adds a button; its action command is its text.
     */
    public JButton addActionButton(String text, String toolTip, ActionListener listener) {
        // A mnemonic of (char) 0 means no mnemonic is set.
        return addActionButton(text, toolTip, text, (char) 0, listener);
    }

    public JButton addActionButton(String text, String toolTip, String command, char mnemonic,
            ActionListener listener) {
        JButton button = new BButton(text);
        if (toolTip != null && toolTip.length() > 0) {
            button.setToolTipText(toolTip);
        }
        button.setActionCommand(command);
        if (mnemonic != 0) {
            button.setMnemonic(mnemonic);
        }
        if (listener != null) {
            button.addActionListener(listener);
        }
        return addActionButton(button);
    }

    /**
     * Adds a ready-made button; its popup item clicks it.
     */
    public JButton addActionButton(final JButton button) {
        add(button);
        // The key is the text at this moment; renaming the button later does not change its key.
        buttons.put(button.getText(), button);
        JMenuItem item = new JMenuItem(button.getText());
        // The item copies the button's enabled state only here; after that, only setButtonEnabled
        // keeps the two in step.
        item.setEnabled(button.isEnabled());
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // doClick fires the button's own action listeners, so the menu item runs exactly
                // what a click on the button would.
                button.doClick();
            }
        });
        popup.add(item);
        items.put(button.getText(), item);
        return button;
    }

    public void addSeparator() {
        // Each separator is added to both the bar and the popup so the groups match.
        add(new JSeparator(SwingConstants.VERTICAL));
        popup.addSeparator();
    }

    public JButton getButton(String name) {
        return (JButton) buttons.get(name);
    }

    /**
     * The buttons of the bar followed by the items of the popup.
     */
    public Collection getButtons() {
        // Buttons first, then popup items; the collection is a new list, so changing it does not
        // change the bar.
        Collection all = new ArrayList(buttons.values());
        all.addAll(items.values());
        return all;
    }

    public JPopupMenu getPopup() {
        return popup;
    }

    /**
     * Unknown names are ignored; the button and the item are updated separately, so a name found
     * in only one map still updates that one.
     */
    public void setButtonEnabled(String name, boolean enabled) {
        JButton button = getButton(name);
        if (button != null) {
            button.setEnabled(enabled);
        }
        JMenuItem item = (JMenuItem) items.get(name);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public void setButtonEnabled(List names, boolean enabled) {
        for (int i = 0; i < names.size(); i++) {
            setButtonEnabled((String) names.get(i), enabled);
        }
    }

    public void setButtonVisible(String name, boolean visible) {
        JButton button = getButton(name);
        if (button != null) {
            button.setVisible(visible);
        }
        JMenuItem item = (JMenuItem) items.get(name);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setButtonVisible(String[] names, boolean visible) {
        for (int i = 0; i < names.length; i++) {
            setButtonVisible(names[i], visible);
        }
    }

    public void setButtonVisible(List names, boolean visible) {
        // Converts the list to an array and uses the array overload; each element must be a String
        // or the cast fails.
        setButtonVisible((String[]) names.toArray(new String[0]), visible);
    }
}
