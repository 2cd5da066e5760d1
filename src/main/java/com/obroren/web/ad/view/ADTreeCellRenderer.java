/*
 * Draws each ADTreeNode in the tree with its name and an icon picked by the member type of its
 * user object. The four icons are loaded once into static fields; types 1 to 4 each get one of
 * them, and any other type keeps the icon chosen by the default renderer. An AD of type 1 whose
 * name was assigned automatically is shown with a trailing "*", for example "Lab*".
 */
package com.obroren.web.ad.view;

import com.obroren.dm.ad.AD;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.zoning.ProgramResource;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * AD tree cell renderer. Display static icons based on member type.
 *
 */
public class ADTreeCellRenderer extends DefaultTreeCellRenderer{
    /**
     * The AD icons are found relative to ResourceManager's package, and the alias icons below
     * relative to ProgramResource's.
     */
    private static final ImageIcon AD_ICON =
        new ImageIcon(
            Toolkit.getDefaultToolkit()
            .getImage(
                ResourceManager.class.getResource(
                    "images/ob_ad_16.gif")));

    private static final ImageIcon AD_FOLDER_ICON =
        new ImageIcon(
            Toolkit.getDefaultToolkit()
            .getImage(
                ResourceManager.class.getResource(
                    "images/ob_folder_ad_16.gif")));

    private static final ImageIcon ALIAS_ICON =
        new ImageIcon(
            Toolkit.getDefaultToolkit()
            .getImage(
            	ProgramResource.class.getResource(
                    "images/ob_alias_16.gif")));

    private static final ImageIcon ALIAS_FOLDER_ICON =
        new ImageIcon(
            Toolkit.getDefaultToolkit()
            .getImage(
                ProgramResource.class.getResource(
                    "images/ob_folder_alias_16.gif")));

    public ADTreeCellRenderer(){
        super();
    }

    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean selected,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {
        // The default renderer returns itself, so the setIcon calls below change this same label.
        JLabel renderer = (JLabel)super.getTreeCellRendererComponent(
                            tree, value, selected, expanded, leaf, row, hasFocus);

        if (value instanceof ADTreeNode){
            ADTreeNode treeNode = (ADTreeNode) value;
            renderer.setText(treeNode.getName());
            // Every ADTreeNode is expected to hold a MemberTypeIntf user object; any other kind
            // fails this cast.
            MemberTypeIntf uo = (MemberTypeIntf)treeNode.getUserObject();
            int type = uo.getMemberType();
            switch (type){
                case 1:
                    setIcon(AD_ICON);
                    if (uo instanceof AD){
                    	AD ad = (AD) uo;
                		if (ad.isNameAutoAssigned()){
                			// The text comes from the AD's own name here, not the node's name set
                			// above.
                			renderer.setText(ad.getName()+"*");
                		}
                    }
                    break;
                case 2:
                    setIcon(AD_FOLDER_ICON);
                    break;
                case 3:
                    setIcon(ALIAS_ICON);
                    break;
                case 4:
                    setIcon(ALIAS_FOLDER_ICON);
                    break;
            }
        }
        return renderer;
    }
}
