package unnamed;

/**
 * Told about a ServiceConnectionState's connection.
 */
public interface ServiceCallback {
}
