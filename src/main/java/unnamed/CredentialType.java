package unnamed;

/** Why a credential request failed; CredentialFailure carries one. */
public enum CredentialType {
}
