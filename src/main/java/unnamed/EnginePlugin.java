/*
 * Receives the same kind of binding when attached and when detached.
 */
package unnamed;

/**
 * A plugin that the engine attaches when it starts and detaches when it stops.
 */
public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
