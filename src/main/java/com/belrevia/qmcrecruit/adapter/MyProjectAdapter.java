/*
 * Shows one text row per string in a fixed array, with a ViewHolder in each row's tag so recycled
 * rows skip findViewById.
 */
package com.belrevia.qmcrecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;

/** 我的页面项目列表适配器 */
public class MyProjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] list;

    private class ViewHolder {
        public TextView projectName;
    }

    public MyProjectAdapter(Context context, String[] list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array gives an empty list; getItem and getView are then not reached.
        return list != null ? list.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the array directly; callers pass positions below getCount().
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the list's layout params apply; the
            // list adds the row itself.
            convertView = inflater.inflate(R.layout.adapter_my_project, parent, false);
            holder = new ViewHolder();
            holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so recycled rows always show the current string.
        holder.projectName.setText(list[position]);
        return convertView;
    }
}
