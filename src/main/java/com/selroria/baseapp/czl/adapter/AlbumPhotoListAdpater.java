/*
 * Shows image items as a grid of thumbnails with check boxes and keeps the chosen paths in a map,
 * seeded from the paths passed to the constructor. Tapping a cell toggles its path, but additions
 * are refused once the map holds imageLimit entries. The caller reads the result through
 * getSelectImageMap, which returns the adapter's own live map.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地相册图片格子，点击图片选中或取消，选中的路径存在 selectImageMap（路径 → 路径）
 */
public class AlbumPhotoListAdpater extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
	/**
	 * Used as a set: key and value are the same path, so a path repeated in hasSelectedImages is
	 * stored once.
	 */
	private HashMap<String, String> selectImageMap = new HashMap<String, String>();
	/** 最多可选张数 **/
	private int imageLimit;

	public AlbumPhotoListAdpater(Context context, ArrayList<String> hasSelectedImages) {
		this.mContext = context;
		for (String path : hasSelectedImages) {
			selectImageMap.put(path, path);
		}
	}

	/**
	 * imageLimit is 0 until this is called, and at 0 every tap on an unselected image is refused
	 * with the toast.
	 */
	public void setImageLimit(int imageLimit) {
		this.imageLimit = imageLimit;
	}

	public void updataList(ArrayList<ImageItem> list) {
		// A null list becomes an empty one, so getCount and getItem never dereference null.
		imageList = list == null ? new ArrayList<ImageItem>() : list;
		notifyDataSetChanged();
	}

	public HashMap<String, String> getSelectImageMap() {
		return selectImageMap;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_photo, parent, false);
			holder = new ViewHoder();
			holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.ischecked = (CheckBox) convertView.findViewById(R.id.ischecked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		final String path = getItem(position).getImagePath();
		final CheckBox ischecked = holder.ischecked;
		MyApplication.fb.displayImage("file://" + path, holder.img_logo, MyApplication.samllPicOps);
		// Set from the map on every bind, because a recycled cell still shows the check state of
		// the item it last held.
		ischecked.setChecked(selectImageMap.containsKey(path));
		// A fresh listener each bind captures this cell's path and check box. For example, with
		// limit 3 and three paths selected, tapping a fourth shows the toast and stays unchecked,
		// while tapping a selected one removes it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectImageMap.containsKey(path)) {
					selectImageMap.remove(path);
				} else if (selectImageMap.size() >= imageLimit) {
					Toast.makeText(mContext, "最多选择" + imageLimit + "张", Toast.LENGTH_SHORT).show();
				} else {
					selectImageMap.put(path, path);
				}
				// Re-syncs the box with the map after every branch, including the refused one, so
				// a tap never leaves it out of step.
				ischecked.setChecked(selectImageMap.containsKey(path));
			}
		});
		return convertView;
	}

	static class ViewHoder {
		ImageView img_logo;
		CheckBox ischecked;
	}
}
