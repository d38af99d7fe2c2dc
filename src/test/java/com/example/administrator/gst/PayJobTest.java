/*
 * Drives the app's pay screen end to end against the in-process server's tables, then checks both
 * the screens and the rows the server holds. checkout seeds one cart row, signs the member in from
 * the cart button and walks cart, checkout and order placement to reach the pay screen. The tests
 * then pay through the dialogs that dialogWith and enterPassword find. setPassword covers the
 * two-screen password flow shared by the balance page and the pay screen, and returns the last
 * screen so the caller can read what that screen started next. Rows read before an action are read
 * again after it, so the assertions expect the server to change those row objects in place.
 */
package com.example.administrator.gst;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.gst.ui.activity.CartActivity;
import com.example.administrator.gst.ui.activity.CheckStandActivity;
import com.example.administrator.gst.ui.activity.pay.GoRepeatSetPwdActivity;
import com.example.administrator.gst.ui.activity.pay.GoSetPwdActivity;
import com.example.administrator.gst.ui.activity.pay.GoSurePwdActivity;
import com.example.administrator.gst.ui.activity.pay.PaySuccessActivity;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.example.administrator.gst.ui.activity.person.BalanceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a placed order by WeChat, Alipay or the balance (with its 6-digit payment
 * password, set, mistyped and changed on the way), and setting the password from the balance page.
 */
@Config(shadows = FadedScrollBars.class)
public class PayJobTest extends JobTestBase {

    /** The member's cart holds one 菊花枸杞茶; they check it out and place the order: the pay screen. */
    private static PayforModelActivity checkout(String member, String phone, String cartId) throws Exception {
        // The row is added before startApp, so the member's cart already holds one unit of goods
        // 103 when the cart screen first loads.
        JsonObject c = new JsonObject();
        c.addProperty("id", cartId);
        c.addProperty("member_id", member);
        c.addProperty("goods_id", "103");
        c.addProperty("number", 1);
        server.table("cart").add(c);
        MainActivity main = startApp();
        click(main, R.id.rb_master);
        click(main, R.id.img_gotocart);
        // The first cart tap, made signed out, opens the sign-in screen; after signIn the same tap
        // is repeated to reach the cart itself.
        signIn(next(main), phone);
        click(main, R.id.img_gotocart);
        CartActivity cart = next(main);
        // Select-all then settle checks out every cart row; the checkout screen starts
        // asynchronously, so the test waits for the started intent before taking it.
        click(cart, R.id.cb_selected_all);
        click(cart, R.id.btn_settle);
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        CheckStandActivity check = next(cart);
        click(check, R.id.tv_payfor);
        // Placing the order closes the checkout screen and starts the pay screen, which is what
        // next(check) returns.
        waitUntil(check::isFinishing);
        return next(check);
    }

    /**
     * The newest order is the one the checkout just placed; an empty table throws here.
     */
    private static JsonObject lastOrder() {
        List<JsonObject> orders = server.table("orders");
        return orders.get(orders.size() - 1);
    }

