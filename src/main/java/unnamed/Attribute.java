package unnamed;

/**
 * A message field's number and how its integer is written.
 */
public final class Attribute implements Message {
    public final int tag;
    public final Visibility visibility;

    public Attribute(int tag, Visibility visibility) {
        this.tag = tag;
        this.visibility = visibility;
    }
}
