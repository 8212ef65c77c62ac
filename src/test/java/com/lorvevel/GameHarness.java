/*
 * Base for the Robolectric tests. Before each test it sets the three singletons' m_instance and
 * SABuadBanner's two static views to null and clears ShadowLog; after each test it stops the HTTP
 * back end. startBackend copies the data folder into a temporary folder with the show order
 * swapped and serves it with GameBackend on a free port. initAd points SAAdCommon at that URL,
 * calls SAAdUnityCommon.initAd and polls until set-up is done. unity() and logged() read the
 * captured log lines.
 */
package com.lorvevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.GameBackend;
import com.lorvevel.ad.SAAdCommon;
import com.lorvevel.adbuad.SABuadBanner;
import com.lorvevel.adbuad.SABuadCommon;
import com.lorvevel.adforunity.SAAdUnityCommon;
import com.lorvevel.adgdt.SAGdtCommon;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

// What the game does around each test: the back-end stand-in on 127.0.0.1, a portrait Activity, and the
// library's singletons as a new process has them.
public abstract class GameHarness {
    /**
     * This must match the data file name 10056.json and the gameid the tests expect in request
     * paths.
     */
    public static final String GAME_ID = "10056";
    public static final File DATA = new File("stubs/backend/data");
    /**
     * This is the show order exactly as it is written in the data files, with &quot; entities.
     * startBackend replaces this exact text, so a show order written any other way is left
     * unchanged.
     */
    public static final String BUAD_FIRST = "[&quot;buad_key&quot;,&quot;gdt_key&quot;]";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected HttpServer backend;
    protected Activity activity;

    @Before
    public void newProcess() throws Exception {
        for (Class<?> single : new Class<?>[] {SAAdCommon.class, SABuadCommon.class, SAGdtCommon.class}) {
            // m_instance is set to null through reflection, because the field is private to each
            // singleton class.
            setStatic(single, "m_instance", null);
        }
        setStatic(SABuadBanner.class, "mBannerParentLayout", null);
        setStatic(SABuadBanner.class, "mBannerView", null);
        // The log is cleared so that unity() and logged() see only this test's lines.
        ShadowLog.clear();
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            // stop(0) stops the server without waiting for exchanges still in progress.
            backend.stop(0);
        }
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the class itself, so the field must be declared by owner
        // and not inherited.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    // A field's value, of an object or (owner a Class) a static one.
    protected static Object field(Object owner, String name) throws Exception {
        // For example, field(SACommon.class, "m_SAUpdate") reads a static field. field(view,
        // "mListener") reads from the view's runtime class only, so a field declared in a
        // superclass is not found.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    // Serves the example game's data, with its ad show order replaced by showOrder (same &quot; form as the file).
    protected String startBackend(String showOrder) throws Exception {
        // newFolder throws if "data" already exists in this test's temporary folder, so
        // startBackend works only once per test.
        File data = temp.newFolder("data");
        for (File file : DATA.listFiles()) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Files.write(new File(data, file.getName()).toPath(),
                    text.replace(BUAD_FIRST, showOrder).getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the server pick a free port, and the URL is built from the port it actually
        // bound.
        backend = GameBackend.start(0, data);
        return "http://127.0.0.1:" + backend.getAddress().getPort();
    }

    protected Activity startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return activity;
    }

    // The game's set-up: initAd, then the main looper idled until isInitAdCompleted.
    protected void initAd(String showOrder, String channel, boolean showSplash, String object, String function)
            throws Exception {
        SAAdCommon.mServerUrl = startBackend(showOrder);
        // The test's Activity is reused if one was already started, so the activity field stays
        // the one the tests look into.
        SAAdUnityCommon.initAd(activity == null ? startActivity() : activity, GAME_ID, channel, showSplash, object,
                function);
        waitFor(SAAdUnityCommon::isInitAdCompleted);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 2000 times with a 10 ms sleep each, about 20 s in all. The main looper is
        // idled each time so that work posted from background threads runs. The method fails with
        // "timed out" if the condition is still false.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void idleFor(long millis) {
        // Advances the looper's clock by millis and runs the tasks that fall due in that span; 0
        // runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // What the game received through UnityPlayer.UnitySendMessage, one "object.method message" each.
    protected static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Messages come back in the order they were logged, so tests compare whole lists.
            messages.add(item.msg);
        }
        return messages;
    }

    protected static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The whole message must match exactly; a substring does not count.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    // WeChat, installed on the device with its activity that takes a shared image.
    public static void installWeChat(Activity activity) throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package, its share activity and an ACTION_SEND filter for image/png in the DEFAULT
        // category are all registered, so that a send Intent aimed at the package resolves.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.installPackage(weChat);
        ComponentName shareUi = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareImgUI");
        packages.addActivityIfNotPresent(shareUi);
        IntentFilter sendImage = new IntentFilter(Intent.ACTION_SEND, "image/png");
        sendImage.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(shareUi, sendImage);
    }

    // The View that a stand-in ad's Dialog holds.
    protected static View adViewOf(Dialog dialog) {
        // The ad view is taken as the first child of the dialog's content view.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static Dialog latestDialog() {
        // This returns the most recently created dialog, or null if none was created, which the
        // Gdt full-video test relies on.
        return ShadowDialog.getLatestDialog();
    }
}
