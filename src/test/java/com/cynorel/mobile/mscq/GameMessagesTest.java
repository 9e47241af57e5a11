/*
 * Sends the game's messages to a logged-in MainActivity and checks what the app does with each
 * one: which SDK call it makes and with which fields, what it puts on the clipboard or starts, how
 * it treats the preload folder and the stored versions, and the privacy setting. Results are read
 * from the StandIn log, from Robolectric shadows of Android services and from files under the
 * preload path.
 */
package com.cynorel.mobile.mscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.shjuhe.sdk.SdkFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class GameMessagesTest extends AppTestSupport {

    /**
     * A null text fails with a readable message instead of a NullPointerException. This matters
     * because lastStandInLog returns null when nothing matched.
     */
    private static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text + " lacks " + part, text != null && text.contains(part));
        }
    }

    @Test
    public void roleReportsReachUploadRole() {
        MainActivity main = startGame();
        // Each row holds a message code followed by the fields its uploadRole entry must carry
        // besides the role's own. Only 1004 adds a create_time field.
        String[][] reports = {{"1001", "type=start"}, {"1004", "type=create", "create_time="},
                {"1005", "type=upgrade"}, {"1008", "type=quit"}};
        for (String[] report : reports) {
            game(main, report[0], ROLE);
            String upload = lastStandInLog("uploadRole: ");
            assertHas(upload, "role_id=r1", "role_name=Hero", "server_id=s1", "server_name=S1", "level=12");
            // copyOfRange drops the code and keeps only the expected fields; for example, {1005,
            // type=upgrade} checks for type=upgrade.
            assertHas(upload, Arrays.copyOfRange(report, 1, report.length));
        }
        // A role id of 无 must reach uploadRole as role_id=0.
        game(main, "1001", ROLE.replace("r1", "无"));
        assertHas(lastStandInLog("uploadRole: "), "role_id=0");
        // 1002 is checked by counting before and after, because it must add no uploadRole entry at
        // all.
        long uploads = standInLogs().stream().filter(msg -> msg.startsWith("uploadRole")).count();
        game(main, "1002", ROLE);
        assertEquals(uploads, standInLogs().stream().filter(msg -> msg.startsWith("uploadRole")).count());
    }

    @Test
    public void paymentSendsTheOrderAndStaysUnpaid() {
        // Set before startGame, so that both the login and the payment run with this channel name.
        SdkFunction.channelName = "vivo";
        MainActivity main = startGame();
        // 1007 is the payment request; its JSON names the order, the price, the product and the
        // role.
        game(main, "1007", "{\"roleId\":\"r1\",\"sid\":\"s1\",\"orderId\":\"o1\",\"rmb\":\"6\",\"id\":\"p1\","
                + "\"name\":\"Gems\",\"roleName\":\"Hero\",\"serverName\":\"S1\",\"level\":12}");
        String order = lastStandInLog("pay: ");
        assertHas(order, "order=o1", "amount=6", "product_id=p1", "product_name=Gems", "role_id=r1", "server_id=s1",
                "role_name=Hero", "server_name=S1", "level=12", "notify_url=https://pay.game.example/pay/415");
        // extend joins the role id, the product id, a number and the server id with underscores.
        // The regex leaves the number open and requires a comma or a brace after s1, so a longer
        // server id would fail.
        assertTrue(order, order.matches(".*extend=r1_p1_\\d+_s1[,}].*"));
        // An onResult entry of 5 unpaid must follow the order. The login background must not come
        // back.
        assertNotNull(lastStandInLog("onResult: 5 unpaid"));
        assertNull(main.findViewById(R.id.bg));
    }

    @Test
    public void accountDeletionOpensCancellationWithTheRole() {
        MainActivity main = startGame();
        // 1001 reports the role first, so that the deletion request has role fields to send.
        game(main, "1001", ROLE);
        game(main, "1098", "");
        assertNotNull(main.findViewById(R.id.bg));
        // level arrives as the number 12 but must be sent as the string "12".
        assertHas(lastStandInLog("openCancellation: "), "\"uid\":\"alice\"", "\"role_name\":\"Hero\"",
                "\"server_id\":\"s1\"", "\"server_name\":\"S1\"", "\"level\":\"12\"");
    }

    @Test
    public void copyGoesToTheClipboardAndLinksOpenInABrowser() {
        MainActivity main = startGame();
        // 1011 copies its message text unchanged to the system clipboard.
        game(main, "1011", "GIFT-2026");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // 1012 opens its text as a browsable VIEW intent; getNextStartedActivity returns that
        // intent.
        game(main, "1012", "https://example.com/news");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.com/news"), link.getData());
        assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void customerServiceAndForumGetTheirFields() {
        MainActivity main = startGame();
        // 1014 is customer service. Its JSON keys are renamed and the game name is added; the
        // account id and user_name follow the JSON in the logged call.
        game(main, "1014", "{\"sid\":\"s1\",\"serverName\":\"S1\",\"user_name\":\"Hero\"}");
        assertHas(lastStandInLog("startChatWeb: "), "\"server_id\":\"s1\"", "\"server_name\":\"S1\"",
                "\"game_name\":\"暗黑之城\"", "} alice Hero");
        game(main, "1035", "{\"user_id\":\"u1\",\"user_name\":\"Hero\",\"serverName\":\"S1\"}");
        // 1035 reaches both the SDK's openForum and GameFunction.openForum. The latter gets the
        // game name, user_id, user_name and serverName, in that order.
        assertNotNull(lastStandInLog("openForum: " + main));
        assertEquals("GameFunction.openForum: 暗黑之城 u1 Hero S1", lastStandInLog("GameFunction.openForum"));
    }

    @Test
    public void resourceVersionEmptiesThePreloadFolderWhenItChanges() throws Exception {
        MainActivity main = startGame();
        // An empty version still gets ResVersionFinish, but with fixed text in place of the empty
        // value.
        game(main, "ReqGetVersion", "");
        assertEquals("callExternalInterface: ResVersionFinish 版本号空的", lastStandInLog("callExternalInterface: ResVersion"));

        File preload = new File(main.nativeAndroid.config.preloadPath);
        // A file in a subfolder checks that the clearing reaches nested entries.
        File oldFile = new File(preload, "res/old.json");
        oldFile.getParentFile().mkdirs();
        oldFile.createNewFile();
        // v2 differs from the stored version, so the preload folder is emptied.
        game(main, "ReqGetVersion", "v2");
        assertFalse(oldFile.exists());
        assertEquals("callExternalInterface: ResVersionFinish v2", lastStandInLog("callExternalInterface: ResVersion"));

        // A preloaded config with a baseVersion of 5 asks for a new app. The app shows a Toast and
        // sends ResNeedLoadNewAPP with the preloaded 5 first, joined by an underscore to the
        // shipped value.
        Files.writeString(new File(preload, "config.json").toPath(), "{\"baseVersion\":5}");
        // Sending v2 again is no change, so the config file just written is kept, as the last
        // assert checks.
        game(main, "ReqGetVersion", "v2");
        assertEquals("请下载最新游戏客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("callExternalInterface: ResNeedLoadNewAPP 5_4", lastStandInLog("callExternalInterface: ResNeed"));
        assertTrue(new File(preload, "config.json").exists());
    }

    @Test
    public void inGameVersionReachesTheNextGameUrlUntilCleared() throws Exception {
        MainActivity main = startGame();
        // 1009 stores the in-game version. After 1099 logs out, the next login's initialize URL
        // ends with that version.
        game(main, "1009", "1.2.3");
        game(main, "1099", "");
        answerLogin("alice", AlertDialog.BUTTON_POSITIVE);
        assertTrue(lastStandInLog("initialize: ").endsWith("&ingameVersion=1.2.3"));

        File preloaded = new File(main.nativeAndroid.config.preloadPath, "game.js");
        preloaded.getParentFile().mkdirs();
        preloaded.createNewFile();
        // 1025 clears all versions and the preload folder, so the next URL ends with an empty
        // ingameVersion.
        game(main, "1025", "");
        assertFalse(preloaded.exists());
        game(main, "1099", "");
        answerLogin("alice", AlertDialog.BUTTON_POSITIVE);
        assertTrue(lastStandInLog("initialize: ").endsWith("&ingameVersion="));
    }

    @Test
    public void privacyWithdrawnAsksAgainAtNextStart() {
        MainActivity main = startGame();
        SharedPreferences conf = main.getSharedPreferences("conf", Context.MODE_PRIVATE);
        // The conf preferences hold the agreement under ProtectionAgreement, with 1 once agreed.
        conf.edit().putString("ProtectionAgreement", "1").commit();
        game(main, "1097", "");
        assertEquals("0", conf.getString("ProtectionAgreement", null));
        assertTrue(main.isFinishing());

        // A new XieYiActivity must show a new dialog and stay open; that is, it must ask again
        // rather than pass straight on.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        XieYiActivity next = Robolectric.buildActivity(XieYiActivity.class).setup().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before);
        assertFalse(next.isFinishing());
    }

    @Test
    public void resourceUrlsAndTheNativePathAreLogged() throws Exception {
        MainActivity main = startGame();
        // 10001 logs the role name, level and url joined by commas, at level 100 under GameTool.
        // 10002 logs the preload path together with its entries.
        game(main, "10001", "{\"roleName\":\"Hero\",\"level\":12,\"url\":\"http://localhost:8080/res/a.png\"}");
        new File(main.nativeAndroid.config.preloadPath).mkdirs();
        new File(main.nativeAndroid.config.preloadPath, "game.js").createNewFile();
        game(main, "10002", "");
        String logs = ShadowLog.getLogsForTag("GameTool").toString();
        // The expected path has no trailing slash, because File drops it from the preload path
        // when printed.
        assertHas(logs, "[100] Hero,12,http://localhost:8080/res/a.png", main.getFilesDir() + "/preload [game.js]");
    }
}
