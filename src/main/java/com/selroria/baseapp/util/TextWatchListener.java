/*
 * Watches a text field's content and enables the given view only when the input's whole-number
 * part lies between the minimum and maximum, inclusive. Any input it cannot parse disables the
 * view.
 */
package com.selroria.baseapp.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class TextWatchListener implements TextWatcher{

    int mMaxNum;
    int mMinNum;
    TextView mTextView;
    
    public TextWatchListener(int maxNum, int minNum,TextView editText) {
        this.mMaxNum = maxNum;
        this.mMinNum = minNum;
        this.mTextView = editText;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        try {
            
            // Only the part before the first dot is parsed: "12.5" gives 12. Empty text, ".5" or
            // letters throw, and the catch disables the view.
            int sInput = Integer.parseInt(s.toString().split("\\.")[0]);
            // A trailing dot such as "50." still disables the view even when 50 is in range.
            if (s.toString().endsWith(".")) {
                mTextView.setEnabled(false);
            }else if (sInput > mMaxNum || sInput < mMinNum) {
                mTextView.setEnabled(false);
            }else{
                mTextView.setEnabled(true);
            }
        } catch (Exception e) {
            mTextView.setEnabled(false);
        }
    }
    
}
