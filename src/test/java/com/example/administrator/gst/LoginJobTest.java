/*
 * Starts the app, or a sign-in screen on its own, and goes through phone and WeChat sign-in as a
 * user would. It checks the buttons' enabled state, the SMS countdown, what is stored on the
 * device after login, the tabs that react to it, and the member rows on the test server. Two
 * system properties choose which WeChat account the sign-in returns, and the After method clears
 * them after every test. bindPhone chains the WeChat steps: it finds the bind screen started for
 * result, fills it in and submits it, hands its result back to the login screen, and waits until
 * that phone is signed in.
 */
package com.example.administrator.gst;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.BindPhoneActivity;
import com.example.administrator.gst.ui.activity.LoginActivity;
import com.example.administrator.gst.ui.fragment.HealthFragment;
import com.example.administrator.gst.ui.fragment.PersonalFragment;
import com.example.administrator.gst.utils.HistoryRecordUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.example.administrator.gst.utils.UserLoginOut;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in (by phone and SMS code, by WeChat with a phone to bind) from the screens that
 * ask for it, and the rules of the two sign-in forms.
 */
@Config(shadows = FadedScrollBars.class)
public class LoginJobTest extends JobTestBase {

    @After
    public void noWeChat() {
        // Left set, these would make a WeChat tap in a later test sign in with this account.
        System.clearProperty(UMShareAPI.KEY_TEST_OPENID);
        System.clearProperty(UMShareAPI.KEY_TEST_TOKEN);
    }

