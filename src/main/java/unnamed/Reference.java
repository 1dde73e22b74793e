/*
 * An immutable record of a function reference: arity, bound receiver, owning class, name,
 * signature and two flag ints, all stored as given for subclasses.
 */
package unnamed;

/**
 * Base of a function reference: the bound receiver and the function it names on owner.
 */
public abstract class Reference {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int conscryptFlags;

    protected Reference(int arity, Object receiver, Class owner, String name, String signature, int flags, int conscryptFlags) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.conscryptFlags = conscryptFlags;
    }
}
