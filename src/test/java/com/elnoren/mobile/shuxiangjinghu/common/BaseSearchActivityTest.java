/*
 * Checks that picking a stored search-history keyword in the attention-member search screen puts
 * it in the input box and records one more search of it. The test seeds the history store with a
 * single type-25 keyword whose count is 1, opens the activity, and waits for its result list and
 * input to be ready. It then clicks the first row and waits for the stored count of that keyword
 * to reach 2.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.AttentionMemberSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseSearchActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void aPickedHistoryKeywordIsSearched() throws Exception {
        SearchHistoryManager manager = SearchHistoryManager.getInstance(RuntimeEnvironment.getApplication());
        // Type 25 is emptied before the insert so that the counts checked below depend only on the
        // row added here.
        manager.deleteByType(25);
        SearchHistory history = new SearchHistory();
        history.setKeyword("张三");
        history.setSearchType(25);
        history.setCount(1);
        history.setUpdateTime(1000);
        manager.insert(history);
        AttentionMemberSearchActivity activity = Robolectric.setupActivity(AttentionMemberSearchActivity.class);
        ListView list = (ListView) activity.resultFragment.getView();
        // The list and the input become ready asynchronously, so the test waits for both instead
        // of asserting straight after setup.
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 2 && activity.etKeyword.isEnabled());

        // Position 0 is clicked with a null view; the count of 1 set at insert is expected to rise
        // to 2 after this pick, which the last wait checks.
        list.performItemClick(null, 0, 0);
        assertEquals("张三", activity.etKeyword.getText().toString());
        TestUtil.waitFor(() -> manager.find(25, "张三").getCount() == 2);
    }
}
