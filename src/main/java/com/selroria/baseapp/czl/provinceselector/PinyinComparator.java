/*
 * Orders cities by their sort letters, with "#" after every other value.
 */
package com.selroria.baseapp.czl.provinceselector;

import com.selroria.baseapp.czl.bean.CityEntity;

import java.util.Comparator;

/**
 * 按拼音首字母排城市，“#”排在最后。
 */
public class PinyinComparator implements Comparator<CityEntity> {

	@Override
	public int compare(CityEntity o1, CityEntity o2) {
		String a = o1.getSortLetters(), b = o2.getSortLetters();
		if (a.equals(b)) {
			return 0;
		}
		// Equal values already returned 0, so here only one side can be "#"; e.g. "#" against "B"
		// gives 1, putting "#" after.
		if (a.equals("#")) {
			return 1;
		}
		if (b.equals("#")) {
			return -1;
		}
		return a.compareTo(b);
	}
}
