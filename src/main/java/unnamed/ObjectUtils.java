/*
 * Null-tolerant equality check.
 */
package unnamed;

public abstract class ObjectUtils {


    public static boolean areEqual(Object lhs, Object rhs) {
        boolean equal;
        // The same reference, including both null, counts as equal. Otherwise lhs must be non-null
        // and equal to rhs.
        if (lhs != rhs) {
            if (lhs == null || !lhs.equals(rhs)) equal = false;
            else equal = true;
        } else {
            equal = true;
        }
        return equal;
    }


}
