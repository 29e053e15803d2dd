/*
 * Stand-in for the photo-picker library's ListImageDirPopupWindow: a small working replacement written from
 * this app's calls.
 */
package com.zzz.jar.photoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selroria.baseapp.czl.bean.ImageBucket;

import java.util.List;

/**
 * 相册目录选择弹窗：convertView 中的第一个 ListView 列出各目录（首张图、目录名、张数），点选后回调 selected。
 */
public class ListImageDirPopupWindow extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(ImageBucket floder);
	}

	private OnImageDirSelected onImageDirSelected;

	public ListImageDirPopupWindow(int width, int height, final List<ImageBucket> datas, View convertView) {
		super(convertView, width, height, true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		ListView listView = findListView(convertView);
		final Context context = convertView.getContext();
		final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
				context.getResources().getDisplayMetrics());
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public ImageBucket getItem(int position) {
				return datas.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					LinearLayout ll = new LinearLayout(context);
					ll.setGravity(Gravity.CENTER_VERTICAL);
					ll.setPadding(size / 6, size / 6, size / 6, size / 6);
					ImageView image = new ImageView(context);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ll.addView(image, new LinearLayout.LayoutParams(size, size));
					TextView name = new TextView(context);
					name.setTextColor(Color.BLACK);
					name.setPadding(size / 6, 0, 0, 0);
					ll.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					TextView count = new TextView(context);
					count.setTextColor(Color.GRAY);
					ll.addView(count);
					row = ll;
				}
				ImageBucket bucket = datas.get(position);
				LinearLayout ll = (LinearLayout) row;
				ImageLoader.getInstance().displayImage("file://" + bucket.getFirstPicPath(), (ImageView) ll.getChildAt(0));
				((TextView) ll.getChildAt(1)).setText(bucket.getAlbumName());
				((TextView) ll.getChildAt(2)).setText(bucket.getPicCount() + "张");
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onImageDirSelected != null) {
					onImageDirSelected.selected(datas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
		this.onImageDirSelected = onImageDirSelected;
	}

	private static ListView findListView(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findListView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
