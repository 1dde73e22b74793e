package unnamed;

public abstract class ObjectUtils {


    /**
     * True for the same reference, including both null; otherwise the result of lhs.equals.
     */
    public static boolean areEqual(Object lhs, Object rhs) {
        boolean z;
        if (lhs != rhs) {
            if (lhs == null || !lhs.equals(rhs)) z = false;
            else z = true;
        } else {
            z = true;
        }
        return z;
    }


}
