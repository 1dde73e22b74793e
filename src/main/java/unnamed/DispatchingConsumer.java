/*
 * Sends one change with an index to a StateListener. Kind 0 reads the payload as a PlaybackState
 * and reports its content; any other kind reads it as an ItemInfo.
 */
package unnamed;

public final class DispatchingConsumer implements ListenerAction {
    public final int kind;
    public final Object payload;
    public final int index;

    /**
     * The parameter order is index, kind, payload.
     */
    public DispatchingConsumer(int index, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // The payload must match the kind, or this cast throws ClassCastException.
                PlaybackState state = (PlaybackState) this.payload;
                ((StateListener) obj).onContentChanged(state.content, this.index);
                return;
            default:
                ItemInfo item = (ItemInfo) this.payload;
                ((StateListener) obj).onItemChanged(item, this.index);
                return;
        }
    }
}
