package com.obroren.common.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;

/**
 * A dialog with OK and Cancel buttons below a main panel that subclasses build in
 * {@link #createMainPanel()}; {@link #initialize()} lays it out (setVisible does so when it has
 * not been done). A click runs {@link #okButtonHandler()} or {@link #cancelButtonHandler()}, which
 * close the dialog by default; an exception they throw is shown and keeps the dialog open.
 * {@link #getClickedButtonId()} then tells which button closed it: {@link #OK_ID},
 * {@link #CANCEL_ID} (also for the window's close box and Escape) or {@link #APPLY_ID}.
 */
public class BOkCancelDialog extends BDialog implements ActionListener {
    public static final int OK_ID = 1;
    public static final int CANCEL_ID = 2;
    public static final int APPLY_ID = 3;

    protected JButton okButton = new JButton("OK");
    protected JButton cancelButton = new JButton("Cancel");
    protected JPanel buttonPanel = new JPanel(new EqualsLayout(5));
    protected BStatusBar statusBar = new BStatusBar();
    /** The owner, when it is a frame. */
    protected Frame ownerFrame;

    private int width;
    private int height;
    private boolean showStatusBar;
    private boolean initialized;
    private boolean showProgress;
    private boolean errorsInDialog;
    private JProgressBar progressBar = new JProgressBar(0, 0);
    private int clickedButtonId;

    public BOkCancelDialog() {
        super();
        setup(0, 0, false);
    }

    public BOkCancelDialog(Frame owner, boolean modal, String title, int width, int height,
            boolean statusBar) {
        super(owner, title, modal);
        ownerFrame = owner;
        setup(width, height, statusBar);
    }

    public BOkCancelDialog(Frame owner, boolean modal, String title, boolean statusBar) {
        this(owner, modal, title, 0, 0, statusBar);
    }

    public BOkCancelDialog(Frame owner, boolean modal) {
        this(owner, modal, "", 0, 0, false);
    }

    public BOkCancelDialog(Dialog owner, boolean modal) {
        this(owner, modal, "", 0, 0, false);
    }

    public BOkCancelDialog(Dialog owner, boolean modal, String title, boolean statusBar) {
        this(owner, modal, title, 0, 0, statusBar);
    }

    public BOkCancelDialog(Dialog owner, boolean modal, String title, int width, int height,
            boolean statusBar) {
        super(owner, title, modal);
        setup(width, height, statusBar);
    }

    private void setup(int width, int height, boolean statusBar) {
        this.width = width;
        this.height = height;
        this.showStatusBar = statusBar;
        progressBar.setVisible(false);
        this.statusBar.addRightComponent(progressBar);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                handle(cancelButton, CANCEL_ID);
            }
        });
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handle(cancelButton, CANCEL_ID);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Builds the dialog's content: the main panel, the buttons and, when asked for, the status
     * bar.
     */
    public void initialize() throws Exception {
        initialized = true;
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createMainPanel(), BorderLayout.CENTER);
        buttonPanel.removeAll();
        addButtons(buttonPanel);
        JPanel south = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(buttonPanel);
        south.add(buttons, BorderLayout.CENTER);
        if (showStatusBar) {
            south.add(statusBar, BorderLayout.SOUTH);
        }
        getContentPane().add(south, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        if (width > 0 && height > 0) {
            setSize(width, height);
        } else {
            pack();
        }
        setLocationRelativeTo(getOwner());
    }

    /**
     * Puts the dialog's buttons in the button panel.
     */
    protected void addButtons(JPanel panel) {
        panel.add(okButton);
        panel.add(cancelButton);
    }

    /**
     * The main panel: an empty form panel by default, for subclasses to fill.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = new BPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return panel;
    }

    public void setVisible(boolean visible) {
        if (visible && !initialized) {
            try {
                initialize();
            } catch (Exception e) {
                e.printStackTrace();
                initialized = false;
                throw new RuntimeException(e);
            }
        }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            handle(okButton, OK_ID);
        } else if (source == cancelButton) {
            handle(cancelButton, CANCEL_ID);
        }
    }

    /**
     * Records the button and runs its handler, with a wait cursor when asked for.
     */
    protected void handle(JButton button, int id) {
        clickedButtonId = id;
        if (showProgress) {
            setBusyCursor();
            showProgressBar(true);
        }
        try {
            if (id == CANCEL_ID) {
                cancelButtonHandler();
            } else {
                validateUserInputs();
                if (id == OK_ID) {
                    okButtonHandler();
                } else {
                    applyButtonHandler();
                }
            }
            statusBar.clearMessage();
        } catch (Exception ex) {
            ex.printStackTrace();
            String msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            if (errorsInDialog || !showStatusBar) {
                JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.ERROR_MESSAGE);
            } else {
                statusBar.displayErrorMessage(msg);
            }
        } finally {
            if (showProgress) {
                showProgressBar(false);
                setNormalCursor();
            }
        }
    }

    /**
     * Checks the input before OK or Apply is handled; an exception stops the handling and its
     * message is shown.
     */
    protected void validateUserInputs() throws Exception {
    }

    /**
     * Whether a handler's error is shown in a message dialog rather than on the status bar.
     */
    public void displayErrorMessagesInDialog(boolean inDialog) {
        errorsInDialog = inDialog;
    }

    public void setOkButtonText(String text) {
        okButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisible(visible);
    }

    public void okButtonEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    public void setBusyCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setNormalCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Shows or hides the status bar's progress bar, restarted; with no limit set it runs
     * without end.
     */
    public void showProgressBar(boolean show) {
        progressBar.setValue(0);
        progressBar.setIndeterminate(progressBar.getMaximum() <= 0);
        progressBar.setVisible(show);
    }

    /**
     * The number of activities the progress bar counts up to.
     */
    public void setProgressLimit(int limit) {
        progressBar.setMaximum(limit);
        progressBar.setValue(0);
        progressBar.setIndeterminate(limit <= 0);
    }

    /**
     * Shows the activity on the status bar and advances the progress bar by one.
     */
    public void setProgressActivity(String activity) {
        statusBar.displayMessage(activity);
        progressBar.setValue(progressBar.getValue() + 1);
    }

    protected void okButtonHandler() throws Exception {
        setVisible(false);
        dispose();
    }

    protected void cancelButtonHandler() throws Exception {
        setVisible(false);
        dispose();
    }

    /**
     * Run by the Apply button of {@link BOkCancelApplyDialog}; nothing here.
     */
    protected void applyButtonHandler() throws Exception {
    }

    /**
     * Shows the dialog modally and, once it is closed, tells which button closed it.
     */
    public int showModal() {
        setModal(true);
        setVisible(true);
        return getClickedButtonId();
    }

    public int getClickedButtonId() {
        return clickedButtonId;
    }

    /**
     * Whether a wait cursor shows while a button's handler runs.
     */
    public void showProgressWhenProcessing(boolean show) {
        showProgress = show;
    }

    public BStatusBar getStatusBar() {
        return statusBar;
    }
}
