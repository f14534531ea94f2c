package com.bririnex.spider;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.spider.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GroupsTest extends ServerTest {

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void groupsTabListsTheGroupsAndOpensAnOpenOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = groups(home);
        assertEquals(15, list.getCount());
        Spanned vip = (Spanned) ((TextView) row(list, 9).findViewById(R.id.tv_item_mbox_name)).getText();
        assertEquals("[icon] 软件分享 (137)", vip.toString());
        ImageSpan icon = vip.getSpans(0, vip.length(), ImageSpan.class)[0];
        assertEquals(0, vip.getSpanStart(icon));
        assertEquals(6, vip.getSpanEnd(icon));

        View open = row(list, 10);
        assertEquals("美剧天堂 (150)", ((TextView) open.findViewById(R.id.tv_item_mbox_name)).getText().toString());
        open.findViewById(R.id.tv_item_mbox_title).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://pan.baidu.com/mbox/homepage?short=grp11", view.getDataString());
    }

    @Test
    public void vipGroupsOnlyToastAtLevelZero() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View vip = row(groups(home), 9);
        for (int id : new int[]{R.id.tv_item_mbox_title, R.id.tv_item_mbox_join}) {
            ShadowToast.reset();
            vip.findViewById(id).performClick();
            assertEquals(home.getString(R.string.mbox_join_message_vip), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }
}
