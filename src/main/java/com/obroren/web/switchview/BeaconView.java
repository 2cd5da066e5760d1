/*
 * Shows two toggle buttons, one for a single switch beacon and one for the whole chassis, and
 * keeps their selection in line with a BeaconModel it listens to. On each model change,
 * modelChanged reads the model's state and beacon value to decide which button to select or clear.
 * setImageUrl loads the off and on GIFs through ImageDownLoader and sets them as the buttons'
 * normal and selected icons. The two itemStateChanged handlers hand their event to
 * ItemStateChange, which passes it on the Swing event thread to the item listeners registered
 * here.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class BeaconView extends JPanel
implements ModelChangeListener, SwitchViewConstants
{
  /**
   * Index 0 is the off image and index 1 the on image; loadImages depends on this order.
   */
  private static final String imageNames[] = {
    "beacon_off_16.gif",
    "beacon_on_16.gif" };

  /**
   * Each slot stays null until its image loads, and a filled slot is never loaded again.
   */
  private Image[] images = new Image[imageNames.length];
  private BeaconModel model = null;
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JToggleButton jtglBeacon = new JToggleButton("Beacon");
  JToggleButton jtglChassisBeacon = new JToggleButton("Chassis Beacon");
  /**
   * Replaced by a new Vector on each add or remove instead of being changed in place, so
   * fireItemStateChanged can walk the one it read without locking.
   */
  private transient Vector itemListeners;
  /**
   * While this is null, no image can load and loadSingleImage returns null.
   */
  private URL imageUrl;

  private Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
  private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);  
  
  public BeaconView() {
    try {
      setModel(new BeaconModel());
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }

  }


  /**
   * The given value becomes the model's beacon value. modelChanged drives the chassis button only
   * when it equals ChassisBeacon, and the single beacon button otherwise.
   */
  public BeaconView(String beaconModelValue) {
     try {
        setModel(new BeaconModel(beaconModelValue));
        jbInit();
     }
     catch(Exception ex) {
      ex.printStackTrace();
     }

   }

  public AbstractButton getButton() {
	  return jtglBeacon;
  }
   
  public AbstractButton getChassisButton() {
      return jtglChassisBeacon;
  }

  private void jbInit() throws Exception {
    this.setLayout(gridLayout1);
    jPanel1.setLayout(gridLayout2);
    jtglBeacon.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        jtglBeacon_mouseEntered(e);
      }

      public void mouseExited(MouseEvent e) {
        jtglBeacon_mouseExited(e);
      }
    });
    jtglBeacon.setActionCommand("Beacon");

    // set the tool Tip
    jtglBeacon.setToolTipText(ToolTipUtil.formatToolTip("Toggle Beacon","on a Switch"));
    
    jtglChassisBeacon.addMouseListener(new MouseAdapter() {
   	 public void mouseEntered(MouseEvent e) {
          jtglChassisBeacon_mouseEntered(e);
       }

       public void mouseExited(MouseEvent e) {
          jtglChassisBeacon_mouseExited(e);
       }
    });
   
    jtglChassisBeacon.setActionCommand("ChassisBeacon");
    jtglChassisBeacon.setToolTipText(ToolTipUtil.formatToolTip("Toggle Chassis Beacon","on the whole Chassis"));
    this.add(jPanel1, null);
    jPanel1.add(jtglBeacon, null);
    jPanel1.add(jtglChassisBeacon, null);
  }

  public ItemListener getButtonStatusListener() {
     return buttonStatusListener;
  }

  
  private ItemListener buttonStatusListener = null; 
  

  /**
   * There is no same-model check, so passing the current model removes it as a listener and adds
   * it again.
   */
  public void setModel(BeaconModel newModel) {
     if (model != null) {
        model.removeModelChangeListener(this);
     }

     if (newModel != null) {
        newModel.addModelChangeListener(this);
     }

     model = newModel;
  }

  public BeaconModel getModel() {
     return model;
  }

  private void loadImages() {
    loadImagesToButtons(0,1);
  }

  /**
   * The first image becomes both the plain and disabled icon, and the second both selected icons,
   * so a disabled button still shows on or off. Filled slots are skipped, so a later call leaves
   * their icons as first set.
   */
  private void loadImagesToButtons(int normal, int disabled) {
    Icon icon = null;

    // load the normal image
    if (images[normal] == null) {
      images[normal] = loadSingleImage(imageNames[normal]);
      if (images[normal] != null) {
        icon = new ImageIcon(images[normal]);

        jtglBeacon.setIcon(icon);
        jtglBeacon.setDisabledIcon(icon);
        jtglChassisBeacon.setIcon(icon);
        jtglChassisBeacon.setDisabledIcon(icon);
      }
    }

    // load the selected image
    if (images[disabled] == null) {
      images[disabled] = loadSingleImage(imageNames[disabled]);
      if (images[disabled] != null) {
        icon = new ImageIcon(images[disabled]);

        jtglBeacon.setSelectedIcon(icon);
        jtglChassisBeacon.setSelectedIcon(icon);
        jtglBeacon.setDisabledSelectedIcon(icon);
        jtglChassisBeacon.setDisabledSelectedIcon(icon);
      }
    }

    jtglBeacon.repaint();
    jtglChassisBeacon.repaint();
   }

  private Image loadSingleImage(String imageName) {
    if (imageUrl != null) {
      return ImageDownLoader.getSingleImage(imageUrl, imageName);
    } else {
      return null;
    }
  } // loadSingleImage

  public void setImageUrl(URL newImageUrl) {
    imageUrl = newImageUrl;
    loadImages();
  }


    /**
     * @param e ModelChangeEvent
     */
    public void modelChanged(ModelChangeEvent e) {
        // BeaconModel.setState accepts only STATE_OFF and STATE_ON, and the model starts at
        // STATE_OFF, so these two branches cover every state it can hold.
        int newState = model.getState();

        if (newState ==  BeaconModel.STATE_ON) {
           // Only the button that matches the beacon value is changed; the other keeps its
           // selection. setSelected is called only when the selection actually differs.
           if(model.getBeaconVal().equals("ChassisBeacon")){
              if (!jtglChassisBeacon.isSelected())
                jtglChassisBeacon.setSelected(true);
           }
           else {
              if (!jtglBeacon.isSelected())
                 jtglBeacon.setSelected(true);
           }
        } else
	    if ( newState == BeaconModel.STATE_OFF) {
	
	        if( model.getBeaconVal().equals("ChassisBeacon")){
	           if (jtglChassisBeacon.isSelected())
	             jtglChassisBeacon.setSelected(false);
	        }
	        else {
	           if (jtglBeacon.isSelected())
	              jtglBeacon.setSelected(false);
	        }
	    }
    }  // modelChanged

    void jtglBeacon_itemStateChanged(ItemEvent e) {
        // invokeLater runs the listeners on the Swing event thread after the current event has
        // finished, not inside it.
        SwingUtilities.invokeLater(new ItemStateChange(this, e));
    }

    void jtglChassisBeacon_itemStateChanged(ItemEvent e) {
	    SwingUtilities.invokeLater(new ItemStateChange(this, e));	        
	}

    public synchronized void removeItemListener(ItemListener l) {
        if ((itemListeners != null) && itemListeners.contains(l)) {
            // Clones before removing so a fire already in progress keeps iterating its own
            // unchanged copy.
            Vector v = (Vector) itemListeners.clone();
            v.removeElement(l);
            itemListeners = v;
        }
    }


    public synchronized void addItemListener(ItemListener l) {
        // Duplicates are ignored: the field is replaced only when the listener is not already
        // present.
        Vector v = (itemListeners == null) ? new Vector(2)
            : (Vector) itemListeners.clone();

        if (!v.contains(l)) {
            v.addElement(l);
            itemListeners = v;
        }
    }


    protected void fireItemStateChanged(ItemEvent e) {
        System.err.println("Fire EE==>" + e);

        if (itemListeners != null) {
            // The field is read once, so listeners added or removed during this loop take effect
            // only on the next fire.
            Vector listeners = itemListeners;
            int count = listeners.size();

            for (int i = 0; i < count; i++) {
                ((ItemListener) listeners.elementAt(i)).itemStateChanged(e);
            }
        }
     }


    class ItemStateChange implements Runnable {
     private BeaconView view;
     private ItemEvent event;

     public ItemStateChange(BeaconView newView, ItemEvent event) {
        view = newView;
        this.event = event;
     }

     public void run() {
        // Fires on the view passed in, not the enclosing instance, though both are the same
        // BeaconView when built from the handlers above.
        view.fireItemStateChanged(event);
     }
  }

	void jtglBeacon_mouseEntered(MouseEvent e) {
	    // Shows the hand cursor only while the button can be clicked. The cursor is set on this
	    // panel, and the button inherits it unless it has its own.
	    if (getButton().isEnabled())
	      setCursor(handCursor);
	    else
	      setCursor(defaultCursor);
	}
  
	void jtglBeacon_mouseExited(MouseEvent e) {
	   // Always resets, so the hand cursor never stays after the mouse leaves the button.
	   setCursor(defaultCursor);
  }
  
  private void jtglChassisBeacon_mouseEntered(MouseEvent e) {
   // Same rule as the beacon button, but it checks the chassis button's own enabled state.
   if (getChassisButton().isEnabled())
     setCursor(handCursor);
   else
     setCursor(defaultCursor);
  }

  private void jtglChassisBeacon_mouseExited(MouseEvent e) {
   setCursor(defaultCursor);
  }

  
}
