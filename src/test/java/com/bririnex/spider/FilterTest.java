package com.bririnex.spider;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.spider.bean.ShareFile;
import com.bririnex.spider.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class FilterTest extends ServerTest {

    /** Opens a header row's window and taps the option at position (0 is "不限"), then waits for the list. */
    static void pick(HomeActivity home, int row, int grid, int position) throws InterruptedException {
        home.findViewById(row).performClick();
        GridView options = (GridView) home.findViewById(grid);
        until(() -> options.getChildCount() > position);
        options.performItemClick(options.getChildAt(position), position, position);
        BrowseTest.loaded(home);
    }

    static ShareFile row(ListView list, int position) {
        return (ShareFile) list.getItemAtPosition(position);
    }

    @Test
    public void eachRowsPickRequeriesWithItsCodeAndUnlimitedClearsIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = BrowseTest.list(home);
        until(() -> list.getCount() == 10 && home.findViewById(R.id.rl_filterResult_sort).hasOnClickListeners());

        pick(home, R.id.rl_filterResult_time, R.id.filterResult_time, 1);
        assertEquals(7, list.getCount());
        pick(home, R.id.rl_filterResult_time, R.id.filterResult_time, 0);
        assertEquals(10, list.getCount());

        pick(home, R.id.rl_filterResult_site, R.id.filterResult_site, 3);
        assertEquals(8, list.getCount());
        assertEquals("微盘", row(list, 7).getSiteName());
        pick(home, R.id.rl_filterResult_site, R.id.filterResult_site, 0);

        pick(home, R.id.rl_filterResult_type, R.id.filterResult_type, 4);
        assertEquals(4, list.getCount());
        assertEquals("文档", row(list, 3).getShare_cat());
        pick(home, R.id.rl_filterResult_type, R.id.filterResult_type, 0);

        pick(home, R.id.rl_filterResult_sort, R.id.filterResult_sort, 2);
        assertEquals("Office 2016", row(list, 0).getTitle());
        pick(home, R.id.rl_filterResult_sort, R.id.filterResult_sort, 0);
        assertEquals(10, list.getCount());
        assertEquals("星际穿越", row(list, 0).getTitle());

        // a row scrolled away and back is bound again, not left showing the option it last showed
        GridView sites = (GridView) home.findViewById(R.id.filterResult_site);
        View recycled = sites.getAdapter().getView(0, null, sites);
        sites.getAdapter().getView(3, recycled, sites);
        sites.getAdapter().getView(0, recycled, sites);
        assertEquals("不限", ((TextView) recycled.findViewById(R.id.filterResult_name)).getText().toString());
    }
}
