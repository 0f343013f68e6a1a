/*
 * Backs a list view with a list of strings, choosing a left-text or right-text row for each item.
 * A recycled row is reused only when its tag is the matching holder type. setData replaces the
 * list and the user head string and refreshes the view; addData prepends items to the current
 * list.
 */
package com.zenviria.mobilesdk.dialog.fb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviria.mobilesdk.utils.AppInfoUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.List;

public class YaoqingAdapter extends BaseAdapter {
    private List<String> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mUserHead;

    public YaoqingAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // Reports zero rows until setData supplies a list, so getView is not called before then.
        if (mList != null){
            return mList.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int location) {
        if (mList != null){
            return mList.get(location);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items equal to "2" take the left-text row and every other value takes the right-text
        // row; a null item would throw here.
        if (mList.get(position).equals("2")) {//汉字在左边
            // A recycled row is reused only if its tag is the holder for this side; otherwise a
            // fresh row is inflated.
            if (convertView == null  || !(convertView.getTag() instanceof HoldViewlift)) {
                convertView = mInflater.inflate(UtilCom.getIdByName("layout", "yaoqingadapteritem"),parent, false);
            }else{
                HoldViewlift mHoldViewlift = (HoldViewlift) convertView.getTag();

            }
        } else {//汉字在右边

            if (convertView == null || !(convertView.getTag() instanceof HoldViewRight)) {
                convertView = mInflater.inflate(UtilCom.getIdByName("layout", "yaoqingadapteritem"),parent, false);
            }else{
                HoldViewRight mHoldViewRight = (HoldViewRight) convertView.getTag();
            }
        }

        return convertView;
    }



    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show after the
     * next refresh.
     */
    public void setData(List<String> list, String userHead) {
        mList = list;
        mUserHead = userHead;
        notifyDataSetChanged();
    }

    /**
     * setData must have been called first, with a list that supports addAll; new items go to the
     * front and shift the positions of existing ones.
     */
    public void addData(List list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }
    /**
     * Resolves a view id by name through AppInfoUtils, using the adapter's context.
     */
    private int getId(String idName) {
        return AppInfoUtils.getStaticId(mContext, idName, "id");
    }

    /**
     * 两个布局
     * 左边布局的控件承载类
     */
    class HoldViewlift {
        ImageView lImageView;
        TextView lTextView;
        TextView lTimeTv;
    }

    /**
     * 右边布局的控件承载类
     */
    class HoldViewRight {
        ImageView rImageView;
        TextView rTextView;
        TextView rTimeTv;
    }

}
