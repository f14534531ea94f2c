/*
 * Lets the user pick a search keyword and returns it to the calling activity. On start it puts any
 * "keyword" extra into the edit box and asks the server for recommended keywords, which are shown
 * as tappable chips in the flow layout. Each text change hides the chips, updates the "search X"
 * row and requests suggestions with counts; the suggestions replace the chips when they arrive.
 * The search row, the keyboard action and any chip each put the chosen word in the "keyword" extra
 * with RESULT_OK and finish, while the back row finishes without setting a result.
 */
package com.bririnex.spider.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.Search_HotRecord;
import com.bririnex.spider.bean.Search_Record_Stat;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.view.BaseEditText;
import com.bririnex.spider.view.FlowLayout;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

public class SearchKeyWordActivity extends AppCompatActivity  {
	private Context mContext;
	private BaseEditText etSearch;

	private RelativeLayout rlSearchKW;
	private TextView tvSearchKW;

	private LinearLayout llSearchBack;

    private FlowLayout mFlowLayout;
	private Button btnSearchClean;

	/**
	 * Created when the activity is constructed on the main thread, so anything posted to it runs
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Mirrors the edit box text on every change, including empty; the keyboard action reads it.
	 */
	private String keyword;
	/**
	 * Holds only the last non-empty text passed to changeData; the "search X" row returns this
	 * value.
	 */
	private String keyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored so the recommendation callback can inflate chips, because inside that anonymous
		// handler `this` is the handler and not the activity.
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_keyword);
		etSearch = (BaseEditText) findViewById(R.id.et_search_village);
		mFlowLayout = (FlowLayout) findViewById(R.id.fl_search_keyword_record);
		btnSearchClean = (Button) findViewById(R.id.btn_search_keyword_clean);
		// May be null; the same extra key carries the chosen word back to the caller.
		keyword = getIntent().getStringExtra("keyword");
		llSearchBack = (LinearLayout) findViewById(R.id.ll_search_back);
		// The listeners are attached only later by setListener, so this preset text does not reach
		// the TextWatcher: no suggestion request is sent and the search row keeps its layout
		// default until the user edits.
		if (!StringUtils.isEmpty(keyword)) {
			etSearch.setText(keyword);
			etSearch.setSelection(keyword.length());
		}
		rlSearchKW = (RelativeLayout) findViewById(R.id.rl_search_keyword);
		tvSearchKW = (TextView) findViewById(R.id.tv_search_keyword);
		setListener();
		// 添加推荐搜索
		load_recommendRecords();
	}

	/**
	 * An overload taking a String: it sets the search box hint, not the window title, and does
	 * nothing while the box is still null.
	 */
	public void setTitle(String title) {
		if (etSearch != null) {
			etSearch.setHintText(title);
		}
	}
	
	public View getBtn_clean() {
		return btnSearchClean;
	}
	
	public void setListener() {
		rlSearchKW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("keyword", keyWord);
				setResult(RESULT_OK, it);
				finish();
			}
		});
		
		// Clearing removes every chip, whether it came from recommendations or from suggestions.
		getBtn_clean().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					deteletSearchRecord(1);
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Chips and the clean button are hidden on every edit. Clearing the box also hides
				// the search row, and nothing fills the chips again afterwards.
				if (s != null) {
					mFlowLayout.setVisibility(View.GONE);
					btnSearchClean.setVisibility(View.GONE);
					SearchKeyWordActivity.this.keyword = s.toString();
					changeData(keyword);
					if (!StringUtils.isEmpty(keyword)) {
						// Removing the callback before posting restarts a 1000 ms timer on each
						// keystroke, so the runnable fires once, one second after the last
						// non-empty edit.
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, 1000);
					}
				}
			}
		});
		
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs for any editor action ID and always returns true, so the event is consumed;
				// with empty text the activity stays open.
				if (!StringUtils.isEmpty(keyword)) {
					Intent it = new Intent();
					it.putExtra("keyword", keyword);
					setResult(RESULT_OK, it);
					finish();
				}
				return true;
			}
		});
		llSearchBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * For text "ab", the row reads 搜索“ab” and a suggestion request is sent. Each non-empty change
	 * sends its own request, and every response that arrives rebuilds the chips.
	 */
	public void changeData(String condition) {
		if (!StringUtils.isEmpty(condition)) {
			rlSearchKW.setVisibility(View.VISIBLE);
			keyWord = condition;
			tvSearchKW.setText("搜索“" + condition + "”");
			WangPanApi.getSearchSuggest(condition,new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Type type = new TypeToken<List<Search_Record_Stat>>() {
					}.getType();
					// The body is read as a bare JSON array of records with no result wrapper,
					// unlike the recommendation response.
					List<Search_Record_Stat> list = AppContext.createGson().fromJson(responseString, type);
					initRecord(list);
				}
			});
		} else {
			rlSearchKW.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Replaces all chips with suggestion chips. A record with keyword "java" and count 12 shows as
	 * "java(12)", but tapping it returns just "java".
	 */
	private void initRecord(List<Search_Record_Stat> list) {
		mFlowLayout.setVisibility(View.VISIBLE);
		mFlowLayout.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(this);
		for (int i = 0; i < list.size(); i++) {
			TextView tv = (TextView) mInflater.inflate(R.layout.item_search, mFlowLayout, false);
			// The final local is captured by the click listener and hides the keyword field inside
			// this loop.
			final String keyword = list.get(i).getKeyword();
			tv.setText(keyword + "(" + list.get(i).getCount() + ")");
			mFlowLayout.addView(tv);
			tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent it = new Intent();
					it.putExtra("keyword", keyword);
					setResult(RESULT_OK, it);
					finish();
                }
            });

		}
	}
	
	
	/**
	 * Always returns true once the chips are removed.
	 */
	public boolean deteletSearchRecord(int type) {
		mFlowLayout.removeAllViews();
		return true;
	}
	
	/**
	 * Posted by the TextWatcher one second after the last non-empty edit.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
		}
	};
	
	/**
	 * The response is expected as a ResultBean wrapper. Chips, showing the keyword alone, are
	 * drawn only when it reports success with a non-empty list; otherwise the flow layout is left
	 * unchanged.
	 */
	private void load_recommendRecords(){
		WangPanApi.recommendRecords(new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Type type = new TypeToken<ResultBean<List<Search_HotRecord>>>() {
				}.getType();
				ResultBean<List<Search_HotRecord>> res=AppContext.createGson().fromJson(responseString,type);
				if(res.isSuccess()&&res.getResult()!=null&&res.getResult().size()>0){
					List<Search_HotRecord> list=res.getResult();
					mFlowLayout.setVisibility(View.VISIBLE);
					mFlowLayout.removeAllViews();
					LayoutInflater mInflater = LayoutInflater.from(mContext);
					for (int i = 0; i < list.size(); i++) {
						TextView tv = (TextView) mInflater.inflate(R.layout.item_search, mFlowLayout, false);
						final String keyword = list.get(i).getKeyword();
						tv.setText(keyword);
						mFlowLayout.addView(tv);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent it = new Intent();
								it.putExtra("keyword", keyword);
								setResult(RESULT_OK, it);
								finish();
							}
						});
					}
				}
			}
		});
	}
}
