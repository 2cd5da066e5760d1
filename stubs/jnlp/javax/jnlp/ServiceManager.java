// Stand-in for the Java Web Start API (javax.jnlp), which no Maven registry serves: only what the program calls.
package javax.jnlp;

/**
 * Looks up the launcher's services. The program is never started by a Web Start
 * launcher here, so no service is available and every lookup throws.
 */
public final class ServiceManager {

    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException(name + ": not started by a JNLP launcher");
    }
}
