package com.obroren.web.zoning;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The base of the zoning dialogs; it is disposed when closed.
 */
public class ZDialog extends JDialog
{
    public ZDialog(Frame parent)
    {
        super(parent);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public ZDialog(Dialog parent)
    {
        super(parent);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
