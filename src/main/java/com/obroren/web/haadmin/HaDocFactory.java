/*
 * Builds the HA admin pieces by type number through reflection, and holds a single factory
 * instance. For each type, three parallel arrays give class names: the panel, the client and the
 * doc. The loadPanel method also loads the matching client and wires it into the panel before
 * calling init. Only type DOC_HA (0) exists, so every array holds one entry and any other type is
 * rejected.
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
 * This is the factory for building various panel elements
 */
public class HaDocFactory extends DocFactory {
    
    /**
     * Used as an index into uiClasses, clientClasses, docClasses and the feature tables, so all of
     * them must keep this slot.
     */
    public static final int DOC_HA                = 0;
    
    public static DocFactory getInstance(SwitchContextIf ctx) {
        // A new factory is installed only when none is set yet; later calls reuse it, whatever
        // context they pass.
        if (isInstanceNull()) {
            setInstance(new HaDocFactory(), ctx);
        }
        
        return DocFactory.getInstance(ctx);
    }
    
    public static DocFactory getInstance(SwitchContextIf ctx, boolean newInstance) {
        // Passing true always replaces the current instance with a new one bound to this context.
        if (isInstanceNull() || (newInstance == true)) {
            setInstance(new HaDocFactory(), ctx);
        }
        
        return DocFactory.getInstance(ctx);
    }
    
    
    public boolean isLicensedFeature(int type) {

		boolean rc = false;

		// Each row is {type, licensed flag}. Because licensedFeatures is empty, the loop never
		// runs and this returns false for every type.
		for (int i = 0; i < HaDocFactory.licensedFeatures.length; i++) {
			if (HaDocFactory.licensedFeatures[i][0] == type
			&& HaDocFactory.licensedFeatures[i][1] == 1) {
				rc = true;
				break;
			}
		}

		return rc;
	}


	public ArrayList getStandardFeatures() {
		ArrayList features = new ArrayList(HaDocFactory.standardFeatures.length);

		for (int i = 0; i < HaDocFactory.standardFeatures.length; i++) {
			// Only rows whose second value is 1 produce a panel, so here the result is one panel
			// for DOC_HA.
			if (HaDocFactory.standardFeatures[i][1] == 1)
				features.add(getDocPanel(HaDocFactory.standardFeatures[i][0]));
		}

		return features;
	}

    private static final String PACKAGE = "com.obroren.web.haadmin";
    private static final String[] uiClasses = {
		PACKAGE + ".HaDocPanel",
	};
    
    private static final String[] clientClasses = {
        PACKAGE + ".HaClient",        
    };
    
	private static final String[] docClasses = {
		PACKAGE + ".HaDoc",
	};

	/**
	 * enumerated array of features and default status
	 * 0=feature, 1=default(on/off), in this order
	 */
	private static final int[][] standardFeatures = {
		{ DOC_HA, 1 }
	};

	private static final int[][] licensedFeatures = {
	};

    /* (non-Javadoc)
     * @see com.obroren.web.common.DocFactory#loadClient(int)
     */
    protected DocClient loadClient(int type) {
        
        DocClient client = null;
        
        // Only 0 is valid while the array holds one class name; type 1, for example, gets an
        // IllegalArgumentException.
        if (type < 0 || type >= HaDocFactory.clientClasses.length) {
            throw new IllegalArgumentException();
        }
        try {
            if (client == null) {
                // load a new one                
				Debug.print("Loading [" + HaDocFactory.clientClasses[type] + "] from jar.");
				client = (DocClient)(Class.forName(HaDocFactory.clientClasses[type]).newInstance());
            }
			client.setContext(this.context);
			client.setType(type);
			return client;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException();
		}
    }


    /* (non-Javadoc)
     * @see com.obroren.web.common.DocFactory#loadPanel(int)
     */
    protected DocPanel loadPanel(int type) {
	
		DocPanel panel = null;

		if (type < 0 || type >= HaDocFactory.uiClasses.length) {
			throw new IllegalArgumentException();
		}

		try {
			if (panel == null) {
				// load a new one
				Debug.print("Loading [ " + HaDocFactory.uiClasses[type] + " ] from jar.");
				panel = (DocPanel) (Class.forName(HaDocFactory.uiClasses[type]).newInstance());
			}
			panel.setType(type);
			panel.setContext(this.context);
			// Each panel gets its own client of the same type, built by loadClient.
			panel.setSwitchClient(loadClient(type));
			// init is called only once the type, context and client are set.
			panel.init();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException();
		}

        return panel;
    }

    /* (non-Javadoc)
     * @see com.obroren.web.common.DocFactory#loadDoc(int)
     */
    protected Doc loadDoc(int type) {
        
		Doc doc = null;
		
		if (type < 0 || type >= HaDocFactory.docClasses.length) {
			throw new IllegalArgumentException();
		}
		
		try {
			doc = (Doc) (Class.forName(HaDocFactory.docClasses[type]).newInstance());
			doc.setType(type);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException();
		}

        return doc;
    }

    /**
     * Constructor for the HaDocFactory object - singleton
     */
    private HaDocFactory() {
        super();
    }
}
