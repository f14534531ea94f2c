/*
 * Shows a paged list of shared files under a header that holds a search banner and four filter
 * drop-downs: time, site, sort and type. initWidget inflates the header, setView binds its views
 * and starts an async fetch of the filter options, and when the response arrives setValues stores
 * the four option lists and installs the bar click handlers. Picking an option in a SelectBox
 * writes its code into one of the params_* fields and calls onRefreshing, so requestData sends
 * every current filter with the keyword and a page token from mBean. The keyword comes from the
 * fragment arguments or from a returned Intent, and clearing it restores the layout and reloads.
 */
package com.bririnex.spider.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.adapter.ShareFileAdapter;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.InfoBean;
import com.bririnex.spider.bean.ShareFile;
import com.bririnex.spider.bean.Sharefilter;
import com.bririnex.spider.improve.base.adapter.BaseListAdapter;
import com.bririnex.spider.improve.base.fragments.BaseGeneralListFragment;
import com.bririnex.spider.improve.bean.base.PageBean;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.improve.detail.activities.ShareFileDetailActivity;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.util.TLog;
import com.bririnex.spider.view.select.SelectBean;
import com.bririnex.spider.view.select.SelectBox;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * wangpan
 */
public class ShareFileFragment extends BaseGeneralListFragment<ShareFile> {

    /**
     * Joined with params_site to form CACHE_NAME, so each chosen site is cached under its own key.
     */
    private static final String CACHE_KEY_PREFIX = "share_file_list_";
    private static final String SHARE_FILTER = "share_file_list_filter";
    /**
     * Extra key read both from the fragment arguments in initWidget and from the result Intent in
     * onActivityResult.
     */
    public static final String KEYWORD = "keyword";

    /**
     * Current search text, sent as the "keyword" request parameter; an empty value means no
     * keyword filter.
     */
    public String params_keyword;
    /**
     * These filter codes stay null until the user picks an option in the matching SelectBox, and
     * each is sent as its own request parameter.
     */
    private String params_type;
    private String params_site;
    private String params_sort;
    private String params_time;

    /**
     * Header inflated in initWidget; setView and every SelectBox look up their child views inside
     * it.
     */
    private View view;

    private TextView tvSearch;
    private RelativeLayout rlSearch;
    private ImageButton ibSearchDetele;

    private DisplayMetrics displayMetrics;


    private RelativeLayout rlFilternTime;
    private View hideFilterTime;
    private LinearLayout timeWindow;
    private ProgressBar timeStatusPb;
    /**
     * Time options, replaced by the list from the filter response in setValues before any time box
     * is built.
     */
    private ArrayList<InfoBean> times = new ArrayList<>();
    /**
     * While false, each tap on the time bar builds a fresh timeBox; it takes the flag value from
     * the box's last selection, and once true the existing box is reused.
     */
    private boolean timeFlag = false;

    private RelativeLayout rlFilternSite;
    private View hideFilterSite;
    private LinearLayout siteWindow;
    private ProgressBar siteStatusPb;
    private ArrayList<InfoBean> sites = new ArrayList<>();
    /**
     * Same reuse rule as timeFlag, for siteBox.
     */
    private boolean siteFlag = false;

    private RelativeLayout rlFilternSort;
    private View hideFilterSort;
    private LinearLayout sortWindow;
    private ProgressBar sortStatusPb;
    private ArrayList<InfoBean> sorts = new ArrayList<>();
    /**
     * Same reuse rule as timeFlag, for sortBox.
     */
    private boolean sortFlag = false;

    private RelativeLayout rlFilternType;
    private View hideFilterType;
    private LinearLayout typeWindow;
    private ProgressBar typeStatusPb;
    private ArrayList<InfoBean> types = new ArrayList<>();
    /**
     * Same reuse rule as timeFlag, for typeBox.
     */
    private boolean typeFlag = false;

