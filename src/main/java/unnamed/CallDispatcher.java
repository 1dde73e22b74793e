/*
 * Bridges a binary channel to a handler. Each incoming message is decoded with the binding's
 * StandardCodec and passed either to an OperationHandler, whole message in and value out, or to a
 * CallHandler as a MethodCall. One encoded reply is sent back.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Takes the encoded messages of one channel, decodes them with the binding's codec, hands them to
 * the handler and replies once with the encoded answer.
 */
public final class CallDispatcher {
    public final ChannelBinding binding;
    public final CallHandler handler;
    public final OperationHandler operation;

    public CallDispatcher(ChannelBinding binding, CallHandler handler) {
        this.binding = binding;
        this.handler = handler;
        this.operation = null;
    }

    public CallDispatcher(ChannelBinding binding, OperationHandler operation) {
        this.binding = binding;
        this.handler = null;
        this.operation = operation;
    }

    public void onMessage(ByteBuffer message, ResultSink reply) {
        StandardCodec codec = (StandardCodec) binding.codec;
        // The constructor sets exactly one of operation and handler; operation wins when it is
        // present and takes no part in the single-reply check.
        if (operation != null) {
            operation.invoke(codec.decodeMessage(message), value -> reply.send(codec.encodeMessage(value)));
            return;
        }
        MethodCall call = codec.decodeMethodCall(message);
        // An array, so that the anonymous MethodResult can set it; it guards against a second
        // reply.
        boolean[] replied = new boolean[1];
        try {
            handler.onMethodCall(call, new MethodResult() {
                @Override public void success(Object result) { reply(codec.encodeSuccessEnvelope(result)); }
                @Override public void error(String code, String msg, Object details) { reply(codec.encodeErrorEnvelope(code, msg, details)); }
                // A null reply tells the caller that the method is not implemented.
                @Override public void notImplemented() { reply(null); }

                private void reply(ByteBuffer answer) {
                    // A second success, error or notImplemented throws instead of sending again.
                    if (replied[0]) throw new IllegalStateException("Reply already submitted");
                    replied[0] = true;
                    reply.send(answer);
                }
            });
        } catch (RuntimeException e) {
            // A RuntimeException thrown before any reply becomes an error envelope with code
            // "error" and the exception's message; one thrown after a reply sends nothing more.
            if (!replied[0]) {
                replied[0] = true;
                reply.send(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }
    }
}
