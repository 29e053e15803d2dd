/*
 * Inherits all behaviour from BaseSwpiteActivity and adds nothing.
 */
package com.selroria.baseapp.czl.activity;

import com.selroria.baseapp.czl.BaseSwpiteActivity;

public class PublishActivity extends BaseSwpiteActivity {

}
