/*
 * Fills the detail layout from a ShareFile and opens its links. initData takes the record from the
 * operator and sets the title, sharer, format, site, time, size, link and thumbnail. A tap on the
 * link text or on either save button opens a URL through an ACTION_VIEW intent. As the contract
 * view, the fragment shows a toast when the operator reports that the login is done.
 */
package com.bririnex.spider.improve.detail.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.bean.ShareCat;
import com.bririnex.spider.bean.ShareFile;
import com.bririnex.spider.improve.detail.contract.ShareFileDetailContract;
import com.bririnex.spider.util.StringUtils;

public class ShareFileDetailFragment extends DetailFragment<ShareFile, ShareFileDetailContract.View, ShareFileDetailContract.Operator> implements View.OnClickListener, ShareFileDetailContract.View {
	@Override
	protected int getLayoutId() { return R.layout.fragment_sharefile_detail; }

	@Bind(R.id.iv_share_img) ImageView iv_share_img;
	@Bind(R.id.tv_share_title) TextView tv_share_title;
	@Bind(R.id.tv_share_author) TextView tv_share_author;
	@Bind(R.id.tv_share_type) TextView tv_share_type;
	@Bind(R.id.tv_share_size) TextView tv_share_size;
	@Bind(R.id.tv_share_time) TextView tv_share_time;
	@Bind(R.id.tv_share_site) TextView tv_share_site;
	@Bind(R.id.tv_share_url) TextView tv_share_url;
	

	@Override
	protected void initData() {

		final ShareFile mDetail = mOperator.getData();

		if (mDetail != null) {
			String title = mDetail.getTitle();
			// When title and filename differ, the displayed title is filename plus suffix, then a
			// space and the title if there is one. For example, "report", ".pdf" and "Notes" give
			// "report.pdf Notes". When they are equal, the title alone is shown.
			if(!TextUtils.equals(mDetail.getTitle(), mDetail.getFilename())){
				title =  mDetail.getFilename() + mDetail.getSuffix() +(title!=null ? (" " + title) : "");
			}
			tv_share_title.setText(title);
			tv_share_author.setText(String.format("分享人：%s", mDetail.getUserName()));

			tv_share_type.setText(String.format("格式：%s", mDetail.getSuffix().toUpperCase()));

			tv_share_site.setText(mDetail.getSiteName());

			tv_share_time.setText(String.format("分享时间：%s", StringUtils.getDateString(mDetail.getFeed_time())));
			// Integer division picks the unit and truncates. 3,500,000 bytes gives 3, shown as
			// "3M". 500,000 bytes gives 0 MB, so it falls through to 500000/1024 = 488, shown as
			// "488KB".
			if (mDetail.getSize() / (1024 * 1024)> 0) {
				tv_share_size.setText(String.format("文件大小：%s", mDetail.getSize() / (1024 * 1024)+ "M"));
			} else {
				tv_share_size.setText(String.format("文件大小：%s", mDetail.getSize() / 1024 + "KB"));
			}

			tv_share_url.setText(mDetail.getBase_share_url());
			tv_share_url.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(mDetail.getBase_share_url());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(it);
				}
			});
			// With no thumbnail URL, the code uses a bundled mipmap named "thumb_" plus the
			// category name. getIdentifier returns 0 when no such resource exists, and then the
			// generic thumb is shown. An unknown category also gets the generic thumb.
			if(StringUtils.isEmpty(mDetail.getThumburl())){
				//图缩略
				ShareCat cat = ShareCat.valOf(mDetail.getShare_cat());
				if (cat != null){
					int id = this.getContext().getResources().getIdentifier("thumb_" + cat.toString(), "mipmap",this.getContext().getPackageName());
					//如果存在匹配的图
					if (id > 0){
						iv_share_img.setImageResource(id);
					}else{
						iv_share_img.setImageResource(R.mipmap.thumb);
					}
				}else{
					iv_share_img.setImageResource(R.mipmap.thumb);
				}

			}else{
				getImgLoader().load(mDetail.getThumburl()).into(iv_share_img);
			}

		}


	}

	@OnClick({ R.id.btn_share_save,R.id.btn_field_save })
	@Override
	public void onClick(View v) {
		ShareFile mDetail = mOperator.getData();
		String share_url = mDetail != null ? mDetail.getBase_share_url() : null;
		// btn_share_save opens the base share URL. btn_field_save opens the folder URL and uses
		// the share URL only when the folder URL is null. Neither button does anything while no
		// record is loaded.
		switch (v.getId()) {
			case R.id.btn_share_save:
				if (mDetail != null) {
					Uri uri = Uri.parse(share_url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(it);
				}
				break;
			case R.id.btn_field_save:
				if (mDetail != null) {
					String folder_url = mDetail.getFolder_url();
					Uri uri;
					if (folder_url == null) {
						 uri = Uri.parse(share_url);
					}else{
						 uri = Uri.parse(folder_url);
					}

					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(it);
				}
				break;
		}

	}

	@Override
	public void toBaiduLoginOk(ShareFile detail) {
		// Only shows a short success toast; the displayed detail is left as it is.
		AppContext.showToastShort(R.string.share_save_success);
	}


}
