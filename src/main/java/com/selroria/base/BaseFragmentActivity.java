package com.selroria.base;

import android.support.v4.app.FragmentActivity;

/**
 * 带 Fragment 的界面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