    /**
     * Linear search by id; returns null when no member has it, so a caller chaining get on the
     * result throws.
     */
    private static JsonObject member(String id) {
        for (JsonObject m : server.table("members")) {
            if (id.equals(m.get("id").getAsString())) {
                return m;
            }
        }
        return null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The last dialog shown that is still showing and holds the view (a loading dialog may come after it). */
    private static Dialog dialogWith(int id) throws Exception {
        // A one-slot array lets the polling lambda hand its match out, since a lambda can only
        // capture effectively final locals.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            // Every pass walks all shown dialogs and overwrites found, so the last showing match
            // wins; once found is set it stays set, even if that dialog later closes.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types into the balance popup's password field (it pays at 6 characters) and returns the popup. */
    private static Dialog enterPassword(String pwd) throws Exception {
        Dialog entry = dialogWith(R.id.et_created_password_register);
        // The input row being shown is what separates the password entry from the no-password
        // prompt that uses the same dialog.
        assertTrue(entry.findViewById(R.id.llyt_inputpwd).isShown());
        ((EditText) entry.findViewById(R.id.et_created_password_register)).setText(pwd);
        return entry;
    }

    /** The two password screens: the first moves on at 6 digits, the second confirms and saves. */
    private static Activity setPassword(Activity from, String pwd) throws Exception {
        // GoSetPwdActivity moves on by itself once 6 digits are typed, so no button is clicked
        // before taking the next screen.
        GoSetPwdActivity set = next(from);
        type(set, R.id.password, pwd);
        GoSurePwdActivity sure = next(set);
        type(sure, R.id.password, pwd);
        click(sure, R.id.btn_setpwd);
        // Saving starts the next screen and closes this one; the caller reads that started intent
        // from the returned screen.
        waitUntil(() -> shadowOf(sure).peekNextStartedActivity() != null);
        assertTrue(sure.isFinishing());
        return sure;
    }

    /** The three methods; WeChat (no app installed) and Alipay (unpaid) leave the order unpaid. */
    @Test
    public void wechatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        PayforModelActivity pay = checkout("1", "13800138000", "801");
        JsonObject order = lastOrder();
        // The amount on the pay screen must equal the order's order_price string exactly, with no
        // reformatting.
        assertEquals(order.get("order_price").getAsString(), ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        GridView methods = (GridView) pay.findViewById(R.id.payLsit);
        assertEquals(3, methods.getChildCount());
        String[] names = {"余额支付", "微信支付", "支付宝支付"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) methods.getChildAt(i).findViewById(R.id.payName)).getText().toString());
        }

        // WeChat is picked by tapping its whole row and Alipay by tapping its checkbox, so both
        // ways of selecting are covered.
        methods.getChildAt(1).performClick();
        click(pay, R.id.btn_go);
        assertSoon("您未安装微信，您更换支付方式！", ShadowToast::getTextOfLatestToast);
        methods.getChildAt(2).findViewById(R.id.cb_selected).performClick();
        click(pay, R.id.btn_go);
        assertSoon("客官，您支付失败了", ShadowToast::getTextOfLatestToast);
        // status stays 20 rather than the 30 a balance payment sets, and the pay screen neither
        // closes nor starts anything.
        assertEquals("20", order.get("status").getAsString());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /**
     * With a password: a wrong one offers "重新输入" or "修改密码"; the change goes through the
     * picture and SMS codes to a new password, which then pays from the balance: the result screen.
     */
    @Test
    public void balancePaysAfterAWrongPasswordIsChanged() throws Exception {
        PayforModelActivity pay = checkout("1", "13800138000", "802");
        JsonObject order = lastOrder();
        // The balance is read before paying so the final check can compare it with balance minus
        // order_price.
        double balance = member("1").get("balance").getAsDouble();
        click(pay, R.id.btn_go);                               // balance is the preselected method
        enterPassword("111111");
        Dialog error = dialogWith(R.id.show_txt);
        assertEquals("客官，您的支付密码错误", text(error, R.id.show_txt));
        // The error dialog's yes button retries: it closes only the error, and the same entry then
        // takes a second wrong password.
        assertEquals("重新输入", text(error, R.id.app_yes));
        error.findViewById(R.id.app_yes).performClick();
        idle(100);
        assertFalse(error.isShowing());
        enterPassword("222222");
        // The no button of the second error opens GoRepeatSetPwdActivity from the pay screen.
        dialogWith(R.id.show_txt).findViewById(R.id.app_no).performClick();   // 修改密码
        idle(100);

        GoRepeatSetPwdActivity repeat = next(pay);
        // A 3-character picture code keeps the SMS button disabled; 4 characters enable it, and
        // sending disables it again.
        type(repeat, R.id.edit_pic_code, "123");
        assertFalse(repeat.findViewById(R.id.tv_getmsg).isEnabled());
        type(repeat, R.id.edit_pic_code, "1234");
        click(repeat, R.id.tv_getmsg);
        waitUntil(() -> !repeat.findViewById(R.id.tv_getmsg).isEnabled());
        // A wrong SMS code keeps the confirm button disabled; the right one is taken from what the
        // server recorded for this phone under "regcode".
        type(repeat, R.id.edit_pic, "000000x");
        assertFalse(repeat.findViewById(R.id.btn).isEnabled());
        type(repeat, R.id.edit_pic, server.smsCode("13800138000", "regcode"));
        click(repeat, R.id.btn);
        Activity sure = setPassword(repeat, "654321");
        assertEquals("654321", member("1").get("pay_code").getAsString());

        // After the new password is saved, the pay screen is opened afresh from the confirm
        // screen, and paying with 654321 now succeeds.
        PayforModelActivity again = next(sure);
        click(again, R.id.btn_go);
        enterPassword("654321");
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent result = shadowOf(again).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("buy", result.getStringExtra("key_goodtype"));
        assertEquals("1", result.getStringExtra("key_paytype"));
        assertEquals(order.get("id").getAsString(), result.getStringExtra("key_orderid"));
        assertTrue(again.isFinishing());
        // Paying by balance moves status from 20 to 30 and takes exactly order_price off the
        // balance, compared within 0.001 to absorb double rounding.
        assertEquals("30", order.get("status").getAsString());
        assertEquals(balance - order.get("order_price").getAsDouble(), member("1").get("balance").getAsDouble(), 0.001);
    }

