/*
 * List adapter for shared files: each row shows a title, a thumbnail, publication date, site name,
 * upper-cased suffix, user name and a size in megabytes or kilobytes.
 */
package com.bririnex.spider.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bririnex.spider.R;
import com.bririnex.spider.bean.ShareCat;
import com.bririnex.spider.bean.ShareFile;
import com.bririnex.spider.improve.base.adapter.BaseListAdapter;
import com.bririnex.spider.util.StringUtils;

public class ShareFileAdapter extends BaseListAdapter<ShareFile> {

    public ShareFileAdapter(BaseListAdapter.Callback callback) {
        super(callback);
    }

    @Override
    protected void convert(ViewHolder vh, ShareFile item, int position) {

        String title=item.getTitle();
        // When title and filename differ, filename, suffix and title are joined, e.g. filename
        // "a", suffix "b" and title "t" give "ab t"; the result is rendered as HTML.
        if(!TextUtils.equals(item.getTitle(), item.getFilename()))
        title=item.getFilename()+item.getSuffix()+" "+title;
        vh.setText(R.id.tv_event_title, Html.fromHtml(title));
        if(StringUtils.isEmpty(item.getThumburl())){
            ImageView iv_event= vh.getView(R.id.iv_event);
            ShareCat cat= ShareCat.valOf( item.getShare_cat());
            if(cat==null)
                iv_event.setImageResource(R.mipmap.thumb);
            else{
                // getIdentifier returns 0 when no mipmap named thumb_ plus the category exists,
                // and that case falls back to the default thumb.
                int id= mCallback.getContext().getResources().getIdentifier("thumb_"+cat.toString(),"mipmap",mCallback.getContext().getPackageName()) ;

                if(id>0)
                iv_event.setImageResource(id);
                else
                    iv_event.setImageResource(R.mipmap.thumb);
            }
        }
        else
        vh.setImageForNet(R.id.iv_event, item.getThumburl());
        vh.setText(R.id.tv_event_pub_date, StringUtils.getDateString(item.getFeed_time()));
        vh.setText(R.id.tv_event_member, item.getSiteName());
        vh.setText(R.id.tv_event_type, item.getSuffix().toUpperCase());
        vh.setText(R.id.tv_event_pub_user,item.getUserName());
        // With a whole-number size, division truncates: 3500000 gives 3 and shows "3M", while
        // 900000 gives 0 and the KB branch shows 878KB.
        if(item.getSize()/1048576>0)
            vh.setText(R.id.tv_event_state, item.getSize()/1048576+"M");
        else
            vh.setText(R.id.tv_event_state, item.getSize()/1024+"KB");


    }


    @Override
    protected int getLayoutId(int position, ShareFile item) {
        return R.layout.item_list_sharefile;
    }


}
