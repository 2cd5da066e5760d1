package com.obroren.web.common;

/**
 * Responsible for generating the presentation objects (defined as Docs and
 * DocPanels) and the core objects (defined as DocClients) for a specific
 * standalone module.
 *
 */
public abstract class DocFactory {

    protected static final int ACTIVE = 1;
    protected static final int INACTIVE = 0;

    // Package name
    private static final String PACKAGE = "com.obroren.web.common";

    /**
     * Returns the DocFactory singleton.
     * If no DocFactory has been set, a NullPointerException is thrown.
     *
     * @param context SwitchContext
     * @return DocFactory - an instance of DocFactory
     */
    public static DocFactory getInstance(SwitchContextIf context) {
        // Never creates a factory, so setInstance must run first, or callers check isInstanceNull.
        if (df != null) {
            return df;
        } else {
            throw new NullPointerException("DocFactory is not initialized.");
        }
    }

    public static DocFactory getInstance(SwitchContextIf context, boolean havePanel) {
        if (df != null) {
            return df;
        } else {
            throw new NullPointerException("DocFactory is not initialized.");
        }
    }

    /**
     * Sets the DocFactory singleton and its context.
     *
     * @param newDf DocFactory
     */
    protected static void setInstance(DocFactory newDf, SwitchContextIf context) {
        // A null factory is rejected so that df stays non-null once set.
        if (newDf == null) {
            throw new IllegalArgumentException("Invalid parameter.");
        }
        // Replaces any previous singleton, and the new factory's context is set right after.
        DocFactory.df = newDf;
        DocFactory.df.setContext(context);
    }

    /**
     * Checks the instance without creating an exception.
     *
     * @returns boolean
     */
    protected static boolean isInstanceNull() {
        if (df == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a DocPanel for a given type.
     *
     * @param type int
     * @return DocPanel
     */

    public DocPanel getDocPanel(int type) {
        return loadPanel(type);
    }

    public Doc getDoc(int type) {
        return loadDoc(type);
    }

    /**
     * The base loaders return null for every type. getDoc and getDocPanel therefore yield null
     * unless a subclass overrides these.
     */
    protected DocClient loadClient(int type) {
        return null;
    }

    protected DocPanel loadPanel(int type) {
        return null;
    }

    protected Doc loadDoc(int type) {
        return null;
    }

    /**
     * Sets the SwitchContext for the given DocFactory.
     *
     * @param context SwitchContext
     */
    protected void setContext(SwitchContextIf context) {
        this.context = context;
    }

    // INSTANCE VARIABLES
    /**
     * The singleton instance.
     */
    private static DocFactory df = null;

    protected SwitchContextIf context;
}