    /**
     * Without a password: the popup leads to setting one (twice, equal) and back to paying;
     * a balance short of the price says so and closes the entry.
     */
    @Test
    public void balanceWithoutPasswordSetsOneThenFindsTheBalanceShort() throws Exception {
        // Member 2 gets a copy of the first seeded address, with a new id and member_id, before
        // checkout runs for them.
        JsonObject addr = server.table("addresses").get(0).deepCopy();
        addr.addProperty("id", "803");
        addr.addProperty("member_id", "2");
        server.table("addresses").add(addr);
        PayforModelActivity pay = checkout("2", "13900139000", "803");
        JsonObject order = lastOrder();
        click(pay, R.id.btn_go);
        // Member 2 has no pay_code, so the balance popup shows its no-password layout instead of
        // the input row.
        Dialog prompt = dialogWith(R.id.llyt_nopwd);
        assertTrue(prompt.findViewById(R.id.llyt_nopwd).isShown());
        prompt.findViewById(R.id.btn_setpwd).performClick();
        idle(100);
        // Choosing to set a password closes the pay screen; it is started again only after the
        // password is saved.
        assertTrue(pay.isFinishing());
        Activity sure = setPassword(pay, "135790");
        assertEquals("135790", member("2").get("pay_code").getAsString());

        PayforModelActivity again = next(sure);
        click(again, R.id.btn_go);
        Dialog entry = enterPassword("135790");
        // With a balance below the price, the entry closes, the failure toast shows, status stays
        // 20 and no result screen is started.
        assertSoon(false, entry::isShowing);
        assertEquals("客官，您支付失败了", ShadowToast.getTextOfLatestToast());
        assertEquals("20", order.get("status").getAsString());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Personal -> 余额 -> 设置支付密码, twice, saves it and comes back to the balance page. */
    @Test
    public void setPasswordFromTheBalancePage() throws Exception {
        BalanceActivity balance = fromPersonalTab(startApp(), R.id.tv_balance, "13700137000");
        click(balance, R.id.tv_setpwd);
        Activity sure = setPassword(balance, "246801");
        assertEquals("246801", member("3").get("pay_code").getAsString());
        // Here the confirm screen returns to the balance page instead of the pay screen.
        assertEquals(BalanceActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
    }
}
