package com.obroren.web.newfw;

import java.util.ArrayList;

/**
 * A factory object which constructs all the DocClients, Docs and DocPanels.
 * The Factory gives out references to subclasses of the classes
 * based upon an integer type reference.
 *
 */
public class DocFactory {

   private static final String PACKAGE = "com.obroren.web.newfw";

   private FabricWatchContext context;

   /**
	* Returns a new DocFactory bound to the specified context.
	*/
   public static DocFactory getInstance( FabricWatchContext ctx ) {
         // Each call builds a new factory and overwrites the shared static df. An earlier factory
         // keeps its own context.
         df = new DocFactory();
      df.setContext(ctx);
      return df;
   }

   public DocPanel getDocPanel(int idx) {
      return loadPanel(idx);
   }

   /**
	* Used to obtain the alarm analysis features.
	* The <code>ArrayList</code> contains the DocPanel objects
	* that are <b>active</b>.
	*
	* @return an <code>ArrayList</code> containing <code>DocPanel</code> objects
	*/
   public ArrayList getAlarmFeatures() {
      // Inactive rows are skipped, so the list may be shorter than the table. Each panel is loaded
      // fresh.
      ArrayList alist = new ArrayList(alarmFeatures.length);
      for( int i=0; i < alarmFeatures.length; i++ )
         if( alarmFeatures[i][1] == ACTIVE )
            alist.add(getDocPanel(alarmFeatures[i][0]));
      return alist;
   }

   /**
	* Used to obtain the threshold configuration features.
	* The <code>ArrayList</code> contains the DocPanel objects
	* that are <b>active</b>.
	*
	* @return an <code>ArrayList</code> containing <code>DocPanel</code> objects
	*/
   public ArrayList getThresholdFeatures() {
      ArrayList alist = new ArrayList(thresholdFeatures.length);
      for( int i=0; i < thresholdFeatures.length; i++ )
         if( thresholdFeatures[i][1] == ACTIVE )
            alist.add(getDocPanel(thresholdFeatures[i][0]));
      return alist;
   }

   /**
	* Used to obtain the FRU configuration features.
	* The <code>ArrayList</code> contains the DocPanel objects
	* that are <b>active</b>.
	*
	* @return an <code>ArrayList</code> containing <code>DocPanel</code> objects
	*/
   public ArrayList getFruFeatures() {
      // DOC_CONFIG_REPORT also appears in thresholdFeatures, so each list gets its own separate
      // panel instance.
      ArrayList alist = new ArrayList(fruFeatures.length);
      for( int i=0; i < fruFeatures.length; i++ )
         if( fruFeatures[i][1] == ACTIVE )
            alist.add(getDocPanel(fruFeatures[i][0]));
      return alist;
   }

   private static DocFactory df = null;

   private static final int ACTIVE = 1;

   private static final int INACTIVE = 0;

   public static final int DOC_THRESHOLD_ALARM = 0;
   public static final int DOC_FRU_ALARM = 1;
   public static final int DOC_AREATHRESH_CONFIG = 2;
   public static final int DOC_AREAALARM_CONFIG = 3;
   public static final int DOC_ELEMENT_CONFIG = 4;
   public static final int DOC_CONFIG_REPORT = 5;
   public static final int DOC_FRU_CONFIG = 6;
   public static final int DOC_EMAIL_CONFIG = 7;

   /**
    * This is the highest type index, not a count. DOC_NAMES needs MAX_DOC+1 entries, or the static
    * block throws ArrayIndexOutOfBoundsException.
    */
   public static final int MAX_DOC = 7;

   /**
    * Order must match the DOC_ constants. Index i names the classes for type i, for example type 2
    * gives com.obroren.web.newfw.AreaThreshConfigPanel, AreaThreshConfigClient and
    * AreaThreshConfigDoc.
    */
   public static final String[] DOC_NAMES = {
      "ThresholdAlarm",
      "FRUAlarm",
      "AreaThreshConfig",
      "AreaActionConfig",
      "ElementConfig",
      "ConfigReport",
      "FRUConfig",
      "EmailConfig"
   };

