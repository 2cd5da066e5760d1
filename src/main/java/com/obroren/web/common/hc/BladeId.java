/*
 * Defines the integer ids of known blade types and sorts each id into control-processor, edge or
 * empty slot. isValid accepts an id only when one of those three checks matches, so 16 is a CP
 * blade, 17 is an edge blade and 3 is invalid.
 */
package com.obroren.web.common.hc;

/**
 * A utility class representing the possible blade ids.
 */
public class BladeId {

   // An empty slot
   public static final int EMPTY = 0;	

   public static final int ULYSSES_CP = 1;
   public static final int STILETTO_EDGE = 2;
   public static final int METEOR_EDGE = 4;
   public static final int METEOR_CP = 5;
   public static final int NEUTRON = 16;
   public static final int PROTON = 17;
   public static final int ELECTRON = 18;
   public static final int FORTE_EDGE = 20;
   public static final int MARATHON = 24;
   public static final int IRONMAN = 31;
   public static final int POSITRON = 36;
   public static final int XENON = 39;
   public static final int SCIMITAR = 33;
   public static final int ZENTRON_CP = 50;
   public static final int PROTEUS = 52;

   public static final int TRITON = 51;

   public static final int DESPINA = 37;
   public static final int LARISSA = 55;  

   public static final int LANCE = 43;   

   public static final int HYDRA = 46;   
		  
   /**
    * Four ids count as CP blades, and every other non-empty constant here is an edge blade.
    */
   public static boolean isCP(int bladeId) {
      return ((bladeId == ULYSSES_CP) || (bladeId == METEOR_CP) || (bladeId == NEUTRON) || (bladeId == ZENTRON_CP));
   }

   /**
    * Ids are compared one by one, so a new blade type counts as valid only once it is added to
    * this list or to isCP.
    */
   public static boolean isEdge(int bladeId) {
     return ((bladeId == STILETTO_EDGE) || (bladeId == METEOR_EDGE) || (bladeId == FORTE_EDGE) || (bladeId == PROTON) ||
	   (bladeId == ELECTRON) || (bladeId == MARATHON) || (bladeId == IRONMAN) || (bladeId == POSITRON) ||
	   (bladeId == SCIMITAR) || (bladeId == PROTEUS) || (bladeId == TRITON) || (bladeId == LANCE) || 
	   (bladeId == HYDRA) || (bladeId == DESPINA) || (bladeId == LARISSA) || (bladeId == XENON));
   }
  
   public static boolean isEmpty(int bladeId) {
     return (bladeId == EMPTY);
   }

   public static boolean isValid(int bladeId) {
     return (isCP(bladeId) || isEdge(bladeId) || isEmpty(bladeId));
   }
}
