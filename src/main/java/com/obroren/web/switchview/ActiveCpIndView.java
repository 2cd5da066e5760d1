package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * This class will display an Active CP image on a SwitchModel
 */
public class ActiveCpIndView extends JPanel
  implements SwitchListener
{
	BorderLayout borderLayout1 = new BorderLayout();
	// View model that contains the event/attribute
	private ActiveCpIndImageModel activeCpIndImageModel;
  private SwitchModel switchModel;
  private boolean imageLoaded = true;
  private boolean connected = true;
  private boolean displayEnabled = true;
  private Rectangle bounds;
  private int activeCPIndex = -1;

  public void setBounds(Rectangle newBounds) {
    super.setBounds(newBounds);
    bounds = newBounds;
  }

  public void setDisplayEnabled(boolean enabled) {
    if (displayEnabled != enabled) {
      displayEnabled = enabled;
      if (enabled) {
	super.setBounds(bounds);
      } else {
	super.setBounds(0, 0, 0, 0);
      }
    }
  }

  public boolean isDisplayEnabled() {
    return displayEnabled;
  }

  /**
   * Creates an instance of the ActiveCpIndView class with
   * the given image view model
   * @param newActiveCpIndImageModel Value to view model
   */
  public ActiveCpIndView(ActiveCpIndImageModel newActiveCpIndImageModel) {
    try {
      // Send image model to method to set default
      setActiveCpIndImageModel(newActiveCpIndImageModel);

      // Initialize
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Method to initialize components and properties.
   */
  private void jbInit() throws Exception {
    setOpaque(false);
    this.setLayout(borderLayout1);
  }


  /**
   * Method to set the image model reference.
   * Sets the model for retrieving the Image/Color that represents the ActiveCp indication image
   * @param newactiveCpIndImageModel Reference to the <code>ActiveCpIndImageModel</code>
   */
  public void setActiveCpIndImageModel(ActiveCpIndImageModel newactiveCpIndImageModel) {
    if(activeCpIndImageModel == newactiveCpIndImageModel) {
      return;
    }
    activeCpIndImageModel = newactiveCpIndImageModel;
  }

  /**
   * Method to return the image model.
   * Get the model for retrieving the Image/Color that represents the ActiveCp indication image
   * @return ActiveCpIndImageModel Reference to the <code>ActiveCpIndImageModel</code>
   */
  public ActiveCpIndImageModel getActiveCpIndImageModel() {
    return activeCpIndImageModel;
  }

  /**
   * Method to set the switch view model
   * Sets the model that prepares and holds switch data
   * @param newSwitchModel Reference to the <code>SwitchModel</code>
   */
  public void setSwitchModel(SwitchModel newSwitchModel) {
    if(switchModel == newSwitchModel) {
      return;
    }

    if(switchModel != null) {
      switchModel.removeSwitchListener(this);
    }

    if(newSwitchModel != null) {
      newSwitchModel.addSwitchListener(this);
    }

    switchModel = newSwitchModel;
  }

  /**
   * Method to return the switchModel
   * Returns the model that prepares and holds switch data
   * @return SwitchModel The switchModel to be returned
   */
  public SwitchModel getSwitchModel() {
    return switchModel;
  }

  /**
   * Decide the image to display
   * Select the image to be displayed based on the value prepared in the model
   * @return Image The image to be drawn
   */
  protected Image getDrawImage() {
    if((switchModel == null) || !isDisplayEnabled()) {
      return null;
    }

    Image drawImage = null;
    // Get the designated state from the model
    int activeCP = switchModel.getActiveCPIndex();

    // Evaluate state and set image
    if (activeCP == 0){
    	drawImage = activeCpIndImageModel.getLeft();
    }
    else if (activeCP == 1){
    	drawImage = activeCpIndImageModel.getRight();
    }
    else
       drawImage = activeCpIndImageModel.getNone();      	   

    return drawImage;
  }


   /**
    * Method called when a model is changed
    * Method called when the model has changed to the point where
    * a 'repaint' is required (i.e. the active CP changed).
    * @param e SwitchEvent
    */
  synchronized  public void modelChanged(SwitchEvent e) {
	  // if active CP is changed, then needs draw
	  int activeCP = switchModel.getActiveCPIndex();
	  if (activeCP != activeCPIndex)
	  {
		  activeCPIndex = activeCP;
		  Debug.print("active CP is updated in ActiveCpIndView to " + activeCP );
	      repaint();
	  }
  }

  /**
   * Method to paint the image
   * Function called automatically to paint the component
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (!isConnected()) {
      Debug.print("ActiveCpIndView PaintComponent skipped not connected");
      return;
    }
    if (!imageLoaded) {
      Debug.print("ActiveCpIndView PaintComponent skipped no image for active cp ="+ activeCPIndex);
      return;
    }

    // create the image
    Image drawImage = getDrawImage();

    if(drawImage != null) {
      Insets insets = getInsets();
      // Paint the image
      g.drawImage(drawImage, insets.left, insets.top, this);
    }
    else {
    	Debug.print("ActiveCpIndView PaintComponent has null image for active cp=" + activeCPIndex);
    }
  }

  public void setConnected(boolean newConnected) {
    connected = newConnected;
  }

  public boolean isConnected() {
    return connected;
  }
}
