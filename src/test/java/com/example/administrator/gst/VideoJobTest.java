/*
 * Follows the home screen's video picture to the video list, the player and a search result,
 * checking that a video opens only when the signed-in member's points reach its cost. homeVideo
 * finds the visible HomeVideoView by walking the window's view tree depth-first. member reads or
 * changes a member's record in the server's members table by phone. assertPlays checks the outcome
 * of one tap, either a started VideoPlayActivity or no start plus the points dialog, and dismisses
 * that dialog so the next check sees a new one.
 */
package com.example.administrator.gst;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brinetor.app.view.PageListView;
import com.example.administrator.gst.ui.activity.LoginActivity;
import com.example.administrator.gst.ui.activity.SearchResultActivity;
import com.example.administrator.gst.ui.activity.VideoListActivity;
import com.example.administrator.gst.ui.activity.VideoPlayActivity;
import com.example.administrator.gst.ui.view.home.HomeVideoView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home video picture opens the video list (after login); a video plays when the user's
 * points reach its cost, else the not-enough-points dialog shows.
 */
public class VideoJobTest extends JobTestBase {

    @Test
    public void homeVideoPictureListsVideosAndPlaysThoseThePointsCover() throws Exception {
        MainActivity main = startApp();
        View picture = homeVideo(main).findViewById(R.id.img);
        // The first tap has no session and leads to login. After sign-in the same picture is
        // tapped again to reach the list.
        picture.performClick();
        signIn((LoginActivity) next(main), "13911110037");   // a new member: 0 points
        picture.performClick();
        VideoListActivity videos = next(main);
        ListView list = ((PageListView) videos.findViewById(R.id.video_list).findViewById(R.id.recycle_order)).getRefreshableView();
        waitUntil(() -> list.getChildCount() == 2);
        // Row 1 is the lecture costing 50 points, and row 0 is a video the member can play at 0
        // points.
        assertEquals("-50积分", ((TextView) list.getChildAt(1).findViewById(R.id.tv_value)).getText().toString());

        list.getChildAt(1).performClick();
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.tv_dissmiss) != null);
        // With 0 points against a cost of 50, the dialog shows and no activity is started.
        assertNull(shadowOf(videos).getNextStartedActivity());

        list.getChildAt(0).performClick();
        VideoPlayActivity play = next(videos);
        waitUntil(() -> "太极拳十分钟".equals(((TextView) play.findViewById(R.id.top_title)).getText().toString()));
        assertEquals("http://img.example/gst/v/1.mp4", shadowOf((VideoView) play.findViewById(R.id.video_view)).getVideoURIString());
        // The server's member record is read directly: playing row 0 raised the credit from 0 to
        // 10.
        assertEquals("10", member("13911110037").get("credit").getAsString());   // watching it gives 10
    }

    @Test
    public void aVideoPlaysWhenThePointsEqualItsCostButNotWhenBelow() throws Exception {
        // The member's points are set to exactly 50. The finally block puts the points back to 300
        // and the lecture's cost back to 50.
        member("13800138000").addProperty("credit", "50");
        JsonObject lecture = server.table("videos").get(1);
        try {
            MainActivity main = startApp();
            View picture = homeVideo(main).findViewById(R.id.img);
            picture.performClick();
            signIn((LoginActivity) next(main), "13800138000");
            // A cost of 50 equals the points and plays, while 51 is one above and shows the
            // dialog, so a video plays when the points are greater than or equal to its cost.
            for (String cost : new String[]{"50", "51"}) {
                // The cost is changed in the server data before the list and the search are
                // opened, so both load the new value.
                lecture.addProperty("credit_del_1", cost);
                boolean plays = "50".equals(cost);
                picture.performClick();
                VideoListActivity videos = next(main);
                ListView list = ((PageListView) videos.findViewById(R.id.video_list).findViewById(R.id.recycle_order)).getRefreshableView();
                waitUntil(() -> list.getChildCount() == 2);
                list.getChildAt(1).performClick();
                assertPlays(plays, videos);

                // The same check runs from the search results screen, opened directly by intent;
                // its single video hit is the lecture.
                Intent search = new Intent(main, SearchResultActivity.class)
                        .putExtra("action_key_search", "糖尿病").putExtra("action_key_from", "2");
                SearchResultActivity result = open(search);
                ViewGroup found = result.findViewById(R.id.recycle_video);
                waitUntil(() -> found.getChildCount() == 1);
                found.getChildAt(0).performClick();
                assertPlays(plays, result);
            }
        } finally {
            lecture.addProperty("credit_del_1", "50");
            member("13800138000").addProperty("credit", "300");
        }
    }

    /** The lecture (id 2) opened in the player, or the not-enough-points dialog instead. */
    private static void assertPlays(boolean plays, Activity from) {
        // Idles so that a start or a dialog posted after the click has happened before it is
        // checked.
        idle(200);
        Intent started = shadowOf(from).getNextStartedActivity();
        if (plays) {
            assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        } else {
            assertNull(started);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing() && dialog.findViewById(R.id.tv_dissmiss) != null);
            // Dismissing the dialog stops a later getLatestDialog from returning this one while it
            // is still showing.
            dialog.dismiss();
        }
    }

    private static HomeVideoView homeVideo(MainActivity main) {
        HomeVideoView found = find(main.getWindow().getDecorView());
        assertTrue(found != null);
        return found;
    }

    private static HomeVideoView find(View v) {
        // isShown skips HomeVideoView instances that are hidden or inside a hidden parent. The
        // first shown match in depth-first order wins.
        if (v instanceof HomeVideoView && v.isShown()) {
            return (HomeVideoView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                HomeVideoView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject member(String phone) {
        for (JsonObject m : server.table("members")) {
            if (phone.equals(m.get("phone").getAsString())) {
                return m;
            }
        }
        throw new AssertionError("no member " + phone);
    }
}
