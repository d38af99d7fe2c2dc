/*
 * Drives the health tab end to end. Tapping the tab asks for login, and after signing in, the
 * tab's WebView loads the bundled health page with the member's token as gsuid. The test then
 * hands each gsaction link of that page to the app's WebViewClient and checks the sub-page and
 * title that each link opens. From the first sub-page it follows the share link to the share panel
 * and checks what gets shared.
 */
package com.example.administrator.gst;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.LoginActivity;
import com.example.administrator.gst.ui.activity.WebActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The health tab (after login) shows the health page from the assets; its links open the three
 * sub-pages, and the share link of "我的体质" shares the health link.
 */
public class HealthJobTest extends JobTestBase {

    @Test
    public void healthPageLinksOpenTheSubPagesAndTheShareLinkShares() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.rb_health);
        // The health tab is gated: the tap starts the login screen, and the page loads only once
        // the member is signed in there.
        signIn((LoginActivity) next(main), "13800138000");
        idle(300);
        String token = UserInfoManager.getInstance(main).getToken();
        WebView web = main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/gs/safe.html?gsuid=" + token, shadowOf(web).getLastLoadedUrl());

        // WebViews load no pages here: the page's links are handed to the app's WebViewClient as a
        // tap on them would
        String page = asset("gs/safe.html");
        WebViewClient client = shadowOf(web).getWebViewClient();
        String[][] links = {{"totest", "safe-tz.html", "我的体质"}, {"tocheck", "safe-mb.html", "慢病管理"},
                {"tocont", "safe-list.html", "健康对比"}};
        WebActivity sub = null;
        for (String[] link : links) {
            assertTrue(page.contains("href=\"gsaction://" + link[0] + "\""));
            // A true result means the client handled the link itself; here that starts a
            // WebActivity, which next() then opens.
            assertTrue(client.shouldOverrideUrlLoading(web, "gsaction://" + link[0]));
            WebActivity opened = next(main);
            // The result is ignored: reading the asset only checks that the sub-page exists,
            // because open throws when the file is missing.
            asset("gs/" + link[1]);
            assertEquals("file:///android_asset/gs/" + link[1], shadowOf((WebView) opened.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals(link[2], ((TextView) opened.findViewById(R.id.top_title)).getText().toString());
            // Keeps the first screen opened, the 我的体质 page, because its share link is followed
            // below.
            sub = sub == null ? opened : sub;
        }

        // 我的体质's share link: the panel shares the health link with the user's token
        WebView tz = sub.findViewById(R.id.webview);
        assertTrue(asset("gs/safe-tz.html").contains("href=\"gsaction://toShanre\""));
        assertTrue(shadowOf(tz).getWebViewClient().shouldOverrideUrlLoading(tz, "gsaction://toShanre"));
        // Gives the share panel's popup window time to show before it is looked up.
        idle(200);
        // The panel is the application's most recent popup window. Tapping its share_wechat_freind
        // entry sends a share.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.share_wechat_freind).performClick();
        // getLastShare returns the share the tap produced, so its platform, link and description
        // are checked against the token and the app's string.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("http://app.example/share/safe.html?gsuid=" + token, share.getWeb().toUrl());
        assertEquals(sub.getString(R.string.app_tz_describer), share.getWeb().getDescription());
    }

    /**
     * Reads a whole asset as UTF-8 text. The \A delimiter matches only at the start of the input,
     * so next() returns everything. An empty asset makes next() throw, and a missing one makes
     * open throw.
     */
    private static String asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
