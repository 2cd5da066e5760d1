package com.obroren.gui.common;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

/**
 * Adds no behavior. The URL constructors load the page while constructing and so can throw
 * IOException.
 */
public class BrcdJEditorPane
    extends JEditorPane {
    /**
     * Creates a new <code>JEditorPane</code>.
     */
    public BrcdJEditorPane() {
        super();
    }

    /**
     * Creates a <code>JEditorPane</code> based on
     * a specified URL for input.
     *
     * @param initialPage  the URL
     * @exception IOException thrown if URL has a null value
     */
    public BrcdJEditorPane(String initialPage) throws IOException {
        super(initialPage);
    }

    /**
     * Creates a <code>JEditorPane</code> based on a
     * specified URL for input.
     *
     * @param initialPage  the URL
     * @exception IOException thrown if the URL is null
     *                          or the InputStream specified
     *                          by <code>initialPage</code> can't be opened
     */
    public BrcdJEditorPane(URL initialPage) throws IOException {
        super(initialPage);
    }


    /**
     * Creates a <code>JEditorPane</code> with a specified
     * type and the text to initialize it.
     */
    public BrcdJEditorPane(String type, String text) {
        // type is a content type such as "text/html" that picks the editor kit used for text.
        super(type, text);
    }
}
