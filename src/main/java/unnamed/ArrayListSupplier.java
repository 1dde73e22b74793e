/*
 * Supplies a new, empty ArrayList on every get call, sized by expectedValuesPerKey, which the
 * constructor always sets to 2.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.function.Supplier;

public final class ArrayListSupplier implements Supplier, Serializable {
    public final int expectedValuesPerKey;

    public ArrayListSupplier() {
        this.expectedValuesPerKey = 2;
        Checks.checkNonnegative("expectedValuesPerKey", this.expectedValuesPerKey);
    }

    @Override
    public final Object get() {
        return new ArrayList(this.expectedValuesPerKey);
    }
}
