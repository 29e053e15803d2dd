/*
 * Shows the Hot items' images in item_photo cells; appaendToList adds items and cler empties them.
 * In delete mode, switched by setDel, each cell shows a check box whose taps add or remove that
 * cell's position in the public removeList. The owning screen then walks removeList to delete the
 * picked items.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Hot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的图册格子。删除模式下每张图显示勾选框，勾选的位置记在 removeList（位置 → 位置）
 */
public class PhotoAdapter extends BaseAdapter {
	private Context mContext;
	private List<Hot> mList = new ArrayList<Hot>();
	/**
	 * 删除模式下勾选的图片位置。按位置从大到小排列：MePhoto 边遍历边按位置从列表移除，
	 * 先移除靠后的，前面的位置才不变。
	 */
	public Map<Integer, Integer> removeList = new TreeMap<Integer, Integer>(Collections.reverseOrder());
	/**
	 * setDel only stores the flag; the caller has to call notifyDataSetChanged before the check
	 * boxes appear or hide.
	 */
	private boolean isDel = false;

	public PhotoAdapter(Context context) {
		this.mContext = context;
	}

	public List<Hot> getList() {
		return mList;
	}

	public void appaendToList(List<Hot> list) {
		// Appending leaves existing indexes unchanged, so positions already in removeList still
		// point at the same items.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void cler() {
		mList.clear();
		// Positions are cleared along with the list because they would otherwise point into the
		// old data.
		removeList.clear();
		notifyDataSetChanged();
	}

	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Hot getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false);
			holder = new ViewHoder();
			holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.ischecked = (CheckBox) convertView.findViewById(R.id.ischecked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		MyApplication.fb.displayImage(getItem(position).getImg(), holder.img_logo, MyApplication.samllPicOps);
		holder.ischecked.setVisibility(isDel ? View.VISIBLE : View.GONE);
		// For example, with removeList holding 5 and 2, only cells 5 and 2 show checked, including
		// when those views are recycled.
		holder.ischecked.setChecked(removeList.containsKey(position));
		holder.ischecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time the click listener runs the box has already toggled, so isChecked
				// gives the new state.
				if (((CheckBox) v).isChecked()) {
					removeList.put(position, position);
				} else {
					removeList.remove(position);
				}
			}
		});
		return convertView;
	}

	static class ViewHoder {
		ImageView img_logo;
		CheckBox ischecked;
	}
}
