// Stands in for the Flutter engine's event sink: sends events to the Flutter side while it is the
// channel's active sink and has not ended.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EventSink {
    public final StreamRequestHandler handler;
    public final AtomicBoolean hasEnded = new AtomicBoolean(false);

    public EventSink(StreamRequestHandler handler) {
        this.handler = handler;
    }

    public void success(Object event) {
        if (hasEnded.get() || handler.activeSink.get() != this) {
            return;
        }
        EventChannel channel = handler.channel;
        channel.messenger.send(channel.name, channel.codec.encodeSuccessEnvelope(event));
    }
}
