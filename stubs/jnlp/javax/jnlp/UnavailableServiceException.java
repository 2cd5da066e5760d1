// Stand-in for the Java Web Start API (javax.jnlp), which no Maven registry serves: only what the program calls.
package javax.jnlp;

/**
 * Thrown by {@link ServiceManager#lookup} when a service is not there.
 */
public class UnavailableServiceException extends Exception {

    public UnavailableServiceException(String message) {
        super(message);
    }
}
