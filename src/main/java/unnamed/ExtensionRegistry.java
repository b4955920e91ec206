package unnamed;

/**
 * The extensions known while parsing. The app's messages declare none.
 */
public final class ExtensionRegistry {
}
