package com.obroren.web.switchview;

import com.obroren.web.newperf.ModelChangeBase;
import com.obroren.web.newperf.ModelChangeEvent;

import javax.swing.SwingUtilities;

/**
 * This class models the beacon state of a SwitchView attribute.
 */
public class BeaconModel extends ModelChangeBase
   implements ParseModel
{
   private transient boolean dataChanged = false;
   private int state;
   private String beaconVal = "";

   public String getBeaconVal() {
      return beaconVal;
   }

   public void setBeaconVal(String beaconVal) {
      this.beaconVal = beaconVal;
   }

   public BeaconModel() {
   }
   
   public BeaconModel(String beaconValue) {
      beaconVal = beaconValue;
   }

   public final static int STATE_OFF = 0;
   public final static int STATE_ON = 1;

   /**
    * This method is called by parser when data changes have occured.
    * @param e ParseEvent
    */
   public void dataChanged(ParseEvent e) {
      // only notify once per pending change
      if (dataChanged) {
         dataChanged = false;
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               fireModelChanged(new ModelChangeEvent(BeaconModel.this));
            }
         });
      }
   }

   public void setState(int newState) {
      if (state == newState) {
         return;
      }

      switch (newState) {
      case STATE_OFF:
      case STATE_ON:
         state = newState;
         dataChanged = true;
         break;
      default:
         break;
      }
   } // setState

   public int getState() {
      return state;
   }
}
