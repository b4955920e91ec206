/*
 * Collects four authorization settings in mutable fields. build passes them to
 * AuthorizationOptions, with null or false for the remaining five arguments.
 */
package unnamed;

public final class RequestBuilder {
    public boolean enabled;
    public String hostedDomain;
    public String accountEmail;
    public boolean forceRefresh;

    public final AuthorizationOptions build() {
        return new AuthorizationOptions(enabled, hostedDomain, accountEmail, forceRefresh, null, null, false, null, null);
    }
}
