// Stands in for the Flutter embedding's semantics node; only its id is read.
package unnamed;

public final class AccessibilityNode {
    public final int id;

    public AccessibilityNode(int id) {
        this.id = id;
    }
}
