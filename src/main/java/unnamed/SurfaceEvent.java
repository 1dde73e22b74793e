/*
 * Event that wraps one SurfaceOutput. Two events are equal only when they hold the same output
 * object, by reference and not by its equals.
 */
package unnamed;

public final class SurfaceEvent {
    public final SurfaceOutput surfaceOutput;

    public SurfaceEvent(SurfaceOutput surfaceOutput) {
        this.surfaceOutput = surfaceOutput;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SurfaceEvent)) {
            return false;
        }
        SurfaceEvent other = (SurfaceEvent) obj;
        return this.surfaceOutput == other.surfaceOutput;
    }

    @Override
    public final int hashCode() {
        // The hash comes from the output's own hashCode, so equal events hash alike, and a null
        // output makes this throw.
        return this.surfaceOutput.hashCode() ^ 0xd5009d89;
    }

    @Override
    public final String toString() {
        return "Event{eventCode=0, surfaceOutput=" + this.surfaceOutput + "}";
    }
}
