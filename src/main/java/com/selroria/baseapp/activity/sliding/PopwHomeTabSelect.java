/*
 * Shows a drop-down popup holding a grid of channel items and reports the tapped grid position to
 * a caller-supplied callback. The constructor builds the grid's adapter once from the list and the
 * selected index. showWindow inflates the layout and creates the PopupWindow on its first call
 * only; on every call it rebinds the adapter and click listener, sets up dismissal on outside
 * touches, and anchors the window under the given view. A tap forwards the position first and then
 * dismisses the window.
 */
package com.selroria.baseapp.activity.sliding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.OtherAdapter;
import com.selroria.baseapp.czl.bean.HomeTabChanl;

import java.util.ArrayList;

public class PopwHomeTabSelect {
    Activity content;
    PopwPostsMoreCallback callback;

    public interface PopwPostsMoreCallback {
        void callback(int position);
    }

    OtherAdapter otherAdapter;

    /**
     * The adapter is built here rather than in showWindow, so every showing reuses the same list
     * and selection passed at construction.
     */
    public PopwHomeTabSelect(Activity content, PopwPostsMoreCallback callback, ArrayList<HomeTabChanl> otherList, int mIsSelect) {
        this.content = content;
        this.callback = callback;

        otherAdapter = new OtherAdapter(content, otherList, mIsSelect);
    }

    View popwView = null;

    public void showWindow(View v, int isShouCang) {
        // Both are null only before the first call; later calls reuse the inflated view and the
        // full-width window created here.
        if (popup == null && popwView == null) {
            LayoutInflater inflater = (LayoutInflater) content.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popwView = inflater.inflate(R.layout.channel, null);
            popup = new PopupWindow(popwView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        //其他频道
        otherGridView = (GridView) popwView.findViewById(R.id.otherGridView);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.callback(position);
                popup.dismiss();
            }
        });

        // Focusable and outside-touchable with a background drawable set lets touches outside the
        // window close it. The interceptor also dismisses on ACTION_OUTSIDE and returns true to
        // consume that event; all other events fall through.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Places the window 0 pixels across and 20 pixels down from the lower-left corner of v.
        popup.showAsDropDown(v, 0, 20);

        popup.update();
    }

    private PopupWindow popup;
    private GridView otherGridView;
}
