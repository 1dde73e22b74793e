/*
 * One-method callback through which a single reply is handed on.
 */
package unnamed;

/**
 * Takes one reply: encoded bytes on the messenger side, a decoded value on the operation side.
 */
public interface ResultSink {
    void send(Object reply);
}
