/*
 * Second step of a car review form: it collects what the user enters about a car purchase, checks
 * it, and passes it as intent extras to HairWordOfMouthThreeActivity. On creation the activity
 * wires the click listeners, fills the place field from the stored city and the date fields from
 * today, and starts getCartabs, which fills mCartabsModel with the version, dealer and purpose
 * lists. Each selector field opens a right-side popup built from that model; picking a row writes
 * its name into the field and, for version and dealer, stores its code in a static field. The
 * submit button runs isOk, which rejects placeholder or empty input with a toast and otherwise
 * fills the intent created in onClick before it is started.
 */
package com.selroria.baseapp.czl.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.CartabsModel;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;

public class HairWordOfMouthTwoActivity extends BaseSwpiteActivity implements View.OnClickListener {

    Button activity_hair_word_of_mouth_two_btn;

    TextView activity_hair_word_of_mouth_two_onclick1;
    String activity_hair_word_of_mouth_two_onclick1Str;
    /**
     * Static, so the chosen version code is shared by every instance of this activity and outlives
     * it; it stays at "1" until a version row is picked, and is sent as the "carver" extra.
     */
    public static String activity_hair_word_of_mouth_two_onclick1Code = "1";
    TextView activity_hair_word_of_mouth_two_lcj;
    //    车价
    EditText activity_hair_word_of_mouth_two_lcj_ed;
    String activity_hair_word_of_mouth_two_lcj_edStr;
    //公里数
    EditText activity_hair_word_of_mouth_two_gls_ed;
    String activity_hair_word_of_mouth_two_gls_edStr;
    //购买时间
    TextView activity_hair_word_of_mouth_two_time;
    String activity_hair_word_of_mouth_two_timeStr;
    //购买地点
    TextView activity_hair_word_of_mouth_two_gmdd;
    String activity_hair_word_of_mouth_two_gmddStr;
    //经销商
    TextView activity_hair_word_of_mouth_two_gmjxs;
    String activity_hair_word_of_mouth_two_gmjxsStr;
    /**
     * Dealer code, static like the version code and sent as "dealer"; set only when a dealer row
     * is picked in the popup.
     */
    public static String activity_hair_word_of_mouth_two_gmjxsCode = "1";
    //购买目的
    TextView activity_hair_word_of_mouth_two_gmmd;
    String activity_hair_word_of_mouth_two_gmmdStr;
    //油耗
    EditText activity_hair_word_of_mouth_two_syyh_ed;
    String activity_hair_word_of_mouth_two_syyh_edStr;
    //星级
    RatingBar activity_hair_word_of_mouth_two_ratingBar;
    /**
     * Starts at 5 so a user who never touches the rating bar still sends a value; it is updated
     * from the rating bar listener.
     */
    float mRating = 5;
    /**
     * Seeded with today's date in onCreate and replaced on each date pick, so the dialog reopens
     * at the last chosen date; mMonth is zero-based as in Calendar.
     */
    int mYear, mMonth, mDay;
    /**
     * Holds the popup currently shown; item clicks and the touch listeners dismiss it through this
     * field, and the touch listeners also set it to null.
     */
    PopupWindow popupWindow;
    /**
     * Stays null until the tab request succeeds and parses; while null, both popup builders return
     * without showing anything.
     */
    CartabsModel mCartabsModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_word_of_mouth_two);
        activity_hair_word_of_mouth_two_btn = (Button) findViewById(R.id.activity_hair_word_of_mouth_two_btn);

        activity_hair_word_of_mouth_two_onclick1 = (TextView) findViewById(R.id.activity_hair_word_of_mouth_two_onclick1);
        activity_hair_word_of_mouth_two_gmjxs = (TextView) findViewById(R.id.activity_hair_word_of_mouth_two_gmjxs);
        activity_hair_word_of_mouth_two_gmmd = (TextView) findViewById(R.id.activity_hair_word_of_mouth_two_gmmd);
        activity_hair_word_of_mouth_two_lcj = (TextView) findViewById(R.id.activity_hair_word_of_mouth_two_lcj);
        activity_hair_word_of_mouth_two_gmdd = (TextView) findViewById(R.id.activity_hair_word_of_mouth_two_gmdd);
        activity_hair_word_of_mouth_two_time = (TextView) findViewById(R.id.activity_hair_word_of_mouth_two_time);

        activity_hair_word_of_mouth_two_lcj_ed = (EditText) findViewById(R.id.activity_hair_word_of_mouth_two_lcj_ed);
        activity_hair_word_of_mouth_two_gls_ed = (EditText) findViewById(R.id.activity_hair_word_of_mouth_two_gls_ed);
        activity_hair_word_of_mouth_two_syyh_ed = (EditText) findViewById(R.id.activity_hair_word_of_mouth_two_syyh_ed);

        activity_hair_word_of_mouth_two_ratingBar = (RatingBar) findViewById(R.id.activity_hair_word_of_mouth_two_ratingBar);


        activity_hair_word_of_mouth_two_btn.setOnClickListener(this);
        activity_hair_word_of_mouth_two_onclick1.setOnClickListener(this);
        activity_hair_word_of_mouth_two_gmjxs.setOnClickListener(this);
        activity_hair_word_of_mouth_two_gmmd.setOnClickListener(this);
        activity_hair_word_of_mouth_two_lcj.setOnClickListener(this);
        activity_hair_word_of_mouth_two_gmdd.setOnClickListener(this);
        activity_hair_word_of_mouth_two_time.setOnClickListener(this);


        // Only the rating value is kept; the star count is read just for the log line.
        activity_hair_word_of_mouth_two_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                int numStars = ratingBar.getNumStars();
                mRating = rating;
                Log.e("ratingBar", rating + "---" + numStars);

            }
        });
        // Pre-fills the purchase place with the stored city so the user need not open the city
        // list.
        activity_hair_word_of_mouth_two_gmdd.setText(MyApplication.sp.getLCity());
        Calendar ca = Calendar.getInstance();
        //获取年月日
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        // The request runs asynchronously, so selector taps made before it finishes do nothing.
        getCartabs();
    }

    /**
     * Shared between onClick and isOk: onClick creates it, isOk adds the extras to it, and onClick
     * then starts it.
     */
    Intent intent;

    @Override
    public void onClick(View v) {

        // A fresh intent on every click keeps extras from an earlier failed attempt out of the
        // next one, and must exist before isOk writes into it.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.activity_hair_word_of_mouth_two_onclick1:
                createPopWindow(activity_hair_word_of_mouth_two_onclick1, "选择车型", 1);
                break;
            case R.id.activity_hair_word_of_mouth_two_time:
                new DatePickerDialog(HairWordOfMouthTwoActivity.this, mdateListener, mYear, mMonth, mDay).show();

                break;
            case R.id.activity_hair_word_of_mouth_two_gmdd:
                Intent mIntent = new Intent(HairWordOfMouthTwoActivity.this,
                        CityList2Activity.class);
                mIntent.putExtra("type", 1);
                // Request code 10000 gets no handling in onActivityResult; the city field is
                // updated only in onNewIntent, from its "city" extra.
                startActivityForResult(mIntent, 10000);
                break;
            case R.id.activity_hair_word_of_mouth_two_gmjxs:
                createPopWindow(activity_hair_word_of_mouth_two_gmjxs, "经销商", 2);

                break;
            case R.id.activity_hair_word_of_mouth_two_gmmd:
                createPopWindow(activity_hair_word_of_mouth_two_gmmd, "购买目的", 3);
                break;
            case R.id.activity_hair_word_of_mouth_two_btn:

                // isOk has already shown a toast for the first bad field, so the click just ends
                // without navigating.
                if (!isOk()) {
                    return;
                }

                intent.setClass(HairWordOfMouthTwoActivity.this, HairWordOfMouthThreeActivity.class);

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Copies every field's text into its String field, then checks them in a fixed order and stops
     * at the first failure; for example, with both version and price missing only the version
     * toast appears. On success it attaches all ten extras to the intent field.
     */
    public boolean isOk() {
        activity_hair_word_of_mouth_two_onclick1Str = activity_hair_word_of_mouth_two_onclick1.getText().toString();
        activity_hair_word_of_mouth_two_lcj_edStr = activity_hair_word_of_mouth_two_lcj_ed.getText().toString();
        activity_hair_word_of_mouth_two_gls_edStr = activity_hair_word_of_mouth_two_gls_ed.getText().toString();
        activity_hair_word_of_mouth_two_syyh_edStr = activity_hair_word_of_mouth_two_syyh_ed.getText().toString();

        activity_hair_word_of_mouth_two_timeStr = activity_hair_word_of_mouth_two_time.getText().toString();
        activity_hair_word_of_mouth_two_gmddStr = activity_hair_word_of_mouth_two_gmdd.getText().toString();
        activity_hair_word_of_mouth_two_gmjxsStr = activity_hair_word_of_mouth_two_gmjxs.getText().toString();
        activity_hair_word_of_mouth_two_gmmdStr = activity_hair_word_of_mouth_two_gmmd.getText().toString();

        // Selector fields still showing the placeholder text count as unset; typed fields are
        // checked only for being empty, so input made only of spaces passes.
        if ("请选择".equals(activity_hair_word_of_mouth_two_onclick1Str)) {
            Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(activity_hair_word_of_mouth_two_lcj_edStr)) {
            Toast.makeText(this, "请输入正确的裸车价", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(activity_hair_word_of_mouth_two_gls_edStr)) {
            Toast.makeText(this, "请输入正确的公里数", Toast.LENGTH_SHORT).show();
            return false;
        }


        if ("请选择".equals(activity_hair_word_of_mouth_two_timeStr)) {
            Toast.makeText(this, "请选择正确的时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("请选择".equals(activity_hair_word_of_mouth_two_gmddStr)) {
            Toast.makeText(this, "请选择购买地点", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("请选择".equals(activity_hair_word_of_mouth_two_gmjxsStr)) {
            Toast.makeText(this, "请选择正确的经销商", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("请选择".equals(activity_hair_word_of_mouth_two_gmmdStr)) {
            Toast.makeText(this, "请选择购买目的", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(activity_hair_word_of_mouth_two_syyh_edStr)) {
            Toast.makeText(this, "请输入正确的油耗", Toast.LENGTH_SHORT).show();
            return false;
        }


        // The car id is forwarded from the incoming intent's "id" extra, the same value used in
        // the tab request URL.
        intent.putExtra("carid", getIntent().getStringExtra("id"));
        // Version and dealer go out as codes, while the place, time and purpose go out as their
        // display text.
        intent.putExtra("carver", activity_hair_word_of_mouth_two_onclick1Code);
        intent.putExtra("price", activity_hair_word_of_mouth_two_lcj_edStr);
        intent.putExtra("mileage", activity_hair_word_of_mouth_two_gls_edStr);
        intent.putExtra("buytime", activity_hair_word_of_mouth_two_timeStr);
        intent.putExtra("buyaddress", activity_hair_word_of_mouth_two_gmddStr);
        intent.putExtra("dealer", activity_hair_word_of_mouth_two_gmjxsCode);
        // Concatenating the float gives its decimal form, so the default rating is sent as "5.0".
        intent.putExtra("evaluate", mRating + "");
        intent.putExtra("purpose", activity_hair_word_of_mouth_two_gmmdStr);
        intent.putExtra("oilwear", activity_hair_word_of_mouth_two_syyh_edStr);


        return true;
    }

    /**
     * Stores the picked date for the next time the dialog opens and shows it unpadded; month index
     * 2 and day 5 display as year-3-5, because monthOfYear is zero-based.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            activity_hair_word_of_mouth_two_time.setText(year + "-" + (monthOfYear + 1) + "-" + mDay);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            activity_hair_word_of_mouth_two_gmdd.setText(intent.getStringExtra("city"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the version, dealer and purpose lists for the car id from the incoming intent and
     * parses them with Gson into mCartabsModel. On a parse error the stack trace is printed and
     * the model keeps its earlier value; a request failure only calls the superclass handler.
     */
    public void getCartabs() {
        loadData(1, 1, "http://app.example//home/car/cartabs/id/" + getIntent().getStringExtra("id"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.e("data", t);
                super.onSuccess(t);
                try {
                    mCartabsModel = new Gson().fromJson(t.toString(), CartabsModel.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Shows a centered popup with a title and an edit box, 800 pixels wide and a third of the
     * screen tall, so a 1920-pixel screen gives a 640-pixel popup. Like createPopWindow, it shows
     * nothing while mCartabsModel is null.
     */
    private void createPopWindowTextView(final TextView tvv, String title) {
        if (mCartabsModel == null) {
            return;
        }
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.activity_popupwindow_centet, null, false);
        TextView pop_centent_title = (TextView) popupWindow_view
                .findViewById(R.id.pop_centent_title);
        final EditText text = (EditText) popupWindow_view
                .findViewById(R.id.pop_centent_ed);
        pop_centent_title.setText(title);
        popupWindow = new PopupWindow(popupWindow_view, 800,
                MyApplication.screenHegiht / 3, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(tvv, Gravity.CENTER, 0, 0);
        // A touch on the popup's root view that no child consumes dismisses it; returning false
        // leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Builds a list popup whose rows come from one model list chosen by type: 1 for versions, 2
     * for dealers, 3 for purposes. Any other type gives a popup with only the title and the
     * trailing blank row.
     */
    private void createPopWindow(final TextView tvv, String title, int type) {
        if (mCartabsModel == null) {
            return;
        }
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.activity_popupwindow_right, null, false);
        LinearLayout ll = (LinearLayout) popupWindow_view.findViewById(R.id.pop_tv);
        TextView textView1 = (TextView) popupWindow_view
                .findViewById(R.id.textView1);
        textView1.setText(title);
        if (1 == type) {
            // Each row is inflated from the same item layout and added to the LinearLayout in
            // model order, so row i matches item i.
            for (int i = 0; i < mCartabsModel.getData().getCarver().getItems().size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.popup_window_itme, null, false);
                final TextView tv = (TextView) view.findViewById(R.id.pop_itme_tv);
                tv.setText(mCartabsModel.getData().getCarver().getItems().get(i).getName());
                // The anonymous listener needs a final copy of the loop index to look up the
                // item's code when the row is clicked.
                final int ii = i;
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tvv.setText(tv.getText().toString());
                        activity_hair_word_of_mouth_two_onclick1Code = mCartabsModel.getData().getCarver().getItems().get(ii).getCode();
                        // Uses the field popupWindow, which is assigned further down; the click
                        // can only come after the popup is shown, so the field is set by then.
                        popupWindow.dismiss();
                    }
                });
                ll.addView(view);
            }
        }
        if (2 == type) {
            for (int i = 0; i < mCartabsModel.getData().getCarsales().getItems().size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.popup_window_itme, null, false);
                final TextView tv = (TextView) view.findViewById(R.id.pop_itme_tv);
                tv.setText(mCartabsModel.getData().getCarsales().getItems().get(i).getName());
                final int ii = i;
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tvv.setText(tv.getText().toString());
                        activity_hair_word_of_mouth_two_gmjxsCode = mCartabsModel.getData().getCarsales().getItems().get(ii).getCode();
                        popupWindow.dismiss();
                    }
                });
                ll.addView(view);
            }
        }
        // Purpose rows store no code; only the row text is copied into the field, and isOk sends
        // that text as "purpose".
        if (3 == type) {
            for (int i = 0; i < mCartabsModel.getData().getCarpurpose().getItems().size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.popup_window_itme, null, false);
                final TextView tv = (TextView) view.findViewById(R.id.pop_itme_tv);
                tv.setText(mCartabsModel.getData().getCarpurpose().getItems().get(i).getName());
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tvv.setText(tv.getText().toString());
                        popupWindow.dismiss();
                    }
                });
                ll.addView(view);
            }
        }
        // Adds an empty TextView after the item rows, so the list ends with a blank row.
        ll.addView(new TextView(this));
        // The width is a fixed 800 pixels and the height matches the parent. The popup is
        // anchored to the right edge.
        popupWindow = new PopupWindow(popupWindow_view, 800,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(tvv, Gravity.RIGHT, 0, 0);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same dismiss-on-touch handling as the centered popup: touches no row consumes
                // close the list and clear the field.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }
}
