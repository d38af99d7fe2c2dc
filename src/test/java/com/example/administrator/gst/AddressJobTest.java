/*
 * Drives the delivery-address screens end to end with the JobTestBase helpers and checks the
 * results both on screen and in the server's "addresses" table. openList reaches the list from the
 * personal tab and signs in on the way. pickArea confirms the first entries of the area dialog.
 * One test covers the whole lifecycle of an address: add, edit, make default and delete. The other
 * checks that the form rejects bad input one field at a time, in a fixed order. Server rows are
 * JsonObjects that the test reads and also edits in place, to set up a case the form itself cannot
 * produce.
 */
package com.example.administrator.gst;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.ui.activity.address.AddaddressActivity;
import com.example.administrator.gst.ui.activity.address.AddressListActivity;
import com.example.administrator.gst.ui.fragment.PersonalFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Delivery addresses from the personal tab: add (with the area picker), edit, make default,
 * delete after confirm down to the empty list; and the add form's checks.
 */
public class AddressJobTest extends JobTestBase {

    /** "地址管理" on the personal tab, signing in on the way. */
    private static AddressListActivity openList() throws Exception {
        // Works only if a PersonalFragment is among the fragments once the personal tab is chosen;
        // otherwise item stays null and the first click fails.
        MainActivity main = startApp();
        click(main, R.id.rb_personal);
        View item = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                item = f.getView().findViewById(R.id.tv_location);
            }
        }
        // The first tap, while signed out, opens the sign-in screen, which next(main) picks up.
        // The same tap repeated after signing in opens the address list.
        item.performClick();
        signIn(next(main), "13800138000");
        item.performClick();
        idle(200);
        return next(main);
    }

    private static ListView rows(AddressListActivity list) {
        // The PageListView wraps a ListView, and the rows live in that inner view.
        return ((PageListView) list.findViewById(R.id.address_list)).getRefreshableView();
    }

    private static View row(AddressListActivity list, int position) {
        // getChildAt uses the index among the visible children, not the adapter position. That is
        // enough here because the lists stay short.
        return rows(list).getChildAt(position);
    }

    private static JsonObject address(String man) {
        // Returns the first row whose "man" matches, or null if there is none.
        for (JsonObject a : server.table("addresses")) {
            if (a.get("man").getAsString().equals(man)) {
                return a;
            }
        }
        return null;
    }

    /** Opens the area picker (its data loads on a worker thread) and confirms the first province, city and area. */
    private static void pickArea(AddaddressActivity add) throws Exception {
        click(add, R.id.llyt_city);
        // The dialog fills in after a background load, so the wait holds until the dialog is
        // showing and its confirm button exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        idle(200);
    }

    /** Add with the area picker, edit, make default, delete after confirm down to the empty list. */
    @Test
    public void addressJob() throws Exception {
        AddressListActivity list = openList();
        // One seeded address is there before anything is added.
        assertEquals(1, rows(list).getCount());

        click(list, R.id.btn_add);
        AddaddressActivity add = next(list);
        type(add, R.id.edit_phone, "13911112222");
        type(add, R.id.edit_men, "王五");
        pickArea(add);
        // The first province, city and area of the picker come back joined by commas.
        assertEquals("广东省,广州市,越秀区", ((TextView) add.findViewById(R.id.edit_address)).getText().toString());
        type(add, R.id.edit_addressdetail, "北京路1号");
        type(add, R.id.edit_num, "510030");
        click(add, R.id.tv_saveaddinfo);
        waitUntil(add::isFinishing);
        JsonObject added = address("王五");
        assertNotNull(added);
        // The ids are saved comma-joined, in the same order as the names above.
        assertEquals("44,4401,440104", added.get("area_ids").getAsString());
        backTo(list, null, add);
        assertSoon(2, () -> rows(list).getChildCount());

        // Row 1 is the new address, below the seeded one.
        row(list, 1).findViewById(R.id.tv_editor).performClick();
        idle(200);
        AddaddressActivity edit = next(list);
        assertEquals("王五", ((TextView) edit.findViewById(R.id.edit_men)).getText().toString());
        type(edit, R.id.edit_men, "王五一");
        click(edit, R.id.tv_saveaddinfo);
        waitUntil(edit::isFinishing);
        assertEquals("王五一", added.get("man").getAsString());
        // the picker was not used: the saved ids and names stay
        assertEquals("44,4401,440104", added.get("area_ids").getAsString());
        assertEquals("广东省,广州市,越秀区", added.get("area_names").getAsString());
        // The ids are cut to two on the server, so the next edit loads an address with fewer than
        // three area ids.
        added.addProperty("area_ids", "44,4401");
        backTo(list, null, edit);
        assertSoon("王五一", () -> ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());

        // an address saved with fewer than three area ids still opens its form and saves
        row(list, 1).findViewById(R.id.tv_editor).performClick();
        idle(200);
        AddaddressActivity fewerIds = next(list);
        click(fewerIds, R.id.tv_saveaddinfo);
        waitUntil(fewerIds::isFinishing);
        // Saving without touching the picker keeps the two ids exactly as they were.
        assertEquals("44,4401", added.get("area_ids").getAsString());
        backTo(list, null, fewerIds);

        row(list, 1).findViewById(R.id.cb_isdefault).performClick();
        // Making an address default moves it to the top of the list.
        assertSoon("王五一", () -> ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", added.get("isdefault").getAsString());
        // The new default holds "1" and the former one "2", so only one address is default at a
        // time.
        assertEquals("2", address("张三").get("isdefault").getAsString());

        // The top row is deleted twice. With left = 1 the list shows 2 rows and the table drops to
        // 1; with left = 0 it shows 1 row and the table drops to 0.
        for (int left = 1; left >= 0; left--) {
            assertSoon(left + 1, () -> rows(list).getChildCount());
            row(list, 0).findViewById(R.id.tv_deleteaddress).performClick();
            idle(200);
            ShadowDialog.getLatestDialog().findViewById(R.id.app_no).performClick();   // 确认
            assertSoon(left, () -> server.table("addresses").size());
        }
        // The message view may be missing until the list is empty, so this yields null until it
        // appears.
        assertSoon("客官，您的收货地址列表空空如也", () -> list.findViewById(R.id.msg) == null ? null
                : ((TextView) list.findViewById(R.id.msg)).getText().toString());
    }

    /** The form checks phone (11 characters), name, area, detail, postal code, in that order. */
    @Test
    public void addFormChecksInOrder() throws Exception {
        AddressListActivity list = openList();
        click(list, R.id.btn_add);
        AddaddressActivity add = next(list);
        int before = server.table("addresses").size();
        // Each step holds a field id name (empty for none, or "area" for the picker), the value to
        // type, and last of all the expected toast. The first step has only two entries, which is
        // why the toast is read from the end of the array.
        String[][] steps = {
                {"", "客官，手机号码不能为空哦"},
                {"edit_phone", "1391111222", "客官，手机号码输入有误哦"},
                {"edit_phone", "13911112222", "客官，收货人不能为空哦"},
                {"edit_men", "王五", "客官，地址不能为空哦"},
                {"area", "客官，详细地址不能为空哦"},
                {"edit_addressdetail", "北京路1号", "客官，邮编不能为空哦"},
        };
        for (String[] step : steps) {
            if (step[0].equals("area")) {
                pickArea(add);
            } else if (!step[0].isEmpty()) {
                // The field's view id is looked up at runtime from its resource name.
                type(add, add.getResources().getIdentifier(step[0], "id", add.getPackageName()), step[1]);
            }
            click(add, R.id.tv_saveaddinfo);
            // Each save reports only the first check that fails. For example, after the 10-digit
            // phone the toast is the wrong-number message, and the empty name comes up only once
            // the phone has 11 digits.
            assertEquals(step[step.length - 1], ShadowToast.getTextOfLatestToast());
        }
        idle(300);
        // After every rejected save the table still has its earlier size, so no request added a
        // row.
        assertEquals(before, server.table("addresses").size());
    }
}
