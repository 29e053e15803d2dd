/*
 * Lets the user pick pictures from device storage and returns their paths to the caller. onCreate
 * runs initViews before parseIntent, which attaches the adapter and confirm listener to those
 * views, and then getImages, which queries the albums off the main thread and posts back to build
 * the grid and the folder popup. An all-pictures bucket is put first, so it is what the grid shows
 * initially. Tapping the confirm button collects the adapter's selected paths and finishes with
 * them as the "list" extra.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.AlbumPhotoListAdpater;
import com.selroria.baseapp.czl.bean.ImageBucket;
import com.selroria.baseapp.czl.bean.ImageItem;
import com.selroria.baseapp.util.AlbumHelper;
import com.selroria.baseapp.view.LoadDialog;
import com.zzz.jar.photoview.ListImageDirPopupWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class PhotoListActivity extends BaseSwpiteActivity implements
        View.OnClickListener {


    private GridView photoGv;
    /**
     * Albums from AlbumHelper, written by the loader thread and read only after the handler post,
     * with the all-pictures bucket at index 0 whenever any image exists.
     */
    private ArrayList<ImageBucket> list;

    private TextView mChooseDir;
    private TextView mImageCount;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private RelativeLayout mBottomLy;
    private TextView rightbannerButton;

    private LoadDialog nomsgLoadingDialog;


    private AlbumPhotoListAdpater albumPhotoListAdpater;
    /**
     * Replaced by the adapter's selection map on each confirm tap; its values are image paths.
     */
    private HashMap<String, String> hasSelectedImageMap = new HashMap<String, String>();
    private ArrayList<String> selectedImages = new ArrayList<String>();
    private ArrayList<String> hasSelectedImages = new ArrayList<String>();


    /**
     * From the "limit" extra, 0 when absent, and handed to the adapter.
     */
    private int imageLimit;

    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread; it is used only for post.
     */
    Handler handler = new Handler() {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_photo_list);
        initViews();
        parseIntent();
        getImages();
    }

    private void initViews() {
        rightbannerButton = (TextView) findViewById(R.id.btn_confim);
        nomsgLoadingDialog = new LoadDialog(this, "处理中");


        photoGv = (GridView) findViewById(R.id.album_bucket_photo_list_gv);
        photoGv.setScrollingCacheEnabled(false);

        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);

        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        mBottomLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup exists only after the image load finishes, so taps before that, or
                // after a failed storage check, do nothing.
                if (mListImageDirPopupWindow == null) {
                    return;
                }
                mListImageDirPopupWindow
                        .setAnimationStyle(R.style.photo_dir_anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        hasSelectedImageMap = albumPhotoListAdpater.getSelectImageMap();
        // With no selection a toast is shown and the picker stays open.
        if (hasSelectedImageMap.size() == 0) {
            Toast.makeText(PhotoListActivity.this, "你还没有选择图片", 10).show();
        } else {

            nomsgLoadingDialog.show();
            // The map values are copied into selectedImages, the ArrayList returned as the "list"
            // extra with RESULT_OK.
            ArrayList<String> pathList = new ArrayList<String>();
            Collection<String> c = hasSelectedImageMap.values();
            Iterator<String> it = c.iterator();
            while (it.hasNext()) {
                pathList.add(it.next());
            }
            for (int i = 0; i < pathList.size(); i++) {
                selectedImages.add(pathList.get(i));
            }

            nomsgLoadingDialog.dismiss();
            if (selectedImages.size() == 0) {
                Toast.makeText(PhotoListActivity.this, "你还没有选择图片", 10).show();
                return;
            } else {
                Intent data = new Intent();
                data.putExtra("list", selectedImages);
                setResult(RESULT_OK, data);
                finish();
            }

        }
    }

    private void initListDirPopupWindw() {
        // Height is 70% of MyApplication.screenHegiht, e.g. 1920 gives 1344 pixels; the cast drops
        // any fraction.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyApplication.screenHegiht * 0.7),
                list, LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.photo_ablun_list_dir, null));

        mListImageDirPopupWindow
                .setOnImageDirSelected(new ListImageDirPopupWindow.OnImageDirSelected() {
                    @Override
                    public void selected(ImageBucket floder) {
                        ArrayList<ImageItem> images = floder.getFileImageList();

                        mImageCount.setText(floder.getPicCount() + "张");
                        mChooseDir.setText(floder.getAlbumName());
                        albumPhotoListAdpater.updataList(images);
                        mListImageDirPopupWindow.dismiss();
                    }
                });
    }


    private void getImages() {
        // Without mounted external storage a toast is shown and nothing loads, so the grid stays
        // empty and the popup is never built.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        nomsgLoadingDialog.show();
        // 获取helper
        final AlbumHelper albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());

        // 新建线程完成耗时的uri查询
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 得到分类好的所有图片
                list = albumHelper.getAlbumBucket(PhotoListActivity.this);

                ArrayList<ImageItem> allImagelist = new ArrayList<ImageItem>();
                for (ImageBucket bk : list) {
                    allImagelist.addAll(bk.getFileImageList());
                }

                // An all-pictures bucket with album id "-1" is prepended only when at least one
                // image exists; e.g. buckets of 3 and 5 images give one of 8, shown as "8张".
                if (!allImagelist.isEmpty()) {
                    String allImageOnePicPath = allImagelist.get(0).getImagePath();
                    ImageBucket bucket = new ImageBucket();
                    bucket.setAlbumID("-1");
                    bucket.setAlbumName("所有图片");
                    bucket.setFirstPicPath(allImageOnePicPath);
                    bucket.setPicCount(allImagelist.size());
                    bucket.setFileImageList(allImagelist);
                    list.add(0, bucket);
                }

                // 通知handler图片数据加载完成
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The grid is filled before the popup is built from the same list.
                        nomsgLoadingDialog.dismiss();
                        showGridViewData();
                        initListDirPopupWindw();
                    }
                });
            }
        };
        new Thread(runnable).start();
    }


    private void showGridViewData() {
        // An empty list means no images at all, so the folder bar is hidden.
        if (!list.isEmpty()) {
            ArrayList<ImageItem> images = list.get(0).getFileImageList();

            mImageCount.setText(list.get(0).getPicCount() + "张");
            mChooseDir.setText(list.get(0).getAlbumName());
            albumPhotoListAdpater.updataList(images);
        } else {
            mBottomLy.setVisibility(View.GONE);
        }
    }

    /**
     * 获取activity间传递的数据
     */
    private void parseIntent() {
        Intent intent = getIntent();
        hasSelectedImages = new ArrayList<String>();
        imageLimit = intent.getIntExtra("limit", 0);

        // Needs initViews to have run first, since photoGv and rightbannerButton are set there.
        albumPhotoListAdpater = new AlbumPhotoListAdpater(PhotoListActivity.this, hasSelectedImages);
        albumPhotoListAdpater.setImageLimit(imageLimit);
        photoGv.setAdapter(albumPhotoListAdpater);

        rightbannerButton.setOnClickListener(this);
    }

}
