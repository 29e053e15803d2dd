/*
 * Shows four fragment pages in a ViewPager with a row of four tabs, each paired with an indicator
 * view that is visible only for the current page. Tapping a tab scrolls the pager to its position.
 * Any page change, by tap or swipe, arrives in onPageSelected, which sets the indicators again.
 * The tabs, the indicator views and the fragment list all rely on the same positions 0 to 3, and
 * the back image closes the screen.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selroria.baseapp.czl.activity.fragment.CanyinFragment;
import com.selroria.baseapp.czl.activity.fragment.ChizhuFragment;
import com.selroria.baseapp.czl.activity.fragment.XiangqingFragment;
import com.selroria.baseapp.czl.activity.fragment.ZhoubianFragment;

import java.util.ArrayList;
import java.util.List;

public class BendituijianActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Shares its name with the ViewPager type. Where both could apply in an expression, such as
	 * ViewPager.setCurrentItem, Java resolves the name to this field, while the cast and the
	 * implements clause still mean the type.
	 */
	ViewPager ViewPager;
	RelativeLayout tab1, tab2, tab3, tab4;
	View view1, view2, view3, view4;
	/**
	 * Indicator views in position order; only show reads this list.
	 */
	List<View> list;
	List<Fragment> listFragment;
	ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bendituijian);
		initview();
	}

	private void initview() {
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		tab1 = (RelativeLayout) findViewById(R.id.tab1);
		tab2 = (RelativeLayout) findViewById(R.id.tab2);
		tab3 = (RelativeLayout) findViewById(R.id.tab3);
		tab4 = (RelativeLayout) findViewById(R.id.tab4);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		list = new ArrayList<View>();
		list.add(view1);
		list.add(view2);
		list.add(view3);
		list.add(view4);
		ViewPager = (ViewPager)findViewById(R.id.ViewPager);
		ViewPager.setOnPageChangeListener(this);
		ViewPager.setCurrentItem(0);
		// The first indicator is made visible directly instead of waiting for onPageSelected, so
		// it shows as soon as the screen opens.
		view1.setVisibility(View.VISIBLE);

		// List order fixes the page positions: index 0 is the first tab's page and index 3 the
		// fourth's. onClick and onPageSelected hardcode these numbers, so reordering here requires
		// changing both.
		listFragment = new ArrayList<Fragment>();
		listFragment.add(new XiangqingFragment());
		listFragment.add(new CanyinFragment());
		listFragment.add(new ChizhuFragment());
		listFragment.add(new ZhoubianFragment());
		ViewPager.setAdapter(new Mypageadapter(getSupportFragmentManager(), listFragment));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tab1:
			// The true argument animates the scroll; the visibility lines below repeat what
			// onPageSelected sets for the same position.
			ViewPager.setCurrentItem(0, true);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			break;
		case R.id.tab2:
			ViewPager.setCurrentItem(1, true);
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			break;
		case R.id.tab3:
			ViewPager.setCurrentItem(2, true);
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.INVISIBLE);
			break;
		case R.id.tab4:
			ViewPager.setCurrentItem(3, true);
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.VISIBLE);
			break;
		}

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the newly selected position; a value outside 0 to 3 matches no case and leaves
		// the indicators unchanged.
		switch (arg0) {
		case 0:
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			break;
		case 1:
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			break;
		case 2:
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.INVISIBLE);
			break;
		case 3:
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Serves the prebuilt fragment instances from the list instead of creating them in getItem, so
	 * the page count equals the list size, four here.
	 */
	class Mypageadapter extends FragmentPagerAdapter {
		List<Fragment> listfragments;

		public Mypageadapter(FragmentManager fm, List<Fragment> listfragments) {
			super(fm);
			this.listfragments = listfragments;
		}

		@Override
		public int getCount() {
			return listfragments.size();
		}

		@Override
		public Fragment getItem(int position) {

			return listfragments.get(position);
		}

	}

	/**
	 * Shows only the indicator at index i and hides the other three; with i outside 0 to 3, all
	 * four end up hidden. The loop bound is fixed at 4, so the list must hold at least four views.
	 */
	private void show(int i) {
		for (int j = 0; j < 4; j++) {
			if (i == j) {
				list.get(j).setVisibility(View.VISIBLE);
			} else {
				list.get(j).setVisibility(View.INVISIBLE);
			}
		}
	}
}
