package unnamed;

/** Base of an authorization's answers: PlatformAuthorizationResult and ApiException. */
public abstract class ValueBase {
}
