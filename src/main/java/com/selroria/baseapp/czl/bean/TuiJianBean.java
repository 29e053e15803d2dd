package com.selroria.baseapp.czl.bean;

/** 推荐 */
public class TuiJianBean {
}
