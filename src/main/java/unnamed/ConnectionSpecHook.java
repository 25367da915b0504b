/*
 * Declares one boolean test over a request context.
 */
package unnamed;

public interface ConnectionSpecHook {
    boolean allowsRequest(RequestContext requestContext);
}
