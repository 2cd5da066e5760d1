/*
 * A JDialog subclass whose constructors pass owner, title and modality straight to JDialog, giving
 * the package's dialogs one base type.
 */
package com.obroren.common.ui.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The toolkit's base dialog.
 */
public class BDialog extends JDialog {
    public BDialog() {
        super();
    }

    public BDialog(Frame owner) {
        super(owner);
    }

    public BDialog(Dialog owner) {
        super(owner);
    }

    public BDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public BDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }
}
