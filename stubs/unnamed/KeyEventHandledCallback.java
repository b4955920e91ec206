// Stands in for the Flutter embedding's KeyEventChannel response handler.
package unnamed;

public interface KeyEventHandledCallback {
    void onHandled(boolean handled);
}
