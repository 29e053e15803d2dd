/*
 * Shows the layout activity_qun on the shared base activity, with no behaviour of its own.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;

public class QunActivity extends BaseSwpiteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun);
    }
}
