/*
 * Shows MessageModel entries as rows with an icon, title, read-state label and send time, styled
 * by whether each message is new. Each getView call inflates a fresh row, so styling from one
 * message never carries over to another.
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
import com.belrevia.qmcrecruit.model.MessageModel;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageModel> list;
	private LayoutInflater inflater;
	private class ViewHolder {
		public ImageView messageIconDefault;
		public ImageView messageIconReaded;
		public TextView messageTitle;
		public TextView readState;
		public TextView sendTime;
	}
	public MessageAdapter(Context context, List<MessageModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly; positions come from below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.adapter_message, null, false);
		holder.messageIconDefault = (ImageView) convertView.findViewById(R.id.iv_message_default);
		holder.messageIconReaded = (ImageView) convertView.findViewById(R.id.iv_message_readed);
		holder.messageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
		holder.readState = (TextView) convertView.findViewById(R.id.tv_read_state);
		holder.sendTime = (TextView) convertView.findViewById(R.id.tv_message_time);
		// A new message makes the default icon visible and shows the unread label in red. Any
		// other message shows the read icon, a grey title and the read label in grey. Only one of
		// the two icons is made visible per row.
		if(list.get(position).getIsNew()){
			holder.messageIconDefault.setVisibility(View.VISIBLE);
			holder.readState.setText("未读");
			holder.readState.setTextColor(context.getResources().getColor(R.color.qmc_message_red));
		}else{
			holder.messageIconReaded.setVisibility(View.VISIBLE);
			holder.messageTitle.setTextColor(context.getResources().getColor(R.color.qmc_grey));
			holder.readState.setText("已读");
			holder.readState.setTextColor(context.getResources().getColor(R.color.qmc_grey));
		}
		holder.messageTitle.setText(list.get(position).getMessageTitle());
		// The time appears in its toString form, so getSendMessageTime must not return null.
		holder.sendTime.setText(list.get(position).getSendMessageTime().toString());
		return convertView;
	}

}
