package com.selroria.baseapp.czl.activity;

/**
 * 快报、线路、车型口碑的全屏看图：extras list (ArrayList<String>)、index (String)，
 * 与 HomePagePictureGalleryNullActivity 相同。
 */
public class HomePagePictureGallery_kuaibaoActivity extends HomePagePictureGalleryNullActivity {
}
