/*
 * Immutable pair of output configurations compared by value. equals and hashCode use both parts
 * and call methods on them, so both must be non-null.
 */
package unnamed;

public final class DualOutConfig {
    public final OutConfig primaryOutConfig;
    public final OutConfig secondaryOutConfig;

    public DualOutConfig(OutConfig primaryOutConfig, OutConfig secondaryOutConfig) {
        this.primaryOutConfig = primaryOutConfig;
        this.secondaryOutConfig = secondaryOutConfig;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else {
            if(other instanceof DualOutConfig) {
                DualOutConfig that = (DualOutConfig)other;
                if(this.primaryOutConfig.equals(that.primaryOutConfig) && this.secondaryOutConfig.equals(that.secondaryOutConfig)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, with part hashes 1 and 2: 1 ^ 1000003 is 1000002, which is multiplied by
        // 1000003 with int wraparound and then xored with 2.
        return (this.primaryOutConfig.hashCode() ^ 1000003) * 1000003 ^ this.secondaryOutConfig.hashCode();
    }

    @Override
    public String toString() {
        return "DualOutConfig{primaryOutConfig=" + this.primaryOutConfig + ", secondaryOutConfig=" + this.secondaryOutConfig + "}";
    }
}
