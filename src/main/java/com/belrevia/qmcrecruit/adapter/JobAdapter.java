/*
 * Binds JobModel entries to recycled list-view rows showing job name, store name, pay, settlement
 * cycle, store picture and welfare tags. getView reuses a row when the list view hands one back,
 * and keeps the child views in a ViewHolder stored as the row's tag. That way findViewById runs
 * only when a row is first inflated. Each bind then overwrites every shown field and rebuilds the
 * welfare strip for the new position.
 */
package com.belrevia.qmcrecruit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.model.WelfareModel;
import com.belrevia.qmcrecruit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class JobAdapter extends BaseAdapter {
	private class ViewHolder {
		public TextView jobName;
		public TextView storeName;
		public TextView readNum;
		public ImageView storePicture;
		public TextView pay;
		public TextView settlementCycle;
		public LinearLayout welfareList;
	}
	private Context context;
	private List<JobModel> list;
	private LayoutInflater inflater = null;
	/**
	 * One option set serves all rows: the same default image shows while loading, on failure, and
	 * when the URL is empty or null.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.default_image_6)
			.showImageOnFail(R.mipmap.default_image_6)
			.showImageForEmptyUri(R.mipmap.default_image_6)
			.build(); 
	private final String TAG = "JobAdapter";
	public JobAdapter(Context context, List<JobModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot distinguish rows.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is available to recycle, so a new one is inflated and
		// its holder attached with setTag; otherwise the holder saved at the earlier inflation is
		// read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_job, null, false);
			holder = new ViewHolder();
			holder.jobName = (TextView) convertView.findViewById(R.id.tv_job_name);
			holder.storeName = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.storePicture = (ImageView) convertView.findViewById(R.id.iv_store_picture);
			holder.pay = (TextView) convertView.findViewById(R.id.tv_job_pay);
			holder.settlementCycle = (TextView) convertView.findViewById(R.id.tv_settlement_cycle);
			holder.welfareList = (LinearLayout) convertView.findViewById(R.id.ll_welfare);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.jobName.setText(list.get(position).getJobName());
		holder.storeName.setText(list.get(position).getStoreName());
		// The empty-string prefix turns pay into text, so setText does not treat a number as a
		// resource id.
		holder.pay.setText("" + list.get(position).getJobPay());
		holder.settlementCycle.setText(list.get(position).getJobSettlementCycle());
		// Called even for a missing URL, so the placeholder from options replaces any picture left
		// from the row's earlier item.
		ImageLoader.getInstance().displayImage(list.get(position).getStoreTitlePictures(), holder.storePicture,options);
		// Must be non-null; its size is logged before the tags are built.
		ArrayList<WelfareModel> welfareModels = list.get(position).getWelfares();
		Log.i(TAG, welfareModels.size()+"");
		final float scale = context.getResources().getDisplayMetrics().density;
		
		// Required because a recycled row still holds the tags of the item it showed before;
		// without it, each rebind would append to them.
		holder.welfareList.removeAllViews();
		for (int i = 0, len = welfareModels.size();i < len;i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, DisplayUtils.dip2px(2, scale), 0);
			TextView welfareTextView = new TextView(context);
			welfareTextView.setLayoutParams(layoutParams);
			welfareTextView.setText(welfareModels.get(i).getWelfareAbbreviation());
			welfareTextView.setBackgroundResource(R.drawable.style_welfare_background);
			welfareTextView.setTextColor(context.getResources().getColor(R.color.white));
			// 12 is in scaled pixels.
			welfareTextView.setTextSize(12);
			welfareTextView.setPadding(DisplayUtils.dip2px(2, scale), 0, DisplayUtils.dip2px(2, scale), 0);
			Log.i(TAG, welfareModels.get(i).getWelfareAbbreviation());
			holder.welfareList.addView(welfareTextView);
		}
		return convertView;
	}

}
