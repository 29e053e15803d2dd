/*
 * Writes a car review through the two-step form and checks it in the model's review list and in
 * the server's car_reviews table. It then checks that each step refuses to submit while a field is
 * empty, naming the first field missing. step1 pairs each first-step toast with the action that
 * fills that field, in the screen's checking order. That one table drives both the full fill and
 * the field-by-field check. STEP2 does the same for the second step's text fields, matched by
 * index to the toasts listed in the checking test. stepOne opens step 1 only once the model's
 * versions have loaded.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.CityList2Activity;
import com.selroria.baseapp.czl.activity.HairWordOfMouthThreeActivity;
import com.selroria.baseapp.czl.activity.HairWordOfMouthTwoActivity;
import com.selroria.baseapp.czl.activity.WordOfMouthActivity;
import com.selroria.baseapp.czl.activity.WordOfMouthTwoActivity;
import com.selroria.baseapp.czl.activity.fragment.HomeCarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CarReviewsTest extends AppTest {
	/**
	 * Twelve fields, in the order the second step checks them; index i matches missing[i] in
	 * eachStepChecksItsFieldsInOrder.
	 */
	static final int[] STEP2 = {R.id.activity_hair_word_of_mouth_three_cx, R.id.activity_hair_word_of_mouth_three_zmy,
			R.id.activity_hair_word_of_mouth_three_zbmy, R.id.activity_hair_word_of_mouth_three_ly, R.id.activity_hair_word_of_mouth_three_kj,
			R.id.activity_hair_word_of_mouth_three_dl, R.id.activity_hair_word_of_mouth_three_ck, R.id.activity_hair_word_of_mouth_three_yh,
			R.id.activity_hair_word_of_mouth_three_ssd, R.id.activity_hair_word_of_mouth_three_wg, R.id.activity_hair_word_of_mouth_three_ns,
			R.id.activity_hair_word_of_mouth_three_xjb};

	/** The step-1 actions in the order the screen checks them, each with the toast shown while it is still missing. */
	static Object[][] step1(HairWordOfMouthTwoActivity a) {
		// Each entry is {toast, action}. The casts give the lambdas a Runnable target type inside
		// an Object array.
		return new Object[][] {
				{"请选择车型", (Runnable) () -> { click(a, R.id.activity_hair_word_of_mouth_two_onclick1); choose("1.5T 两驱舒适版"); }},
				{"请输入正确的裸车价", (Runnable) () -> type(a, R.id.activity_hair_word_of_mouth_two_lcj_ed, "15.5")},
				{"请输入正确的公里数", (Runnable) () -> type(a, R.id.activity_hair_word_of_mouth_two_gls_ed, "1200")},
				{"请选择正确的时间", (Runnable) () -> {
					// DatePicker months start at 0, so month 4 of 2024 with day 20 shows as
					// 2024-5-20, as checked after the fill.
					click(a, R.id.activity_hair_word_of_mouth_two_time);
					DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
					d.updateDate(2024, 4, 20);
					d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					// Running the looper lets the picked date reach the field before the next
					// step.
					ShadowLooper.idleMainLooper(); }},
				{"请选择正确的经销商", (Runnable) () -> { click(a, R.id.activity_hair_word_of_mouth_two_gmjxs); choose("武汉城际汽车广场"); }},
				{"请选择购买目的", (Runnable) () -> { click(a, R.id.activity_hair_word_of_mouth_two_gmmd); choose("自驾游"); }},
				{"请输入正确的油耗", (Runnable) () -> type(a, R.id.activity_hair_word_of_mouth_two_syyh_ed, "7.2")}};
	}

	/** Opens step 1 from the model's review list, once the choices of the model have come from the stand-in. */
	static ActivityController<HairWordOfMouthTwoActivity> stepOne(WordOfMouthActivity reviews) {
		// started clears earlier started screens, so the intent read is the one this tap started.
		Intent intent = started(() -> click(reviews, R.id.btn_sendPost));
		assertEquals(HairWordOfMouthTwoActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<HairWordOfMouthTwoActivity> c = Robolectric.buildActivity(HairWordOfMouthTwoActivity.class, intent).setup();
		// The version field is tapped again on each poll; a popup appears only once the versions
		// have arrived. The popup is left open, and later callers either choose from it or dismiss
		// it.
		waitFor(() -> {
			click(c.get(), R.id.activity_hair_word_of_mouth_two_onclick1);
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		return c;
	}

	@Test
	public void aReviewIsWrittenInTwoStepsAndThenListed() throws Exception {
		logIn("13800000001", "123456");
		// The model screen is built directly with car id 1 and a logged-in user, whose uid 1 must
		// end up in the review.
		HomeCarFragment car = Robolectric.buildActivity(HomeCarFragment.class, new Intent().putExtra("id", "1")).setup().get();
		View head = row((ListView) car.findViewById(R.id.home_car__list), 0);
		WordOfMouthActivity reviews = open(() -> head.findViewById(R.id.home_car_headview_click2).performClick(), WordOfMouthActivity.class);
		ListView list = (ListView) reviews.findViewById(R.id.word_of_mouth_list);
		waitFor(() -> list.getAdapter().getCount() == 2); // the impressions header and one review
		// The impressions header shows three tags in its grid.
		assertEquals(3, ((GridView) row(list, 0).findViewById(R.id.word_of_mouth_gridview)).getAdapter().getCount());
		assertEquals("购买地点：武汉市", text(row(list, 1), R.id.item_word_of_mouth_list_buyaddress));
		// Position 1 is used because position 0 is the header, so the first review sits at 1.
		WordOfMouthTwoActivity one = open(() -> list.performItemClick(row(list, 1), 1, list.getAdapter().getItemId(1)), WordOfMouthTwoActivity.class);
		View page = one.getWindow().getDecorView();
		waitFor(() -> text(page, R.id.activity_word_of_mouth_two_title).equals("远行者 X5 2024款 1.5T 两驱舒适版"));
		assertEquals("后备箱能放两个大箱子", text(page, R.id.activity_word_of_mouth_two_kj));
		// The stored review has one picture, so one image view is added.
		assertEquals(1, ((ViewGroup) one.findViewById(R.id.activity_word_of_mouth_two_ll_img_add)).getChildCount());

		ActivityController<HairWordOfMouthTwoActivity> c = stepOne(reviews);
		HairWordOfMouthTwoActivity step1 = c.get();
		// Fills every first-step field, in order, with the values checked in the stored row below.
		for (Object[] s : step1(step1)) ((Runnable) s[1]).run();
		assertEquals("2024-5-20", text(page(step1), R.id.activity_hair_word_of_mouth_two_time));
		// The buy-place field opens the city picker with type 1. The picker's answer is delivered
		// below as a new intent to the open screen.
		Intent cities = started(() -> click(step1, R.id.activity_hair_word_of_mouth_two_gmdd));
		assertEquals(CityList2Activity.class.getName(), cities.getComponent().getClassName());
		assertEquals(1, cities.getIntExtra("type", 0));
		// the city picker (City2Adapter, type 1) brings the city back to this singleTask screen
		c.newIntent(new Intent(RuntimeEnvironment.getApplication(), HairWordOfMouthTwoActivity.class).putExtra("city", "宜昌市"));
		((RatingBar) step1.findViewById(R.id.activity_hair_word_of_mouth_two_ratingBar)).setRating(4);

		// Step 2 is built from the intent step 1 started, so the car and first-step values pass as
		// extras.
		HairWordOfMouthThreeActivity step2 = open(() -> click(step1, R.id.activity_hair_word_of_mouth_two_btn), HairWordOfMouthThreeActivity.class);
		for (int id : STEP2) type(step2, id, "写给" + id);
		// All fields first get filler text; this one is overwritten with a distinct text that
		// later finds the stored row.
		type(step2, R.id.activity_hair_word_of_mouth_three_zmy, "底盘扎实");
		// The picture slot opens the photo-source dialog; choosing the camera entry makes the
		// screen start a capture, which camera answers with a written picture.
		click(step2, R.id.fabuluxian_image2);
		pick("拍照");
		camera(step2);
		WordOfMouthActivity listed = open(() -> click(step2, R.id.activity_hair_word_of_mouth_three_but), WordOfMouthActivity.class);
		// open already waited for the list screen to start, so the publish toast is there to read
		// at once.
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		ListView again = (ListView) listed.findViewById(R.id.word_of_mouth_list);
		// Three rows now: the header, the new review and the earlier one.
		waitFor(() -> again.getAdapter().getCount() == 3);
		// The new review is row 1, above the earlier one. Its satisfaction text is shown after a
		// leading colon.
		assertEquals("：底盘扎实", text(row(again, 1), R.id.item_word_of_mouth_list_satisfaction));
		assertEquals("购买地点：宜昌市", text(row(again, 1), R.id.item_word_of_mouth_list_buyaddress));
		JsonObject stored = rows("car_reviews", "satisfaction", "底盘扎实").get(0);
		// carver 1 is the version chosen, dealer 2 is the second dealer picked, and the rating of
		// 4 is stored as "4.0".
		String[][] sent = {{"carid", "1"}, {"carver", "1"}, {"dealer", "2"}, {"buytime", "2024-5-20"}, {"purpose", "自驾游"},
				{"evaluate", "4.0"}, {"oilwear", "7.2"}, {"uid", "1"}};
		// The field name serves as the assertion message, so a failure names the field.
		for (String[] f : sent) assertEquals(f[0], f[1], stored.get(f[0]).getAsString());
		assertEquals(1, stored.getAsJsonArray("imgs").size());
	}

	static View page(HairWordOfMouthTwoActivity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void eachStepChecksItsFieldsInOrder() {
		// Nobody is logged in, so the final submit of step 2 is refused by the server.
		WordOfMouthActivity reviews = Robolectric.buildActivity(WordOfMouthActivity.class, new Intent().putExtra("id", "1")).setup().get();
		HairWordOfMouthTwoActivity step1 = stepOne(reviews).get();
		// stepOne leaves the version popup open; dismissing it starts the check with no version
		// chosen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		for (Object[] s : step1(step1)) {
			// Each submit before a field is filled must show that field's toast; filling it then
			// moves the check on to the next field.
			click(step1, R.id.activity_hair_word_of_mouth_two_btn);
			assertEquals(s[0], ShadowToast.getTextOfLatestToast());
			((Runnable) s[1]).run();
		}
		// With all seven fields filled, the submit opens step 2.
		open(() -> click(step1, R.id.activity_hair_word_of_mouth_two_btn), HairWordOfMouthThreeActivity.class);

		// Built directly with car id 1, so step 2's checks run on their own.
		HairWordOfMouthThreeActivity step2 = Robolectric.buildActivity(HairWordOfMouthThreeActivity.class, new Intent().putExtra("carid", "1")).setup().get();
		String[] missing = {"请输入车型点评", "请输入最满意点评", "请输入最不满意点评", "请输入选择理由", "请输入空间点评", "请输入动力点评",
				"请输入操控点评", "请输入油耗点评", "请输入舒适性点评", "请输入外观点评", "请输入内饰点评", "请输入性价比点评"};
		// Every loop pass submits first, then fills only field i, so the toast names the first
		// field still empty.
		for (int i = 0; i < STEP2.length; i++) {
			click(step2, R.id.activity_hair_word_of_mouth_three_but);
			assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
			type(step2, STEP2[i], "有");
		}
		// all filled, but nobody is logged in: the stand-in refuses and the screen stays
		click(step2, R.id.activity_hair_word_of_mouth_three_but);
		// The refusal comes from the server, so its toast is awaited. After it, no screen has been
		// started.
		waitForToast("请先登录");
		assertEquals(null, shadowOf(step2).getNextStartedActivity());
	}
}
