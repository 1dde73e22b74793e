// Stand-in for the media player engine's player interface (ExoPlayer), which cannot run here: what
// a player event bridge is handed; PlayerImpl is the player behind it.
package unnamed;

/**
 * Declares no methods.
 */
public interface PlayerControl {
}
