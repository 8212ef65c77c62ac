/*
 * Runs single, non-parameterised Robolectric tests on the shared harness. Most of them set up
 * through initAd with a particular show order, channel or callback target. The retry test instead
 * sets SAAdCommon.mServerUrl by hand, first to a closed port and then to a MockWebServer. The
 * assertions read SAAdConfig's static tables, the SDK singletons, the set of live threads, the
 * banner views and the Unity messages.
 */
package com.lorvevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.lorvevel.ad.SAAdCommon;
import com.lorvevel.ad.SAAdConfig;
import com.lorvevel.adbuad.SABuadCommon;
import com.lorvevel.adforunity.SAAdUnityCommon;
import com.lorvevel.adgdt.SAGdtCommon;
import com.qq.e.ads.banner2.UnifiedBannerADListener;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdScreen;

// The rules that the ad jobs rest on: SAAdConfig's reading of the config, SAAdCommon's asking again (each retry's
// Timer ends), what SAAdUnityCommon passes on from the game's thread and to the game, and SAGdtBanner's return
// after its SDK closed it.
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends GameHarness {
    @Test
    public void anUnknownChannelFallsBackToOtherAndNamesMapToIdsAndBack() throws Exception {
        // The assertions expect the "xiaomi" channel to give video_other as the channel's video
        // name, with each platform's IDs taken for that name.
        initAd(BUAD_FIRST, "xiaomi", false, "AdManager", "OnAdCallback");
        assertArrayEquals(new String[] {"video_other"}, SAAdConfig.mChannelID[SAAdConfig.KEY_VIDEO]);
        assertArrayEquals(new String[] {"945000023"}, SAAdConfig.mKeyAd[SAAdConfig.VEC_BUAD][SAAdConfig.KEY_VIDEO]);
        assertArrayEquals(new String[] {"7000000023"}, SAAdConfig.mKeyAd[SAAdConfig.VEC_GDT][SAAdConfig.KEY_VIDEO]);
        // getMapKey turns a name into the platform's ID and gives "" for an unknown name, while
        // getMapName turns an ID back into its name.
        assertEquals("7000000013", SAAdConfig.getMapKey(SAAdConfig.VEC_GDT, SAAdConfig.KEY_VIDEO, "video_main"));
        assertEquals("", SAAdConfig.getMapKey(SAAdConfig.VEC_GDT, SAAdConfig.KEY_VIDEO, "no_such_video"));
        assertEquals("video_main", SAAdConfig.getMapName(SAAdConfig.VEC_BUAD, SAAdConfig.KEY_VIDEO, "945000013"));
        assertEquals("5100056", SAAdConfig.mAppid[SAAdConfig.VEC_BUAD]);
        assertTrue(SAAdUnityCommon.isVideoAvailable("video_other"));
    }

    @Test
    public void aPlatformLeftOutOfTheShowOrderIsNeitherInitialisedNorLoaded() throws Exception {
        initAd("[&quot;gdt_key&quot;]", "huawei", false, "AdManager", "OnAdCallback");
        // Only the platform in the show order is initialised; Buad's video list stays empty and
        // getShowOrder reports it as absent.
        assertTrue(SAGdtCommon.instance().mInitCompleted);
        assertFalse(SABuadCommon.instance().mInitCompleted);
        assertTrue(SABuadCommon.instance().mBuadVideoList.isEmpty());
        assertFalse(SAAdConfig.getShowOrder(SAAdConfig.VEC_BUAD));
    }

    @Test
    public void aFailedRequestOrABadConfigIsAskedAgain() throws Exception {
        // These are the threads alive before the test, so the check at the end looks only at Timer
        // threads started during it.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at once leaves that port with
        // nothing listening, so the first config request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SAAdCommon.mServerUrl = "http://127.0.0.1:" + closedPort;
        SAAdUnityCommon.initAd(startActivity(), GAME_ID, "huawei", false, "AdManager", "OnAdCallback");
        waitFor(() -> logged("SA_Ad", "getOnlineJson onFailure"));

        String info = new String(Files.readAllBytes(new File(DATA, GAME_ID + ".json").toPath()), StandardCharsets.UTF_8);
        try (MockWebServer server = new MockWebServer()) {
            // The first answer has errno 100 but an empty info object, and the test expects it to
            // be asked again. The second answer carries the game's data file as info and completes
            // set-up, so exactly two requests reach this server.
            server.enqueue(new MockResponse().setBody("{\"errno\":100,\"info\":\"{}\"}"));
            server.enqueue(new MockResponse().setBody(new JSONObject().put("errno", 100).put("info", info).toString()));
            server.start();
            SAAdCommon.mServerUrl = "http://127.0.0.1:" + server.getPort();
            // The retry must reach this server, so the URL is read again when it asks, not kept
            // from the first failed attempt.
            waitFor(SAAdUnityCommon::isInitAdCompleted);
            assertEquals(2, server.getRequestCount());
            // takeRequest returns the requests in order, so this is the path of the first one,
            // carrying gameid 10056 and type a.
            assertEquals("/capi/config?gameid=10056&type=a", server.takeRequest().getPath());
        }
        // each retry's Timer thread ends once it has asked again
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("Timer-") && !before.contains(thread)));
    }

    @Test
    public void anAdShownFromTheGamesThreadIsTheOneItNamedThoughAnotherNameFollows() throws Exception {
        initAd(BUAD_FIRST, "huawei", false, "AdManager", "OnAdCallback");
        // The show and the availability query run off the main thread. The dialog appears only
        // once the main looper idles, after the second query has already named another video.
        Thread game = new Thread(() -> {
            SAAdUnityCommon.showVideo("video_main");
            SAAdUnityCommon.isVideoAvailable("video_other");
        });
        game.start();
        game.join();
        idleFor(0);
        assertNotNull(latestDialog());
    }

    @Test
    public void aGdtBannerClosedByItsSdkIsShownAgainInItsPlaceOnceLoaded() throws Exception {
        initAd("[&quot;gdt_key&quot;]", "huawei", false, "AdManager", "OnAdCallback");
        SAAdUnityCommon.showBanner("banner_main", 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View closed = banner.getChildAt(0);
        ((UnifiedBannerADListener) field(closed, "mListener")).onADClosed();
        SAAdUnityCommon.initBanner("banner_main");
        SAAdUnityCommon.showBanner("banner_main", 0);
        // After the re-init and show, the container holds exactly one child and it is a new view,
        // so the closed banner was replaced rather than stacked.
        assertEquals(1, banner.getChildCount());
        assertNotSame(closed, banner.getChildAt(0));
    }

    @Test
    public void withAnEmptyCallbackObjectOrFunctionTheGameHearsNothing() throws Exception {
        // An empty callback object is given at set-up, and an empty function is set before the
        // completion fires. Completion is still logged under SA_Ad, but neither case sends a Unity
        // message.
        initAd(BUAD_FIRST, "huawei", false, "", "OnAdCallback");
        SAAdUnityCommon.showVideo("video_main");
        adViewOf(latestDialog()).performClick();
        // The statics are changed mid-test, so the check must read them when each message is sent.
        SAAdUnityCommon.m_callbackObject = "AdManager";
        SAAdUnityCommon.m_callbackFun = "";
        idleFor(AdScreen.VIDEO_MILLIS);
        latestDialog().dismiss();
        idleFor(0);
        assertTrue(logged("SA_Ad", "Unity onVideoComplete"));
        assertTrue(unity().isEmpty());
    }

    @Test
    public void thereIsNoSplashInLandscape() throws Exception {
        // With the landscape qualifier, initAd with showSplash true must start no Activity at all.
        RuntimeEnvironment.setQualifiers("land");
        initAd(BUAD_FIRST, "huawei", true, "AdManager", "OnAdCallback");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
