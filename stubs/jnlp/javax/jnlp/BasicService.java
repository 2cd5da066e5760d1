// Stand-in for the Java Web Start API (javax.jnlp), which no Maven registry serves: only what the program calls.
package javax.jnlp;

import java.net.URL;

/**
 * The launcher's basic service: whether a browser can be driven, and showing a page in it.
 */
public interface BasicService {

    boolean isWebBrowserSupported();

    boolean showDocument(URL url);
}
