/*
 * Diagnostic for an atom whose size is below the minimum header size. The three-argument
 * constructor sets kind 0, and toString then prints the atom type as text, the size and the
 * minimum. The no-argument constructor sets kind 1, which falls back to Object's toString.
 */
package unnamed;

public final class AtomSizeTooSmallError implements Diagnostic {
    public final int kind;
    public int atomType;
    public long size;
    public int minHeaderSize;

    public AtomSizeTooSmallError(long size, int atomType, int minHeaderSize) {
        this.kind = 0;
        this.atomType = atomType;
        this.size = size;
        this.minHeaderSize = minHeaderSize;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return StringUtils.appendTail(new StringBuilder("AtomSizeTooSmall{type=").append(AtomTypes.toText(atomType))
                        .append(", size=").append(size).append(", minHeaderSize="), minHeaderSize, "}");
            default:
                return super.toString();
        }
    }

    public AtomSizeTooSmallError() {
        this.kind = 1;
    }
}
