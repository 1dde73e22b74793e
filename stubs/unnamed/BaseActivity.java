// Stand-in for the Flutter activity: builds the engine, calls the plugin registrant, shows the
// engine's view and forwards activity results, permission results and its lifecycle to the plugins.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Unlike FlutterActivity, this stub passes no new intents, user-leave hints or saved instance
 * state on to the plugins.
 */
public class BaseActivity extends Activity {
    public Engine engine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new Engine(this);
        GeneratedPluginRegistrant.registerWith(engine);
        setContentView(new DropTargetView(this));
        engine.attachToActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (engine.activityBinding == null || !engine.activityBinding.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (engine.activityBinding != null) engine.activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        engine.detachFromActivity(isChangingConfigurations());
        engine.destroy();
        super.onDestroy();
    }
}
