package unnamed;

/**
 * Tells about the device's windows, through whichever window backend the device has.
 */
public interface ServiceProbe {
}
