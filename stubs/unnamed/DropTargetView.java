// Stand-in for the Flutter engine's view: the view that the Flutter UI draws in and that drags
// are dropped on.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty layout: nothing is rendered.
 */
public class DropTargetView extends FrameLayout {
    public DropTargetView(Context context) {
        super(context);
    }
}