    /** The health tab asks for login; a wrong SMS code is refused, the right one signs in. */
    @Test
    public void phoneSignInFromHealthTab() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.rb_personal);
        // Clearing the recorded starts makes next return the login screen that the health tab
        // starts, not anything the personal tab started earlier.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.rb_health);
        LoginActivity login = next(main);

        String phone = "13512345678";
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_pic_code, "1234");
        click(login, R.id.tv_getmsg);
        // regcode is the kind of code the server records for the sign-in SMS.
        waitUntil(() -> server.smsCode(phone, "regcode") != null);
        TextView getCode = (TextView) login.findViewById(R.id.tv_getmsg);
        // The countdown begins at 60 once the code has been sent, and 1000 ms of looper clock
        // later it reads 59.
        waitUntil(() -> getCode.getText().toString().equals("(60)S"));
        idle(1000);
        assertEquals("(59)S", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Typing makes the screen check its buttons again, and the running countdown must still
        // keep this one disabled.
        type(login, R.id.edit_pic, "1");
        assertFalse("typing during the countdown", getCode.isEnabled());
        // Another 60 s of clock ends the countdown, and the label and the button come back.
        idle(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        String code = server.smsCode(phone, "regcode");
        // Appending a digit makes the code wrong.
        type(login, R.id.edit_pic, code + "0");
        // The agreement box must be ticked for the login button to be enabled.
        login.findViewById(R.id.cb_isdefault).performClick();
        click(login, R.id.btn_login);
        // the stand-in refuses the code (短信验证码错误); the screen toasts its own text for any refusal
        waitUntil(() -> "客官，您登录失败了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused code leaves the screen open and nobody signed in.
        assertFalse(UserInfoManager.getInstance(login).isLogin());

        type(login, R.id.edit_pic, code);
        click(login, R.id.btn_login);
        Context ctx = RuntimeEnvironment.getApplication();
        UserInfoManager user = UserInfoManager.getInstance(ctx);
        waitUntil(user::isLogin);
        assertTrue(login.isFinishing());
        // The token is kept both by PreferencesUtils and under key_user_token in
        // HistoryRecordUtils, and the two must agree.
        String token = PreferencesUtils.getToken(ctx);
        assertFalse(token.isEmpty());
        assertEquals(token, HistoryRecordUtils.getHistoryData(ctx, "key_user_token"));
        UserInfo.ResBean stored = HistoryRecordUtils.getHistoryData(ctx, "key_userinfo");
        assertEquals(phone, stored.getPhone());
        // Exactly one member row exists for the phone, because the first sign-in of a new phone
        // creates it.
        assertEquals(1, server.table("members").stream().filter(m -> phone.equals(m.get("phone").getAsString())).count());

        // the tabs that listen for logins: personal shows the new member, health loads his records
        PersonalFragment personal = added(main, PersonalFragment.class);
        // The name falls back to the masked phone: the first three and last four digits with four
        // asterisks between them.
        waitUntil(() -> "135****5678".equals(((TextView) personal.getView().findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("0.00", ((TextView) personal.getView().findViewById(R.id.tv_balance)).getText().toString());
        HealthFragment health = added(main, HealthFragment.class);
        WebView web = (WebView) health.getView().findViewById(R.id.webview);
        // The health page is a bundled HTML file that is given the token as gsuid.
        assertEquals("file:///android_asset/gs/safe.html?gsuid=" + token, shadowOf(web).getLastLoadedUrl());
    }

    /** The app closed and opened again: a sign-in reaches the new personal tab and not the closed one. */
    @Test
    public void signInAfterTheAppWasClosedAndOpenedAgain() throws Exception {
        MainActivity first = startApp();
        click(first, R.id.rb_personal);
        // The first main screen is destroyed before the app starts again, and the name must then
        // appear on the second main screen's personal tab.
        leave(first);
        MainActivity main = startApp();
        click(main, R.id.rb_personal);
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.rb_health);
        signIn(next(main), "13512340000");
        PersonalFragment personal = added(main, PersonalFragment.class);
        waitUntil(() -> "135****0000".equals(((TextView) personal.getView().findViewById(R.id.tv_name)).getText().toString()));
    }

    /** WeChat sign-in of a new account goes to binding a phone; backing out asks first. */
    @Test
    public void weChatSignInBindsPhone() throws Exception {
        // These properties choose the new WeChat account that the sign-in returns.
        System.setProperty(UMShareAPI.KEY_TEST_OPENID, "test_openid");
        System.setProperty(UMShareAPI.KEY_TEST_TOKEN, "test_token");
        MainActivity main = startApp();
        click(main, R.id.rb_personal);
        PersonalFragment personal = added(main, PersonalFragment.class);
        personal.getView().findViewById(R.id.set).performClick();
        LoginActivity login = next(main);
        // The third-party sign-in row is shown on this login screen.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_thrid).getVisibility());

        click(login, R.id.login_Wechat);
        // The bind screen is started for result, and it is opened from the recorded intent the way
        // the system would open it.
        BindPhoneActivity bind = open(started(login).intent);
        click(bind, R.id.button_left);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("绑定手机才能使用，确认退出吗？", ((TextView) ask.findViewById(R.id.show_txt)).getText().toString());
        ask.findViewById(R.id.app_yes).performClick();   // 否
        // The first answer keeps the bind screen open; the second answer closes it with nobody
        // signed in.
        assertFalse(bind.isFinishing());
        click(bind, R.id.button_left);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_no).performClick();   // 是
        assertTrue(bind.isFinishing());
        assertFalse(UserInfoManager.getInstance(login).isLogin());

        String phone = "13612345678";
        // The second attempt goes through binding to the end.
        click(login, R.id.login_Wechat);
        bindPhone(login, phone);
        // The new member row carries the WeChat openid, nickname and sex.
        JsonObject m = member(phone);
        assertEquals("test_openid", m.get("openid").getAsString());
        assertEquals("微信测试用户", m.get("nickname").getAsString());
        assertEquals("男", m.get("sex").getAsString());
        assertEquals(phone, UserInfoManager.getInstance(login).getPhone());
        // The personal tab now shows the WeChat nickname instead of a masked phone.
        waitUntil(() -> "微信测试用户".equals(((TextView) personal.getView().findViewById(R.id.tv_name)).getText().toString()));

        // the account is bound now: WeChat signs it in without binding again
        UserLoginOut.clearData(main);
        // After the local user data is cleared, the set entry opens the login screen again.
        personal.getView().findViewById(R.id.set).performClick();
        LoginActivity again = next(main);
        click(again, R.id.login_Wechat);
        // No bind screen is expected this time: the login completes on its own and the screen
        // closes.
        waitUntil(() -> UserInfoManager.getInstance(again).isLogin());
        assertTrue(again.isFinishing());
        assertEquals(phone, UserInfoManager.getInstance(again).getPhone());
    }

    /** BindPhoneActivity data_json: WeChat sex 2 is sent as 女, other values and an empty nickname not at all. */
    @Test
    public void bindingSendsSexAndNickname() throws Exception {
        // wx_f has an empty nickname and sex 2, and wx_n has a nickname and sex 0.
        server.table("wechat_accounts").add(account("wx_f", "", 2));
        server.table("wechat_accounts").add(account("wx_n", "阿明", 0));
        // startApp, which grants this permission, is not used here, because the login screen is
        // opened directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Context ctx = RuntimeEnvironment.getApplication();

        System.setProperty(UMShareAPI.KEY_TEST_OPENID, "wx_f");
        System.setProperty(UMShareAPI.KEY_TEST_TOKEN, "t");
        LoginActivity login = open(new Intent(ctx, LoginActivity.class));
        click(login, R.id.login_Wechat);
        bindPhone(login, "13611110001");
        // Sex 2 arrives as 女, and the empty nickname is not stored.
        assertEquals("女", member("13611110001").get("sex").getAsString());
        assertFalse(member("13611110001").has("nickname"));

        System.setProperty(UMShareAPI.KEY_TEST_OPENID, "wx_n");
        // A fresh login screen for the second account.
        login = open(new Intent(ctx, LoginActivity.class));
        click(login, R.id.login_Wechat);
        bindPhone(login, "13611110002");
        assertEquals("阿明", member("13611110002").get("nickname").getAsString());
        // Sex 0 is left out, while the nickname is kept.
        assertFalse(member("13611110002").has("sex"));
    }

    /**
     * "Get code" needs a phone of 5 or more characters (the field takes 11) and a 4-character picture code; logging in or
     * binding also needs the SMS code and the agreement. The bind form starts with its phone counted
     * as valid.
     */
    @Test
    public void buttonsFollowInput() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Context ctx = RuntimeEnvironment.getApplication();
        // Both forms use the same view ids and rules, so one loop runs the same checks on each.
        for (Class<? extends Activity> form : new Class[]{LoginActivity.class, BindPhoneActivity.class}) {
            Activity a = open(new Intent(ctx, form));
            View getCode = a.findViewById(R.id.tv_getmsg);
            View submit = a.findViewById(R.id.btn_login);
            assertFalse(getCode.isEnabled() || submit.isEnabled());
            type(a, R.id.edit_pic_code, "1234");
            // Only the bind form's phone counts as valid before anything is typed, so only that
            // form enables get-code at this point.
            assertEquals(form == BindPhoneActivity.class, getCode.isEnabled());
            // Each pair is a phone and whether get-code is enabled with it: 4 characters is too
            // short, while 5 and 11 pass. The phone serves as the assertion message.
            String[][] phones = {{"1234", "false"}, {"12345", "true"}, {"13800138000", "true"}};
            for (String[] p : phones) {
                type(a, R.id.edit_phone, p[0]);
                assertEquals(p[0], Boolean.parseBoolean(p[1]), getCode.isEnabled());
            }
            type(a, R.id.edit_pic_code, "123");
            // A 3-character picture code disables get-code again.
            assertFalse(getCode.isEnabled());
            type(a, R.id.edit_pic_code, "1234");
            type(a, R.id.edit_pic, "1");
            assertTrue(getCode.isEnabled());
            // The SMS code is typed but the agreement is not ticked yet, so submit stays off while
            // get-code is on.
            assertFalse(submit.isEnabled());
            CheckBox agree = (CheckBox) a.findViewById(R.id.cb_isdefault);
            agree.performClick();
            assertTrue(submit.isEnabled());
            // Clearing or shortening any one input, whether the SMS code, the picture code or the
            // phone, turns submit off again.
            type(a, R.id.edit_pic, "");
            assertFalse(submit.isEnabled());
            type(a, R.id.edit_pic, "1");
            type(a, R.id.edit_pic_code, "123");
            assertFalse(submit.isEnabled());
            type(a, R.id.edit_pic_code, "1234");
            type(a, R.id.edit_phone, "1234");
            assertFalse(submit.isEnabled());
            type(a, R.id.edit_phone, "13800138000");
            assertTrue(submit.isEnabled());
            // Unticking the agreement alone disables submit.
            agree.performClick();
            assertFalse(submit.isEnabled());
        }
    }

    /** The bind screen that the WeChat sign-in started for its result. */
    private static ShadowActivity.IntentForResult started(LoginActivity login) throws Exception {
        // A one-slot array lets the lambda store the intent it finds.
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        // Each call takes the next recorded start-for-result off the queue, so other started
        // activities are skipped until the bind screen appears.
        waitUntil(() -> (r[0] = shadowOf(login).getNextStartedActivityForResult()) != null
                && BindPhoneActivity.class.getName().equals(r[0].intent.getComponent().getClassName()));
        return r[0];
    }

    /** Binds the phone on the screen the WeChat sign-in opened, hands its result back, and waits for the login. */
    private static void bindPhone(LoginActivity login, String phone) throws Exception {
        ShadowActivity.IntentForResult started = started(login);
        BindPhoneActivity bind = open(started.intent);
        type(bind, R.id.edit_phone, phone);
        type(bind, R.id.edit_pic_code, "1234");
        click(bind, R.id.tv_getmsg);
        waitUntil(() -> server.smsCode(phone, "regcode") != null);
        type(bind, R.id.edit_pic, server.smsCode(phone, "regcode"));
        bind.findViewById(R.id.cb_isdefault).performClick();
        click(bind, R.id.btn_login);
        // After a successful bind, the bind screen closes itself with RESULT_OK.
        waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Pausing and resuming the login screen with that result lets it finish the sign-in.
        backTo(login, started.intent, bind);
        // this member's info, not a late reply to an earlier test's screens
        waitUntil(() -> UserInfoManager.getInstance(login).isLogin()
                && phone.equals(UserInfoManager.getInstance(login).getPhone()));
    }

    private static JsonObject member(String phone) {
        // Linear search by phone that fails with the phone in the message when no row matches.
        for (JsonObject m : server.table("members")) {
            if (phone.equals(m.get("phone").getAsString())) {
                return m;
            }
        }
        throw new AssertionError("no member " + phone);
    }

    private static JsonObject account(String openid, String nickname, int sex) {
        // A WeChat account row in the form the server's wechat_accounts table holds it, with
        // headimgurl left empty.
        JsonObject a = new JsonObject();
        a.addProperty("openid", openid);
        a.addProperty("nickname", nickname);
        a.addProperty("sex", sex);
        a.addProperty("headimgurl", "");
        return a;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T added(MainActivity main, Class<T> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Being added is enough here, since the fragment may be hidden behind another tab;
            // fromPersonalTab checks visibility instead.
            if (page.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
        }
        throw new AssertionError(page.getSimpleName() + " not added");
    }
}
