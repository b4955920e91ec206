package unnamed;

/** Base of an authorization's answers: PlatformAuthorizationResult and AuthorizeFailure. */
public abstract class ValueBase {
}
