package com.obroren.web.ad.view;

import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.ad.controller.ADDetailsController;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.ad.model.TreeNodeUserObject;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * AD tree.
 * AD and AD alias nodes are presented in the tree in hierarchical style.
 */
public class ADTree extends BTree{

    /**
     * Popup and key handlers are attached once, here.
     */
    public ADTree(ADTreeModel treeModel){
        super(treeModel);
        setShowsRootHandles(true);
        addPopupListener();
        addKeyListener();
    }

    /**
     * Add alias node to tree and not select the node
     * @param alias
     */
    public void addAliasNode(ADAlias alias){
        addAliasNode(alias, false);
    }

    /**
     * Add AD alias node to the tree. If selectNode is set to true, the inserted node is selected.
     * @param alias
     * @param selectNode
     */
    public void addAliasNode(ADAlias alias, boolean selectNode){
        // If the model has no alias parent node, the alias is silently dropped and nothing is
        // selected or expanded.
        ADTreeNode aliasNode = new ADTreeNode(alias);
        ADTreeModel treeModel = (ADTreeModel) getModel();
        ADTreeNode aliasParentNode = treeModel.getAliasParentNode();

        //if node is null, simply ignore it and do nothing
        if (aliasParentNode != null){
            treeModel.insertNodeInto(aliasNode, aliasParentNode);
            if (selectNode){
                // Selection happens after the insert so that the path exists in the model.
                TreeNode[] pathToRoot = treeModel.getPathToRoot(aliasNode);
                setSelectionPath(new TreePath(pathToRoot));
            }

            //always expand the tree
            for (int row = 0; row < getRowCount(); row++){
                expandRow(row);
            }
        }
    }
    
    /**
     * Add AD node to tree and do not select the inserted node
     * @param ad
     */
    public void addAdminDomainNode(AD ad){
        addAdminDomainNode(ad, false);
    }

    /**
     * Add AD node to the tree, and select node if selectNode is set to true.
     * @param ad
     * @param selectNode
     */
    public void addAdminDomainNode(AD ad, boolean selectNode){
        ADTreeNode adNode = new ADTreeNode(ad);
        ADTreeModel treeModel = (ADTreeModel) getModel();
        ADTreeNode adParentNode = treeModel.getADParentNode();

        if (adParentNode != null){
            treeModel.insertNodeInto(adNode, adParentNode);
            if (selectNode){
                TreeNode[] pathToRoot = treeModel.getPathToRoot(adNode);
                setSelectionPath(new TreePath(pathToRoot));
            }

            //always expand the tree
            for (int row = 0; row < getRowCount(); row++){
                expandRow(row);
            }
        }
    }
    
    /**
     * Delete selected node
     */
    private void deleteSelectedNode(){
        // This assumes every node in the tree is an ADTreeNode.
        Object object = getLastSelectedPathComponent();

        if (object != null){
            ADTreeNode adNode = (ADTreeNode)object;
            Object userObject = adNode.getUserObject();
            //only normal AD nodes can be deleted
            if (userObject instanceof MemberTypeIntf){
                MemberTypeIntf member = (MemberTypeIntf) userObject;
                // The cast to AD assumes that every user object of member type 1 is an AD.
                if (member.getMemberType() == 1){
                    AD adminDomain = (AD) member;
                    //Default AD cannot be deleted
                    if (adminDomain.getId() != 0){
                        //invoke AD's controller.
                        ADDetailsController controller = (ADDetailsController) adNode.getController();
                        // The event carries the details view's delete command text, so the node's
                        // controller, which must be an ADDetailsController, runs its delete
                        // action.
                        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ADDetailsView.STR_DELETE_TEXT);
                        controller.actionPerformed(event);
                    }
                }
            }
        }
    }

    /**
     * Rename selected node
     */
    private void renameSelectedNode(){
        Object object = getLastSelectedPathComponent();

        if (object != null){
            ADTreeNode adNode = (ADTreeNode)object;
            Object userObject = adNode.getUserObject();
            //only normal AD nodes can be renamed
            if (userObject instanceof MemberTypeIntf){
                MemberTypeIntf member = (MemberTypeIntf) userObject;
                if (member.getMemberType() == 1){
                    AD adminDomain = (AD) member;
                    //Default AD cannot be renamed
                    if (adminDomain.getId() != 0){
                        //invoke AD's controller.
                        ADDetailsController controller = (ADDetailsController) adNode.getController();
                        // The event carries the details view's rename command text, so the node's
                        // controller runs its rename action.
                        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ADDetailsView.STR_RENAME_TEXT);
                        controller.actionPerformed(event);
                    }
                }
            }
        }
    }

    /**
     * Add popup listener
     */
    private void addPopupListener(){
        addMouseListener(new MouseEventHandler());
    }

    /**
     * Add key listener
     */
    private void addKeyListener(){
        addKeyListener(new KeyHandler());
    }

    class KeyHandler extends KeyAdapter{
        /**
         * Keys act on key release and always on the last selected node.
         */
        public void keyReleased(KeyEvent e){
            if (e.getKeyCode() == KeyEvent.VK_DELETE){
                deleteSelectedNode();
            }else if (e.getKeyCode() == KeyEvent.VK_F2){
                renameSelectedNode();
            }else if (e.getKeyCode() == KeyEvent.VK_F1 && e.isControlDown()){
                ADTreeNode selectedNode = (ADTreeNode) getLastSelectedPathComponent();
                if(selectedNode!=null){
                    TreeNodeUserObject uo = (TreeNodeUserObject) selectedNode.getUserObject();
                    if(uo.getType()==2){
                        ADTreeNode.debugEnabled = !ADTreeNode.debugEnabled;
                    }
                }
            }
        }
    }
    
    class MouseEventHandler extends MouseAdapter{
        
        /**
         * The popup trigger is checked on both press and release because platforms differ in which
         * event is the trigger.
         */
        public void mouseReleased(MouseEvent e){
            showPopup(e);
        }
        
        private void showPopup(MouseEvent e){
            if (e.isPopupTrigger()){
                // The popup belongs to the last selected node, not to the node under the pointer.
                ADTreeNode selectedNode = (ADTreeNode) getLastSelectedPathComponent();

                // With no selection, the cursor is reset and no popup is shown.
                if (selectedNode == null){
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }

                JPopupMenu popup = selectedNode.getPopup();
                if (popup != null){
                    popup.show((JComponent)e.getSource(), e.getX(), e.getY());
                }
            }
        }
        
        public void mousePressed(MouseEvent e){
            showPopup(e);
        }
    }

}
