/*
 * Grid adapter for home buttons: each cell shows a button's name and an image whose file name is
 * the button's base image name plus a suffix picked from the screen density given to the
 * constructor, with cell views recycled through a holder that xUtils fills from annotated ids.
 */
package com.bririnex.spider.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririnex.spider.R;
import com.bririnex.spider.base.FTBaseAdapter;
import com.bririnex.spider.bean.HomeBtnBean;
import com.bririnex.spider.util.ImageUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeGridAdapter extends FTBaseAdapter<HomeBtnBean> {
    /**
     * If the value stays below DENSITY_LOW (120), none of the ranges in getView match and imgStr
     * is null.
     */
    private int densityDpi = -1;

    public HomeGridAdapter(ArrayList<HomeBtnBean> btnList, Context context, int densityDpi) {
        super(context);
        this.densityDpi = densityDpi;
        setItems(btnList);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HomeHolder holder;
        if (convertView == null) {
            holder = new HomeHolder();
            convertView = inflater.inflate(R.layout.item_home_grid, null);
            // Binds the @ViewInject fields of the holder to views in the inflated cell; the holder
            // is then stored as the tag so recycled cells skip inflation and lookup.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeHolder) convertView.getTag();
        }
        holder.tv.setText(itemList.get(position).getBtnName());
        String imgStr = null;
        if (DisplayMetrics.DENSITY_LOW <= densityDpi && densityDpi < DisplayMetrics.DENSITY_MEDIUM) {//ldpi
            /**小图*/
            imgStr = itemList.get(position).getBtnImg() + "_l.png";
        }
        // The ranges are half-open, so each density picks at most one suffix; e.g. 213
        // (DENSITY_TV) lies between MEDIUM 160 and HIGH 240 and gets "_m.png", while 480 gets
        // "_xxh.png".
        if (DisplayMetrics.DENSITY_MEDIUM <= densityDpi && densityDpi < DisplayMetrics.DENSITY_HIGH) {//mdpi
            imgStr = itemList.get(position).getBtnImg() + "_m.png";
        }
        if (DisplayMetrics.DENSITY_HIGH <= densityDpi && densityDpi < DisplayMetrics.DENSITY_XHIGH) {//hdpi
            /**中等图*/
            imgStr = itemList.get(position).getBtnImg() + "_h.png";
        }
        if (DisplayMetrics.DENSITY_XHIGH <= densityDpi && densityDpi < DisplayMetrics.DENSITY_XXHIGH) {//xhdpi
            imgStr = itemList.get(position).getBtnImg() + "_xh.png";
        }
        if (DisplayMetrics.DENSITY_XXHIGH <= densityDpi) {//xxhdpi及以上
            /**大图*/
            imgStr = itemList.get(position).getBtnImg() + "_xxh.png";
        }


        ImageUtils.showImg(imgStr, holder.iv, context, R.mipmap.ic_btn_bg, 0, ImageView.ScaleType.CENTER_CROP);

        return convertView;
    }

    private class HomeHolder {
        @ViewInject(R.id.btn_item_iv)
        ImageView iv;
        @ViewInject(R.id.btn_item_tv)
        TextView tv;
    }
}
