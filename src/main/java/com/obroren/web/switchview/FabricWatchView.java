package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The view for the switch FabricWatch button.
 */
public class FabricWatchView extends JPanel
	implements ModelChangeListener
{
    private static final String[] imageNames = {
		"button_watch.gif"		// 0
	};

    /**
     * Images for the button
     */
    private Image[] images = new Image[imageNames.length];
    private FabricWatchModel model;
    private URL imageUrl = null;
    JButton jbtnWatch = new JButton();
    GridLayout gridLayout1 = new GridLayout();


    /**
     * The registered ActionListeners.
     */
    private transient Vector actionListeners;


	/**
	 * Empty constructor for use when creating in a factory.
	 */
	public FabricWatchView() {
		try {
			setModel(new FabricWatchModel());
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


    /**
     * @return The AbstractButton associated with this control.
     */
	public AbstractButton getButton() {
		return jbtnWatch;
	}


    /**
     * Initializes the GUI.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        jbtnWatch.setMargin(new Insets(0, 0, 0, 0));
        jbtnWatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jbtnWatch_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                jbtnWatch_mouseExited(e);
            }
        });
        jbtnWatch.setRequestFocusEnabled(false);
        jbtnWatch.setPreferredSize(new Dimension(38, 38));
        jbtnWatch.setBorder(null);
        jbtnWatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnWatch_actionPerformed(e);
            }
        });
        setLayout(gridLayout1);
        add(jbtnWatch, null);
    }

    public void setToolTipOn() {
    	jbtnWatch.setToolTipText(ToolTipUtil.formatToolTip("Display Fabric", "Watch Window"));
    }

    public void setToolTipOff() {
    	jbtnWatch.setToolTipText(null);
    }


	public void modelChanged(ModelChangeEvent e)
	{
		// Runs on the Swing event thread, because the model fires through invokeLater.
		boolean isLicensed = model.isLicensed();

        jbtnWatch.setEnabled(isLicensed);

		// Images
		loadImages();
	}


    /**
     * Loads the current images.
     */
    private void loadImages() {
		boolean isLicensed = model.isLicensed();

		// When unlicensed, the icon and tooltip are removed. When licensed, the image is
		// downloaded once from imageUrl and cached. Without a URL the button stays without an icon
		// until setImageUrl is called.
		if (!isLicensed) {
			jbtnWatch.setIcon(null);
			setToolTipOff();
		} else {
			setToolTipOn();
			int imageIdx = 0;
			if (images[imageIdx] == null && imageUrl != null)
			{
				images[imageIdx] = ImageDownLoader.getSingleImage(imageUrl, imageNames[imageIdx]);
			}
            if (images[imageIdx] != null)
			{
				jbtnWatch.setIcon(new ImageIcon(images[imageIdx]));
		    }
		}
	}



    /**
     * Sets Image URL and loads it
     */
	public void setImageUrl( URL newImageUrl)
	{
		// Loads at once, so the icon appears even if the model reported licensed before the URL
		// was known.
		imageUrl = newImageUrl;
		loadImages();
	}


    /**
     * Sets the FabricWatchModel for this view
     */
	public void setModel(FabricWatchModel newModel) {
		// Moves this view's listener registration so that only the current model drives it.
		// Passing null just detaches it.
		if (model != null) {
			model.removeModelChangeListener(this);
		}
		if (newModel != null) {
			newModel.addModelChangeListener(this);
		}
		model = newModel;
	}

    /**
     * Gets the FabricWatchModel for this view
     */
	public FabricWatchModel getModel() {
		return model;
	}


    /**
     * Handles the user clicking on the button.
     *
     * @param e The ActionEvent describing the users click on the button.
     */
    void jbtnWatch_actionPerformed(ActionEvent e) {
      // Clicks reach listeners only while licensed.
      if (model.isLicensed())
         fireActionPerformed(e);
    }


	/**
	 * Removes an actionListener from this component.
	 * The removal is done synchronized in case this component has several
	 * different threads that want to add or remove listeners.
	 */
	public synchronized void removeActionListener (ActionListener l) {
		// Copy-on-write: the list is replaced, never changed in place. This lets
		// fireActionPerformed walk its snapshot without locking. A change made during a fire takes
		// effect on the next one.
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
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		// A duplicate listener is ignored and the list is left as it was.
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
	 * Changes the mouse pointer to a hand when hovering over an enabled
	 * button. Changes to the default mouse pointer when not over an
	 * enabled button.
	 *
	 * @param e The MouseEvent describing the mouse movement.
	 */
	void jbtnWatch_mouseEntered(MouseEvent e) {
		if (model.isLicensed() && jbtnWatch.isEnabled())
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}


	void jbtnWatch_mouseExited(MouseEvent e) {
		// The cursor is reset only when licensed, matching the check in mouseEntered.
		if (model.isLicensed())
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}


}
