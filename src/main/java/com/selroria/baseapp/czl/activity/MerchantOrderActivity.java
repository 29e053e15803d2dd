package com.selroria.baseapp.czl.activity;

import com.selroria.baseapp.czl.BaseSwpiteActivity;

/**
 * 商家订单
 */
public class MerchantOrderActivity extends BaseSwpiteActivity {

}
