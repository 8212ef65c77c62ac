/*
 * Runs the library's game-facing calls in one fixed sequence on Robolectric's main looper, moving
 * that looper's clock forward with idle so that delayed work, such as a splash ending or a video
 * finishing, runs when the script expects it. Each ad kind goes through init, an availability
 * check and show, and the user's click and close are done through the newest Dialog. The splash
 * activity is not named here: it is built from the Intent that ad set-up started. The script then
 * keeps the main looper running until the update path ends the process.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.lorvevel.GameHarness;
import com.lorvevel.ad.SAAdCommon;
import com.lorvevel.adforunity.SAAdUnityCommon;
import com.lorvevel.sdkforunity.SACommon;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

// Plays the Unity game's part, once through every job, against the stand-ins of stubs/ and the back-end stand-in
// at -Dbackend (started by example/run.sh). Robolectric is Android's host; not a test: run it with JUnitCore.
// It ends where the app does: SAUpdate.installApk's System.exit(0).
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private static final String GAME_ID = "10056";
    private static final String CHANNEL = "huawei";

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due in
     * that span; idle(0) runs only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The user: a click on a stand-in ad's View, then (for a video, after it played) its Dialog closed.
    private static void clickAndClose(long watchMillis) {
        // Takes the most recently shown Dialog, so this must be called right after the show call,
        // before anything else opens a Dialog.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // For videos, 6000 ms is passed so the timed playback can end before the Dialog closes; in
        // SAGdtVideo, for example, that end sets the reward, and the close is then reported as
        // complete rather than skipped.
        idle(watchMillis);
        ad.dismiss();
        // Runs the close callbacks that dismiss posted to the main looper.
        idle(0);
    }

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to stdout, so the lines logged by the stubbed SDKs and by
        // UnityPlayer appear in the run's output.
        ShadowLog.stream = System.out;
        // Points both library server URL statics at the -Dbackend property; without that property
        // both are null.
        SACommon.m_serverUrl = SAAdCommon.mServerUrl = System.getProperty("backend");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() takes the Activity through create, start and resume before the library is given
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Game services: config and update, Umeng, TT, event report
        SACommon.init56a(activity, GAME_ID);
        SACommon.initUmeng(activity, "5f0000000000000000000056", CHANNEL);
        SACommon.setUmengLog(true);
        SACommon.onResume(activity);
        SACommon.onPause(activity);
        System.out.println("game: getUmengID " + SACommon.getUmengID());
        SACommon.initTT("https://log.example/", "https://register.example/", "DemoGame");
        SACommon.TTevent("level_up", "level", "5");
        SACommon.TTeventPurchase("T001", "Gem pack", "gem_60", 2, 6);
        SACommon.TTeventRegister("wechat");
        SACommon.TTeventUpdateLevel(7);
        SACommon.send56aEvent("game_start");

        // Ads: set-up, then the splash activity that the library asked Android for
        SAAdUnityCommon.initAd(activity, GAME_ID, CHANNEL, true, "AdManager", "OnAdCallback");
        // Alternates a 10 ms sleep, which gives work on other threads time, with idle(0), which
        // runs whatever that work posted to the main looper; the loop has no limit, so an init
        // that never completes hangs the run.
        while (!SAAdUnityCommon.isInitAdCompleted()) {
            Thread.sleep(10);
            idle(0);
        }
        System.out.println("game: getSAAdVersion " + SAAdUnityCommon.getSAAdVersion());
        System.out.println("game: getJsonInfo notice " + SACommon.getJsonInfo("notice"));
        // Pops the Intent that ad set-up started; if nothing was started this is null, and the
        // next line fails.
        Intent splashIntent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> splashClass = Class.forName(splashIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, splashIntent).setup().get();
        ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Moves the clock 5000 ms so the splash's timed end runs before isFinishing is printed.
        idle(5000);
        System.out.println("game: splash finished " + splash.isFinishing());

        SAAdUnityCommon.initVideo("video_main");
        System.out.println("game: isVideoAvailable " + SAAdUnityCommon.isVideoAvailable("video_main"));
        SAAdUnityCommon.showVideo("video_main");
        clickAndClose(6000);

        SAAdUnityCommon.initInterstitial("inter_main");
        System.out.println("game: isInterstitialAvailable " + SAAdUnityCommon.isInterstitialAvailable("inter_main"));
        SAAdUnityCommon.showInterstitial("inter_main");
        // An interstitial has no playback to wait for, so it is closed at once.
        clickAndClose(0);

        SAAdUnityCommon.initFullVideo("full_main");
        System.out.println("game: isFullVideoAvailable " + SAAdUnityCommon.isFullVideoAvailable("full_main"));
        SAAdUnityCommon.showFullVideo("full_main");
        clickAndClose(6000);

        SAAdUnityCommon.initBanner("banner_main");
        System.out.println("game: isBannerAvailable " + SAAdUnityCommon.isBannerAvailable("banner_main"));
        SAAdUnityCommon.showBanner("banner_main", 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the banner to be the last child that showBanner added to the content view.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        banner.getChildAt(0).performClick();
        SAAdUnityCommon.hideBanner("banner_main");
        // Shows the banner again with the other position argument after the hide.
        SAAdUnityCommon.showBanner("banner_main", 1);

        // Rate the app, back more than ten seconds later
        SACommon.toolAppraise("https://store.example/game", "GameManager", "OnAppraise");
        // Prints the Intent the rating call started, or null if none was started.
        System.out.println("game: store opened " + shadowOf(activity).getNextStartedActivity());
        // 11000 ms on the main looper's clock is past the ten seconds, and it passes before
        // onResume reports the return.
        idle(11000);
        SACommon.onResume(activity);

        // Share an image to WeChat (installed on this device)
        GameHarness.installWeChat(activity);
        File image = new File(activity.getFilesDir(), "shot.png");
        // Writes a four-byte file that begins with the PNG signature bytes, so that a real file
        // exists at the shared path.
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        SACommon.toolShare(image.getPath(), "GameManager", "OnShare");
        // The share arrives wrapped in a chooser; EXTRA_INTENT holds the inner share Intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        System.out.println("game: shared " + chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        SACommon.onActivityResult(100, Activity.RESULT_OK, null);

        // The update: "立即安装", the download, then the installer and the app's exit
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("game: update dialog " + shadowOf(notice).getTitle() + " / " + shadowOf(notice).getMessage());
        // The positive button starts the update download.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CharSequence title = "";
        // Runs for at most 3000 rounds; each round either runs one main-looper task or, when the
        // looper is idle, sleeps 10 ms. A title is printed only when it differs from the previous
        // one, so each state of the download dialog is logged once.
        for (int i = 0; i < 3000; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            CharSequence now = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
            if (!now.equals(title)) {
                System.out.println("game: download dialog " + (title = now));
            }
        }
        // Reached only if the process did not exit within the loop, since the run succeeds by
        // System.exit inside the install step.
        throw new AssertionError("the update did not finish");
    }
}
