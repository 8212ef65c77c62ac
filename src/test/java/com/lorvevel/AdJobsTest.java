/*
 * Runs every ad test once for each row of platforms() under Robolectric's parameterised runner.
 * Each row gives the platform name, a show order in the config's &quot; form and the splash
 * Activity class expected for it. Each test calls initAd, which serves the edited data and waits
 * for set-up to finish. It then drives SAAdUnityCommon's static calls and checks the Unity
 * messages, SA_Ad log lines, views and availability flags that result.
 */
package com.lorvevel;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvevel.adbuad.SABuadSplashActivity;
import com.lorvevel.adforunity.SAAdUnityCommon;
import com.lorvevel.adgdt.SAGdtSplashActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import standin.AdScreen;

// Jobs 2-6 of shared/JOBS.md as the game runs them through SAAdUnityCommon, on each ad platform in turn:
// the show order holds only that platform, so every ad comes through its SABuad* or SAGdt* classes.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdJobsTest extends GameHarness {
    /**
     * The name pattern puts the first value of each row, Buad or Gdt, into the name of each run.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> platforms() {
        return Arrays.asList(new Object[][] {
                {"Buad", "[&quot;buad_key&quot;]", SABuadSplashActivity.class},
                {"Gdt", "[&quot;gdt_key&quot;]", SAGdtSplashActivity.class}});
    }

    private final String platform;
    private final String showOrder;
    private final Class<? extends Activity> splashActivity;

    /**
     * The runner passes each row's three values in order, so a row's layout must match this
     * parameter list.
     */
    public AdJobsTest(String platform, String showOrder, Class<? extends Activity> splashActivity) {
        this.platform = platform;
        this.showOrder = showOrder;
        this.splashActivity = splashActivity;
    }

    /**
     * Builds the exact text that unity() returns for one callback, for example
     * toGame("onVideoClicked") gives AdManager.OnAdCallback {"callback":"onVideoClicked"}.
     */
    private static String toGame(String callback) {
        return "AdManager.OnAdCallback {\"callback\":\"" + callback + "\"}";
    }

    private void initAd(boolean showSplash) throws Exception {
        // The callback object and function are fixed here as AdManager and OnAdCallback, which is
        // what toGame expects.
        initAd(showOrder, "huawei", showSplash, "AdManager", "OnAdCallback");
    }

    private void close(Dialog dialog) {
        // idleFor(0) then runs whatever the dismissal queued on the main looper, before the test
        // checks any messages.
        dialog.dismiss();
        idleFor(0);
    }

    @Test
    public void setUpLoadsEveryAdTypeOfTheChannel() throws Exception {
        initAd(false);
        assertEquals("saad-2.0", SAAdUnityCommon.getSAAdVersion());
        // An empty name is asked as well, and it must also report a loaded video.
        assertTrue(SAAdUnityCommon.isVideoAvailable(""));
        assertTrue(SAAdUnityCommon.isVideoAvailable("video_main"));
        assertTrue(SAAdUnityCommon.isInterstitialAvailable("inter_main"));
        assertTrue(SAAdUnityCommon.isBannerAvailable("banner_main"));
        // Only Buad is expected to offer a full-screen video, so the Gdt run expects false here.
        assertEquals(platform.equals("Buad"), SAAdUnityCommon.isFullVideoAvailable("full_main"));
    }

    @Test
    public void rewardedVideoPlayedToItsEndIsCompleteAndLoadsAgain() throws Exception {
        initAd(false);
        SAAdUnityCommon.initVideo("video_main");
        SAAdUnityCommon.showVideo("video_main");
        // Showing takes the video out of the available set until it loads again, which the last
        // line checks.
        assertFalse(SAAdUnityCommon.isVideoAvailable("video_main"));
        Dialog video = latestDialog();
        adViewOf(video).performClick();
        // Idling for the full VIDEO_MILLIS lets the video reach its end before the close, so the
        // close reports complete rather than skipped.
        idleFor(AdScreen.VIDEO_MILLIS);
        close(video);
        assertEquals(asList(toGame("onVideoClicked"), toGame("onVideoComplete")), unity());
        // The expected log line is built from the platform, for example onGdtVideoComplete:Gdt on
        // the Gdt run.
        assertTrue(logged("SA_Ad", "on" + platform + "VideoComplete:" + platform));
        assertTrue(SAAdUnityCommon.isVideoAvailable("video_main"));
    }

    @Test
    public void rewardedVideoClosedBeforeItsEndIsSkipped() throws Exception {
        initAd(false);
        SAAdUnityCommon.showVideo("");
        // Closing 1000 ms short of VIDEO_MILLIS must give onVideoSkipped alone, with no click and
        // no completion message.
        idleFor(AdScreen.VIDEO_MILLIS - 1000);
        close(latestDialog());
        assertEquals(singletonList(toGame("onVideoSkipped")), unity());
    }

    @Test
    public void interstitialClickReachesTheGameAndItLoadsAgainOnClose() throws Exception {
        initAd(false);
        SAAdUnityCommon.initInterstitial("inter_main");
        SAAdUnityCommon.showInterstitial("inter_main");
        assertFalse(SAAdUnityCommon.isInterstitialAvailable("inter_main"));
        Dialog interstitial = latestDialog();
        adViewOf(interstitial).performClick();
        close(interstitial);
        assertEquals(singletonList(toGame("onInterstitialClicked")), unity());
        assertTrue(SAAdUnityCommon.isInterstitialAvailable("inter_main"));
    }

    @Test
    public void bannerSitsAtTheTopOrBottomHidesAndShowsAgain() throws Exception {
        initAd(false);
        SAAdUnityCommon.initBanner("banner_main");
        SAAdUnityCommon.showBanner("banner_main", 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken to be the last child added to the Activity's content view.
        FrameLayout banner = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        // Position 0 asks for the top and 1 for the bottom, each centred horizontally.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        banner.getChildAt(0).performClick();
        assertEquals(singletonList(toGame("onBannerClicked")), unity());

        SAAdUnityCommon.hideBanner("banner_main");
        // hideBanner keeps the same view and only makes it INVISIBLE, so the later show reuses it
        // and changes only its gravity.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        SAAdUnityCommon.showBanner("banner_main", 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void fullVideoClickReachesTheGameButGdtHasNone() throws Exception {
        initAd(false);
        SAAdUnityCommon.initFullVideo("full_main");
        SAAdUnityCommon.showFullVideo("full_main");
        // On Gdt, full-screen video never becomes available and showing it opens no dialog, so the
        // test ends here.
        if (platform.equals("Gdt")) {
            assertFalse(SAAdUnityCommon.isFullVideoAvailable("full_main"));
            assertNull(latestDialog());
            return;
        }
        Dialog fullVideo = latestDialog();
        adViewOf(fullVideo).performClick();
        close(fullVideo);
        assertEquals(singletonList(toGame("onFullVideoClicked")), unity());
        assertTrue(SAAdUnityCommon.isFullVideoAvailable("full_main"));
    }

    @Test
    public void splashActivityShowsTheAdAndFinishesWhenItEnds() throws Exception {
        initAd(true);
        // With showSplash true, initAd must start this platform's splash Activity. The captured
        // Intent is then used to build that Activity, so it gets the same extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(splashActivity.getName(), started.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(splashActivity, started).setup().get();
        // The first child of content is the layout's container, and the container's first child is
        // the ad view that gets clicked.
        ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        container.getChildAt(0).performClick();
        assertEquals(singletonList(toGame("onSplashClicked")), unity());
        // A click alone does not end the splash; the Activity finishes only after SPLASH_MILLIS
        // have passed.
        assertFalse(splash.isFinishing());
        idleFor(AdScreen.SPLASH_MILLIS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdWhoseNameHasNoIdNeverBecomesAvailable() throws Exception {
        initAd(false);
        // Names that the config does not map to any ID must never become available, even after
        // init is called for them.
        SAAdUnityCommon.initVideo("no_such_video");
        SAAdUnityCommon.initInterstitial("no_such_interstitial");
        assertFalse(SAAdUnityCommon.isVideoAvailable("no_such_video"));
        assertFalse(SAAdUnityCommon.isInterstitialAvailable("no_such_interstitial"));
    }
}
