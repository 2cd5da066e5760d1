/*
 * Builds the panel, document and client for a numeric display type by reflection, using three
 * class-name tables that share one index. A single shared factory holds the PerfContext it gives
 * to each panel and client it creates. getDocPanel takes the full path: it creates the panel, then
 * a new Doc and DocClient of the same type, links the client to the panel's doc, and calls the
 * panel's init last. getDoc and getDocClient each build one object on its own, with no panel.
 */
package com.obroren.web.newperf;

public class DocFactory
{
  private static final String PACKAGE = "com.obroren.web.newperf";
  private PerfContext context;  

  /**
   * Returns the shared factory and creates it on first use. On later calls the ctx argument is
   * ignored, so the first context stays in place.
   */
  public static DocFactory getInstance(PerfContext ctx)
  {
    if (df == null)
    {
      df = new DocFactory();
      df.setContext(ctx);
    }

    return df;
  }

  /**
   * With newInstance true the shared factory is replaced, so later one-argument calls return the
   * new instance and its new context. Objects that were already built keep the context they were
   * given.
   */
  public static DocFactory getInstance(PerfContext ctx, boolean newInstance)
  {
    if (df == null || newInstance)
    {
      df = new DocFactory();
      df.setContext(ctx);
    }

    return df;
  }

  public DocPanel getDocPanel(int type)
  {
    return loadPanel(type);
  }

  public Doc getDoc(int type)
  {
    return loadDoc(type);
  }

  public DocClient getDocClient(int type)
  {
    return loadClient(type);
  }

  public int getFeatureType(String feature)
  {
    int type = -1;
    return type;
  }

  /**
   * Shared instance returned by both getInstance methods; it is null until the first call.
   */
  private static DocFactory df = null;
  /**
   * Panel classes indexed by type code. clientClasses and docClasses have the same 21 entries in
   * the same order, so one type picks one row across all three tables. For example, type 7 gives
   * ScsiIpGraph, ScsiIpClient and PerfSnapshotDoc.
   */
  private static final String[] uiClasses = new String[] {
    "com.obroren.web.newperf.PortThroughputGraph",
    "com.obroren.web.newperf.SwitchAggregateGraph",
    "com.obroren.web.newperf.SwitchThroughputUtilGraph",
    "com.obroren.web.newperf.SidDidGraph",
    "com.obroren.web.newperf.PortErrorGraph",
    "com.obroren.web.newperf.SwitchThroughputPercentGraph",
    "com.obroren.web.newperf.ScsiGraph",
    "com.obroren.web.newperf.ScsiIpGraph",
    "com.obroren.web.newperf.PortsSnapshotErrorGraph",
    "com.obroren.web.newperf.AlpaErrorGraph",
    "com.obroren.web.newperf.ScsiGraph",
    "com.obroren.web.newperf.ScsiGraph",
    "com.obroren.web.newperf.ScsiGraph",
    "com.obroren.web.newperf.ScsiGraph",
    "com.obroren.web.newperf.ScsiGraph",
    "com.obroren.web.newperf.BladeAggregateGraph",
    "com.obroren.web.newperf.ConfigPanel",
    "com.obroren.web.newperf.ResourceUsePanel",
    "",
    "com.obroren.web.newperf.GigePortThroughputGraph",
    "com.obroren.web.newperf.GigePortErrorGraph"
  };

  private static final String[] clientClasses = new String[] {
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfSnapshotClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfSnapshotClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.ScsiIpClient",
    "com.obroren.web.newperf.PerfSnapshotClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.ConfigClient",
    "com.obroren.web.newperf.ResourceUseClient",
    "com.obroren.web.newperf.SwitchDataClient",
    "com.obroren.web.newperf.PerfLineClient",
    "com.obroren.web.newperf.PerfLineClient"
  };

  private static final String[] docClasses = new String[] {
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfSnapshotDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfSnapshotDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfSnapshotDoc",
    "com.obroren.web.newperf.PerfSnapshotDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.ConfigDoc",
    "com.obroren.web.newperf.ResourceUseDoc",
    "com.obroren.web.newperf.SwitchData",
    "com.obroren.web.newperf.PerfLineDoc",
    "com.obroren.web.newperf.PerfLineDoc"
  };

  /**
   * Creates the client class for type through its no-argument constructor, then gives it this
   * factory's context and the type. A negative type, an index past the table, or a class that
   * cannot be found or built is turned into an IllegalArgumentException with no message.
   */
  private DocClient loadClient(int type)
  {
    DocClient client = null;

    Debug.print("load client: type = " + type);
    if (type < 0 || type > clientClasses.length)
      throw new IllegalArgumentException();

    try {
        if (client == null) {
            Debug.print("Loading [" + clientClasses[type] + "] from jar.");
            client = (DocClient) Class.forName(clientClasses[type]).newInstance();
            Debug.print("after loading client");
        }

        client.setContext(context);
        client.setType(type);
    } catch (Exception e) {
      Debug.print ("exception *******");
      e.printStackTrace();
      throw new IllegalArgumentException();
    }

    return client;
  }

  /**
   * The order matters: the doc must be set before setDocInstance links the client to it, and init
   * runs only after type, context, doc and client are all in place. Any failure in these steps is
   * thrown as a bare IllegalArgumentException, and its cause is dropped.
   */
  private DocPanel loadPanel(int type)
  {
    DocPanel panel = null ;
    if (type < 0 || type > uiClasses.length)
      throw new IllegalArgumentException();

    try {
      if (panel == null) {
          Debug.print("Loading [ " + uiClasses[type]  + " ] from jar.");
          panel = (DocPanel) Class.forName(uiClasses[type]).newInstance();
      }

      panel.setType(type);
      panel.setContext(context);
      panel.setDoc(loadDoc(type));
      panel.setDocClient(loadClient(type));
      panel.getDocClient().setDocInstance(panel.getDoc());
      panel.init();
    } catch (Exception e) {
      throw new IllegalArgumentException();
    }

    return panel;
  }

  /**
   * Each call creates a new Doc, so a panel and a doc requested separately for the same type never
   * share one object.
   */
  private Doc loadDoc(int type)
  {
    Doc doc = null;

    if (type < 0 || type > docClasses.length)
      throw new IllegalArgumentException();

    try {
       doc = (Doc) Class.forName(docClasses[type]).newInstance();
       doc.setType(type);
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalArgumentException();
    }

    return doc;
  }

  private void setContext(PerfContext ctx)
  {
    context = ctx;
  }

  /**
   * Private, so instances come only from getInstance.
   */
  private DocFactory()
  {
  }
}
