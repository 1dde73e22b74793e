/*
 * Records one outstanding picker request. defaults masks out bytes and name: defaults 12 clears
 * both, and 4 clears only the bytes.
 */
package unnamed;

/**
 * The one open picker: its request code, the reply waiting for it, the bytes a save will write
 * and the directory name asked for. Bits 4 and 8 of defaults leave bytes and name unset.
 */
public final class PendingRequest {
    public final int requestCode;
    public final ResultWrapper result;
    public final byte[] bytes;
    public final String name;

    public PendingRequest(int requestCode, ResultWrapper result, byte[] bytes, String name, int defaults) {
        this.requestCode = requestCode;
        this.result = result;
        this.bytes = (defaults & 4) != 0 ? null : bytes;
        // Bits of defaults other than 4 and 8 are ignored.
        this.name = (defaults & 8) != 0 ? null : name;
    }
}
