/*
 * One lookup: answers the object that a Key resolves to.
 */
package unnamed;

public interface Provider {
    Object resolve(Key key);
}
