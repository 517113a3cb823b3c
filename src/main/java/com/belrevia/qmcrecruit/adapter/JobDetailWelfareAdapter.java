/*
 * Shows one grid cell per WelfareModel. The icon comes from ConstantsUtils.getWelfareIcon, keyed
 * by the welfare's seq, and the label is its name. A ViewHolder stored in each cell's tag saves
 * the two findViewById lookups when cells are recycled.
 */
package com.belrevia.qmcrecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.WelfareModel;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;

import java.util.ArrayList;

/** 职位详情福利网格适配器 */
public class JobDetailWelfareAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<WelfareModel> list;

    private class ViewHolder {
        public ImageView welfareIcon;
        public TextView welfareName;
    }

    public JobDetailWelfareAdapter(Context context, ArrayList<WelfareModel> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid; getItem and getView are then never called.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when there is nothing to recycle. Passing parent with false
        // gives it the grid's layout params without attaching it, because the grid attaches it
        // itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_welfare, parent, false);
            holder = new ViewHolder();
            holder.welfareIcon = (ImageView) convertView.findViewById(R.id.iv_welfare_icon);
            holder.welfareName = (TextView) convertView.findViewById(R.id.tv_welfare_name);
            convertView.setTag(holder);
        } else {
            // Recycled cells come from this adapter's own inflation above, so their tag is always
            // a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets both the icon and the text, so a recycled cell never shows the
        // previous item's data.
        holder.welfareIcon.setImageResource(ConstantsUtils.getWelfareIcon(list.get(position).getWelfareSeq()));
        holder.welfareName.setText(list.get(position).getWelfareName());
        return convertView;
    }
}
