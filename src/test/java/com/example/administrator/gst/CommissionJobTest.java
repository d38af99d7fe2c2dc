/*
 * Drives the commission, withdrawal and distribution screens from the personal tab of a freshly
 * started app, signing in as the member each test needs. Each test checks both what the screens
 * show and the rows the test server records. Amounts are compared as the strings on screen, with
 * assertSoon waiting for late replies. The withdrawal test leaves its new card and withdrawal in
 * the server's tables, while the ranking test removes the rows it adds in a finally block.
 */
package com.example.administrator.gst;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.TeamActivity;
import com.example.administrator.gst.ui.activity.person.CommissDetailActivity;
import com.example.administrator.gst.ui.activity.person.CommissionActivity;
import com.example.administrator.gst.ui.activity.person.DepositActivity;
import com.example.administrator.gst.ui.activity.person.NewSaleActivity;
import com.example.administrator.gst.ui.view.SaleView;
import com.example.administrator.gst.ui.view.TeamView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Commission and withdrawal (accounts added and edited in AddCountPop, the amount withdrawn to
 * the chosen one) and the distribution center, for the seed member (13800138000), and the rule
 * that enables withdrawing.
 */
@Config(shadows = FadedScrollBars.class)
public class CommissionJobTest extends JobTestBase {

    /** The amounts and their detail, a new account added, edited, chosen and withdrawn to. */
    @Test
    public void withdrawToANewAccount() throws Exception {
        MainActivity main = startApp();
        CommissionActivity commission = fromPersonalTab(main, R.id.tv_commission, SEED);
        // The three figures are total, withdrawable and withdrawn, and for the seed member the
        // total is their sum: 26.80 + 10.00 = 36.80.
        assertAmounts(commission, "36.80", "26.80", "10.00");
        click(commission, R.id.llyt_can);
        CommissDetailActivity detail = next(commission);
        // The detail screen pages its list in, and two entries for the seed member are expected
        // once the reply arrives.
        assertSoon(2, () -> ((PageListView) detail.findViewById(R.id.coupon_list)).getRefreshableView().getAdapter().getCount());

        click(commission, R.id.btn_deposit);
        DepositActivity deposit = next(commission);
        ListView accounts = (ListView) deposit.findViewById(R.id.list_count);
        // The seed member starts with one withdrawal account, so the account added next becomes
        // the second row.
        assertSoon(1, () -> accounts.getAdapter().getCount());
        click(deposit, R.id.tv_addcount);
        // The add form is a popup over the deposit screen, not an activity, so it is reached
        // through the application shadow's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.edit_name)).setText("张三");
        ((EditText) pop.getContentView().findViewById(R.id.edit_count)).setText("zs@alipay.example");
        ((GridView) pop.getContentView().findViewById(R.id.payLsit)).getChildAt(2).performClick();   // 支付宝
        // The third cell of the pay-type grid was tapped just before, and the server row checked
        // below must record it as alipay.
        pop.getContentView().findViewById(R.id.btn).performClick();
        assertSoon(2, () -> accounts.getAdapter().getCount());
        // Lets the save reply settle before reading the server; the new card is index 1 of
        // txcards, after the seed member's card.
        idle(100);
        // The edit check below reads this same object again, so it relies on the server changing
        // the stored row in place.
        JsonObject card = server.table("txcards").get(1);
        assertEquals("alipay", card.get("type").getAsString());

        // The row helper turns list position 1 into the child index of the row on screen.
        row(accounts, 1).findViewById(R.id.tv_editor).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText code = (EditText) pop.getContentView().findViewById(R.id.edit_count);
        // The edit popup opens filled with the saved account.
        assertEquals("zs@alipay.example", code.getText().toString());
        code.setText("zs2@alipay.example");
        pop.getContentView().findViewById(R.id.btn).performClick();
        // The row shows the account after a label, and it changes only once the server has
        // accepted the edit.
        assertSoon("账号：zs2@alipay.example", () -> text(row(accounts, 1), R.id.tv_count));
        assertEquals("zs2@alipay.example", card.get("code").getAsString());

        // Picks the new account as the withdrawal target before the amount is entered.
        row(accounts, 1).findViewById(R.id.cb_selected_alone).performClick();
        type(deposit, R.id.edit_money, "6.80");
        click(deposit, R.id.btn_deposit);
        assertSoon("提现申请已提交", ShadowToast::getTextOfLatestToast);
        // A successful request shows a toast and closes the deposit screen.
        assertTrue(deposit.isFinishing());
        // Index 0 expects this to be the only withdrawal in the table at this point, and it is
        // linked to the new card by id.
        JsonObject withdrawal = server.table("withdrawals").get(0);
        assertEquals(card.get("id").getAsString(), withdrawal.get("txcard_id").getAsString());
        assertEquals("6.80", withdrawal.get("money").getAsString());

        // Reopening the screen reloads the figures: withdrawable is 26.80 - 6.80 = 20.00,
        // withdrawn is 10.00 + 6.80 = 16.80, and the total stays 36.80.
        assertAmounts(fromPersonalTab(main, R.id.tv_commission, SEED), "36.80", "20.00", "16.80");
    }

    /** Withdrawing is enabled only when something can be withdrawn: not for a new member's 0.00. */
    @Test
    public void withdrawNeedsSomethingToWithdraw() throws Exception {
        // Signs in as a member other than the seed, one expected to have earned nothing.
        CommissionActivity commission = fromPersonalTab(startApp(), R.id.tv_commission, "13911110028");
        assertAmounts(commission, "0.00", "0.00", "0.00");
        // Checked directly rather than through click, which asserts that the view is enabled and
        // would fail here.
        assertFalse(commission.findViewById(R.id.btn_deposit).isEnabled());
    }

