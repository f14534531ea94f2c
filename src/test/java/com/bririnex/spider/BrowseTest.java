package com.bririnex.spider;

import android.widget.ListView;

import com.bririnex.spider.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class BrowseTest extends ServerTest {

    @Test
    public void homeListsTheFirstPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.lv_list);
        until(() -> list.getAdapter().getCount() > 0);
        assertEquals(10, list.getAdapter().getCount());
    }
}
