/*
 * Lists hot job titles, one row each. It uses the same adapter_shortcut layout as the district
 * list, with a ViewHolder in each row's tag so recycled rows skip findViewById.
 */
package com.belrevia.qmcrecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.HotJobModel;

import java.util.List;

/** 搜索页热门职位适配器 */
public class ShortcutJobAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HotJobModel> list;

    private class ViewHolder {
        public TextView shortcutName;
    }

    public ShortcutJobAdapter(Context context, List<HotJobModel> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the HotJobModel itself, whose only data is the title.
        return list.get(position);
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
            // Inflated with parent for layout params but not attached; the list attaches it.
            convertView = inflater.inflate(R.layout.adapter_shortcut, parent, false);
            holder = new ViewHolder();
            holder.shortcutName = (TextView) convertView.findViewById(R.id.tv_shortcut_name);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored in their tag on first inflation.
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinds the title on every call, so recycled rows never show stale text.
        holder.shortcutName.setText(list.get(position).getName());
        return convertView;
    }
}
