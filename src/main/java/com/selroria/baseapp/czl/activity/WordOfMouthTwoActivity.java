/*
 * Shows the details of one review, fetched once when the screen is created, using the "id" extra
 * from the starting intent. initView must run before loadData, because the response callback calls
 * initData, which writes into the views that initView looks up. initData copies each text field of
 * the parsed WordOfMouthTwoModel into its own TextView. It then adds one inflated image row per
 * image URL. page and currentModel are never changed here, so the inherited loadData always
 * receives page 1 and a mode of 0.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.WordOfMouthTwoModel;

import net.tsz.afinal.http.AjaxCallBack;

public class WordOfMouthTwoActivity extends BaseSwpiteActivity {
    TextView activity_word_of_mouth_two_ycgs;
    TextView activity_word_of_mouth_two_zmy;
    TextView activity_word_of_mouth_two_zbmy;
    TextView activity_word_of_mouth_two_ly;
    TextView activity_word_of_mouth_two_kj;
    TextView activity_word_of_mouth_two_dl;
    TextView activity_word_of_mouth_two_ck;
    TextView activity_word_of_mouth_two_yh;
    TextView activity_word_of_mouth_two_ssx;
    TextView activity_word_of_mouth_two_wg;
    TextView activity_word_of_mouth_two_ns;
    TextView activity_word_of_mouth_two_xjb;
    TextView activity_word_of_mouth_two_title;
    TextView activity_word_of_mouth_two_dqlc;
    TextView activity_word_of_mouth_two_pjyh;


    LinearLayout activity_word_of_mouth_two_ll_img_add;


    /**
     * Set only by a successful parse; initData reads it and needs it non-null.
     */
    WordOfMouthTwoModel mWordOfMouthTwoModel;

    String id;

    /**
     * Stays 1 for this single-request screen; currentModel keeps the int default of 0.
     */
    private int page = 1;
    private int currentModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_of_mouth_two);
        initView();
        loadData();
    }

    public void initView() {
        id = getIntent().getStringExtra("id");
        activity_word_of_mouth_two_ycgs = (TextView) findViewById(R.id.activity_word_of_mouth_two_ycgs);
        activity_word_of_mouth_two_zmy = (TextView) findViewById(R.id.activity_word_of_mouth_two_zmy);
        activity_word_of_mouth_two_zbmy = (TextView) findViewById(R.id.activity_word_of_mouth_two_zbmy);
        activity_word_of_mouth_two_ly = (TextView) findViewById(R.id.activity_word_of_mouth_two_ly);
        activity_word_of_mouth_two_kj = (TextView) findViewById(R.id.activity_word_of_mouth_two_kj);
        activity_word_of_mouth_two_dl = (TextView) findViewById(R.id.activity_word_of_mouth_two_dl);
        activity_word_of_mouth_two_ck = (TextView) findViewById(R.id.activity_word_of_mouth_two_ck);
        activity_word_of_mouth_two_yh = (TextView) findViewById(R.id.activity_word_of_mouth_two_yh);
        activity_word_of_mouth_two_ssx = (TextView) findViewById(R.id.activity_word_of_mouth_two_ssx);
        activity_word_of_mouth_two_wg = (TextView) findViewById(R.id.activity_word_of_mouth_two_wg);
        activity_word_of_mouth_two_ns = (TextView) findViewById(R.id.activity_word_of_mouth_two_ns);
        activity_word_of_mouth_two_xjb = (TextView) findViewById(R.id.activity_word_of_mouth_two_xjb);
        activity_word_of_mouth_two_title = (TextView) findViewById(R.id.activity_word_of_mouth_two_title);
        activity_word_of_mouth_two_dqlc = (TextView) findViewById(R.id.activity_word_of_mouth_two_dqlc);
        activity_word_of_mouth_two_pjyh = (TextView) findViewById(R.id.activity_word_of_mouth_two_pjyh);
        activity_word_of_mouth_two_ll_img_add = (LinearLayout) findViewById(R.id.activity_word_of_mouth_two_ll_img_add);
    }

    /**
     * Needs mWordOfMouthTwoModel and its data to be non-null; a failure part way through is caught
     * in onSuccess, which leaves the fields filled before it in place.
     */
    public void initData() {
        activity_word_of_mouth_two_title.setText(mWordOfMouthTwoModel.getData().getCarname());
        // Mileage and fuel use are joined to fixed label and unit text, so a mileage of 12000
        // shows as the label, then 12000, then the unit.
        activity_word_of_mouth_two_dqlc.setText("当前里程 : " + mWordOfMouthTwoModel.getData().getMileage() + "公里");
        activity_word_of_mouth_two_pjyh.setText("平均油耗 : " + mWordOfMouthTwoModel.getData().getOilwear() + "升/公里");
        activity_word_of_mouth_two_ycgs.setText(mWordOfMouthTwoModel.getData().getFeel());
        activity_word_of_mouth_two_zmy.setText(mWordOfMouthTwoModel.getData().getSatisfaction());
        activity_word_of_mouth_two_zbmy.setText(mWordOfMouthTwoModel.getData().getDiscontent());
        activity_word_of_mouth_two_ly.setText(mWordOfMouthTwoModel.getData().getReason());
        activity_word_of_mouth_two_kj.setText(mWordOfMouthTwoModel.getData().getSpace());
        activity_word_of_mouth_two_dl.setText(mWordOfMouthTwoModel.getData().getPower());
        activity_word_of_mouth_two_ck.setText(mWordOfMouthTwoModel.getData().getControl());
        activity_word_of_mouth_two_yh.setText(mWordOfMouthTwoModel.getData().getOil());
        activity_word_of_mouth_two_ssx.setText(mWordOfMouthTwoModel.getData().getComfortable());
        activity_word_of_mouth_two_wg.setText(mWordOfMouthTwoModel.getData().getAppearance());
        activity_word_of_mouth_two_ns.setText(mWordOfMouthTwoModel.getData().getInterior());
        activity_word_of_mouth_two_xjb.setText(mWordOfMouthTwoModel.getData().getPerformance());

        // Adds one row per image URL, so an empty list adds nothing; rows are appended without
        // clearing, so each call to initData adds a further set.
        for (int i = 0; i < mWordOfMouthTwoModel.getData().getImgs().size(); i++) {
            // Inflated without a parent, so the row's own root layout parameters are not applied
            // until addView gives it defaults.
            View itemView = getLayoutInflater().inflate(R.layout.photo_add_item, null);
            ImageView img = (ImageView) itemView.findViewById(R.id.img_ico);
            // Universal Image Loader fetches and sets the bitmap asynchronously; its singleton
            // must already be configured, or displayImage throws.
            ImageLoader.getInstance().displayImage(mWordOfMouthTwoModel.getData().getImgs().get(i), img);
            activity_word_of_mouth_two_ll_img_add.addView(itemView);
        }
    }


    public void loadData() {
        loadData(page, currentModel, "http://2016.carservice.example/home/car/reputationview/id/" + getIntent().getStringExtra("id"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    mWordOfMouthTwoModel = new Gson().fromJson(t, WordOfMouthTwoModel.class);
                    // Gson returns null for an empty body, so this check keeps initData from
                    // running with no model.
                    if (mWordOfMouthTwoModel != null) {
                        initData();
                    }
                } catch (Exception e) {
                    // A parse error leaves the views empty, and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Failure is passed only to the superclass handler; nothing on this screen
                // changes.
                super.onFailure(t, strMsg);
            }
        });
    }
}
