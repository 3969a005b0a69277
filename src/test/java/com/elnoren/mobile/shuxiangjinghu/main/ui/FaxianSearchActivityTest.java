/*
 * Checks the discovery search screen: a typed keyword opens the web search page with the keyword
 * in the URL and is kept in search history; history entries of the screen's own type are listed
 * newest first and can be picked and cleared; a blank keyword only brings a toast. History goes
 * through the SearchHistoryManager singleton, which the tests read back after each action. Saves
 * happen later, so the tests poll for them.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FaxianSearchActivityTest {

    private SearchHistoryManager manager;

    @Before
    public void setUp() {
        manager = SearchHistoryManager.getInstance(RuntimeEnvironment.getApplication());
        // Both history types are emptied first, so every test starts with no entries left by
        // another.
        manager.deleteByType(1);
        manager.deleteByType(2);
    }

    /**
     * Builds an entry seen once; the update time sets its place in the list.
     */
    private static SearchHistory history(String keyword, int type, long time) {
        SearchHistory history = new SearchHistory();
        history.setKeyword(keyword);
        history.setSearchType(type);
        history.setCount(1);
        history.setUpdateTime(time);
        return history;
    }

    /**
     * Depth-first search for the first view of the given type. When text is given it must match
     * exactly, and the view is then read as a TextView, so the type must be a TextView kind.
     */
    private static android.view.View find(android.view.View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.widget.EditText edit(FaxianSearchActivity activity) {
        return (android.widget.EditText) find(activity.getWindow().getDecorView(), android.widget.EditText.class, null);
    }

    private static android.widget.Button button(FaxianSearchActivity activity, String text) {
        return (android.widget.Button) find(activity.getWindow().getDecorView(), android.widget.Button.class, text);
    }

    @Test
    public void searchesTheWebAndKeepsTheKeyword() throws Exception {
        FaxianSearchActivity activity = Robolectric.setupActivity(FaxianSearchActivity.class);
        // The spaces and the ampersand test trimming and URL encoding: decoding everything after
        // sw= must give the trimmed keyword back whole.
        edit(activity).setText(" 数学&史 ");
        button(activity, "搜索").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppCommonViewer.class.getName(), started.getComponent().getClassName());
        String url = ((WebViewerParams) started.getParcelableExtra("webViewerParams")).getUrl();
        assertTrue(url, url.startsWith("http://m.elnoren.com/msearch.jsp?sw="));
        assertEquals("数学&史", URLDecoder.decode(url.substring(url.indexOf("sw=") + 3), "UTF-8"));
        assertTrue(activity.isFinishing());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.find(1, "数学&史") != null;
            }
        });
        // The keyword is saved only under type 1, the type this screen uses.
        assertNull(manager.find(2, "数学&史"));
    }

    @Test
    public void listsPicksAndClearsTheHistoryOfItsOwnType() throws Exception {
        manager.insert(history("旧词", 1, 1000));
        manager.insert(history("新词", 1, 2000));
        manager.insert(history("别处", 2, 3000));
        final FaxianSearchActivity activity = Robolectric.setupActivity(FaxianSearchActivity.class);
        final ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Three rows: the two type-1 entries and one more row. The type-2 entry is not listed, as
        // the count of one after clearing shows.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // Newest first: update time 2000 comes before 1000.
        assertEquals("新词", list.getAdapter().getItem(0));
        assertEquals("旧词", list.getAdapter().getItem(1));

        // Picking the older entry fills the field, starts a search and raises its count from 1 to
        // 2.
        list.performItemClick(null, 1, 1);
        assertEquals("旧词", edit(activity).getText().toString());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SearchHistory picked = manager.find(1, "旧词");
                return picked.getCount() == 2;
            }
        });

        // Position 2, the row after the entries, clears the type-1 history and leaves only that
        // one row in the list.
        list.performItemClick(null, 2, 2);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.queryByType(1).isEmpty() && list.getAdapter().getCount() == 1;
            }
        });
        // Clearing is limited to this screen's type.
        assertNotNull(manager.find(2, "别处"));
    }

    @Test
    public void anEmptyKeywordOnlyAsksForOne() {
        FaxianSearchActivity activity = Robolectric.setupActivity(FaxianSearchActivity.class);
        edit(activity).setText("   ");
        button(activity, "搜索").performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
