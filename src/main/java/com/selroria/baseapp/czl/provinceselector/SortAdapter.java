/*
 * Adapter for an alphabetically sorted city list in which each row is a two-line view built in
 * code: a grey letter header and the city name. getView shows the header only on the first row of
 * each letter group, found by pairing getSectionForPosition with getPositionForSection. The list
 * must therefore already be sorted by sort letters, e.g. with PinyinComparator.
 */
package com.selroria.baseapp.czl.provinceselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selroria.baseapp.czl.bean.CityEntity;

import java.util.List;

/**
 * 按首字母排好序的城市列表：每组第一行上方显示字母。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private final Context context;
	/**
	 * Held by reference, not copied, so changes to the caller's list appear after
	 * notifyDataSetChanged.
	 */
	private final List<CityEntity> list;

	public SortAdapter(Context context, List<CityEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CityEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are taken to be LinearLayouts made by this method, with the header at
		// index 0 and the name at index 1.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			// 10 dp converted to pixels; the header uses half of it vertically.
			int p = (int) (10 * context.getResources().getDisplayMetrics().density);
			TextView catalog = new TextView(context);
			catalog.setBackgroundColor(0xFFEEEEEE);
			catalog.setPadding(p, p / 2, p, p / 2);
			TextView name = new TextView(context);
			name.setPadding(p, p, p, p);
			row.addView(catalog);
			row.addView(name);
		}
		CityEntity city = getItem(position);
		TextView catalog = (TextView) row.getChildAt(0);
		// E.g. for Anshan, Anyang and Beijing at rows 0 to 2, row 1 is in section 'A', whose first
		// row is 0, so its header is hidden, while row 2 is the first 'B' and shows it.
		catalog.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
		catalog.setText(city.getSortLetters());
		((TextView) row.getChildAt(1)).setText(city.getName());
		return row;
	}

	/** 第 position 行的首字母 */
	@Override
	public int getSectionForPosition(int position) {
		// The char code of the first sort letter, e.g. 65 for "A".
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 首字母为 section 的第一行，没有时为 -1 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first match wins and each call costs up to the list
		// size.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
