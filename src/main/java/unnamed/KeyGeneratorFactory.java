/*
 * Returns a key pair generator as Object; an unknown algorithm throws NoSuchAlgorithmException.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Makes key pair generators for an algorithm, from a given provider or the default ones.
 */
public interface KeyGeneratorFactory {
    Object getKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
