/*
 * Drives the app under Robolectric through the store screens. Each test starts the app, gives the
 * shadow location manager a GPS fix beside the Futian store, opens the service tab and waits for
 * its list to fill. It then checks the rows, the popups, the detail screen and the intents those
 * screens fire. storeList sets the fix, so it has to run before any store query, and openStore
 * builds on it. pick and names read only the rows currently laid out. Stores and sorts come from
 * the server inherited from JobTestBase, and one test changes its sorts table and restores it.
 */
package com.example.administrator.gst;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.ui.activity.SerDetailActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby stores (location fix, areas, sorts), store detail (info, reviews, navigate, share,
 * call), the share panel's targets, dialing and the denied-permission settings dialog.
 */
public class StoreJobTest extends JobTestBase {

    @Test
    public void serviceTabListsStoresNearTheFixAndRequeriesByArea() throws Exception {
        ListView list = storeList(startApp());
        // The activity is taken from the list's parent view because startApp's result went
        // straight into storeList.
        MainActivity main = (MainActivity) ((View) list.getParent()).getContext();
        // The default order puts the Nanshan store first even though the Futian store is nearer,
        // so the unsorted query is not by distance.
        assertSoon(Arrays.asList("国盛堂南山店", "国盛堂福田店"), () -> names(list));
        // distances are from the fix
        assertEquals("10.6km", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ju)).getText().toString());
        // The Nanshan store sits at 22.5431, 113.9470, the dlat and dlon of the navigation test.
        // That is about 0.103 degrees of longitude west of the fix at latitude 22.54, and 0.103 ×
        // about 102.8 km per degree gives roughly 10.6 km. The Futian store is under a kilometre
        // away, so its distance shows in metres.
        assertEquals("829m", ((TextView) list.getChildAt(1).findViewById(R.id.tv_ju)).getText().toString());

        // Picking an area relabels the left button and re-queries, which leaves only the Futian
        // store.
        pick(main, R.id.button_left, "福田区");
        assertEquals("福田区", ((TextView) main.findViewById(R.id.button_left)).getText().toString());
        assertSoon(Arrays.asList("国盛堂福田店"), () -> names(list));

        // a store detail's own fix leaves the area popup as it was
        list.getChildAt(0).performClick();
        SerDetailActivity detail = next(main);
        waitUntil(() -> text(detail, R.id.tv_title).length() > 0);
        click(main, R.id.button_left);
        // getLatestPopupWindow is application-wide, so this is the area popup the click just
        // opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, ((RecyclerView) popup.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }

    @Test
    public void storeDetailWithoutAFixLoadsAndStopsListening() throws Exception {
        MainActivity main = startApp();
        ListView list = storeList(main);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix is cleared after the list has loaded, so the detail screen finds no fix of
        // its own while the list keeps the distances it already has.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        list.getChildAt(0).performClick();
        SerDetailActivity detail = next(main);
        waitUntil(() -> text(detail, R.id.tv_title).length() > 0);
        assertEquals("深圳市南山区科技园路1号", text(detail, R.id.tv_address));
        assertEquals("0755-86000001", text(detail, R.id.tv_tel));
        // only the service tab still listens
        assertEquals(1, locationListeners(main));
    }

    @Test
    public void aClosedAppsServiceTabNoLongerListens() throws Exception {
        ListView list = storeList(startApp());
        MainActivity main = (MainActivity) ((View) list.getParent()).getContext();
        // After leave, the location manager must hold no listeners, so a count of 0 shows the
        // service tab unregistered itself.
        leave(main);
        assertEquals(0, locationListeners(main));
    }

    /** How many screens the app's location manager still calls back. */
    private static int locationListeners(Context context) {
        // The app's own LocationManager has the same simple name as the platform class imported
        // above, hence the fully qualified call.
        Object location = com.example.administrator.gst.manager.location.LocationManager.getInstance(context);
        // mListeners is private, so it is read by reflection, and its size counts the app's
        // registered callbacks, not the platform's.
        return ((List<?>) ReflectionHelpers.getField(location, "mListeners")).size();
    }

    @Test
    public void areaAndSortPicksApplyTogetherToTheRequery() throws Exception {
        ListView list = storeList(startApp());
        MainActivity main = (MainActivity) ((View) list.getParent()).getContext();
        // Sorting by nearest distance puts the Futian store (829m) ahead of the Nanshan store
        // (10.6km).
        pick(main, R.id.button_right, "距离最近");
        assertSoon(Arrays.asList("国盛堂福田店", "国盛堂南山店"), () -> names(list));
        // The area pick keeps the earlier sort and narrows the list to one store.
        pick(main, R.id.button_left, "南山区");
        assertEquals("南山区", ((TextView) main.findViewById(R.id.button_left)).getText().toString());
        assertSoon(Arrays.asList("国盛堂南山店"), () -> names(list));
        // "全部区域" has no id: no area filter, the sort stays
        pick(main, R.id.button_left, "全部区域");
        assertSoon(Arrays.asList("国盛堂福田店", "国盛堂南山店"), () -> names(list));
    }

    @Test
    public void aNamelessSortShiftsThePopupRowsSoTheirTapsChangeNothing() throws Exception {
        // a sort without a name is left out of the popup, so the rows after it no longer match
        // their entries and a tap on them does not re-query
        JsonObject nameless = new JsonObject();
        nameless.addProperty("name", "");
        nameless.addProperty("field", "order_cnt");
        // Inserted at index 1, the nameless entry shifts every later sort entry by one against the
        // rows the popup shows.
        server.table("sorts").add(1, nameless);
        try {
            ListView list = storeList(startApp());
            MainActivity main = (MainActivity) ((View) list.getParent()).getContext();
            pick(main, R.id.button_right, "距离最近");
            // The tap on the row labelled 距离最近 lands on the shifted entry, so the button keeps its
            // default label and the list keeps the default order.
            assertEquals("默认排序", ((TextView) main.findViewById(R.id.button_right)).getText().toString());
            assertSoon(Arrays.asList("国盛堂南山店", "国盛堂福田店"), () -> names(list));
        } finally {
            // The entry is removed in finally because every later test reads the same sorts table,
            // and this has to happen even when an assertion fails.
            server.table("sorts").remove(nameless);
        }
    }

    @Test
    public void storeDetailShowsInfoAndReviewsNavigatesSharesAndDials() throws Exception {
        SerDetailActivity detail = openStore();
        assertEquals("国盛堂南山店", text(detail, R.id.tv_title));
        assertEquals("深圳市南山区科技园路1号", text(detail, R.id.tv_address));
        assertEquals("距离：10.6km", text(detail, R.id.tv_km)); // from the fix
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycle_tag)).getAdapter().getItemCount());
        // The good and bad labels carry the review counts, 1 and 0, which the review lists below
        // match.
        assertEquals(detail.getString(R.string.good) + "(1)", text(detail, R.id.tv_good));
        assertEquals(detail.getString(R.string.bad) + "(0)", text(detail, R.id.tv_bad));
        assertEquals(Arrays.asList("手法专业，很舒服。"), reviews(detail));
        // The tv_min tab swaps in a different single review, and the bad tab's count of 0 leaves
        // the list empty.
        click(detail, R.id.tv_min);
        assertEquals(Arrays.asList("还可以，需要预约。"), reviews(detail));
        click(detail, R.id.tv_bad);
        assertEquals(new ArrayList<String>(), reviews(detail));

        // no map app on the device: navigating opens nothing
        click(detail, R.id.img_gps);
        assertNull(shadowOf(detail).getNextStartedActivity());
        // with a map app installed, navigating opens its route to the store
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a package under the map app's name makes the tap start its route intent,
        // whose URI carries the store's coordinates as dlat and dlon.
        shadowOf(detail.getPackageManager()).installPackage(amap);
        click(detail, R.id.img_gps);
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("&dlat=22.5431&dlon=113.9470&"));

        // share: the panel's WeChat targets get the store link, the app name and the launcher icon;
        // the result comes back as a toast
        click(detail, R.id.button_right);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.share_wechat_circle).performClick();
        // The last share is read straight after each tap, so it belongs to the target just tapped.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("http://app.example/share/stores.html?storeid=1", share.getWeb().toUrl());
        assertEquals(detail.getString(R.string.app_name), share.getWeb().getTitle());
        assertEquals(R.mipmap.ic_launcher, share.getWeb().getThumbImage().getResId());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The panel is opened again before the second target, and the content view from the first
        // opening is used for the tap.
        click(detail, R.id.button_right);
        panel.findViewById(R.id.share_wechat_freind).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());

        // call: confirm, then the store's number is dialed
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.tv_tel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打客服电话", ((TextView) confirm.findViewById(R.id.show_title)).getText().toString());
        assertEquals("0755-86000001", ((TextView) confirm.findViewById(R.id.show_txt)).getText().toString());
        // Here app_no is the button that confirms the call, and the dial arrives as an ACTION_CALL
        // intent with a tel: URI of the listed number.
        confirm.findViewById(R.id.app_no).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0755-86000001", dial.getDataString());
    }

    @Test
    public void deniedCallPermissionLeadsToTheSettingsDialog() throws Exception {
        SerDetailActivity detail = openStore();
        click(detail, R.id.tv_tel);
        // No grant has been made, so confirming leads to a runtime request for CALL_PHONE alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_no).performClick();
        // the app asks for CALL_PHONE; the user refuses
        String[] asked = shadowOf(detail).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked));
        // Robolectric records permission requests but does not answer them, so the test delivers
        // the refusal itself with the recorded request code.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_DENIED});
        // idle gives the app time to show its settings dialog after the refusal.
        idle(200);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals(detail.getString(R.string.app_name) + "app需要电话拨打权限",
                ((TextView) settings.findViewById(R.id.show_txt)).getText().toString());
        // app_yes opens the app's details page in system settings, addressed by package: plus the
        // package name.
        settings.findViewById(R.id.app_yes).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + detail.getPackageName(), intent.getDataString());

        // allowed later: the same tap dials
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Answering the same request code again, this time granted, dials without another tap.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:0755-86000001", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** The service tab with the device located beside the Futian store. */
    private static ListView storeList(MainActivity main) throws Exception {
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The fix is set before the tab is opened so that the first store query already uses it,
        // which gives 829m to the Futian store and 10.6km to the Nanshan store.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5420);
        fix.setLongitude(114.0500);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        click(main, R.id.rb_service);
        ListView list = ((PageListView) main.findViewById(R.id.address_list)).getRefreshableView();
        // Rows are laid out after the query answers, so the helper waits for the first child
        // before it returns.
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static SerDetailActivity openStore() throws Exception {
        MainActivity main = startApp();
        ListView list = storeList(main);
        list.getChildAt(0).performClick();
        SerDetailActivity detail = next(main);
        waitUntil(() -> text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    /** Opens the area or sort popup and taps the row with the given text. */
    private static void pick(MainActivity main, int button, String row) throws Exception {
        ListView list = ((PageListView) main.findViewById(R.id.address_list)).getRefreshableView();
        // before is captured only for the failure message.
        List<String> before = names(list);
        click(main, button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView rows = popup.getContentView().findViewById(R.id.recycle);
        // Only rows attached to the RecyclerView are searched, so a row that is not laid out is
        // reported as missing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View item = rows.getChildAt(i);
            if (row.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                item.performClick();
                // idle lets the popup close and the re-query start, and the popup must be gone
                // afterwards.
                idle(1000);
                assertTrue(!popup.isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + row + " (list was " + before + ")");
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // getChildCount covers only attached rows, so this reads the visible list, not the
        // adapter's data.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private static List<String> reviews(SerDetailActivity detail) {
        // idle runs first so that a tab switch's reviews are bound before the rows are read, and a
        // tab with none gives an empty list.
        idle(500);
        RecyclerView list = detail.findViewById(R.id.recycle);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return texts;
    }
}
