package com.bririnex.spider;

import android.content.Intent;
import android.widget.TextView;

import com.bririnex.spider.bean.Mbox;
import com.bririnex.spider.ui.BaiduLoginActivity;
import com.bririnex.spider.ui.HomeActivity;
import com.bririnex.spider.ui.ShareSubmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareMboxTest extends BaiduTest {

    @Test
    public void anInviteIsReadAndSentToTheServerThenListedFirst_aDeadOneIsReported() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals("shareSubmit", toLogin.getStringExtra(BaiduLoginActivity.ACTION_TYPE));
        BaiduLoginActivity login = login(toLogin, "panfan", "pan-pass");
        until(login::isFinishing);
        Intent toShare = shadowOf(login).getNextStartedActivity();
        assertEquals(ShareSubmitActivity.class.getName(), toShare.getComponent().getClassName());
        ShareSubmitActivity share = Robolectric.buildActivity(ShareSubmitActivity.class, toShare).setup().get();

        assertEquals("链接失效 页面不存在", submit(share, "https://pan.baidu.com/mbox/homepage?short=grp99"));
        assertFalse(share.isFinishing());
        assertEquals("分享成功", submit(share, "https://pan.baidu.com/mbox/homepage?short=grp19"));
        assertTrue(share.isFinishing());

        Mbox first = (Mbox) groups(home).getAdapter().getItem(0);
        assertEquals("读书会", first.getName());
        assertEquals("bookworm", first.getUname());
        assertEquals(57, (int) first.getUsercount());
        assertEquals("https://pan.baidu.com/mbox/homepage?short=grp19", first.getUrl());
    }

    private static String submit(ShareSubmitActivity share, String url) throws InterruptedException {
        ((TextView) share.findViewById(R.id.et_share_url)).setText(url);
        return toastAfter(share.findViewById(R.id.btn_share_submit));
    }
}
