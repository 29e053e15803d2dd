/*
 * Shows a small drop-down menu under an anchor view and reports the picked row to a callback as a
 * code: 1 for item_share, 2 for item_shouchang, 3 for item_pinglun. The menu view and PopupWindow
 * are created on the first showWindow call and reused afterwards. Each call rebinds the three
 * click handlers, hides item_shouchang according to type, and reattaches outside-touch dismissal
 * before showing the window. Every handler dismisses the window before invoking the callback, so
 * the callback runs with the menu already closed.
 */
package com.selroria.baseapp.activity.sliding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selroria.baseapp.czl.R;

public class PopwPostsMore {
    Activity content;
    PopwPostsMoreCallback callback;

    public interface PopwPostsMoreCallback {
        void callback(int item);
    }

    public PopwPostsMore(Activity content, PopwPostsMoreCallback callback) {
        this.content = content;
        this.callback = callback;
    }

    View popwView = null;

    /**
     * @param type 仅为 service 时显示收藏项
     */
    public void showWindow(View v, String type) {
        // Null only on the first call; later calls reuse the same view, so changes made to its
        // rows persist between showings.
        if (popup == null && popwView == null) {
            LayoutInflater inflater = (LayoutInflater) content.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popwView = inflater.inflate(R.layout.popw_posts_more, null);
            // The window is sized to its content rather than to the screen width.
            popup = new PopupWindow(popwView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // Handlers are set again on every call, replacing the previous ones, so they always refer
        // to the current callback field.
        popwView.findViewById(R.id.item_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                callback.callback(1);
            }
        });
        popwView.findViewById(R.id.item_shouchang).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                callback.callback(2);
            }
        });

        popwView.findViewById(R.id.item_pinglun).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                callback.callback(3);
            }
        });

        // Hides item_shouchang when type is null or differs from "service". The null test comes
        // first, so equals is never called on a null type.
        if (type == null) {
            popwView.findViewById(R.id.item_shouchang).setVisibility(View.GONE);
        } else if (!type.equals("service")) {
            popwView.findViewById(R.id.item_shouchang).setVisibility(View.GONE);
        }

        // With focus, outside touch and a background drawable set, a touch outside closes the
        // menu. The interceptor also consumes ACTION_OUTSIDE after dismissing and lets other
        // events through.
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

        // Offsets the menu 0 pixels across and 20 pixels down from the anchor's lower-left corner.
        popup.showAsDropDown(v, 0, 20);

        popup.update();
    }

    private PopupWindow popup;
}
