/*
 * Checks that building the encoder singletons appends field descriptors to Registry.descriptors,
 * and that every encoder refuses to encode. It reads the ProtoField attribute of each new
 * descriptor to get its tag.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RegistrationsTest {
    @Test
    public void encodersRegisterTheirFieldsAndRefuseToEncode() {
        // Only descriptors added after this size count, so anything registered earlier is ignored.
        int before = Registry.descriptors.size();
        ObjectEncoder[] encoders = {CodecRegistrar.INSTANCE, FieldRegistration.INSTANCE,
                FieldRegistrationOnly.INSTANCE, DefaultFailingHandler.INSTANCE, UnsupportedDispatcher.INSTANCE};
        List<Integer> tags = new ArrayList<>();
        for (Map descriptor : Registry.descriptors.subList(before, Registry.descriptors.size())) {
            tags.add(((Attribute) descriptor.get(ProtoField.class)).tag);
        }
        // Seventeen tags in all: four 1–4 runs plus one lone 1, in the order the encoders
        // register.
        assertEquals(Arrays.asList(1, 2, 3, 4, 1, 2, 3, 4, 1, 1, 2, 3, 4, 1, 2, 3, 4), tags);
        for (ObjectEncoder encoder : encoders) {
            // Each encoder throws and names the value's class, here java.lang.String.
            UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class,
                    () -> encoder.encode("text", null));
            assertTrue(e.getMessage().contains("java.lang.String"));
        }
    }
}
