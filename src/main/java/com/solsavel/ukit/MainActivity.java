/*
 * Activity whose only work beyond the base class is to set a SplashExitListener on the system
 * splash screen on Android 12 and later; its fields are not touched here.
 */
package com.solsavel.ukit;

import android.os.Build;
import android.os.Bundle;
import android.window.SplashScreen;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ContentAdapter;
import unnamed.ResultSink;
import unnamed.SplashExitListener;

public final class MainActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public final ArrayList items = new ArrayList<>();

    public ContentAdapter contentAdapter;

    public ResultSink contentPanel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSplashScreen is available only from API 31, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreen splashScreen = getSplashScreen();
            splashScreen.setOnExitAnimationListener(new SplashExitListener());
        }
    }
}