    /** The rankings of yesterday and last week, the team at level one and two, the invite link. */
    @Test
    public void distributionCenterRanksTeamAndShares() throws Exception {
        NewSaleActivity sale = fromPersonalTab(startApp(), R.id.tv_distribution, SEED);
        // Collects every SaleView in the window in tree order; the center shows three rankings.
        List<SaleView> rankings = find(sale.getWindow().getDecorView(), SaleView.class, new ArrayList<>());
        assertEquals(3, rankings.size());
        // First place of the first ranking and second place of the second, both filled in by the
        // server reply.
        assertSoon("测试用户 ¥36.80", () -> text(rankings.get(0), R.id.tv_name1) + " " + text(rankings.get(0), R.id.tv_money1));
        assertSoon("小王 ¥3.20", () -> text(rankings.get(1), R.id.tv_name2) + " " + text(rankings.get(1), R.id.tv_money2));

        click(sale, R.id.button_right);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The share link ends with the signed-in member's token, read from the activity's field.
        assertEquals("http://app.example/share/reg.html?token=" + UserInfoManager.getInstance(sale).getToken(), sale.mShareLinkurl);

        sale.findViewById(R.id.rb_team).performClick();
        TeamActivity team = next(sale);
        List<TeamView> levels = find(team.getWindow().getDecorView(), TeamView.class, new ArrayList<>());
        // Each TeamView holds one level of the team, and level one and level two each hold one
        // member here.
        assertSoon(1, () -> list(levels.get(0)).getAdapter().getCount());
        assertSoon(1, () -> list(levels.get(1)).getAdapter().getCount());
        // Gives the lists time to lay out their rows before they are read.
        idle(100);
        assertEquals("小王", text(row(list(levels.get(0)), 0), R.id.tv_name));
        assertEquals("36.80", text(row(list(levels.get(0)), 0), R.id.tv_money));
        assertEquals("阿李", text(row(list(levels.get(1)), 0), R.id.tv_name));

        backTo(sale, null, team);   // back on the center, the same button opens the team again
        sale.findViewById(R.id.rb_team).performClick();
        // next asserts that something was started, so this fails if the center no longer reacts
        // after the user comes back to it.
        assertTrue(next(sale) instanceof TeamActivity);
    }

    /** Last week's ranking reloaded on its page with three left: no row stays below the top three. */
    @Test
    public void aRankingReloadWithThreeLeftEmptiesTheRowsBelow() throws Exception {
        // Adds a fourth member and two commissions from two days ago, so last week's ranking has
        // four entrants and one row below the top three.
        JsonObject member = new JsonObject();
        member.addProperty("id", "4");
        member.addProperty("nickname", "老赵");
        server.table("members").add(member);
        JsonObject third = commission("3", "2.00");
        JsonObject fourth = commission("4", "1.00");
        server.table("commission_logs").add(third);
        server.table("commission_logs").add(fourth);
        try {
            NewSaleActivity sale = fromPersonalTab(startApp(), R.id.tv_distribution, SEED);
            // The second SaleView is last week's ranking, and its recycle_order list holds the
            // rows after the top three.
            View week = find(sale.getWindow().getDecorView(), SaleView.class, new ArrayList<>()).get(1);
            RecyclerView below = (RecyclerView) week.findViewById(R.id.recycle_order);
            assertSoon(1, below::getChildCount);
            // With the fourth commission gone, three entrants remain; moving the pager to this
            // page reloads the ranking, and the row below the top three must go.
            server.table("commission_logs").remove(fourth);
            find(sale.getWindow().getDecorView(), ViewPager.class, new ArrayList<>()).get(0).setCurrentItem(1);
            assertSoon(0, below::getChildCount);
        } finally {
            server.table("members").remove(member);
            server.table("commission_logs").remove(third);
            server.table("commission_logs").remove(fourth);
        }
    }

    /** A commission earned two days ago by a member. */
    private static JsonObject commission(String memberId, String value) {
        JsonObject log = new JsonObject();
        log.addProperty("member_id", memberId);
        log.addProperty("value", value);
        // creat_at is the key as it stands; the time is 2 × 86,400,000 ms, that is 48 hours,
        // before now.
        log.addProperty("creat_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        return log;
    }

    /** The total, the withdrawable and the withdrawn amounts the screen shows. */
    private static void assertAmounts(Activity commission, String total, String can, String done) throws Exception {
        View v = commission.getWindow().getDecorView();
        // The total is read from tv_money_can, the withdrawable from tv_money_al and the withdrawn
        // from tv_money_success; joining them lets one assertSoon wait for all three.
        assertSoon(total + " " + can + " " + done,
                () -> text(v, R.id.tv_money_can) + " " + text(v, R.id.tv_money_al) + " " + text(v, R.id.tv_money_success));
    }

    private static ListView list(View page) {
        // PageListView wraps a ListView, and the adapter and rows live on the inner list.
        return ((PageListView) page.findViewById(R.id.recycle_order)).getRefreshableView();
    }

    private static View row(ListView list, int position) {
        // ListView children are only the rows on screen, headers included: with one header and the
        // list at its top, position 1 is child 1 - 0 + 1 = 2.
        return list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> find(View v, Class<T> type, List<T> out) {
        // Pre-order depth-first walk that appends every match to out; out is also returned, so a
        // call can start with a new list.
        if (type.isInstance(v)) {
            out.add((T) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }
}
