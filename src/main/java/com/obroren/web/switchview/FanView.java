package com.obroren.web.switchview;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The view for the switch administration fan panel.
 */

public class FanView extends JPanel
    implements ModelChangeListener, SwitchViewConstants 
{
	/**
	 * Normal and disabled image pairs per state, in the order OK, Warning, Alert, Unmonitored.
	 * loadImages uses only the first pair, indexes 0 and 1.
	 */
	private final static String[] imageNames = {
		"button_fan_ok.gif", "button_fan_ok.gif",				// OK
		"button_fan_bad1.gif", "button_fan_bad1.gif", 	// Warning
		"button_fan_bad2.gif", "button_fan_bad2.gif",	// Alert
		"button_fan_unmon.gif", "button_fan_unmon.gif"	// Unmonitored
	};

	private Image[] images = new Image[imageNames.length];
	private URL imageUrl = null;

	private FanModel model;

    JButton jFan = new JButton("Fan");

    GridLayout gridLayout1 = new GridLayout();

    /**
     * The registered ActionListeners.
     */
    private transient Vector actionListeners;

    private Hashtable hash = new Hashtable();

	private IImageManager imageManager;
	{
		// An instance initializer runs before the constructor body, so imageManager is ready when
		// jbInit picks a badge.
		imageManager = CommonImageManager.getInstance();
	}
	Icon icon = null;

	/**
	 * Empty constructor for use when creating in a factory.
	 */
	public FanView() {
		try {
			// The default model is fan 0 in STATE_OK.
			setModel(new FanModel(0));
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public FanView(FanModel newFanModel) {
		try {
			setModel(newFanModel);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


    /**
     * @return The AbstractButton associated with this control.
     */
	public AbstractButton getButton() {
		return jFan;
	}


	/**
     * Initializes the GUI.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
    {

		if(model.getState() == FanModel.STATE_OK){
			icon = imageManager.getIcon("badges/status/operational.gif");
			jFan.setIcon(icon); // OK = 1
			jFan.setDisabledIcon(icon); // OK = 1
		}else if(model.getState() == FanModel.STATE_WARNING){
			icon = imageManager.getIcon("badges/status/degraded.gif");
			jFan.setIcon(icon); // Marginal = 2
			jFan.setDisabledIcon(icon); // Marginal = 2
		}else if(model.getState() == FanModel.STATE_ALERT){
			icon = imageManager.getIcon("badges/status/failed.gif");
			jFan.setIcon(icon); // Down == 3
			jFan.setDisabledIcon(icon); // Down == 3
		}else if(model.getState() == FanModel.STATE_UNMONITORED){
			icon = imageManager.getIcon("badges/status/unknown.gif");
			jFan.setIcon(icon);			
			jFan.setDisabledIcon(icon);   // Unmonitored
		}
		jFan.setActionCommand("Fan");
		jFan.setToolTipText(
				com.obroren.web.common.ToolTipUtil.formatToolTip("Fan", "Status"));

		// Mouse adapter
        jFan.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jFan_mouseEntered(e);
            }
            public void mouseExited(MouseEvent e) {
                jFan_mouseExited(e);
            }
        });
        jFan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jFan_actionPerformed(e);
            }
        });


	    setLayout(gridLayout1);
        add(jFan, null);
	}


	private void loadImages()
	{
		loadImagesToButtons(0, 1);
	}


	/**
	 * @param imageName The name of the image <b>not</b> including the URL.
	 * @return The image.  null upon failure.
	 */
	private Image loadSingleImage(String imageName)
	{
		if (imageUrl != null)
			return ImageDownLoader.getSingleImage(imageUrl, imageName);
		else
			return null;
	}


	/**
	 * Sets the image URL and reloads the current images.
	 */
	public void setImageUrl( URL newImageUrl)
	{
		imageUrl = newImageUrl;
		loadImages();
	}


	/**
	 * Loads the default and disabled images.
	 * @param normal The index in the images array for the normal image.
	 * @param disabled The index in the images array for the disabled image.
	 */
	private void loadImagesToButtons(int normal, int disabled)
	{
		// Each image is downloaded at most once. A failed load, or one made before a URL is set,
		// leaves the slot null, so the next call tries again and the current icon stays.
		if (images[normal] == null)
		{
			images[normal] = loadSingleImage(imageNames[normal]);
		}

		if (images[normal] != null)
			jFan.setIcon(new ImageIcon(images[normal]));

		if (images[disabled] == null)
		{
			images[disabled] = loadSingleImage(imageNames[disabled]);
		}

		if (images[disabled] != null)
			jFan.setDisabledIcon(new ImageIcon(images[disabled]));
	}


	/**
	 * Runs on the Swing event thread, since the model fires through invokeLater. Any state other
	 * than 1 to 3, including STATE_UNMONITORED, shows the unknown badge. The enabled and disabled
	 * icons are set alike, so a disabled button still shows its state.
	 */
	public void modelChanged(ModelChangeEvent e)
	{
		switch( model.getState() )
		{
			case FanModel.STATE_OK:
				icon = imageManager.getIcon("badges/status/operational.gif");
				jFan.setIcon(icon); // OK = 1
				jFan.setDisabledIcon(icon); // OK = 1
				break;


			case FanModel.STATE_ALERT:
				icon = imageManager.getIcon("badges/status/failed.gif");
				jFan.setIcon(icon); // Down == 3
				jFan.setDisabledIcon(icon); // Down == 3
				break;

			case FanModel.STATE_WARNING:
				icon= imageManager.getIcon("badges/status/degraded.gif");
				jFan.setIcon(icon); // Marginal = 2
				jFan.setDisabledIcon(icon); // Marginal = 2
				break;

			default:
				icon= imageManager.getIcon("badges/status/unknown.gif");
				jFan.setIcon(icon);			
				jFan.setDisabledIcon(icon);   // Unmonitored
				break;
		}

	}



	/**
	 * Moves this view's listener registration so that only the current model drives it. Passing
	 * null just detaches it.
	 */
	public void setModel(FanModel newModel) {
		if (model != null) {
			model.removeModelChangeListener(this);
		}
		if (newModel != null) {
			newModel.addModelChangeListener(this);
		}
		model = newModel;
	}


	public FanModel getModel() {
		return model;
	}


    /**
     * Handles the user clicking on a button.
     *
     * @param e The ActionEvent describing the users click on the button.
     */
    void jFan_actionPerformed(ActionEvent e) {
	    	fireActionPerformed(e);
    }


	/**
	 * Removes an actionListener from this component.
	 * The removal is done synchronized in case this component has several
	 * different threads that want to add or remove listeners.
	 */
	public synchronized void removeActionListener (ActionListener l) {
		// Copy-on-write: the list is replaced, never changed in place. This lets
		// fireActionPerformed iterate its snapshot without locking.
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}


	/**
	 * Adds an actionListener to this component.
	 * The addition is done synchronized in case this component has several
	 * different threads that want to add or remove listeners.
	 */
	public synchronized void addActionListener (ActionListener l) {
		// A duplicate listener is ignored.
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}


	/**
	 * Fires an action listener for that this button has been pressed.
	 */
	protected void fireActionPerformed (ActionEvent e) {
		if (actionListeners != null) {
			Vector listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).
						actionPerformed(e);
			}
		}
	}


	/**
	 * Changes the mouse pointer to a hand when hovering over the
	 * button. Changes to the default mouse pointer when leaving it.
	 *
	 * @param e The MouseEvent describing the mouse movement.
	 */
	void jFan_mouseEntered(MouseEvent e) {
			// Unlike FabricWatchView, the hand cursor shows whatever the button's enabled state.
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}


	void jFan_mouseExited(MouseEvent e) {
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}


}
