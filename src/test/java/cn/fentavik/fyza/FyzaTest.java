/*
 * Robolectric tests that launch fyza through Launch.launch and check its GL screen, the
 * first-launch shortcut, its preferences file, the once-per-install channel event, analytics
 * sessions and lifecycle forwarding. The stub trackers report through android.util.Log, so the
 * tests read their calls back from ShadowLog by tag, and private fields are read with
 * ReflectionHelpers. Handlers are swapped for recorders only after create, because create fills
 * Base.iap and Base.ad itself, as withoutGles2ItFinishesYetKeepsTrackersAndHandlers shows.
 */
package cn.fentavik.fyza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.fentavik.Base;
import com.fentavik.Fad;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FyzaTest {
    /**
     * Returns the messages logged under the tag so far, oldest first, without their level or tag.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Mode 0 is MODE_PRIVATE; the file is named after the package, and
     * preferencesLiveInThePackageFile shows that fyza keeps its values there.
     */
    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("cn.fentavik.fyza", 0);
    }

    /** Puts handlers into Base.iap and Base.ad that write down each callback they get. */
    private static List<String> record() {
        List<String> calls = new ArrayList<>();
        // The proxy records every LifeCycle method; args is null for methods without parameters,
        // so those appear by name alone, while ActivityResult shows its arguments, for example
        // iap.ActivityResult[7, -1, null].
        Base.iap = (fyza.LifeCycle) Proxy.newProxyInstance(fyza.LifeCycle.class.getClassLoader(),
                new Class<?>[] {fyza.LifeCycle.class}, (proxy, method, args) -> {
                    calls.add("iap." + method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        // Only Create, Start and Destory are recorded for ad; any other Fad callback runs Fad's
        // own body and leaves no entry.
        Base.ad = new Fad() {
            @Override public void Create() { calls.add("ad.Create"); }
            @Override public void Start() { calls.add("ad.Start"); }
            @Override public void Destory() { calls.add("ad.Destory"); }
        };
        return calls;
    }

    @Test
    public void gameScreenOnGles2Device() {
        // The content view's only child is a layout holding the edit text at index 0 and the GL
        // view at index 1.
        fyza activity = Launch.launch(true).create().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Cocos2dxEditText edit = (Cocos2dxEditText) screen.getChildAt(0);
        Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) screen.getChildAt(1);
        // Client version 2 means the view asks for an OpenGL ES 2.0 context.
        assertEquals(2, (int) getField(view, "mEGLContextClientVersion"));
        assertTrue(getField(view, "mRenderer") instanceof Cocos2dxRenderer);
        assertSame(edit, getField(view, "textField"));
        // The name fyza passes to setPackageName ends up in the stub activity's private field.
        assertEquals("cn.fentavik.fyza", getField(activity, "packageName"));
    }

    @Test
    public void withoutGles2ItFinishesYetKeepsTrackersAndHandlers() {
        // Both are cleared first, so the non-null check below proves that create filled them even
        // on a device it rejects.
        Base.iap = Base.ad = null;
        ActivityController<fyza> controller = Launch.launch(false).create();
        assertTrue(controller.get().isFinishing());
        assertEquals(List.of("don't support gles2.0"), logs("activity"));
        assertTrue(getField(controller.get(), "mGaTracker") != null && Base.iap != null && Base.ad != null);
        // The recorders go in after create; destroy still forwards Destory to both handlers, even
        // though the activity finished during create.
        List<String> calls = record();
        controller.destroy();
        assertEquals(List.of("iap.Destory", "ad.Destory"), calls);
    }

    @Test
    public void shortcutOnFirstLaunchOnly() {
        fyza activity = Launch.launch(true).create().get();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent shortcut = sent.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(activity.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // A default of true makes a missing extra fail the check, just as a true value would.
        assertFalse(shortcut.getBooleanExtra("duplicate", true));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("cn.fentavik.fyza:drawable/ic_launcher", icon.resourceName);
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_MAIN, target.getAction());
        assertTrue(target.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(fyza.class.getName(), target.getComponent().getClassName());
        // The first-launch marker uses the same quicklunch key that android_write_preferences
        // writes.
        assertEquals("true", prefs(activity).getString("quicklunch", null));

        // A second activity in the same test sees the stored marker and sends no further
        // broadcast.
        Launch.launch(true).create();
        assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void preferencesLiveInThePackageFile() {
        fyza activity = Launch.launch(true).create().get();
        // The file is cleared because create has already stored the marker; with no key present,
        // the read gives "none".
        prefs(activity).edit().clear().commit();
        assertEquals("none", activity.android_read_preferences());
        activity.android_write_preferences("level 3");
        assertEquals("level 3", prefs(activity).getString("quicklunch", null));
        assertEquals("level 3", activity.android_read_preferences());
        // An empty value reads back as empty, so "none" stands only for a missing key.
        activity.android_write_preferences("");
        assertEquals("", activity.android_read_preferences());
    }

    @Test
    public void channelReportedOncePerInstall() {
        fyza activity = Launch.launch(true).create().start().get();
        assertEquals("yes", prefs(activity).getString("channel", null));
        // The second start finds "yes" and logs no event; the filter drops the session lines, so
        // exactly one logEvent remains.
        Launch.launch(true).create().start();
        assertEquals(List.of("logEvent Channel info {Game Channel ID=Official}"),
                logs("FlurryAgent").stream().filter(m -> m.startsWith("logEvent")).collect(Collectors.toList()));
    }

    @Test
    public void channelFallsBackWithoutManifestEntry() {
        ActivityController<fyza> controller = Launch.launch(true).create();
        // The entry is removed after create but before start, because the channel is read at
        // start; without it, the ID becomes FentaVik.
        shadowOf(controller.get().getPackageManager()).getInternalMutablePackageInfo("cn.fentavik.fyza")
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        controller.start();
        assertTrue(logs("FlurryAgent").contains("logEvent Channel info {Game Channel ID=FentaVik}"));
    }

    @Test
    public void analyticsSessionsFollowTheActivity() {
        // Flurry's session opens first and closes last, while EasyTracker sees only start and
        // stop.
        ActivityController<fyza> controller = Launch.launch(true).create().start().resume().pause().stop();
        List<String> flurry = logs("FlurryAgent");
        assertEquals("onStartSession FLURRY_API_KEY", flurry.get(0));
        assertEquals("onEndSession", flurry.get(flurry.size() - 1));
        assertEquals(List.of("activityStart fyza", "activityStop fyza"), logs("EasyTracker"));
        // The tracker that fyza builds in create carries this ID, which is read from the stub
        // Tracker's private field.
        assertEquals("UA-XXXXXXXX-X", getField(getField(controller.get(), "mGaTracker"), "trackingId"));
    }

    @Test
    public void lifecycleIsForwarded() {
        ActivityController<fyza> controller = Launch.launch(true).create();
        List<String> calls = record();
        // The protected mGLView is replaced so that the GL pause and resume calls are recorded
        // too.
        ReflectionHelpers.setField(controller.get(), "mGLView", new Cocos2dxGLSurfaceView(controller.get()) {
            @Override public void onPause() { calls.add("gl.onPause"); }
            @Override public void onResume() { calls.add("gl.onResume"); }
        });
        Intent request = new Intent("pay");
        controller.get().startActivityForResult(request, 7);
        // This delivers the result to onActivityResult with request code 7; RESULT_OK is -1 and
        // the data is null.
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        controller.start().resume().pause().stop().restart().destroy();
        // The result arrives before start because the activity is only created at that point; GL
        // resumes before iap and pauses before it, restart leads to a second Start, and ad sees
        // only Start and Destory.
        assertEquals(List.of("iap.ActivityResult[7, -1, null]", "iap.Start", "ad.Start", "gl.onResume", "iap.Resume",
                "gl.onPause", "iap.Pause", "iap.Stop", "iap.Restart", "iap.Start", "ad.Start", "iap.Destory", "ad.Destory"),
                calls);
    }
}
