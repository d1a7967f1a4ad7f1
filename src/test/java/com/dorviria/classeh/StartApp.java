/*
 * Starts MainActivity under Robolectric and prints the first URL its WebView loaded and the names
 * of the JavaScript interfaces added. It then takes the activity through pause, stop and destroy
 * and prints the final lifecycle state. Nothing is asserted, so it fails only if startup or
 * teardown throws.
 */
package com.dorviria.classeh;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launcher, not a test: starts the app under Robolectric and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        System.out.println("Start URL loaded: " + shadowOf(activity.shell.webView).getLastLoadedUrl());
        System.out.println("JS interfaces added: " + activity.shell.jsInterfaces.keySet());
        controller.pause().stop().destroy();
        System.out.println("Lifecycle state after finishing: " + activity.getLifecycle().getCurrentState());
    }
}
