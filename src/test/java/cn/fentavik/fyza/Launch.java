/*
 * launch builds a fyza controller behind the launcher intent and sets the device's reported OpenGL
 * ES version before any lifecycle step, since fyza checks that version in create. run drives one
 * full launch with logs sent to standard output, prints the view tree and the broadcasts, then
 * shuts the activity down.
 */
package cn.fentavik.fyza;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts fyza as the launcher starts it, on a device with OpenGL ES 2.0, and prints what it logs,
 * its screen and its broadcasts: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** The launcher's intent, and a controller for fyza on a device with OpenGL ES 2.0 or without. */
    static ActivityController<fyza> launch(boolean gles2) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<fyza> controller = Robolectric.buildActivity(fyza.class, intent);
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor version in the
        // lower 16, so 0x20000 is 2.0 and 0 means no ES 2 support.
        info.reqGlEsVersion = gles2 ? 0x20000 : 0;
        // buildActivity has already made the activity object, so its ActivityManager shadow can be
        // set before create.
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
        return controller;
    }

    @Test
    public void run() {
        // Log calls from fyza and the stubs are echoed to standard output as they happen.
        ShadowLog.stream = System.out;
        // visible attaches the window, so the decor view holds the content layout.
        ActivityController<fyza> controller = launch(true).create().start().resume().visible();
        ViewGroup screen = (ViewGroup) controller.get().getWindow().getDecorView().findViewById(android.R.id.content);
        print(screen, "");
        for (Intent sent : shadowOf(controller.get().getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast: " + sent + " " + sent.getExtras());
        }
        // Finishing the lifecycle also prints what fyza logs on pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    /**
     * Walks the tree depth-first, adding two spaces of indent per level of nesting.
     */
    private static void print(View view, String indent) {
        System.out.println("screen: " + indent + view.getClass().getSimpleName());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
