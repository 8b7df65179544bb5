package com.hospital.municipal.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hospital.municipal.R;

import java.util.List;

/**
 * List adapter over a list of items, each row inflated from one item layout. Subclasses fill a
 * row in convert through its ViewHolder.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected Context context;

	private List<T> datas;

	private final int itemLayoutId;

	public AbstractAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.context = context;
		this.datas = datas;
		this.itemLayoutId = itemLayoutId;
	}

	/**
	 * Replaces the rows, e.g. with a filtered list, and redraws them.
	 */
	public void setData(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = convertView == null
				? new ViewHolder(context, itemLayoutId, parent)
				: (ViewHolder) convertView.getTag();
		convert(holder, getItem(position), position);
		return holder.convertView;
	}

	public abstract void convert(ViewHolder holder, T item, int position);

	/**
	 * One row's views, looked up once by id.
	 */
	public static class ViewHolder {

		private final Context context;

		private final View convertView;

		private final SparseArray<View> views = new SparseArray<View>();

		ViewHolder(Context context, int layoutId, ViewGroup parent) {
			this.context = context;
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			convertView.setTag(this);
		}

		public View getView(int viewId) {
			View view = views.get(viewId);
			if (view == null) {
				view = convertView.findViewById(viewId);
				views.put(viewId, view);
			}
			return view;
		}

		public void setText(int viewId, String text) {
			((TextView) getView(viewId)).setText(text);
		}

		/**
		 * Loads the image through Glide; a missing or failing url shows the placeholder.
		 */
		public void setImageByUrl(int viewId, String url) {
			Glide.with(context).load(url)
					.placeholder(R.drawable.icon_normal)
					.error(R.drawable.icon_normal)
					.into((ImageView) getView(viewId));
		}
	}
}
