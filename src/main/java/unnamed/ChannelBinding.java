package unnamed;

public final class ChannelBinding {
    public final MessageChannel channel;
    public final String path;
    public final ValueCodec codec;

    public ChannelBinding(MessageChannel channel, String path) {
        // StandardCodec.INSTANCE is the default codec.
        this(channel, path, StandardCodec.INSTANCE);
    }

    public ChannelBinding(MessageChannel channel, String path, ValueCodec codec) {
        this.channel = channel;
        this.path = path;
        this.codec = codec;
    }

    /**
     * A null handler registers null for this path, and no dispatcher is created.
     */
    public final void setCallback(CallHandler handler) {
        CallDispatcher listener = null;
        if (handler != null) {
            listener = new CallDispatcher(this, handler);
        }
        channel.setHandler(path, listener);
    }
}
