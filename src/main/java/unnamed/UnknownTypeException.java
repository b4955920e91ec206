package unnamed;

/** An exception of a type toCredentialException cannot convert. */
public final class UnknownTypeException extends RuntimeException {
}
