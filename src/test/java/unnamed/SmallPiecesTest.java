/*
 * Tests WindowFlagsController's light status and navigation bar setters on a real activity window,
 * along with equality, toString and null handling in small value types.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {
    @Test
    public void windowFlagsSetLightBars() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        WindowFlagsController controller = new WindowFlagsController(window);
        controller.setLightStatusBars(true);
        controller.setLightNavigationBars(true);
        // 24 is 8 for light status bars plus 16 for light navigation bars in
        // WindowInsetsController's appearance flags.
        assertEquals(24, window.getInsetsController().getSystemBarsAppearance());
        controller.setLightStatusBars(false);
        // Clearing light status bars leaves only 16, so each setter changes only its own bit.
        assertEquals(16, window.getInsetsController().getSystemBarsAppearance());
    }

    @Test
    public void valueTypes() {
        assertEquals("AtomSizeTooSmall{type=ftyp, size=4, minHeaderSize=8}",
                new AtomSizeTooSmallError(4, 0x66747970, 8).toString());
        OutConfig a = new OutConfig() {}, b = new OutConfig() {};
        assertEquals(new DualOutConfig(a, b), new DualOutConfig(a, b));
        assertEquals(new DualOutConfig(a, b).hashCode(), new DualOutConfig(a, b).hashCode());
        // DualOutConfig equality is by value and depends on order, so swapping a and b gives a
        // different config.
        assertNotEquals(new DualOutConfig(a, b), new DualOutConfig(b, a));
        assertSame(DefaultRegistry.getInstance(), DefaultRegistry.getInstance());
        // A null input gives null rather than throwing.
        assertNull(ViewportHelper.forOrientation(null, 2));
    }
}
