/*
 * Chooses between the two modes a characteristic write can use.
 */
package unnamed;

/**
 * How a characteristic is written: acknowledged by the peripheral or not.
 */
public enum GattWriteType {
    WITH_RESPONSE, WITHOUT_RESPONSE
}
