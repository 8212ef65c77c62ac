/*
 * Tests SACommon's static game-services calls and SAUpdate under Robolectric. The @Before method
 * resets SACommon's statics so that no earlier config, share flag, callback name or appraise time
 * carries over. Tests point m_serverUrl at the harness back end, at a MockWebServer or at a port
 * with nothing listening. They then check alert dialogs, downloaded files, request paths, AppLog
 * lines, UMConfigure state, started Intents and Unity messages.
 */
package com.lorvevel;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.lorvevel.sdkforunity.SACommon;
import com.lorvevel.sdkforunity.SAUpdate;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

// Jobs 7-12 of shared/JOBS.md as the game runs them through SACommon, and the rules of SAUpdate and SACommon.
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest extends GameHarness {
    /**
     * The message code the test expects SAUpdate's handler to receive when a download ends.
     */
    private static final int DOWNLOAD_FINISH = 4;

    @Before
    public void newGame() throws Exception {
        SACommon.m_infoJson = null;
        SACommon.m_isShare = false;
        SACommon.m_callbackClass = SACommon.m_callbackShareFun = SACommon.m_callbackAppraiseFun = "";
        // m_timeCheck is private, so it is reset through reflection; the appraise test depends on
        // it starting at 0.
        setStatic(SACommon.class, "m_timeCheck", 0L);
    }

    // The game's init56a, with a back end that does not answer.
    private Activity joinGame() throws Exception {
        // The socket is closed before init56a runs, so requests to this port fail to connect and
        // no config arrives.
        try (ServerSocket socket = new ServerSocket(0)) {
            SACommon.m_serverUrl = "http://127.0.0.1:" + socket.getLocalPort();
        }
        SACommon.init56a(startActivity(), GAME_ID);
        return activity;
    }

    @Test
    public void configAnswersAndANewerVersionIsDownloadedToExternalStorage() throws Exception {
        // The download is expected to be written under external storage, so that storage must
        // report itself as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SACommon.m_serverUrl = startBackend(BUAD_FIRST);
        SACommon.init56a(startActivity(), GAME_ID);
        // The notice opens only after the served config has been read, so waiting for it also
        // waits for getJsonInfo to have data.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本送金币", SACommon.getJsonInfo("notice"));
        // A key that is not in the config gives "".
        assertEquals("", SACommon.getJsonInfo("no_such_key"));

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即安装", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The installer's System.exit(0) would end the test run: run the main looper one task at a time up to the
        // download dialog, then take the end of the download's message off the queue before idling it.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The loop runs one task at a time until a new dialog takes the notice's place as the
        // latest one.
        while (ShadowAlertDialog.getLatestAlertDialog() == notice) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        ProgressBar progress = download.findViewById(
                activity.getResources().getIdentifier("update_progress", "id", activity.getPackageName()));

        // Reads SACommon's private static m_SAUpdate, then that object's mHandler.
        Handler updater = (Handler) field(field(SACommon.class, "m_SAUpdate"), "mHandler");
        // Waits up to about 20 s for the background download to post DOWNLOAD_FINISH.
        for (int i = 0; i < 2000 && !updater.hasMessages(DOWNLOAD_FINISH); i++) {
            Thread.sleep(10);
        }
        updater.removeMessages(DOWNLOAD_FINISH);
        idleFor(0);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/game-1.0.1.apk");
        // The saved file must match the data folder's apk byte for byte, and the bar must have
        // reached 100.
        assertArrayEquals(Files.readAllBytes(new File(DATA, "game-1.0.1.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void onlyANewerVersionWithAsManyPartsOpensTheNoticeAndMustLeavesOutLater() throws Exception {
        SAUpdate update = new SAUpdate(startActivity());
        // A version that is equal, older, has fewer parts or has more parts than the app's must
        // open no dialog.
        for (String version : new String[] {"1.0.0", "0.9.9", "1.0", "1.0.0.1"}) {
            update.updateVerion(version, "0", "http://127.0.0.1/game.apk");
        }
        idleFor(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 1.0.10 has three parts and is newer, so it opens the notice. The second argument "0"
        // leaves the negative button visible, while "1" below hides it.
        update.updateVerion("1.0.10", "0", "http://127.0.0.1/game.apk");
        idleFor(0);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        update.updateVerion("2.0.0", "1", "http://127.0.0.1/game.apk");
        idleFor(0);
        AlertDialog must = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog is built for each notice rather than the earlier one being reused.
        assertNotSame(optional, must);
        assertEquals(View.GONE, must.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void getJsonInfoAnswersNothingBeforeInit() {
        // After @Before, m_infoJson is null, so any key gives "".
        assertEquals("", SACommon.getJsonInfo("version"));
    }

    @Test
    public void send56aEventCallsTheEventUrl() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"errno\":101}"));
            server.enqueue(new MockResponse().setBody("{\"errno\":100}"));
            server.start();
            SACommon.m_serverUrl = "http://127.0.0.1:" + server.getPort();
            SACommon.init56a(startActivity(), GAME_ID);
            SACommon.send56aEvent("level_5");
            // init56a and send56aEvent both reach this server, so two requests are taken and only
            // one of them has to be the event path.
            List<String> paths = asList(server.takeRequest().getPath(), server.takeRequest().getPath());
            assertTrue(paths.toString(), paths.contains("/capi/event/?gameid=10056&version=1.0.0&type=a&eventid=level_5"));
        }
    }

    @Test
    public void ttEventsReachAppLogWithTheirFields() throws Exception {
        joinGame();
        SACommon.initTT("https://log.example/", "https://register.example/", "DemoGame");
        SACommon.TTevent("level_up", "level", "5");
        // payment_channel, currency and is_success in the expected purchase line come from
        // TTeventPurchase itself, not from its arguments.
        SACommon.TTeventPurchase("T001", "Gem pack", "gem_60", 2, 6);
        SACommon.TTeventRegister("wechat");
        SACommon.TTeventUpdateLevel(7);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            events.add(item.msg);
        }
        assertEquals(asList(
                "init apiUrl:https://log.example/ appName:DemoGame uriConfig:0 enablePlay:true log:false",
                "event app:DemoGame level_up {\"level\":\"5\"}",
                "event app:DemoGame purchase {\"content_type\":\"T001\",\"content_name\":\"Gem pack\",\"content_id\":"
                        + "\"gem_60\",\"content_number\":2,\"payment_channel\":\"JinKe\",\"currency\":\"¥\","
                        + "\"is_success\":true,\"currency_amount\":6}",
                "event app:DemoGame register {\"method\":\"wechat\",\"is_success\":true}",
                "event app:DemoGame update_level {\"level\":7}"), events);
    }

    @Test
    public void umengIsInitialisedWithTheGamesKeyAndChannel() throws Exception {
        SACommon.initUmeng(startActivity(), "5f0000000000000000000056", "huawei");
        SACommon.setUmengLog(true);
        idleFor(0);
        SACommon.onResume(activity);
        SACommon.onPause(activity);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("5f0000000000000000000056", UMConfigure.sAppkey);
        assertEquals("huawei", UMConfigure.sChannel);
        assertTrue(UMConfigure.isDebugLog());
        SACommon.getUmengID();
    }

    @Test
    public void rateTheAppCallsBackOnlyAfterMoreThanTenSecondsAway() throws Exception {
        joinGame();
        idleFor(60000); // the looper's clock starts at 0, which toolAppraise's time check takes for "never"
        SACommon.toolAppraise("https://store.example/game", "GameManager", "OnAppraise");
        assertEquals(Uri.parse("https://store.example/game"), shadowOf(activity).getNextStartedActivity().getData());
        // 9000 ms away is not more than ten seconds, so the resume must send nothing.
        idleFor(9000);
        SACommon.onResume(activity);
        assertTrue(unity().isEmpty());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.example.store";
        shadowOf(activity.getPackageManager()).installPackage(store);
        // When the store package is installed, the Intent targets it with a market URI built from
        // the app's package name.
        SACommon.toolAppraise("com.example.store", "https://store.example/game", "GameManager", "OnAppraise");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.store", market.getPackage());
        assertEquals(Uri.parse("market://details?id=com.lorvevel"), market.getData());
        // 11000 ms is more than ten seconds, so this resume sends OnAppraise with an empty
        // message.
        idleFor(11000);
        SACommon.onResume(activity);
        assertEquals(singletonList("GameManager.OnAppraise "), unity());
    }

    @Test
    public void shareSendsTheImageToWeChatAndTellsTheGameOnReturn() throws Exception {
        joinGame();
        installWeChat(activity);
        File image = new File(activity.getFilesDir(), "shot.png");
        // Only a few bytes are written, because the test checks the Intents and not the image
        // itself.
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});

        SACommon.toolShare(image.getPath(), "GameManager", "OnShare");
        // The Activity is started for result with request code 100, and the share Intent travels
        // inside it as EXTRA_INTENT.
        assertEquals(100, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", send.getPackage());
        // The file is handed over as a content URI under the app's file provider, not as a file
        // path.
        assertEquals(Uri.parse("content://com.lorvevel.fileprovider/files/shot.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A result with any other request code is ignored. After a result for 100, each of the two
        // resumes sends OnShare, so two messages are expected.
        SACommon.onActivityResult(101, Activity.RESULT_OK, null);
        assertTrue(unity().isEmpty());
        SACommon.onActivityResult(100, Activity.RESULT_OK, null);
        SACommon.onResume(activity);
        SACommon.onResume(activity);
        assertEquals(asList("GameManager.OnShare ", "GameManager.OnShare "), unity());
    }
}
