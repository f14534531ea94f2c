package com.bririnex.spider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.spider.ui.HomeActivity;
import com.bririnex.spider.ui.SearchKeyWordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends ServerTest {

    private HomeActivity home;
    private ListView list;
    private IntentForResult started;
    private ViewGroup words;

    /** Opens the search screen from Home's menu and waits for its hot keywords. */
    private SearchKeyWordActivity openSearch() throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = BrowseTest.list(home);
        until(() -> list.getCount() == 10);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        started = shadowOf(home).getNextStartedActivityForResult();
        SearchKeyWordActivity search = Robolectric.buildActivity(SearchKeyWordActivity.class, started.intent).setup().get();
        words = (ViewGroup) search.findViewById(R.id.fl_search_keyword_record);
        until(() -> words.getChildCount() == 5);
        return search;
    }

    private String word(int i) {
        return ((TextView) words.getChildAt(i)).getText().toString();
    }

    /** Types into the search box and waits for the suggestions. */
    private void type(SearchKeyWordActivity search, String text, int suggestions) throws InterruptedException {
        ((EditText) search.findViewById(R.id.et_search_village)).setText(text);
        until(() -> words.getChildCount() == suggestions);
    }

    /** Hands the search screen's result back to Home and waits for the list. */
    private void back(SearchKeyWordActivity search, String bar) throws InterruptedException {
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(bar, ((TextView) home.findViewById(R.id.tv_person_search)).getText().toString());
        BrowseTest.loaded(home);
    }

    @Test
    public void pickedSuggestionSearchesTheListAndTheClearButtonDropsIt() throws Exception {
        SearchKeyWordActivity search = openSearch();
        assertEquals("周杰伦", word(0));

        type(search, "周", 2);
        assertEquals("周杰伦(15)", word(0));
        assertEquals("周星驰(4)", word(1));
        words.getChildAt(0).performClick();
        back(search, "搜索“周杰伦”");
        assertEquals(2, list.getCount());

        home.findViewById(R.id.ib_person_search).performClick();
        BrowseTest.loaded(home);
        assertEquals(View.GONE, home.findViewById(R.id.rl_person_search).getVisibility());
        assertEquals(10, list.getCount());
    }

    @Test
    public void keywordWithNoMatchGetsNoSuggestionsAndAnEmptyList() throws Exception {
        SearchKeyWordActivity search = openSearch();
        type(search, "xyz", 0);
        ((EditText) search.findViewById(R.id.et_search_village)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        back(search, "搜索“xyz”");
        assertEquals(0, list.getCount());
    }
}
