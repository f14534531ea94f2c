/*
 * Drives a filter dropdown made of a header text with an arrow icon, a popup panel and one or two
 * option grids, all configured and updated through a SelectBean. The constructor looks up the
 * views and wires the two-level mode when a child panel exists, or the single grid otherwise. Grid
 * rows are string maps built by intiMapListView with an unlimited row first. Clicks recolor rows,
 * update the bean, set the header, close the panel and report to a listener. In two-level mode a
 * parent click calls the abstract getSubInfo, and the subclass then passes the child list to
 * addSubInfo, which fills the child grid and hides the spinner.
 */
package com.bririnex.spider.view.select;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririnex.spider.R;
import com.bririnex.spider.bean.InfoBean;
import com.bririnex.spider.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class SelectBox {
    private Context context;
    private GridView gridView;
    private GridView subGridView;
    private RelativeLayout subRlView;
    private ProgressBar subStatusPbView;

    private LinearLayout typeWindow;
    /**
     * These are static, so every SelectBox instance shares one listener of each kind, and the
     * latest setClickListener call applies to all of them.
     */
    private static ClickListenerSingleSelect clickListenerSingle;
    private static ClickListenerDoubleSelect clickListenerDouble;

    private SelectBean selectBean;

    private TextView filterText;
    private ImageView orderImg;
    private int greenText;
    private int blackText;

    private String code;
    /**
     * True while the arrow icon is rotated to 180 degrees; setImgRotate reads it so that it
     * animates only on a real change of direction.
     */
    private boolean updown = false;
    /**
     * Label of the leading catch-all row. Click handlers also compare row names with it to detect
     * that row.
     */
    private static String MAP_KEY_UNLIMITED = "不限";

    public SelectBox(Context context, View view, SelectBean selectBean) {
        greenText = ContextCompat.getColor(context, R.color.green);
        blackText = ContextCompat.getColor(context, R.color.black);

        this.context = context;
        this.selectBean = selectBean;
        filterText = (TextView) view.findViewById(selectBean.getParentTvId());
        orderImg = (ImageView) view.findViewById(selectBean.getParentIvId());
        typeWindow = (LinearLayout) view.findViewById(selectBean.getParentLyId());
        subRlView = (RelativeLayout) view.findViewById(selectBean.getSubRlId());
        subStatusPbView = (ProgressBar) view.findViewById(selectBean.getSubStatusPbId());
        gridView = (GridView) view.findViewById(selectBean.getParentGvId());
        subGridView = (GridView) view.findViewById(selectBean.getSubGvId());
        // The child panel's presence decides the mode: with it both grids are wired, without it
        // only the parent grid is.
        if (subRlView != null) {
            initPopDoubleWindow();
        } else {
            initPopSingleWindow();
        }
        // Starts the header in its highlighted state: green text, green icon and the arrow turned
        // to 180 degrees.
        setTextGreen();
    }

    /**
     * Looks the views up in the hosting Activity, so context must be an Activity; this constructor
     * always uses the single-grid mode.
     */
    public SelectBox(Context context, SelectBean selectBean) {
        greenText = ContextCompat.getColor(context, R.color.green);
        blackText = ContextCompat.getColor(context, R.color.black);

        this.context = context;
        this.selectBean = selectBean;
        filterText = (TextView) ((Activity) context).findViewById(selectBean.getParentTvId());
        if (selectBean.getParentIvId() != 0) {
            orderImg = (ImageView) ((Activity) context).findViewById(selectBean.getParentIvId());
        }
        typeWindow = (LinearLayout) ((Activity) context).findViewById(selectBean.getParentLyId());
        gridView = (GridView) ((Activity) context).findViewById(selectBean.getParentGvId());
        initPopSingleWindow();
        setTextGreen();
    }

    public void initPopSingleWindow() {
        code = selectBean.getParentCode();

        // Row 0 is the unlimited row with a null code, and the row whose code equals the bean's
        // parentCode is marked checked.
        ArrayList<Map<String, String>> data = intiMapListView(selectBean.getParentInfos(), MAP_KEY_UNLIMITED, code);
        ValueAdapter adapter = intiAdapter(data, context);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, String> item = (Map<String, String>) adapterView.getAdapter().getItem(position);
                if (item != null) {

                    setTextGreen(adapterView, item, v);

                    // A null code marks the unlimited row, which is reported as name and code null
                    // with flag false.
                    if (item.get("code") != null) {
                        clickListenerSingle.getResult(item.get("name"), item.get("code"), true);
                    } else {
                        clickListenerSingle.getResult(null, null, false);
                    }

                    // The header shows the picked name in green, or the parentType placeholder in
                    // black for the unlimited row.
                    if (!item.get("name").equals(MAP_KEY_UNLIMITED)) {
                        setUIshow(item.get("name"), greenText, R.mipmap.ic_filter_green);
                    } else {
                        setUIshow(selectBean.getParentType(), blackText, R.mipmap.ic_filter_begin);
                    }
                    typeWindow.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initPopDoubleWindow() {
        code = selectBean.getParentCode();

        ArrayList<Map<String, String>> parentData = intiMapListView(selectBean.getParentInfos(), MAP_KEY_UNLIMITED, code);
        // A code of "0" means nothing is preselected, so the child panel stays hidden. Any other
        // code starts loading its children at once.
        if (!code.equals("0")) {
            setSubList(code);
        } else {
            subRlView.setVisibility(View.GONE);
        }
        ValueAdapter regionAdapter = intiAdapter(parentData, context);
        gridView.setAdapter(regionAdapter);

        // Scrolls to the preselected parent, and the +1 skips the unlimited row. For example,
        // codes [A, B] with code B give i = 1 and selection 2, which is B in [unlimited, A, B].
        for (int i = 0; i < selectBean.getParentInfos().size(); i++) {
            if (code.equals(selectBean.getParentInfos().get(i).getCode())) {
                gridView.setSelection(i + 1);
            }
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, String> item = (Map<String, String>) adapterView.getAdapter().getItem(position);
                // Recorded before the null check, so it holds the raw grid index including the
                // unlimited offset.
                selectBean.setParentPosition(position);
                if (item != null) {
                    setTextGreen(adapterView, item, v);

                    item.put("checked", "true");
                    // A real parent only updates the bean and loads its children. The listener is
                    // not called and the panel stays open until a child is picked.
                    if (item.get("code") != null) {
                        selectBean.setParentName(item.get("name"));
                        selectBean.setParentCode(item.get("code"));
                        selectBean.setParentId(item.get("id"));
                        setSubList(item.get("code"));
                    } else {
                        // Unlimited at parent level clears both codes, reports flag false and
                        // closes everything. Otherwise the initial code is put back.
                        if (code.equals("0") || item.get("name").equals(MAP_KEY_UNLIMITED)) {
                            selectBean.setParentCode(null);
                            selectBean.setSubCode(null);
                            selectBean.setParentName(item.get("name"));
                            clickListenerDouble.getResult(selectBean, false);
                            setUIshow(selectBean.getParentType(), blackText, R.mipmap.ic_filter_begin);
                            subRlView.setVisibility(View.GONE);
                            typeWindow.setVisibility(View.GONE);
                        } else {
                            selectBean.setParentCode(code);
                        }
                    }
                }
            }
        });

        subGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, String> item = (Map<String, String>) adapterView.getAdapter().getItem(position);
                if (item != null) {

                    setTextGreen(adapterView, item, v);

                    item.put("checked", "true");
                    // Restores the initial parent code if an earlier unlimited pick cleared it, so
                    // a child pick still carries a parent.
                    if (!code.equals("0") && selectBean.getParentCode() == null) {
                        selectBean.setParentCode(code);
                    }

                    // The flag is true when either a child code or a parent code is set; false is
                    // reported only when neither is.
                    if (item.get("code") != null) {
                        selectBean.setSubCode(item.get("code"));
                        clickListenerDouble.getResult(selectBean, true);
                    } else {
                        selectBean.setSubCode(null);
                        if (selectBean.getParentCode() != null) {
                            clickListenerDouble.getResult(selectBean, true);
                        } else {
                            clickListenerDouble.getResult(selectBean, false);
                        }
                    }
                    // The header text falls back from the child name, to the parent name, to the
                    // black parentType placeholder, skipping unlimited names.
                    if (!item.get("name").equals(MAP_KEY_UNLIMITED)) {
                        setUIshow(item.get("name"), greenText, R.mipmap.ic_filter_green);
                    } else if (selectBean.getParentName() != null && !selectBean.getParentName().equals(MAP_KEY_UNLIMITED)) {
                        setUIshow(selectBean.getParentName(), greenText, R.mipmap.ic_filter_green);
                    } else {
                        setUIshow(selectBean.getParentType(), blackText, R.mipmap.ic_filter_begin);
                    }
                    typeWindow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The subclass calls this once getSubInfo has the children. It marks the row matching subCode,
     * scrolls to subPosition and swaps the spinner for the grid.
     */
    public void addSubInfo(ArrayList<InfoBean> subInfo) {
        ArrayList<Map<String, String>> subData = new ArrayList<>();
        subData.addAll(intiMapListView(subInfo, MAP_KEY_UNLIMITED, selectBean.getSubCode()));
        ValueAdapter regionBoardAdapter = intiAdapter(subData, context);
        subGridView.setAdapter(regionBoardAdapter);
        subGridView.setSelection(selectBean.getSubPosition());
        showStatus(false);
    }

    /**
     * Adds one for the unlimited row, so list index 2 becomes grid position 3.
     */
    public void setSubPosition(int position) {
        selectBean.setSubPosition(position + 1);
    }

    /**
     * Resets the stored child position to the unlimited row and shows the spinner before asking
     * the subclass for data; the spinner stays until addSubInfo runs.
     */
    public void setSubList(String parentCode) {
        subRlView.setVisibility(View.VISIBLE);
        selectBean.setSubPosition(0);
        showStatus(true);
        getSubInfo(parentCode);
    }

    /**
     * With ivId 0 or no icon view only the text changes. Otherwise the icon is set and the arrow
     * is turned back to 0 degrees.
     */
    private void setUIshow(String name, int color, int ivId) {
        filterText.setText(name);
        filterText.setTextColor(color);
        if (ivId != 0 && orderImg != null) {
            orderImg.setImageResource(ivId);
            setImgRotate(true);
        }
    }

    /**
     * When the clicked row is not already checked, every row's map is set unchecked and the
     * visible children are turned black; then the clicked view is painted green. The row layout
     * must be a RelativeLayout with the TextView as its first child.
     */
    public TextView setTextGreen(AdapterView<?> adapterView, Map<String, String> item, View v) {
        for (int i = 0; i < adapterView.getAdapter().getCount(); i++) {
            if (!StringUtils.str2Bool(item.get("checked"))) {
                // Adapter positions can outnumber visible children, so the index wraps: with 8
                // children, position 10 maps to child 2.
                RelativeLayout re = (RelativeLayout) adapterView.getChildAt(i % adapterView.getChildCount());
                ((TextView) re.getChildAt(0)).setTextColor(Color.BLACK);
                ((Map<String, String>) adapterView.getAdapter().getItem(i)).put("checked", "false");
            }
        }
        RelativeLayout re = (RelativeLayout) v;
        TextView text = (TextView) re.getChildAt(0);
        text.setTextColor(greenText);
        return text;
    }

    /**
     * ValueAdapter reads only the first key and the fourth, checked, and only the first view id,
     * which is the name text.
     */
    public ValueAdapter intiAdapter(ArrayList<Map<String, String>> data, Context context) {
        return new ValueAdapter(context, data, R.layout.item_value, new String[]{"name", "code", "id", "checked"}, new int[]{R.id.filterResult_name, R.id.filterResult_code, R.id.filterResult_checked});
    }

    /**
     * Builds one map per non-null InfoBean, after an optional leading row named first with a null
     * code and id. The id is set only when present, and checked is true only where the code equals
     * the given one. A null list yields just the leading row.
     */
    public ArrayList<Map<String, String>> intiMapListView(ArrayList<InfoBean> objects, String first, String code) {
        ArrayList<Map<String, String>> data = new ArrayList<>();
        if (first != null) {
            Map<String, String> mapCity = new HashMap<>();
            mapCity.put("name", first);
            mapCity.put("code", null);
            mapCity.put("id", null);
            mapCity.put("checked", "false");
            data.add(mapCity);
        }
        if (objects != null) {
            for (InfoBean info : objects) {
                Map<String, String> subMap = new HashMap<>();
                if (info != null) {
                    subMap.put("name", info.getName());
                    subMap.put("code", info.getCode());
                    if (info.getId() != null) {
                        subMap.put("id", info.getId() + "");
                    }
                    if (code != null && code.equals(info.getCode())) {
                        subMap.put("checked", "true");
                    } else {
                        subMap.put("checked", "false");
                    }
                    data.add(subMap);
                }
            }
        }
        return data;
    }

    /**
     * Resets a header to the given text in black with the start icon, without touching any
     * instance's rotation state. The context must be an Activity.
     */
    public static void Restore(int id, int ivId, Context context, String text) {
        int blackText = ContextCompat.getColor(context, R.color.black);
        TextView tv = (TextView) ((Activity) context).findViewById(id);
        ImageView iv = (ImageView) ((Activity) context).findViewById(ivId);
        tv.setText(text);
        tv.setTextColor(blackText);
        iv.setImageResource(R.mipmap.ic_filter_begin);
    }

    /**
     * Same reset as above, but the views are looked up inside the given view instead of the
     * Activity.
     */
    public static void Restore(int id, int ivId, Context context, View view, String text) {
        int blackText = ContextCompat.getColor(context, R.color.black);
        TextView tv = (TextView) view.findViewById(id);
        ImageView iv = (ImageView) view.findViewById(ivId);
        tv.setText(text);
        tv.setTextColor(blackText);
        iv.setImageResource(R.mipmap.ic_filter_begin);
    }

    public void setTextGreen() {
        if (filterText != null) {
            filterText.setTextColor(greenText);
        }
        if (orderImg != null) {
            orderImg.setImageResource(R.mipmap.ic_filter_green);
            setImgRotate(false);
        }
    }

    //father input----0:符合select.type 1:单独
    public void setTextBlack(int type) {
        if (filterText != null) {
            switch (type) {
                case 0:
                    if (filterText.getText().equals(selectBean.getParentType())) {
                        filterText.setTextColor(blackText);
                        if (orderImg != null) {
                            orderImg.setImageResource(R.mipmap.ic_filter_begin);
                            setImgRotate(true);
                        }
                    }
                    break;
                case 1:
                    filterText.setTextColor(blackText);
                    if (orderImg != null) {
                        orderImg.setImageResource(R.mipmap.ic_filter_begin);
                        setImgRotate(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //false: 旋转到180度 true: 转回0度
    public void setImgRotate(boolean flag) {
        // Rotates only when the requested direction differs from updown, so repeated calls do not
        // replay the animation. fillAfter keeps the icon at the end angle after the 350 ms run.
        if (orderImg != null) {
            int durationMillis = 350;
            //旋转动画
            if (flag && updown) {
                RotateAnimation animation = new RotateAnimation(180f, 0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                updown = false;
                animation.setDuration(durationMillis);
                animation.setFillAfter(true);
                orderImg.startAnimation(animation);
            } else if (!flag && !updown) {
                RotateAnimation animation = new RotateAnimation(0f, 180f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                updown = true;
                animation.setDuration(durationMillis);
                animation.setFillAfter(true);
                orderImg.startAnimation(animation);
            }
        }
    }

    /**
     * true shows the spinner in place of the child grid, and false shows the grid again.
     */
    public void showStatus(boolean flag) {
        if (flag) {
            subGridView.setVisibility(View.GONE);
            subStatusPbView.setVisibility(View.VISIBLE);
        } else {
            subStatusPbView.setVisibility(View.GONE);
            subGridView.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(ClickListenerSingleSelect clickListenerSingle) {
        SelectBox.clickListenerSingle = clickListenerSingle;
    }

    public void setClickListener(ClickListenerDoubleSelect clickListenerDouble) {
        SelectBox.clickListenerDouble = clickListenerDouble;
    }

    /**
     * Subclasses fetch the children of the given parent code here and then hand them to
     * addSubInfo.
     */
    public abstract void getSubInfo(String code);

    public interface ClickListenerSingleSelect {
        void getResult(String name, String code, boolean flag);
    }

    public interface ClickListenerDoubleSelect {
        void getResult(SelectBean selectBean, boolean flag);
    }
}
