/*
 * Builds the main screen as a FragmentTabHost with two tabs, the share-file list and the mbox
 * group list, shown in fl_home_content and found again by their tab tags. The options menu opens
 * search, Baidu login, group sharing, app login or a manual update check. Search is started
 * through the share-file fragment, so the chosen keyword goes to that fragment rather than to this
 * activity.
 */
package com.bririnex.spider.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.bririnex.spider.R;
import com.bririnex.spider.fragment.MboxFragment;
import com.bririnex.spider.fragment.ShareFileFragment;
import com.bririnex.spider.util.UIHelper;
import com.bririnex.spider.util.UpdateManager;

/**
 * 主界面：资源与群组两个标签，菜单进入搜索、百度登录、分享群组、登录和检查更新
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Tab tags are also the fragment tags, so findFragmentByTag with them returns the tab's
     * fragment.
     */
    public static final String TAB_SHARE_FILE = "share_file";
    public static final String TAB_MBOX = "mbox";
    private static final int REQUEST_SEARCH = 1;

    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; it ties the tabs to the support fragment manager and the
        // content container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_home_content);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_SHARE_FILE).setIndicator(getString(R.string.tab_share_file)),
                ShareFileFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MBOX).setIndicator(getString(R.string.tab_mbox)),
                MboxFragment.class, null);
        // 静默检查更新，有新版本才提示
        new UpdateManager(this, false).checkUpdate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                showSearch();
                return true;
            case R.id.menu_baidu_login:
                UIHelper.showBaiduLoginActivity(this);
                return true;
            case R.id.menu_share:
                UIHelper.showShareSubmit(this);
                return true;
            case R.id.menu_login:
                startActivity(new Intent(this, LoginActivity.class));
                return true;
            case R.id.menu_update:
                // Manual check from the menu passes true, where the silent check in onCreate
                // passes false.
                new UpdateManager(this, true).checkUpdate();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 搜索由资源列表发起，关键词经它的 onActivityResult 回到列表
     */
    private void showSearch() {
        // Switching to the share-file tab makes sure its fragment is created;
        // executePendingTransactions commits that now, so findFragmentByTag below does not return
        // null.
        mTabHost.setCurrentTabByTag(TAB_SHARE_FILE);
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        ShareFileFragment fragment = (ShareFileFragment) fm.findFragmentByTag(TAB_SHARE_FILE);
        Intent intent = new Intent(this, SearchKeyWordActivity.class);
        // Hands the fragment's current keyword over under ShareFileFragment.KEYWORD.
        intent.putExtra(ShareFileFragment.KEYWORD, fragment.params_keyword);
        // Started from the fragment, so the fragment receives REQUEST_SEARCH (1) with the result.
        fragment.startActivityForResult(intent, REQUEST_SEARCH);
    }
}
