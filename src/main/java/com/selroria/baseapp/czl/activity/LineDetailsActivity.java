/*
 * Shows one club route's details in a single ListView: seven inflated header views carry the
 * cover, title, price, route points, a schedule grid and four text sections, the list rows are
 * comments, and a footer holds the like and comment controls. onCreate calls initView, which wires
 * every view and listener and then calls loadData. The response is parsed into mLineDetailsModel,
 * which setGirdView, initData and the click handlers all read afterwards. A floating tab bar
 * appears once the list scrolls past the second header and follows the scroll position, while tab
 * taps jump the list to a header. Liking and commenting send requests and update the footer or the
 * comment rows in place.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.RegisterActivity;
import com.selroria.baseapp.czl.adapter.LineDetailAdapter;
import com.selroria.baseapp.czl.adapter.TextViewAdapter;
import com.selroria.baseapp.czl.bean.LineDetailsModel;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LineDetailsActivity extends BaseSwpiteActivity implements
		View.OnClickListener {
	 
	PullToRefreshView mPullToRefreshView;  
	public Context mContext;
	/**
	 * Holds headers at positions 0 to 6 in the order initView adds them, then the comment rows,
	 * then the footer last; jumpToPosition and the scroll listener both depend on that order.
	 */
	ListView mylistview;
	
	/**
	 * All seven headers share one list: headView_three holds the in-list tab row, and
	 * headView_three_ through headView_six hold the four sections the tabs scroll to.
	 */
	View headView;
	View headView_two;
	View headView_three;
	View headView_three_;
	View headView_fuor;
	View headView_five;
	View headView_six;


	TextView title;
	View view;
	/**
	 * Container inside headView_two that setGirdView adds a schedule GridView to on each
	 * successful full load.
	 */
	RelativeLayout headView_two_gridview;
	LineDetailAdapter mLineDetailsAdapter;// 评论适配器
	/**
	 * Set on every successful response in loadData and null until then; the sign-up click does
	 * nothing while it is null.
	 */
	LineDetailsModel mLineDetailsModel;// api返回的model

	TextViewAdapter mTextViewAdapter;// 全部行程的adapter
	ImageView viewPage;
	TextView line_details_head_one_status;
	/**
	 * Floating copy of the tab bar outside the list, shown by the scroll listener while the
	 * in-list tab row is scrolled off the top.
	 */
	LinearLayout invis;

	TextView line_details_head_one_title;
	TextView line_details_head_one_title1;
	TextView line_details_head_one_money;
	TextView line_details_head_one_but;
	TextView line_details_head_one_starting_point;
	TextView line_details_head_one_end_point;
	TextView line_details_head_three_text1_one_details;
	TextView line_details_head_three_text_two_details;
	TextView line_details_head_three_text_three_details;
	TextView line_details_head_three_text_four_details;

	TextView line_details_head_three_text_one;
	TextView line_details_head_three_text_two;
	TextView line_details_head_three_text_three;
	TextView line_details_head_three_text_four;
	LinearLayout line_details_head_three_text_one_ll;
	LinearLayout line_details_head_three_text_two_ll;

	View line_detail_footer;

	LinearLayout line_details_footer_zan;// 点赞
	ImageView line_details_footer_zan_img;
	EditText line_details_footer_zan_content;
	Button line_details_footer_topl;// 评论

	LinearLayout line_details_head_three_ll;
	RelativeLayout line_details_rl;
	TextView line_details_text1;
	TextView line_details_text2;
	TextView line_details_text3;
	TextView line_details_text4;

	/**
	 * Tabs in the floating bar; setSelected colours one of them and shows its underline view, and
	 * setAllNoSelected greys all four.
	 */
	TextView pop_line_details_text1;
	TextView pop_line_details_text2;
	TextView pop_line_details_text3;
	TextView pop_line_details_text4;
	View pop_line_details_view1;
	View pop_line_details_view2;
	View pop_line_details_view3;
	View pop_line_details_view4;
	ImageView pop_line_details_img_write;

	public ArrayList<String> BimgList;
	/**
	 * Neither this field nor page is reassigned in this class, so every request asks for page 1 in
	 * REFRESH mode, and each full reload clears the adapters first.
	 */
	int currentModel = REFRESH;
	/** 起始页 */
	int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_details);
		mContext = this;
		initView();
	}

	/**
	 * Headers must be inflated before their child views are looked up, and the fixed addHeaderView
	 * sequence sets the positions 3 to 6 that the tab clicks use. loadData runs last, after every
	 * view field is set, because its callback writes into those views.
	 */
	public void initView() {
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mylistview = (ListView) findViewById(R.id.line_details_list);
		headView = getLayoutInflater().inflate(
				R.layout.home_line_details_headview, null);
		// 全部行程
		headView_two = getLayoutInflater().inflate(
				R.layout.home_line_details_headview_two, null);
		headView_three = getLayoutInflater().inflate(
				R.layout.home_line_details_headview_three, null);

		headView_three_ = getLayoutInflater().inflate(
				R.layout.home_line_details_headview_three_, null);
		headView_fuor = getLayoutInflater().inflate(
				R.layout.home_line_details_headview_fuor, null);
		headView_five = getLayoutInflater().inflate(
				R.layout.home_line_details_headview_five, null);
		headView_six = getLayoutInflater().inflate(
				R.layout.home_line_details_headview_six, null);

		line_detail_footer = getLayoutInflater().inflate(
				R.layout.line_detail_footer, null);

		line_details_footer_zan = (LinearLayout) line_detail_footer
				.findViewById(R.id.line_details_footer_zan);
		line_details_footer_zan_img = (ImageView) line_detail_footer
				.findViewById(R.id.line_details_footer_zan_img);
		line_details_footer_zan_content = (EditText) line_detail_footer
				.findViewById(R.id.line_details_footer_zan_content);
		line_details_footer_topl = (Button) line_detail_footer
				.findViewById(R.id.line_details_footer_topl);

		headView_two_gridview = (RelativeLayout) headView_two
				.findViewById(R.id.line_details_head_girdlist);

		line_details_rl = (RelativeLayout) findViewById(R.id.line_details_rl);

		invis = (LinearLayout) findViewById(R.id.invis);

		line_details_text1 = (TextView) headView_three
				.findViewById(R.id.line_details_text1);
		line_details_text2 = (TextView) headView_three
				.findViewById(R.id.line_details_text2);
		line_details_text3 = (TextView) headView_three
				.findViewById(R.id.line_details_text3);
		line_details_text4 = (TextView) headView_three
				.findViewById(R.id.line_details_text4);

		pop_line_details_view1 = findViewById(R.id.pop_line_details_view1);
		pop_line_details_view2 = findViewById(R.id.pop_line_details_view2);
		pop_line_details_view3 = findViewById(R.id.pop_line_details_view3);
		pop_line_details_view4 = findViewById(R.id.pop_line_details_view4);
		pop_line_details_text1 = (TextView) findViewById(R.id.pop_line_details_text1);
		pop_line_details_text2 = (TextView) findViewById(R.id.pop_line_details_text2);
		pop_line_details_text3 = (TextView) findViewById(R.id.pop_line_details_text3);

		pop_line_details_text4 = (TextView) findViewById(R.id.pop_line_details_text4);

		viewPage = (ImageView) headView.findViewById(R.id.line_details_head_one_img);
		line_details_head_one_status = (TextView) headView.findViewById(R.id.line_details_head_one_status);
		line_details_head_one_title = (TextView) headView.findViewById(R.id.line_details_head_one_title);

		line_details_head_one_title1 = (TextView) headView.findViewById(R.id.line_details_head_one_title1);
		line_details_head_one_money = (TextView) headView.findViewById(R.id.line_details_head_one_money);
		line_details_head_one_but = (TextView) headView.findViewById(R.id.line_details_head_one_but);

		line_details_head_one_starting_point = (TextView) headView.findViewById(R.id.line_details_head_one_starting_point);

		line_details_head_one_end_point = (TextView) headView.findViewById(R.id.line_details_head_one_end_point);

		line_details_head_three_text1_one_details = (TextView) headView_three_.findViewById(R.id.line_details_head_three_text1_one_details);// 经典路线
		line_details_head_three_text_two_details = (TextView) headView_fuor.findViewById(R.id.line_details_head_three_text_two_details);// 路线亮点
		line_details_head_three_text_three_details = (TextView) headView_five.findViewById(R.id.line_details_head_three_text_three_details);// 费用说明
		line_details_head_three_text_four_details = (TextView) headView_six.findViewById(R.id.line_details_head_three_text_four_details);// 须知

		line_details_head_three_text_one_ll = (LinearLayout) headView_three_.findViewById(R.id.line_details_head_three_text_one_ll);
		line_details_head_three_text_two_ll = (LinearLayout) headView_fuor.findViewById(R.id.line_details_head_three_text_two_ll);

		line_details_head_three_text_one = (TextView) headView_three_.findViewById(R.id.line_details_head_three_text_one);
		line_details_head_three_text_two = (TextView) headView_fuor.findViewById(R.id.line_details_head_three_text_two);
		line_details_head_three_text_three = (TextView) headView_five.findViewById(R.id.line_details_head_three_text_three);
		line_details_head_three_text_four = (TextView) headView_six.findViewById(R.id.line_details_head_three_text_four);

		line_details_head_three_ll = (LinearLayout) headView_three.findViewById(R.id.line_details_head_three_ll);

		mLineDetailsAdapter = new LineDetailAdapter(this);
		mTextViewAdapter = new TextViewAdapter(this);

		// Headers and the footer are added after the adapter is set, but their positions still
		// come before and after the comment rows.
		mylistview.setAdapter(mLineDetailsAdapter);

		mylistview.addHeaderView(headView);
		mylistview.addHeaderView(headView_two);
		mylistview.addHeaderView(headView_three);
		mylistview.addHeaderView(headView_three_);
		mylistview.addHeaderView(headView_fuor);
		mylistview.addHeaderView(headView_five);
		mylistview.addHeaderView(headView_six);
		mylistview.addFooterView(line_detail_footer);
		title = (TextView) headView.findViewById(R.id.title);
		// 设置Listener
		line_details_footer_zan.setOnClickListener(this);

		line_details_footer_topl.setOnClickListener(this);

		line_details_head_one_but.setOnClickListener(this);

		line_details_text1.setOnClickListener(this);
		line_details_text2.setOnClickListener(this);
		line_details_text3.setOnClickListener(this);
		line_details_text4.setOnClickListener(this);

		pop_line_details_text1.setOnClickListener(this);
		pop_line_details_text2.setOnClickListener(this);
		pop_line_details_text3.setOnClickListener(this);
		pop_line_details_text4.setOnClickListener(this);

		line_details_head_three_text_one.setOnClickListener(this);
		line_details_head_three_text_two.setOnClickListener(this);
		line_details_head_three_text_three.setOnClickListener(this);
		line_details_head_three_text_four.setOnClickListener(this);

		// Maps the list's first visible position to the floating tab bar on every scroll callback.
		mylistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.e("LineDetailsActivity", firstVisibleItem+"#"+visibleItemCount+"#"+totalItemCount);
				// Positions 0 and 1 are the cover header and the schedule grid header, so the
				// floating bar stays hidden until the in-list tab row at position 2 reaches the
				// top.
				if (firstVisibleItem >= 2)// 第一个可见item的index
				{
					invis.setVisibility(View.VISIBLE);
					// 换算item
					setSelected(firstVisibleItem - 1);
				} else {
					invis.setVisibility(View.GONE);

				}
			}
		});

		loadData();
	}

	/**
	 * Clears every tab first so at most one tab is highlighted; type values outside 1 to 4 leave
	 * none highlighted.
	 */
	public void setSelected(int type) {
		setAllNoSelected();
		switch (type) {
		case 1:
			pop_line_details_text1.setTextColor(getResources().getColor(
					R.color.system_message_name));
			pop_line_details_view1.setVisibility(View.VISIBLE);
			break;
		case 2:
			pop_line_details_text2.setTextColor(getResources().getColor(
					R.color.system_message_name));
			pop_line_details_view2.setVisibility(View.VISIBLE);
			break;
		case 3:
			pop_line_details_text3.setTextColor(getResources().getColor(
					R.color.system_message_name));
			pop_line_details_view3.setVisibility(View.VISIBLE);
			break;
		case 4:
			pop_line_details_text4.setTextColor(getResources().getColor(
					R.color.system_message_name));
			pop_line_details_view4.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setAllNoSelected() {
		pop_line_details_text1.setTextColor(getResources().getColor(
				R.color.title_huise));
		pop_line_details_text2.setTextColor(getResources().getColor(
				R.color.title_huise));
		pop_line_details_text3.setTextColor(getResources().getColor(
				R.color.title_huise));
		pop_line_details_text4.setTextColor(getResources().getColor(
				R.color.title_huise));

		pop_line_details_view1.setVisibility(View.GONE);
		pop_line_details_view2.setVisibility(View.GONE);
		pop_line_details_view3.setVisibility(View.GONE);
		pop_line_details_view4.setVisibility(View.GONE);
	}

	/**
	 * Expects mLineDetailsModel, with its club and lines parts, to be set by loadData before it
	 * runs.
	 */
	public void initData() {
		MyApplication.fb.displayImage(mLineDetailsModel.getClub().getImg(),
				viewPage, MyApplication.bigPicOps);
		line_details_head_one_status.setText(mLineDetailsModel.getClub()
				.getType());
		line_details_head_one_title.setText(mLineDetailsModel.getClub()
				.getName());
		line_details_head_one_title1.setText(mLineDetailsModel.getLines()
				.getTitle());
		line_details_head_one_money
				.setText("￥ " + mLineDetailsModel.getLines().getPrice());
		line_details_head_one_starting_point.setText(mLineDetailsModel
				.getLines().getRendezvous());
		line_details_head_one_end_point.setText(mLineDetailsModel
				.getLines().getDestination());

		// The first section shows the destination as its text, and the loop below appends one
		// image view per route image under it.
		line_details_head_three_text1_one_details
				.setText(mLineDetailsModel.getLines().getDestination());
		
		line_details_head_three_text_two_details
				.setText(mLineDetailsModel.getLines().getDays().toString());
		line_details_head_three_text_three_details
				.setText(mLineDetailsModel.getLines().getCostmemo());
		line_details_head_three_text_four_details
				.setText(mLineDetailsModel.getLines().getMorememo());
		// Views are only added here, never removed, so the container gains one image per URL on
		// each call.
		final List<String> imgs = mLineDetailsModel.getLines().getImg();
		for (int i = 0; i < imgs.size(); i++) {
			// Copied into a final local so that the click listener opens the gallery at the tapped
			// image.
			final int ii = i;
			ImageView imageView = new ImageView(this);
			// Each image is 80 px narrower than the screen and 500 px tall, centred, with a 20 px
			// top margin; on a 1080 px screen it is 1000 by 500. FIT_XY stretches the picture to
			// fill that box.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					MyApplication.screenWidth - 80, 500);
			lp.setMargins(0, 20, 0, 0);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			MyApplication.fb.displayImage(imgs.get(i), imageView,
					MyApplication.bigPicOps);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The index goes as a string, and the full URL list is passed so that the
					// gallery can page through all the route images.
					intent.putExtra("index", ii + "");
					intent.putExtra("list", (ArrayList<String>) imgs);
					intent.setClass(mContext,
							HomePagePictureGallery_kuaibaoActivity.class);
					mContext.startActivity(intent);
				}
			});
			line_details_head_three_text_one_ll.addView(imageView);

		}

	}

	/**
	 * Set after a comment post succeeds. The next successful loadData response then clears the
	 * flag, replaces only the comment rows and returns before the headers, grid and schedule are
	 * rebuilt.
	 */
	private boolean isFuPl;

	/**
	 * The request URL carries the page and the "id" extra the activity was started with; the
	 * inherited loadData overload sends it and calls back here.
	 */
	public void loadData() {
		loadData(page, currentModel,
				"http://app.example//home/club/lines/page/"
						+ page
						+ "/id/"
						+ getIntent().getStringExtra("id"),
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						try {
							// Any status other than 1 is ignored silently, and a body that is not
							// JSON or lacks status ends in the catch with only a stack trace.
							if (new JSONObject(t).getInt("status") == 1) {
								mLineDetailsModel = new Gson().fromJson(t,
										LineDetailsModel.class);
								if (isFuPl) {
									mLineDetailsAdapter.getList().clear();
									mLineDetailsAdapter
											.appendToList(mLineDetailsModel
													.getLines().getComment()
													.getList());
									isFuPl = false;
									return;
								}
								// 刷新和第一次加载需要先清空
								if (currentModel == BaseSwpiteActivity.REFRESH) {
									mLineDetailsAdapter.getList().clear();
									mTextViewAdapter.getList().clear();

								}
								// setGirdView and initData read mLineDetailsModel, so they must
								// follow the Gson parse above.
								setGirdView();
								mLineDetailsAdapter
										.appendToList(mLineDetailsModel
												.getLines().getComment()
												.getList());

								mTextViewAdapter
										.appendToList(mLineDetailsModel
												.getLines().getStarted());

								initData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Reached on both status paths and after a JSON error, but not after the
						// isFuPl branch, which returns early.
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}
				});
	}

	/**
	 * Builds a fresh GridView for the schedule dates held in mTextViewAdapter and adds it to the
	 * headView_two container; nothing removes a grid added earlier.
	 */
	public void setGirdView() {
		GridView gridview = new GridView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		gridview.setLayoutParams(params);
		// 列宽
		if (!mLineDetailsModel.getLines().getStarted().isEmpty()) {
			gridview.setColumnWidth(MyApplication.screenWidth
					/ mLineDetailsModel.getLines().getStarted().size());
		}
		// 列间距
		gridview.setHorizontalSpacing(5);
		gridview.setStretchMode(GridView.NO_STRETCH);
		// 这个必须加，不然只显示一 行。显示不全
		gridview.setNumColumns(4);
		gridview.setGravity(Gravity.CENTER_HORIZONTAL);
		gridview.setAdapter(mTextViewAdapter);
		headView_two_gridview.addView(gridview);

	}

	// 处理点击
	@Override
	public void onClick(View v) {
		// The floating tabs and the in-list tabs map to the same targets: tabs 1 to 4 scroll to
		// list positions 3 to 6, the headView_three_ through headView_six sections.
		switch (v.getId()) {
		case R.id.pop_line_details_text1:
			jumpToPosition(3);
			break;
		case R.id.pop_line_details_text2:
			jumpToPosition(4);
			break;
		case R.id.pop_line_details_text3:
			jumpToPosition(5);
			break;
		case R.id.pop_line_details_text4:
			jumpToPosition(6);
			break;
		case R.id.line_details_head_one_but:
			// An empty uid means the user is not logged in; with a uid but no loaded model, the
			// tap does nothing.
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent5 = new Intent(this, LoginActivity.class);
				startActivity(intent5);
			} else if (mLineDetailsModel != null) {
				Intent intent = new Intent(this, RegisterActivity.class);

				intent.putExtra("imgurl", mLineDetailsModel.getClub().getImg());
				intent.putExtra("number",
						getIntent().getStringExtra("viewtime"));
				intent.putExtra("intro", mLineDetailsModel.getLines()
						.getTitle());
				intent.putExtra("type", mLineDetailsModel.getClub().getType());
				intent.putExtra("id", mLineDetailsModel.getLines().getId());
				intent.putExtra("sellername", mLineDetailsModel.getClub()
						.getName());
				intent.putExtra("sellertel", "");
				intent.putExtra("lever", "");
				// Intent extras are keyed, so this second "type" replaces the club type put above,
				// and the sign-up screen receives "clublines".
				intent.putExtra("type", "clublines");

				startActivity(intent);
			}
			break;
		case R.id.line_details_text1:
			jumpToPosition(3);
			break;
		case R.id.line_details_text2:
			jumpToPosition(4);
			break;
		case R.id.line_details_text3:
			jumpToPosition(5);
			break;
		case R.id.line_details_text4:
			jumpToPosition(6);
			break;
		case R.id.line_details_footer_zan:
			toZan();
			break;
		case R.id.line_details_footer_topl:
			toPL();
			break;
		}
	}

	/**
	 * setSelectionFromTop places the given list position 130 px below the list's top edge;
	 * positions count headers, so 3 to 6 are the section headers.
	 */
	public void jumpToPosition(int position) {
		int offset = 130;
		mylistview.setSelectionFromTop(position, offset);
	}

	/**
	 * Sends the like through the inherited loadData overload with the current page and mode. A
	 * status of 1 swaps the like icon, and any other status shows the server's msg.
	 */
	private void toZan() {
		loadData(page, currentModel, "http://app.example//home/praise/praise/uid/"
				+ MyApplication.sp.getUid()
				+ "/aid/" + getIntent().getStringExtra("id")
				+ "/type/clubdays/", new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				try {
					int status = new JSONObject(t).getInt("status");
					if (status == 1) {
						line_details_footer_zan_img
								.setBackground(getResources()
										.getDrawable(
												R.drawable.ic_like_small1454292511191));
					} else {
						Toast.makeText(LineDetailsActivity.this,
								new JSONObject(t).getString("msg"),
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
	}

	/**
	 * The checks run in order: empty text gives a prompt, a missing uid opens login, and only then
	 * is the comment posted with uid, item id, type "clubdays" and content.
	 */
	public void toPL() {

		if (TextUtils.isEmpty(line_details_footer_zan_content.getText()
				.toString()))// 评论内容为空
			Toast.makeText(this, "请输入评论内容", 10).show();
		else if (TextUtils.isEmpty(MyApplication.sp.getUid()))// 未登陆
		{
			Intent intent = new Intent();
			intent.setClass(LineDetailsActivity.this, LoginActivity.class);
			startActivity(intent);
		}

		else {
			AjaxParams ps = new AjaxParams();
			ps.put("uid", MyApplication.sp.getUid());
			ps.put("itemid", getIntent().getStringExtra("id"));
			ps.put("type", "clubdays");
			ps.put("content", line_details_footer_zan_content.getText()
					.toString());
			// Posts directly through MyApplication.http rather than the inherited loadData, so
			// page and currentModel play no part here.
			MyApplication.http.post("http://app.example/comment/addcomment",
					ps, new AjaxCallBack<String>() {

				@Override
				public void onStart() {

					super.onStart();
				}

				@Override
				public void onSuccess(String t) {
					try {
						int status = new JSONObject(t).getInt("status");
						if (status == 1) {
							// 刷新当前界面
							isFuPl = true;
							// A local row is appended at once, with add_time as the current epoch
							// seconds in string form, so the comment shows without waiting
							// for a reload.
							LineDetailsModel.LinesBean.CommentBean.ListBean li = new LineDetailsModel.LinesBean.CommentBean.ListBean();
							li.setAdd_time(new Date().getTime() / 1000 + "");
							li.setContent(line_details_footer_zan_content
									.getText().toString());
							li.setNickname(MyApplication.sp.getNikeName());
							li.setPortrait(MyApplication.sp.getUserImage());
							// The row is added straight to the adapter's list, so
							// notifyDataSetChanged is needed for the list to redraw.
							mLineDetailsAdapter.getList().add(li);
							mLineDetailsAdapter.notifyDataSetChanged();
							// getCount includes the seven headers and the footer, so this moves to
							// the last position, the footer with the input box.
							mylistview.setSelection(mylistview.getCount() - 1);

							// peekDecorView returns null if the window has no decor view yet; the
							// keyboard is hidden only when a view exists to supply a window token.
							View view = getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(
										view.getWindowToken(), 0);
							}
							// Cleared only after the row is built, because the row's content is
							// read from this field.
							line_details_footer_zan_content.setText("");
						} else {
							Toast.makeText(LineDetailsActivity.this,
									new JSONObject(t).getString("msg"),
									Toast.LENGTH_LONG).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					// A network failure shows the library's message, and the input text is kept so
					// it can be sent again.
					Toast.makeText(LineDetailsActivity.this, strMsg,
							Toast.LENGTH_LONG).show();
				}
			});
		}

	}
}
