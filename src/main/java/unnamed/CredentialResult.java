package unnamed;

/** Base of a credential request's answers, such as CredentialFailure. */
public abstract class CredentialResult {
}
