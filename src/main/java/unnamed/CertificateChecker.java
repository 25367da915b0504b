/*
 * Declares one call that takes a request context and a boolean flag.
 */
package unnamed;

public interface CertificateChecker {
    void configureRequest(RequestContext requestContext, boolean flag);
}