   private static final String[] uiClasses = new String[MAX_DOC+1];

   private static final String[] clientClasses = new String[MAX_DOC+1];

   private static final String[] docClasses = new String[MAX_DOC+1];

   static {
      String panelSuffix = "Panel";
      String docSuffix = "Doc";
      String clientSuffix = "Client";
      for( int i=0; i <= MAX_DOC; ++i ) {
         uiClasses[i] = PACKAGE + "." + DOC_NAMES[i] + panelSuffix;
         clientClasses[i] = PACKAGE + "." + DOC_NAMES[i] + clientSuffix;
         docClasses[i] = PACKAGE + "." + DOC_NAMES[i] + docSuffix;
      }
   }

   private static final int[][] alarmFeatures = {
      // To activate feature, set second coord to 1
      { DOC_THRESHOLD_ALARM, ACTIVE },
      { DOC_FRU_ALARM, ACTIVE }
   };

   private static final int[][] thresholdFeatures = {
      // To activate feature, set second coord to 1
      { DOC_AREATHRESH_CONFIG, ACTIVE },
      { DOC_AREAALARM_CONFIG, ACTIVE },
      { DOC_ELEMENT_CONFIG, ACTIVE },
		{ DOC_CONFIG_REPORT, ACTIVE }
   };

   private static final int[][] fruFeatures = {
      // To activate feature, set second coord to 1
      { DOC_FRU_CONFIG, ACTIVE },
      { DOC_CONFIG_REPORT, ACTIVE }
   };

   /**
	* Loads a <code>DocClient</code> instance at runtime from the jar file
	* for the given type.
	*/
   private DocClient loadClient( int type ) {
      DocClient client = null;
      if( type < 0 || type >= clientClasses.length )
         throw new IllegalArgumentException();

      try {
         if( client == null ) {
            Debug.print("Loading ["+clientClasses[type]+"] from jar.");
            // The class needs a public no-argument constructor. Any failure, including a wrong
            // class type, is printed and rethrown as IllegalArgumentException without the cause.
            client = (DocClient)Class.forName(clientClasses[type]).newInstance();
         }

         client.setContext(context);
         client.setType(type);
         return client;
      } catch( Exception e ) {
         e.printStackTrace();
         throw new IllegalArgumentException();
      }
   }

   /**
	* Loads a <code>DocPanel</code> instance at runtime from the jar file
	* for the given type.
	*/
   private DocPanel loadPanel( int type ) {
      DocPanel panel = null;
      if( type < 0 || type >= uiClasses.length )
         throw new IllegalArgumentException();

      try {
         if( panel == null ) {
            Debug.print("Loading ["+uiClasses[type]+"] from jar.");
            panel = (DocPanel)Class.forName(uiClasses[type]).newInstance();
         }
         // The Doc is loaded before the client so that panel and client share the same Doc
         // instance.
         panel.setType(type);
         panel.setContext(context);
         panel.setDoc(loadDoc(type));
         panel.setDocClient(loadClient(type));
         panel.getDocClient().setDocInstance(panel.getDoc());
         // The backup is a serialized copy taken before init, so it keeps the freshly constructed
         // state, independent of the panel's Doc.
         panel.setBackupDoc((Doc)Doc.deepCopy(panel.getDoc()));
         panel.init();
         return panel;
      } catch( Exception e ) {
         e.printStackTrace();
         throw new IllegalArgumentException();
      }
   }

   private Doc loadDoc( int type ) {
      Doc doc = null;
      if( type < 0 || type >= docClasses.length )
         throw new IllegalArgumentException();

      try {
         Debug.print("Loading ["+docClasses[type]+"] from jar.");
         doc = (Doc)Class.forName(docClasses[type]).newInstance();
         doc.setType(type);
         return doc;
      } catch( Exception e ) {
         e.printStackTrace();
         throw new IllegalArgumentException();
      }
   }

   private void setContext( FabricWatchContext ctx ) { context = ctx; }

   /**
    * Private, so instances come only from getInstance.
    */
   private DocFactory() {}
}
