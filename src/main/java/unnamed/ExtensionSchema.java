package unnamed;

/**
 * The schema of a message type's extensions. The app's messages declare none.
 */
public final class ExtensionSchema {
}
