package com.greendao.gen;

import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.view.SearchContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search history on the app's own greenDAO database, written and cleared through the search
 * screen's view the way the user does it.
 */
@RunWith(RobolectricTestRunner.class)
public class HistorySearchRawManagerTest {

    @Test
    public void searchKeyIsStoredOnceAndClearEmptiesHistory() {
        SearchContentView view = new SearchContentView(RuntimeEnvironment.getApplication());

        view.search("茶叶");
        view.search("茶叶");

        List<HistorySearcheRecord> records = HistorySearchRawManager.instance().getAllHistoryByUid("user_id", 1);
        assertEquals(1, records.size());
        assertEquals("茶叶", records.get(0).getKey());
        assertEquals(View.VISIBLE, view.findViewById(R.id.history_tag).getVisibility());

        view.findViewById(R.id.clear_record).performClick();

        assertTrue(HistorySearchRawManager.instance().getAllHistoryByUid("user_id", 1).isEmpty());
        assertEquals(View.GONE, view.findViewById(R.id.history_tag).getVisibility());
    }
}
