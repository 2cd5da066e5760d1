package com.obroren.web.ad.view;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.web.ad.controller.BasicController;
import com.obroren.web.ad.model.ADTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Basic AD view.
 * The default layout is title on top and main panel in center.
 * Normally server sub classes need to override createMainPanel() method to layout
 * UI component correctly.
 */
public class ADBasicView extends JPanel{
    /**
     * Read once when the class loads; UIManager returns null if the current look and feel has no
     * "textHighlightText" key.
     */
    public static final Color TITLE_FOREGROUND = UIManager.getColor("textHighlightText");

    private JLabel titleLabel;
    private String title;

    protected ADTree adTree;
    protected ADTreeModel adTreeModel;
    private Container parentContainer;

    protected ADMainPanel mainPanel;

    protected BasicController controller;

    /**
     * Constructor
     * @param title
     */
    public ADBasicView(String title){
        // Children are not built here; initialize() adds them later, so a subclass's
        // createMainPanel() override runs after the subclass constructor has set its fields.
        super(new GridBagLayout());
        this.title = title;
    }

    /**
     * This method must be called after constructor is called and before the view shows on GUI.
     */
    public void initialize(){
        //layout title panel and main panel
        GridBagConstraints gc = new GridBagConstraints();
        // The title row spans the full width but gets no vertical weight, so it keeps its
        // preferred height.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0f;
        gc.weighty = 0.0f;

        // createTitlePanel() also sets titleLabel, built from the current title.
        add(createTitlePanel(), gc);

        // The main panel gets all the extra vertical space.
        gc.weighty = 1.0f;
        gc.fill = GridBagConstraints.BOTH;
        add(createMainPanel(), gc);
        
        // The outer empty insets keep the gray line off the edges of the parent.
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(3, 2, 4, 4),
                BorderFactory.createLineBorder(Color.GRAY)));
    }

    /**
     * Set title value
     * @param title
     */
    public void	setTitle(String title){
    	// The field is updated first; the label is updated only once it has been built.
    	try{
    		this.title = title;
    		if(titleLabel != null){
    			titleLabel.setText(title);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * Get title
     * @return
     */
    public String getTitle(){
        return title;
    }

    /**
     * Set AD tree instance
     * @param tree
     */
    public void setADTree(ADTree tree){
        this.adTree = tree;
    }

    /**
     * Set AD tree model instance
     * @param model
     */
    public void setADTreeModel(ADTreeModel model){
        adTreeModel = model;
    }

    /**
     * Set parent container. Component usually an instance of Frame or Dialog
     * @param container
     */
    public void setParentContainer(Container container){
        parentContainer = container;
    }

    /**
     * Get parent container
     * @return
     */
    public Container getParentContainer(){
        return parentContainer;
    }
    
    public void setMainPanel(ADMainPanel mainPanel){
    	this.mainPanel = mainPanel;
    	// The parent container always follows the main panel's frame, so mainPanel must not be
    	// null here.
    	setParentContainer(mainPanel.getParentFrame());
    }

    /**
     * Update value. Subclass needs to implement this method if they want to update values
     */
    public void	updateValues(){
    	
    }
    
    /**
     * Get main panel
     * @return
     */
    public ADMainPanel getMainPanel(){
        return mainPanel;
    }
    
    /**
     * Get controller
     * @return
     */
    public BasicController getController(){
    	return controller;
    }

    /**
     * Sub classes can override this method to create a customized main panel
     * @return
     */
    protected JPanel createMainPanel(){
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        return panel;
    }
    
    /**
     * Create title panel
     * @return JPanel
     */
    private JPanel createTitlePanel(){
        JPanel panel = new JPanel(new BorderLayout());
        GradientPanel gradientPanel = new GradientPanel(new BorderLayout());
        titleLabel = new JLabel(title);
        gradientPanel.add(titleLabel, BorderLayout.CENTER);
        gradientPanel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        panel.add(BorderLayout.CENTER, gradientPanel);
        panel.setBorder(new BTitleBorder());
        panel.setOpaque(false);
        return panel;
    }
}
