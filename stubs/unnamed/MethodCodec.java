// Stands in for the Flutter engine's standard method codec: wraps replies and events in envelopes.
package unnamed;

public final class MethodCodec {
    public Envelope encodeSuccessEnvelope(Object result) {
        Envelope envelope = new Envelope();
        envelope.success(result);
        return envelope;
    }

    public Envelope encodeErrorEnvelope(String code, String message, Object details) {
        Envelope envelope = new Envelope();
        envelope.error(code, message, details);
        return envelope;
    }
}
