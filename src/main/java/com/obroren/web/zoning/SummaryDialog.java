/*
 * Builds one JTree from the fabric held by ZoneAdministration. The root names the enabled
 * configuration, or "none", and each configuration adds its own subtree through toTreeNode. The
 * tree is built once, in the constructor, so later changes to the fabric do not show in an
 * existing dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The zone configurations of the fabric with their zones and members; the effective one is
 * marked.
 */
public class SummaryDialog extends ZDialog
{
    public SummaryDialog(Dialog parent, String title)
    {
        super(parent);
        setTitle(title);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Configuration effective = fabric.getCurrentEnabledCFG();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Effective configuration: "
                                                                 + (effective == null ? "none" : effective.toString()));
        Object[] cfgs = fabric.getCfgArray();
        for (int i = 0; i < cfgs.length; i++)
            root.add(((Configuration)cfgs[i]).toTreeNode());
        JTree tree = new JTree(root);
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(new ActionButton("CLOSE", null, null, 'c')
        {
            public void actionPerformed(ActionEvent e)
            {
                // Close only hides the dialog; it is not disposed.
                SummaryDialog.this.setVisible(false);
            }
        });
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(450, 400);
        setLocationRelativeTo(parent);
    }
}
