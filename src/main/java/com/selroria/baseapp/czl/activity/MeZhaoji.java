/*
 * Hosts two fragments, 召集 at page 0 and 游记 at page 1, in a ViewPager driven by a two-choice
 * SegmentButton. Both fragments are created once in onCreate and handed out by the inner adapter,
 * and the "tab" extra picks the page shown first.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.fragment.YoujiFragmetn;
import com.selroria.baseapp.czl.activity.fragment.ZhaoJiFragmetn;
import com.selroria.baseapp.view.SegmentButton;

public class MeZhaoji extends BaseSwpiteActivity {
	ViewPager pager;
	ZhaoJiFragmetn zhaojiFragment;
	YoujiFragmetn youjiFragment;
	SegmentButton segmentButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_zhaoji);
		zhaojiFragment=new ZhaoJiFragmetn();
		youjiFragment=new YoujiFragmetn();
		pager = (ViewPager) findViewById(R.id.viewpager);
		segmentButton=(SegmentButton)findViewById(R.id.segmentButton);
		// The segment index maps directly to the page index; other indexes are ignored.
		segmentButton.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(int index, Button view) {
				
				switch (index) {
				case 0:
					pager.setCurrentItem(0);
					break;
				case 1:
					pager.setCurrentItem(1);
					break;
				}
			}
		});
		pager.setAdapter(new myFragmentPagerAdapter(getSupportFragmentManager()));
		// All three callbacks are empty, so nothing here reacts to page changes.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// A missing "tab" extra defaults to 1 and opens page 0; any other value opens page 1.
		if (getIntent().getIntExtra("tab", 1) == 1) {
			pager.setCurrentItem(0);
		} else {
			pager.setCurrentItem(1);
		}
	}

	class myFragmentPagerAdapter extends FragmentPagerAdapter {

		public myFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances kept in the activity fields; positions past 1 fall back to
			// zhaojiFragment, though getCount limits the pager to 2.
			return position == 0 ? zhaojiFragment : (position == 1 ? youjiFragment
					: zhaojiFragment);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "召集" : (position == 1 ? "游记" : super
					.getPageTitle(position));
		}
	}
}
