/*
 * Registers itself as the shared DocFactory and maps three HA type numbers to panel, client and
 * document classes by array index, creating each by reflection. loadPanel builds a panel, then a
 * matching client through loadClient, and attaches type, context and client before calling init.
 * getStandardFeatures returns panels for the rows flagged 1 in standardFeatures, which lists the
 * service and CP types but not the summary. isLicensedFeature checks licensedFeatures, which is
 * empty, so it returns false for any type.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchContextIf;

import java.util.ArrayList;

 /**
 * Factory implementation for High Availablity (HA) panels/doc/client.
 */
public class HaDocFactory
    extends DocFactory
{
	/**
	 * The DOC_ values index uiClasses, clientClasses and docClasses, so all three arrays must list
	 * the types in this same order.
	 */
	public static final int DOC_HASERVICE		= 0;	
	public static final int DOC_HACP		= 1;	
	public static final int DOC_HASUMMARY	= 2;	
    
    private static final String PACKAGE          = "com.obroren.web.haadmin";

	public static DocFactory getInstance(SwitchContextIf context)
	{
		// Only when no factory is held does this create and register an HaDocFactory; the result
		// is whatever the base class then holds for this context.
		if ( isInstanceNull() )
		{
			DocFactory factory = new HaDocFactory();
			setInstance(factory, context);
		}
		return DocFactory.getInstance(context);
	}
	
	public static DocFactory getInstance(SwitchContextIf context, boolean reload)
	{
		// With reload true, a fresh factory replaces the registered one even if one exists.
		if ( isInstanceNull() || reload )
		{
			DocFactory factory = new HaDocFactory();
			setInstance(factory, context);
		}
		return DocFactory.getInstance(context);
	}

    /**
     * Implements the "isLicensedFeature" method.
     */

    public boolean isLicensedFeature(int which)
    {
        boolean rval = false;

        // Each row is {type, flag}; a type is licensed only if some row matches it with flag 1.
        // With the empty table the loop body never runs.
        for (int i=0;i<licensedFeatures.length;i++)
        {
            if (licensedFeatures[i][0] == which && licensedFeatures[i][1] == 1)
            {
                rval = true;
                break;
            }
        }
        return (rval);

    }  // end of isLicensedFeature

    /**
     * Implements the "getStandardFeatures" method.
     */
    public ArrayList getStandardFeatures()
    {
        ArrayList fv = new ArrayList(standardFeatures.length);

        // The result keeps the order of standardFeatures: the service panel, then the CP panel.
        for ( int i = 0; i < standardFeatures.length; i++)
        {
            if (standardFeatures[i][1] == 1)
            {
                DocPanel panel = (DocPanel) getDocPanel(standardFeatures[i][0]);
                fv.add(panel);
            }
        }
        return (fv);

    }  // end of getStandardFeatures

	private static final String[] uiClasses = { "com.obroren.web.haadmin.HaServicePanel",
												"com.obroren.web.haadmin.HaCpPanel",
												"com.obroren.web.haadmin.HaSummaryPanel" };

	private static final String[] clientClasses = { "com.obroren.web.haadmin.HaServiceClient",
													"com.obroren.web.haadmin.HaCpClient",
													"com.obroren.web.haadmin.HaSummaryClient"};

	private static final String[] docClasses = { "com.obroren.web.haadmin.HaServiceDoc",
	                                             "com.obroren.web.haadmin.HaCpDoc",
	                                             "com.obroren.web.haadmin.HaSummaryDoc"};
	
	private static final int[][]  standardFeatures = { { DOC_HASERVICE, 1},
	                                                   { DOC_HACP,		1}};
    

	private static final int[][]  licensedFeatures = { };
	
	
	protected DocClient loadClient(int which) {
		DocClient client = null;
		
		if(which < 0 || which > clientClasses.length) {
			throw new IllegalArgumentException();
		}
			
		// Any failure here, including a class that cannot be found or instantiated, is printed and
		// rethrown as IllegalArgumentException.
		try{
			if ( client == null )
			{
			    Debug.print("Loading ["+clientClasses[which] + "] from jar.");
                // The named class needs a public no-argument constructor for newInstance to work.
                client = (DocClient) Class.forName(clientClasses [which]).newInstance();
			}
			client.setContext(context);
			client.setType(which);
		}
		catch(Exception e){
			e.printStackTrace();
			throw new IllegalArgumentException();
		}
		return client;
	}

	protected DocPanel loadPanel(int which) {
	    DocPanel panel = null;
		
		if(which < 0 || which > uiClasses.length) {
			throw new IllegalArgumentException();
		}
			
		try{
			if ( panel == null )
			{
			    Debug.print("Loading [ "+uiClasses[which] + " ] from jar.");
                panel = (DocPanel) Class.forName(uiClasses[which]).newInstance();
			}
			// Type, context and client are all set before init runs.
			panel.setType(which);
			panel.setContext(context);
            panel.setSwitchClient(loadClient(which));
			panel.init();
		}
		catch(Exception e){
    		e.printStackTrace();
			throw new IllegalArgumentException();
		}
		return panel;
	}
	
	protected Doc loadDoc(int which) {
		Doc doc = null;
		
		if(which < 0 || which > docClasses.length) {
			throw new IllegalArgumentException();
		}
			
		try{
			// Documents get only their type; unlike panels and clients, they receive no context.
			doc = (Doc) Class.forName(docClasses [which]).newInstance();
			doc.setType(which);
		}
		catch(Exception e){
			e.printStackTrace();
			throw new IllegalArgumentException();
		}
		return doc;
	}

	/**
	 * Private, so instances come only from the getInstance methods.
	 */
	private HaDocFactory()
	{
	}

}
