/*
 * A list adapter that builds each row through a Builder, created by reflection from builderClass
 * and stored in the row's tag. A recycled row therefore reuses its Builder, and setAttributes
 * binds the item at that position. If the data list is null, the adapter shows a single
 * placeholder TextView instead. The add, remove and clear methods change the list in place and
 * then notify observers.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from instances of builderClass, which must extend Builder and have an accessible no-argument
 * constructor.
 */
public class ItemViewAdapter extends BaseAdapter {

	/** 没有数据时提示文字 */
	private static final String NULL_TEXT = "没有数据";
	/** view的数据源 */
	private List data;
	/** view的装饰builder */
	private Class<?> builderClass;
	/** 当前场景的上下文 */
	private Context context;
	/** 当数据源为空时显示 */
	private TextView tvNull;

	/**
	 * findView creates a row view for the parent, and setAttributes fills it with one data item.
	 */
	public static abstract class Builder {
		protected abstract void setAttributes(Object o);

		protected abstract View findView(ViewGroup v);
		protected void onScrollStop(AbsListView a){
		};
	}

	public ItemViewAdapter(Context context, Class<?> builderClass) {
		this(context, new ArrayList(), builderClass);
	}

	public ItemViewAdapter(Context context, List data, Class<?> builderClass) {
		this.context = context;
		this.data = data;
		this.builderClass = builderClass;
	}

	@Override
	public int getCount() {
		// A null list still reports one row, the placeholder. An empty list reports zero rows.
		return data != null ? data.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (data != null) {
			Builder baTemp = null;
			// A recycled placeholder has no tag, so it also gets a new Builder and row.
			if (convertView == null || convertView.getTag() == null) {
				try {
					baTemp = (Builder) builderClass.newInstance();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
				// If reflection failed, the stack trace is printed and baTemp is still null, so
				// this call throws NullPointerException.
				convertView = baTemp.findView(parent);
				convertView.setTag(baTemp);
			} else {
				baTemp = (Builder) convertView.getTag();
			}
			baTemp.setAttributes(data.get(position));
		} else {
			convertView = getTvNull();
		}
		return convertView;
	}

	public void removeData(Object object) {
		if (data != null) {
			// A List argument is removed as a group only when every element is present. Otherwise
			// it is treated as one object, so a partly present list is removed only if the list
			// itself is an element.
			if (object instanceof List && data.containsAll((List<?>) object)) {
				data.removeAll((List<?>) object);
				notifyDataSetChanged();
			} else {
				if (data.contains(object)) {
					data.remove(object);
					notifyDataSetChanged();
				}
			}
		}
	}

	public void clearData() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	public void addData(Object object) {
		// Null is ignored. A List is added element by element.
		if(data != null && object != null)
		{
			if(object instanceof List)
			{
				data.addAll((List<?>) object);
			}
			else
			{
				data.add(object);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Passing null switches the adapter to the single placeholder row.
	 */
	public void setData(List<?> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	private View getTvNull() {
		if (tvNull == null) {
			tvNull = new TextView(context);
			tvNull.setId(-1);
			tvNull.setText(NULL_TEXT);
			tvNull.setGravity(Gravity.CENTER_HORIZONTAL);
			tvNull.setPadding(20, 20, 20, 20);
			// The listener makes the placeholder clickable, so taps on it are handled there.
			tvNull.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		return tvNull;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
