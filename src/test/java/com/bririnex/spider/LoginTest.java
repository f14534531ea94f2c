package com.bririnex.spider;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bririnex.spider.ui.HomeActivity;
import com.bririnex.spider.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {

    private final AppContext app = AppContext.getInstance();

    private LoginActivity login(HomeActivity home, String email, String password) {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_login));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void vipLoginIsKeptAndOpensTheVipGroups() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = groups(home);
        LoginActivity login = login(home, "vip@bririnex.com", "vip-pass");
        until(login::isFinishing);
        assertEquals(Integer.valueOf(1), app.getLoginUid());
        assertEquals(1, app.getLoginLevel());
        assertEquals("vip@bririnex.com", ((EditText) Robolectric.buildActivity(LoginActivity.class).setup().get()
                .findViewById(R.id.et_login_email)).getText().toString());

        GroupsTest.row(list, 0).findViewById(R.id.tv_item_mbox_title).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://pan.baidu.com/mbox/homepage?short=grp01", view.getDataString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginActivity login = login(home, "user@bririnex.com", "vip-pass");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(app.isLogin());
    }
}
