/*
 * Binds a list of JobModel entries to list-view rows for a hot-jobs display. Each row shows the
 * job name, company, read count, pay and settlement cycle, an optional store picture, and a strip
 * of welfare tags. The list is kept by reference from the constructor, so getCount and getView
 * read whatever it holds at call time. getView builds every row from scratch and adds one
 * generated TextView per welfare entry.
 */
package com.belrevia.qmcrecruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.model.WelfareModel;
import com.belrevia.qmcrecruit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HotJobAdapter extends BaseAdapter {
	private Context context;
	private List<JobModel> list;
	private LayoutInflater inflater = null;
	private final String TAG = "HotJobAdapter";
	/**
	 * Groups the row's child views; here it is filled on every call and never stored on the row,
	 * so it only bundles the lookups.
	 */
	private class ViewHolder {
		public TextView jobName;
		public TextView companyName;
		public TextView readNum;
		public ImageView storePicture;
		public TextView pay;
		public TextView settlementCycle;
		public LinearLayout welfareList;
	}
	public HotJobAdapter(Context context, List<JobModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is then never asked for a position.
		return list != null ? list.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so the welfare container
		// starts empty and tags from an earlier item cannot pile up.
		convertView = inflater.inflate(R.layout.adapter_hot_job, null, false);
		ViewHolder holder = new ViewHolder();
		holder.jobName = (TextView) convertView.findViewById(R.id.tv_job_nameq);
		holder.companyName = (TextView) convertView.findViewById(R.id.tv_company_nameq);
		holder.storePicture = (ImageView) convertView.findViewById(R.id.iv_store_pictureq);
		holder.readNum = (TextView) convertView.findViewById(R.id.tv_read_numq);
		holder.pay = (TextView) convertView.findViewById(R.id.tv_job_payq);
		holder.settlementCycle = (TextView) convertView.findViewById(R.id.tv_settlement_cycleq);
		holder.welfareList = (LinearLayout) convertView.findViewById(R.id.ll_welfareq);
		holder.jobName.setText(list.get(position).getJobName());
		holder.companyName.setText(list.get(position).getCompanyName());
		// The empty-string prefix turns the count into text; an int passed to setText would be
		// taken as a string resource id.
		holder.readNum.setText("" + list.get(position).getJobReadNum());
		holder.pay.setText("" + list.get(position).getJobPay());
		holder.settlementCycle.setText(list.get(position).getJobSettlementCycle());
		// The picture is requested only for a non-empty URL; otherwise the ImageView keeps what
		// the layout gives it.
		if (!TextUtils.isEmpty(list.get(position).getStoreTitlePictures())){
			ImageLoader.getInstance().displayImage(list.get(position).getStoreTitlePictures(), 
					holder.storePicture);
		}
		// Must be non-null; an empty list adds no tags.
		ArrayList<WelfareModel> welfareModels = list.get(position).getWelfares();
		// Density is read once per row and passed to DisplayUtils.dip2px for each tag's right
		// margin and side padding.
		final float scale = context.getResources().getDisplayMetrics().density;
		for (int i = 0, len = welfareModels.size();i < len;i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, DisplayUtils.dip2px(2, scale), 0);
			TextView welfareTextView = new TextView(context);
			welfareTextView.setLayoutParams(layoutParams);
			welfareTextView.setText(welfareModels.get(i).getWelfareAbbreviation());
			welfareTextView.setBackground(context.getResources().getDrawable(R.drawable.style_welfare_background));
			welfareTextView.setTextColor(context.getResources().getColor(R.color.white));
			// The one-argument setTextSize takes scaled pixels, so tags are 12sp.
			welfareTextView.setTextSize(12);
			welfareTextView.setPadding(DisplayUtils.dip2px(2, scale), 0, DisplayUtils.dip2px(2, scale), 0);
			Log.i(TAG, welfareModels.get(i).getWelfareAbbreviation());
			holder.welfareList.addView(welfareTextView);
		}
		return convertView;
	}

}
