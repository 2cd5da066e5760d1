package com.obroren.web.switchview;

import com.obroren.web.common.Debug;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * This class will display an Active CP Led on a port blade
 */
public class ActiveCPLedView extends JPanel
  implements ModelChangeListener
{
	BorderLayout borderLayout1 = new BorderLayout();
	// View model that contains the event/attribute
	private PortLedImageModel ledImageModel;
  private BladeModel bladeModel;
  private boolean imageLoaded = true;
  private boolean connected = true;
  private boolean displayEnabled = true;
  private Rectangle bounds;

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
   * Creates an instance of the ActiveCPLedView class with
   * the given image view model
   * @param newPortLedImageModel Value to view model
   */
  public ActiveCPLedView(PortLedImageModel newPortLedImageModel) {
    try {
      // Send image model to method to set default
      setLedImageModel(newPortLedImageModel);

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
   * Display function to be implemented by derived classes
   */
  protected void displayBladeId() {
  }

  /**
   * Method to set the image model reference.
   * Sets the model for retrieving the Image/Color that represents the port led image
   * @param newLedImageModel Reference to the <code>PortLedImageModel</code>
   */
  public void setLedImageModel(PortLedImageModel newLedImageModel) {
    if(ledImageModel == newLedImageModel) {
      return;
    }
    ledImageModel = newLedImageModel;
  }

  /**
   * Method to return the image model.
   * Get the model for retrieving the Image/Color that represents the port led image
   * @return PortLedImageModel Reference to the <code>PortLedImageModel</code>
   */
  public PortLedImageModel getLedImageModel() {
    return ledImageModel;
  }

  /**
   * Method to set the blade view model
   * Sets the model that prepares and holds blade data
   * @param newBladeModel Reference to the <code>BladeModel</code>
   */
  public void setBladeModel(BladeModel newBladeModel) {
    if(bladeModel == newBladeModel) {
      return;
    }

    if(bladeModel != null) {
      bladeModel.removeModelChangeListener(this);
    }

    if(newBladeModel != null) {
      newBladeModel.addModelChangeListener(this);
    }

    bladeModel = newBladeModel;
  }

  /**
   * Method to return the Blademodel
   * Returns the model that prepares and holds blade data
   * @return BladeModel The bladeModel to be returned
   */
  public BladeModel getBladeModel() {
    return bladeModel;
  }

  /**
   * Decide the image to display
   * Select the image to be displayed based on the value prepared in the model
   * @return Image The image to be drawn
   */
  protected Image getDrawImage() {
    if((bladeModel == null) || !isDisplayEnabled()) {
      return null;
    }

    Image drawImage = null;
    // Get the designated state from the model
    int state = bladeModel.getActiveLedState();

    // Evaluate state and set image; state 9 marks the active CP
    switch(state) {
      case 9:
        drawImage = ledImageModel.getSolidBlue();
      break;

      default:
        drawImage = ledImageModel.getSolidBlack();
    }

    return drawImage;
  }


   /**
    * Method called when a model is changed
    * Method called when the model has changed to the point where
    * a 'repaint' is required (i.e. the model data changed).
    * @param e ModelChangeEvent
    */
  public void modelChanged(ModelChangeEvent e) {
    if (imageLoaded) {
      Debug.print("PortLedView modelchanged(parse) repaint for blade "+bladeModel.getBladeNum());
      repaint();
    }
    else  {
      Debug.print("PortLedView modelchanged image not loaded for blade "+bladeModel.getBladeNum());
    }
  }

  /**
   * Method to paint the image
   * Function called automatically to paint the component
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (!isConnected()) {
      Debug.print("ActiveCPLedView PaintComponent skipped not connected for blade "+bladeModel.getBladeNum());
      return;
    }
    if (!imageLoaded) {
      Debug.print("ActiveCPLedView PaintComponent skipped no image for blade "+bladeModel.getBladeNum());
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
    	Debug.print("ActiveCPLedView PaintComponent has null image for blade "+bladeModel.getBladeNum());
    }
  }

  public void setConnected(boolean newConnected) {
    connected = newConnected;
  }

  public boolean isConnected() {
    return connected;
  }
}
