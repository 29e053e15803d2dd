/*
 * A screen laid out with setContentView that shows one model's details, taken from the "id" intent
 * extra. The header has an auto-scrolling picture pager, an image, a name and a price range, and
 * three tappable areas plus a reference-price row. Below it is a paged list of articles. Refresh
 * gestures set page and currentModel and call loadData, whose callback parses the reply with Gson
 * into mCarsModel, fills the header and list, and rolls page back when a load-more brings no
 * articles. Header clicks open related screens and need mCarsModel to be loaded only for the
 * gallery.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.HomePagePictureGalleryActivity;
import com.selroria.baseapp.czl.activity.InquiryBasePriceActivity;
import com.selroria.baseapp.czl.activity.ReferencePriceActivity;
import com.selroria.baseapp.czl.activity.WebDetalActivity2;
import com.selroria.baseapp.czl.activity.WordOfMouthActivity;
import com.selroria.baseapp.czl.adapter.HomeCarListAdapter;
import com.selroria.baseapp.czl.bean.CarsModel;
import com.selroria.baseapp.view.FlowIndicator;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends an activity base despite its name: it uses setContentView, finish and getIntent
 * directly.
 */
public class HomeCarFragment extends BaseSwpiteActivity implements PullToRefreshView.OnHeaderRefreshListener,
	PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{
	
	ListView mylistview;
	View headView;
	HomeCarListAdapter mHomeCarListAdapter;
	PullToRefreshView mPullToRefreshView;
	TextView title,home_car_content,home_car_title;
	AutoScrollViewPager viewPage;
	View view;
	FlowIndicator indicator;
	SamplePagerAdapter sadapter;
	/**
	 * Null until the first reply parses; the gallery click checks it before reading base data.
	 */
	CarsModel mCarsModel;
	ImageView home_car_img;
	LinearLayout home_car_headview_click1,home_car_headview_click2,home_car_headview_click3;
	RelativeLayout home_car_ll_to_jxs;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_car_);
		initView();
		mPullToRefreshView.headerRefreshing();
	}
	@Override
	public void onDestroy() {
		// Auto-scroll is stopped before teardown so the pager stops scheduling page flips for a
		// screen that is going away.
		viewPage.stopAutoScroll();
		super.onDestroy();
	}
	public void initView() {
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_car_refresh_view);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mylistview = (ListView) findViewById(R.id.home_car__list);
		headView = getLayoutInflater().inflate(R.layout.home_card_headview, null);
		home_car_img = (ImageView) headView.findViewById(R.id.home_car_img);
		home_car_ll_to_jxs = (RelativeLayout)headView.findViewById(R.id.home_car_ll_to_jxs);
		home_car_ll_to_jxs.setOnClickListener(this);
		home_car_title = (TextView) headView.findViewById(R.id.home_car_title);
		home_car_content = (TextView) headView.findViewById(R.id.home_car_content);
		
		home_car_headview_click1 = (LinearLayout)headView.findViewById(R.id.home_car_headview_click1);
		home_car_headview_click2 = (LinearLayout)headView.findViewById(R.id.home_car_headview_click2);
		home_car_headview_click3 = (LinearLayout)headView.findViewById(R.id.home_car_headview_click3);
		
		home_car_headview_click2.setOnClickListener(this);
		home_car_headview_click3.setOnClickListener(this);
		home_car_headview_click1.setOnClickListener(this);
		
		// Added before setAdapter, the order that header support needs on older ListView versions.
		mylistview.addHeaderView(headView);
		title = (TextView) headView.findViewById(R.id.title);
		viewPage = (AutoScrollViewPager) headView.findViewById(R.id.home_card_vp);

		sadapter= new SamplePagerAdapter(this);
		 
		 viewPage.setAdapter(sadapter);
		
		indicator = (FlowIndicator) headView.findViewById(R.id.dot_0);
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				 indicator.setSeletion(position);
				 
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		mHomeCarListAdapter = new HomeCarListAdapter(HomeCarFragment.this);
		
		mylistview.setAdapter(mHomeCarListAdapter);
		
		// Called here and again in onCreate; both calls happen before the listeners below are
		// registered.
		mPullToRefreshView.headerRefreshing();
		mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	int currentModel =REFRESH;
	int page =1;
	
	public void loadData(){
		
		// The request path carries the current page and the "id" extra; the callback is created
		// anew for each request.
		loadData(page, currentModel, "http://data.example//home/car/car/page/"+page+"/id/"+getIntent().getStringExtra("id"), new AjaxCallBack<String>() {
			

			@Override
			public void onSuccess(String t) {
				// Set only when the reply has at least one article; it decides both the header
				// update and the page rollback.
				boolean loaded = false;
				
				try {
					JSONObject job = new JSONObject(t);
					if (job.getInt("status")==1) {
						mCarsModel =new Gson().fromJson(t, CarsModel.class);
						if (currentModel==REFRESH) {
							// On refresh both the pager images and the article list are emptied
							// before new data goes in.
							sadapter.getList().clear();
							mHomeCarListAdapter.getList().clear();
							
						}
						// The header is rebuilt only when articles arrived, including on
						// load-more; clearing first stops images from piling up across pages.
						if (mCarsModel.getArticle()!=null&&mCarsModel.getArticle().size()>0) {
							loaded = true;
							sadapter.getList().clear();
							sadapter.getList().addAll(mCarsModel.getBase().getImgs());
							// Rebinding the adapter makes the pager pick up the list that was
							// mutated directly through getList.
							viewPage.setAdapter(sadapter);
							
							viewPage.startAutoScroll();
							// Pages flip every 3000 ms, and each flip animation runs 10 times
							// slower than the default scroll.
							viewPage.setInterval(3000);
							viewPage.setAutoScrollDurationFactor(10);
							indicator.setCount(mCarsModel.getBase().getImgs().size());
							mHomeCarListAdapter.setmTitle(mCarsModel.getBase().getName());
							mHomeCarListAdapter.appendToList(mCarsModel.getArticle());
							
							
							MyApplication.fb.displayImage(mCarsModel.getBase().getImg(), home_car_img, MyApplication.bigPicOps);
							home_car_title.setText(mCarsModel.getBase().getName());
							// Shows the range as minprice, a dash and maxprice, followed by a
							// fixed unit suffix.
							home_car_content.setText(mCarsModel.getBase().getMinprice()+"-"+mCarsModel.getBase().getMaxprice()+"万");
							
						}
						
					}
				} catch (JSONException e) {
					// Malformed JSON and a Gson mismatch are treated alike: a short toast is shown
					// and loaded stays false.
					Toast.makeText(HomeCarFragment.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}catch (JsonSyntaxException e) {
					Toast.makeText(HomeCarFragment.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// Undoes the page++ from onFooterRefresh when no articles came back, for example
				// an empty page 3 sets page back to 2; a refresh never rolls back.
				if (!loaded && currentModel == LOADMORE) {
					page--;
				}
				super.onSuccess(t);
				// Runs after the rollback so the spinner stops only when the page number is
				// already consistent.
				updataui();
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// A failed load-more always gives back its page so the next pull repeats the same
				// request.
				if (currentModel == LOADMORE) {
					page--;
				}
				updataui();
			}
		});
	}
	class SamplePagerAdapter extends PagerAdapter {
		Context context;
		/**
		 * Image URLs for the header pager; loadData fills and clears this same list through
		 * getList.
		 */
		List<String> list;
		SamplePagerAdapter(Context context){
			this.context =context;
			this.list = new ArrayList<String>();
		}
		@Override
		public int getCount() {
			return list.size();
		}
		
		public List<String> getList() {
			return list;
		}
		
        
        @SuppressLint("HandlerLeak")
		@Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each page shows the URL at its position, loaded by the application's shared image
            // loader.
            MyApplication.fb.displayImage(list.get(position), imageView, MyApplication.bigPicOps);
            imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(HomeCarFragment.this,WebDetalActivity2.class);
				}
			});
            container.addView(imageView);
            
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so a view matches only its own
                // instance.
                return view == object;
        }
}
	/**
	 * Both ends are completed because either gesture may have started the request.
	 */
	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		currentModel = LOADMORE;
		loadData();
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Unlike the list-clearing variant, the old rows stay visible until the reply's REFRESH
		// branch clears them.
		page = 1;
		currentModel = REFRESH;
		loadData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_car_ll_to_jxs:
			Intent ourceintent = new Intent();
			ourceintent.setClass(this, ReferencePriceActivity.class);
			// Every target screen except the gallery gets only the "id" extra, so these work
			// before any data has loaded.
			ourceintent.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(ourceintent);
			break;
		case R.id.home_car_headview_click1:
			// The gallery needs base data from the reply, so taps before the first successful load
			// are ignored.
			if (mCarsModel == null) {
				break;
			}
			
			      Intent intent_gallery = new Intent(this,
			    		  HomePagePictureGalleryActivity.class);
			      intent_gallery.putExtra("pinlun",
					 mCarsModel.getBase().getComment());
			      intent_gallery.putExtra("zhan",
					 mCarsModel.getBase().getPraise());
			      // The same image list is passed under both "list" and "B_list", starting at
			      // index "0".
			      intent_gallery.putExtra("list", (ArrayList<String>)
			    		  mCarsModel.getBase().getImgs());
			      intent_gallery.putExtra("B_list", (ArrayList<String>)
			    		  mCarsModel.getBase().getImgs());
			      intent_gallery.putExtra("index", "0");
			      intent_gallery.putExtra("name", mCarsModel.getBase().getName());
			      // The gallery gets a view link built from the same "id" extra, together with the
			      // model image and the flag set to false.
			      intent_gallery.putExtra("url","http://data.example/home/car/view/id/"+
			      getIntent().getStringExtra("id"));
			      intent_gallery.putExtra("img", mCarsModel.getBase().getImg());
			      intent_gallery.putExtra("flag", false);
			      intent_gallery.putExtra("aid", getIntent().getStringExtra("id"));
			     startActivity(intent_gallery);
			
			break;
		case R.id.home_car_headview_click2:
			Intent etuoIntent = new Intent();
			etuoIntent.putExtra("id",getIntent().getStringExtra("id"));
			etuoIntent.setClass(this,WordOfMouthActivity.class);
			startActivity(etuoIntent);
			break;
		case R.id.home_car_headview_click3:
			Intent price = new Intent();
			price.setClass(this, InquiryBasePriceActivity.class);
			price.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(price);
			break;
		default:
			break;
		}
	}

}
