/*
 * Shows a search box together with up to fifteen hot-keyword labels fetched once from the server.
 * A keyword tap copies its text into the box. Pressing the search button opens the result list
 * with the box's current text.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.SearchListActivity;
import com.selroria.baseapp.util.ResourcesUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTabFragMent extends BaseFragment implements View.OnClickListener {


    private View view;
    /**
     * Fixed fifteen slots that initView fills from the layout ids tv_0 to tv_14.
     */
    private TextView[] tv_keywords = new TextView[15];
    private EditText edit_context;
    private ImageButton btn_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search, null);
        // initView runs here, right after view is assigned, so the keyword slots exist before the
        // request started in onActivityCreated returns.
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openCache();
        // Keywords are requested once, as page 1 in REFRESH mode, and there is no paging here.
        loadData(1, REFRESH, "http://app.carclub.example/home/index/hot_keywords", callback);

    }

    /**
     * The i-th keyword string goes into slot i, and that slot is made visible. Slots past the
     * array's length keep the state they have in the layout. Parse errors are swallowed, leaving
     * the labels as they were.
     */
    AjaxCallBack<String> callback = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String t) {
            try {
                JSONObject jsObject = new JSONObject(t);
                JSONArray array = jsObject.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    tv_keywords[i].setVisibility(View.VISIBLE);
                    tv_keywords[i].setText(array.getString(i));
                }
            } catch (Exception e) {

            }


        }
    };

    public void initView() {
        edit_context = (EditText) view.findViewById(R.id.edit_search);
        btn_search = (ImageButton) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        for (int i = 0; i < 15; i++) {
            // Ids are looked up by name at run time, so the layout must define every one of tv_0
            // to tv_14.
            tv_keywords[i] = (TextView) view.findViewById(ResourcesUtil.getResourceId(getActivity(), "tv_" + i, "id"));
            tv_keywords[i].setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_search:
                // The text is passed exactly as typed and may be empty.
                Intent intent_search = new Intent(getActivity(), SearchListActivity.class);

                intent_search.putExtra("content", edit_context.getText().toString());
                startActivity(intent_search);
                break;

            default:
                // Any click other than the search button comes from a keyword label. It fills the
                // box but does not start the search.
                edit_context.setText(((TextView) v).getText().toString());
                break;
        }
    }
}