    /**
     * Each box is created on the first tap of its bar and is null until then, which is why other
     * filters check for null before calling setTextBlack on it.
     */
    SelectBox timeBox;
    SelectBox siteBox;
    SelectBox sortBox;
    SelectBox typeBox;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Inflated without a parent so it can be attached by hand to mHeaderview below.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sharefile_header, null, false);

        tvSearch = (TextView) view.findViewById(R.id.tv_person_search);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rl_person_search);
        ibSearchDetele = (ImageButton) view.findViewById(R.id.ib_person_search);

        // Must run after inflation because it finds its views in the header, and it also starts
        // the filter request.
        setView();

        mHeaderview.setVisibility(View.VISIBLE);
        mHeaderview.addView(view);
        mHeaderview.bringToFront();

        // Kept in a field so the clear-search handler and onActivityResult can convert dp to
        // pixels later.
        displayMetrics = getResources().getDisplayMetrics();

        // A 40dp top margin pushes the list below the filter bar; when the keyword banner is
        // visible the margin becomes 80dp to make room for it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics), 0, 0);
        mRefreshLayout.setLayoutParams(lp);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Falls back to "" when the argument is absent, so the banner stays hidden and the
            // margin stays at 40dp.
            params_keyword = bundle.getString(KEYWORD, "");
            if (!StringUtils.isEmpty(params_keyword)) {
                rlSearch.setVisibility(View.VISIBLE);
                tvSearch.setText("搜索“" + params_keyword + "”");

                lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, displayMetrics), 0, 0);
                mRefreshLayout.setLayoutParams(lp);
            }
        }

        // Clearing the search hides the banner, restores the 40dp margin, empties the keyword and
        // then reloads with the remaining filters.
        ibSearchDetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消搜索
                rlSearch.setVisibility(View.GONE);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT);
                lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics), 0, 0);
                mRefreshLayout.setLayoutParams(lp);

                //清除搜索
                params_keyword = "";

                onRefreshing();
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the cache key as requestData does before super.initData(), which reads the cache;
        // no site is picked yet, so this is "share_file_list_null".
        CACHE_NAME = CACHE_KEY_PREFIX + params_site;
        super.initData();
    }

    @Override
    protected BaseListAdapter<ShareFile> getListAdapter() {
        return new ShareFileAdapter(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams params = new RequestParams();

        params.put("site", params_site);
        params.put("cat", params_type);
        params.put("order", params_sort);
        params.put("feed_time", params_time);
        params.put("keyword", params_keyword);
        // A refresh sends the previous page token and a load-more sends the next one, so one
        // request path serves both.
        params.put("pageIndex", mIsRefresh ? mBean.getPrevPageToken() : mBean.getNextPageToken());

        // Recomputed on every request so the response is cached under the current site; for
        // example a site code of "3" gives "share_file_list_3".
        CACHE_NAME = CACHE_KEY_PREFIX + params_site;
        // The response goes to the base class handler, which parses it with the type from getType.
        WangPanApi.getShareFileList(params, mHandler);


    }

    @Override
    protected Type getType() {
        // An anonymous TypeToken subclass keeps the full generic type
        // ResultBean<PageBean<ShareFile>> that a plain class literal would lose to erasure.
        return new TypeToken<ResultBean<PageBean<ShareFile>>>() {
        }.getType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with no item are ignored; otherwise the detail screen opens with the file id
        // narrowed to an int.
        ShareFile item = mAdapter.getItem(position);
        if (null != item) {
            ShareFileDetailActivity.show(getActivity(), item.getId().intValue());
        }
    }

    /**
     * For each filter it binds the clickable bar, the area that hides the window, the drop-down
     * window and a progress bar, then requests the option lists.
     */
    private void setView() {
        rlFilternTime = (RelativeLayout) view.findViewById(R.id.rl_filterResult_time);
        hideFilterTime = view.findViewById(R.id.window_time_hide);
        timeWindow = (LinearLayout) view.findViewById(R.id.window_time);
        timeStatusPb = (ProgressBar) view.findViewById(R.id.pb_filterResult_time);

        rlFilternSite = (RelativeLayout) view.findViewById(R.id.rl_filterResult_site);
        hideFilterSite = view.findViewById(R.id.window_site_hide);
        siteWindow = (LinearLayout) view.findViewById(R.id.window_site);
        siteStatusPb = (ProgressBar) view.findViewById(R.id.pb_filterResult_site);

        rlFilternSort = (RelativeLayout) view.findViewById(R.id.rl_filterResult_sort);
        hideFilterSort = view.findViewById(R.id.window_sort_hide);
        sortWindow = (LinearLayout) view.findViewById(R.id.window_sort);
        sortStatusPb = (ProgressBar) view.findViewById(R.id.pb_filterResult_sort);

        rlFilternType = (RelativeLayout) view.findViewById(R.id.rl_filterResult_type);
        hideFilterType = view.findViewById(R.id.window_type_hide);
        typeWindow = (LinearLayout) view.findViewById(R.id.window_type);
        typeStatusPb = (ProgressBar) view.findViewById(R.id.pb_filterResult_type);

        // Called last because the bar click handlers are installed only when the filter response
        // arrives; until then tapping a bar does nothing.
        setValues();
    }

    private void setValues() {
        WangPanApi.getShareFileListFilter(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the status code is logged and no handlers are installed, so the
                // filter bars stay inert.
                TLog.error("" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Uses the app's shared Gson configuration to turn the response into a Sharefilter
                // holding all four option lists.
                Gson gson = AppContext.createGson();
                Sharefilter result = gson.fromJson(responseString, new TypeToken<Sharefilter>() {
                }.getType());

                setValues(result);
            }
        });
    }

    /**
     * Replaces the four option lists with those of the response, then wires each bar so later taps
     * build their boxes from these lists.
     */
    private void setValues(Sharefilter result) {
        times = result.getTime();
        sites = result.getSite();
        types = result.getType();
        sorts = result.getSort();

        setTime();
        setSite();

        setType();
        setSort();
    }

    /**
     * Tapping the time bar toggles its window; tapping the hide area closes it and resets the bar
     * label with setTextBlack(0).
     */
    private void setTime() {
        rlFilternTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTimeList();
            }
        });
        hideFilterTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeWindow.setVisibility(View.GONE);
                if(timeBox != null) {timeBox.setTextBlack(0);}
            }
        });
    }

    /**
     * Describes the time options and the header view ids the SelectBox binds to, with parent code
     * "0" and the localized filter title.
     */
    public void getTimeList() {
        SelectBean selectBean = new SelectBean();
        selectBean.setParentInfos(times);
        selectBean.setParentTvId(R.id.tv_filterResult_time);
        selectBean.setParentIvId(R.id.iv_filterResult_time);
        selectBean.setParentLyId(R.id.window_time);
        selectBean.setParentGvId(R.id.filterResult_time);
        selectBean.setParentCode("0");
        selectBean.setParentType(getString(R.string.filter_share_time));

        // A fresh box is built while timeFlag is false; once a selection reports true the earlier
        // box and its state are kept.
        if(!timeFlag) {
            timeBox = new SelectBox(getActivity(), view, selectBean) {
                @Override
                public void getSubInfo(String parentCode) {

                }
            };
        }

        // The listener is set again on every tap; a selection stores its code in params_time and
        // reloads the list with it.
        timeBox.setClickListener(new SelectBox.ClickListenerSingleSelect() {
            @Override
            public void getResult(String name, String code, boolean flag) {
                timeFlag = flag;

                TLog.error("name:" + name
                        + "; code:" + code
                        + "; flag:" + flag);

                params_time = code;
                onRefreshing();
            }
        });

        // isShown also needs every ancestor visible; if open the window closes, otherwise it opens
        // and the other three close with their labels reset, so at most one window is open at a
        // time.
        if(timeWindow.isShown()) {
            timeWindow.setVisibility(View.GONE);
            timeBox.setTextBlack(0);
        }else {
            timeWindow.setVisibility(View.VISIBLE);
            timeBox.setTextGreen();
            siteWindow.setVisibility(View.GONE);
            if(siteBox != null) {siteBox.setTextBlack(0);}
            sortWindow.setVisibility(View.GONE);
            if(sortBox != null) {sortBox.setTextBlack(0);}
            typeWindow.setVisibility(View.GONE);
            if(typeBox != null) {typeBox.setTextBlack(0);}
        }
    }

    /**
     * Same wiring as setTime, for the site bar and its hide area.
     */
    private void setSite() {
        rlFilternSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSiteList();
            }
        });
        hideFilterSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                siteWindow.setVisibility(View.GONE);
                if(siteBox != null) {siteBox.setTextBlack(0);}
            }
        });
    }

    /**
     * Same steps as getTimeList, using the site options and site view ids.
     */
    public void getSiteList() {

        SelectBean selectBean = new SelectBean();
        selectBean.setParentInfos(sites);
        selectBean.setParentTvId(R.id.tv_filterResult_site);
        selectBean.setParentIvId(R.id.iv_filterResult_site);
        selectBean.setParentLyId(R.id.window_site);
        selectBean.setParentGvId(R.id.filterResult_site);
        selectBean.setParentCode("0");
        selectBean.setParentType(getString(R.string.filter_share_site));

        if(!siteFlag) {
            siteBox = new SelectBox(getActivity(), view, selectBean) {
                @Override
                public void getSubInfo(String parentCode) {

                }
            };
        }

        siteBox.setClickListener(new SelectBox.ClickListenerSingleSelect() {
            @Override
            public void getResult(String name, String code, boolean flag) {
                TLog.error("name:" + name
                        + "; code:" + code
                        + "; flag:" + flag);
                siteFlag = flag;
                // Besides filtering, the new site code also changes CACHE_NAME on the next
                // requestData.
                params_site = code;
                onRefreshing();
            }
        });

        // Same toggle as the time filter: open this window and close the other three, or close it
        // if already shown.
        if(siteWindow.isShown()) {
            siteWindow.setVisibility(View.GONE);
            siteBox.setTextBlack(0);
        }else {
            siteWindow.setVisibility(View.VISIBLE);
            siteBox.setTextGreen();

            timeWindow.setVisibility(View.GONE);
            if(timeBox != null) {timeBox.setTextBlack(0);}
            sortWindow.setVisibility(View.GONE);
            if(sortBox != null) {sortBox.setTextBlack(0);}
            typeWindow.setVisibility(View.GONE);
            if(typeBox != null) {typeBox.setTextBlack(0);}
        }
    }

    /**
     * Same wiring as setTime, for the sort bar and its hide area.
     */
    private void setSort() {
        rlFilternSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 getSortList();
            }
        });
        hideFilterSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortWindow.setVisibility(View.GONE);
                if(sortBox != null) {sortBox.setTextBlack(0);}
            }
        });
    }

    /**
     * Same steps as getTimeList, using the sort options and sort view ids; the chosen code is sent
     * as "order".
     */
    public void getSortList() {

        SelectBean selectBean = new SelectBean();
        selectBean.setParentInfos(sorts);
        selectBean.setParentTvId(R.id.tv_filterResult_sort);
        selectBean.setParentIvId(R.id.iv_filterResult_sort);
        selectBean.setParentLyId(R.id.window_sort);
        selectBean.setParentGvId(R.id.filterResult_sort);
        selectBean.setParentCode("0");
        selectBean.setParentType(getString(R.string.filter_share_sort));

        if(!sortFlag) {
            sortBox = new SelectBox(getActivity(), view, selectBean) {
                @Override
                public void getSubInfo(String parentCode) {

                }
            };
        }

        sortBox.setClickListener(new SelectBox.ClickListenerSingleSelect() {
            @Override
            public void getResult(String name, String code, boolean flag) {
                TLog.error("name:" + name
                        + "; code:" + code
                        + "; flag:" + flag);
                sortFlag = flag;
                params_sort = code;
                onRefreshing();
            }
        });

        // Same toggle as the time filter, applied to the sort window.
        if(sortWindow.isShown()) {
            sortWindow.setVisibility(View.GONE);
            sortBox.setTextBlack(0);
        }else {
            sortWindow.setVisibility(View.VISIBLE);
            sortBox.setTextGreen();
            timeWindow.setVisibility(View.GONE);
            if(timeBox != null) {timeBox.setTextBlack(0);}
            siteWindow.setVisibility(View.GONE);
            if(siteBox != null) {siteBox.setTextBlack(0);}
            typeWindow.setVisibility(View.GONE);
            if(typeBox != null) {typeBox.setTextBlack(0);}
        }
    }

    /**
     * Same wiring as setTime, for the type bar and its hide area.
     */
    private void setType() {
        rlFilternType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTypeList();
            }
        });
        hideFilterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeWindow.setVisibility(View.GONE);
                if(typeBox != null) {typeBox.setTextBlack(0);}
            }
        });
    }

    /**
     * Same steps as getTimeList, using the type options and type view ids; the chosen code is sent
     * as "cat".
     */
    public void getTypeList() {

        SelectBean selectBean = new SelectBean();
        selectBean.setParentInfos(types);
        selectBean.setParentTvId(R.id.tv_filterResult_type);
        selectBean.setParentIvId(R.id.iv_filterResult_type);
        selectBean.setParentLyId(R.id.window_type);
        selectBean.setParentGvId(R.id.filterResult_type);
        selectBean.setParentCode("0");
        selectBean.setParentType(getString(R.string.filter_share_type));

        if(!typeFlag) {
            typeBox = new SelectBox(getActivity(), view, selectBean) {
                @Override
                public void getSubInfo(String parentCode) {

                }
            };
        }

        typeBox.setClickListener(new SelectBox.ClickListenerSingleSelect() {
            @Override
            public void getResult(String name, String code, boolean flag) {
                TLog.error("name:" + name
                        + "; code:" + code
                        + "; flag:" + flag);
                typeFlag = flag;
                params_type = code;

                onRefreshing();
            }
        });

        // Same toggle as the time filter, applied to the type window.
        if(typeWindow.isShown()) {
            typeWindow.setVisibility(View.GONE);
            typeBox.setTextBlack(0);
        }else {
            typeWindow.setVisibility(View.VISIBLE);
            typeBox.setTextGreen();
            timeWindow.setVisibility(View.GONE);
            if(timeBox != null) {timeBox.setTextBlack(0);}
            siteWindow.setVisibility(View.GONE);
            if(siteBox != null) {siteBox.setTextBlack(0);}
            sortWindow.setVisibility(View.GONE);
            if(sortBox != null) {sortBox.setTextBlack(0);}

        }
    }

    /**
     * Shows the progress bar when flag is true; otherwise sets it to GONE so it takes no space.
     */
    private void showStatus(boolean flag, ProgressBar pb) {
        if(flag) {
            pb.setVisibility(View.VISIBLE);

        }else {
            pb.setVisibility(View.GONE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null Intent or an empty keyword leaves the current search as it is; only a non-empty
        // keyword replaces it.
        if (null != data) {
            String keyword = data.getStringExtra(KEYWORD);

            if (!StringUtils.isEmpty(keyword)) {
                params_keyword = keyword;
                rlSearch.setVisibility(View.VISIBLE);
                tvSearch.setText("搜索“" + params_keyword + "”");

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT);
                // Same 80dp margin as initWidget uses when a keyword is present, so the list
                // clears the banner.
                lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, displayMetrics), 0, 0);
                mRefreshLayout.setLayoutParams(lp);

                onRefreshing();
            }
        }

        // The base class is called after the keyword handling, whatever the result contained.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
