// Stands in for the Flutter engine's message reply, here the framework's answer to a key event.
package unnamed;

public interface MessageReply {
    void onKeyEventHandled(Object response);
}
