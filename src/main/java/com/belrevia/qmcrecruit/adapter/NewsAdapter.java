/*
 * Fills news rows with a picture, title and digest from NewsModel entries. It inflates a new row
 * for each getView call and loads pictures through the shared ImageLoader with a default-image
 * option set.
 */
package com.belrevia.qmcrecruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.NewsModel;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private class ViewHolder {
		public ImageView newsPicture;
		public TextView newsTitle;
		public TextView newsDigest;
	}
	private Context context;
	private List<NewsModel> list;
	/**
	 * The same placeholder is used for loading, failure and an empty URL.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.mipmap.default_image_6)
	.showImageOnFail(R.mipmap.default_image_6)
	.showImageForEmptyUri(R.mipmap.default_image_6)
	.build();
	public NewsAdapter(Context context, List<NewsModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is then never called.
		return list != null ? list.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.adapter_news, null, false);
		ViewHolder holder = new ViewHolder();
		holder.newsPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
		holder.newsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
		holder.newsDigest = (TextView) convertView.findViewById(R.id.tv_news_digest);
		// Only non-empty picture URLs are loaded; otherwise the layout's own image remains.
		if (!TextUtils.isEmpty(list.get(position).getNewsPicture())) {
			ImageLoader.getInstance().displayImage(list.get(position).getNewsPicture(), holder.newsPicture, options);
		}
		holder.newsTitle.setText(list.get(position).getNewsTitle());
		// Each exact "<br />" in the digest becomes a newline, so "a<br />b" shows on two lines,
		// while "<br>" and other tags stay as they are. The digest must be non-null.
		holder.newsDigest.setText(list.get(position).getNewsDigest().replace("<br />", "\n"));
		return convertView;
	}

}
