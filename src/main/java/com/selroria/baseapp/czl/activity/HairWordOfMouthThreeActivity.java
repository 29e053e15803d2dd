/*
 * Collects a car review from twelve text fields and up to ten photos, then posts it together with
 * purchase details taken from the starting Intent's extras. The picture button opens PicDialog,
 * whose choice starts the camera (request 0) or the gallery (request 1). onActivityResult turns
 * the result into a file path, and galleryAddImageView adds it to photoFileList and a thumbnail to
 * the image row. The submit button runs toFuB, which calls isOk to copy and check the fields
 * before building the request. sendReview sends it and, when the server returns status 1, opens
 * WordOfMouthActivity for the same car.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.PicDialog;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.BaseModel;
import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.photoutil.Photo;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.view.LoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HairWordOfMouthThreeActivity extends BaseSwpiteActivity implements View.OnClickListener{


    /**
     * Each EditText has a matching String field that only isOk fills; toFuB reads those Strings,
     * so they are current only right after isOk has run.
     */
    EditText activity_hair_word_of_mouth_three_cx;
    String  activity_hair_word_of_mouth_three_cxStr;
    EditText activity_hair_word_of_mouth_three_zmy;
    String activity_hair_word_of_mouth_three_zmyStr;
    EditText activity_hair_word_of_mouth_three_zbmy;
    String activity_hair_word_of_mouth_three_zbmyStr;
    EditText activity_hair_word_of_mouth_three_ly;
    String activity_hair_word_of_mouth_three_lyStr;
    EditText activity_hair_word_of_mouth_three_kj;
    String activity_hair_word_of_mouth_three_kjStr;
    EditText activity_hair_word_of_mouth_three_dl;
    String activity_hair_word_of_mouth_three_dlStr;
    EditText activity_hair_word_of_mouth_three_ck;
    String activity_hair_word_of_mouth_three_ckStr;
    EditText activity_hair_word_of_mouth_three_yh;
    String activity_hair_word_of_mouth_three_yhStr;
    EditText activity_hair_word_of_mouth_three_ssd;
    String activity_hair_word_of_mouth_three_ssdStr;
    EditText activity_hair_word_of_mouth_three_wg;
    String activity_hair_word_of_mouth_three_wgStr;
    EditText activity_hair_word_of_mouth_three_ns;
    String activity_hair_word_of_mouth_three_nsStr;
    EditText activity_hair_word_of_mouth_three_xjb;
    String activity_hair_word_of_mouth_three_xjbStr;


    Button activity_hair_word_of_mouth_three_but;
    LinearLayout fabuluxian_image_group;
    ImageView fabuluxian_image2;
    /**
     * Picture-source chooser; its callback in onCreate decides between camera and gallery.
     */
    PicDialog dialog;

    /**
     * Binds the twelve review fields, the submit button and the image row, and wires the chooser;
     * no upload happens here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_word_of_mouth_three);
        dialog=new PicDialog(this);
        activity_hair_word_of_mouth_three_cx=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_cx);
        activity_hair_word_of_mouth_three_zmy=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_zmy);
        activity_hair_word_of_mouth_three_zbmy=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_zbmy);
        activity_hair_word_of_mouth_three_ly=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_ly);
        activity_hair_word_of_mouth_three_kj=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_kj);
        activity_hair_word_of_mouth_three_dl=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_dl);
        activity_hair_word_of_mouth_three_ck=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_ck);
        activity_hair_word_of_mouth_three_yh=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_yh);
        activity_hair_word_of_mouth_three_ssd=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_ssd);
        activity_hair_word_of_mouth_three_wg=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_wg);
        activity_hair_word_of_mouth_three_ns=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_ns);
        activity_hair_word_of_mouth_three_xjb=(EditText)findViewById(R.id.activity_hair_word_of_mouth_three_xjb);

        activity_hair_word_of_mouth_three_but=(Button)findViewById(R.id.activity_hair_word_of_mouth_three_but);
        fabuluxian_image_group=(LinearLayout)findViewById(R.id.fabuluxian_image_group);
        fabuluxian_image2=(ImageView)findViewById(R.id.fabuluxian_image2);
        fabuluxian_image2.setOnClickListener(this);
        activity_hair_word_of_mouth_three_but.setOnClickListener(this);
        dialog.setBackLsn(new PicDialog.onBackLsn() {
            @Override
            public void onClick(int type) {
                // The request codes 0 and 1 chosen here are the same codes that onActivityResult
                // switches on, so the two places must change together.
                if (type == 1) {
                    Photo.startComer(HairWordOfMouthThreeActivity.this, 0);
                } else {
                    Photo.systemPhotoAlbum(HairWordOfMouthThreeActivity.this, 1);
                }
                // The dialog is dismissed after either choice, so every tap of the add-image view
                // opens it fresh.
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads all twelve fields first, then checks them in screen order and stops at the first empty
     * one, so only one toast appears per attempt; e.g. if both the space and power fields are
     * empty, only the space prompt shows.
     */
    public boolean isOk(){
        activity_hair_word_of_mouth_three_cxStr=activity_hair_word_of_mouth_three_cx.getText().toString();
        activity_hair_word_of_mouth_three_zmyStr=activity_hair_word_of_mouth_three_zmy.getText().toString();
        activity_hair_word_of_mouth_three_zbmyStr=activity_hair_word_of_mouth_three_zbmy.getText().toString();
        activity_hair_word_of_mouth_three_lyStr=activity_hair_word_of_mouth_three_ly.getText().toString();
        activity_hair_word_of_mouth_three_kjStr=activity_hair_word_of_mouth_three_kj.getText().toString();
        activity_hair_word_of_mouth_three_dlStr=activity_hair_word_of_mouth_three_dl.getText().toString();
        activity_hair_word_of_mouth_three_ckStr=activity_hair_word_of_mouth_three_ck.getText().toString();
        activity_hair_word_of_mouth_three_yhStr=activity_hair_word_of_mouth_three_yh.getText().toString();
        activity_hair_word_of_mouth_three_ssdStr=activity_hair_word_of_mouth_three_ssd.getText().toString();
        activity_hair_word_of_mouth_three_wgStr=activity_hair_word_of_mouth_three_wg.getText().toString();
        activity_hair_word_of_mouth_three_nsStr=activity_hair_word_of_mouth_three_ns.getText().toString();
        activity_hair_word_of_mouth_three_xjbStr=activity_hair_word_of_mouth_three_xjb.getText().toString();

        // Whitespace is not trimmed, so a field holding only a space counts as filled.
        boolean ok=true;
        if ("".equals(activity_hair_word_of_mouth_three_cxStr)){
            Toast.makeText(this,"请输入车型点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_zmyStr)){
            Toast.makeText(this,"请输入最满意点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_zbmyStr)){
            Toast.makeText(this,"请输入最不满意点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_lyStr)){
            Toast.makeText(this,"请输入选择理由",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_kjStr)){
            Toast.makeText(this,"请输入空间点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_dlStr)){
            Toast.makeText(this,"请输入动力点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_ckStr)){
            Toast.makeText(this,"请输入操控点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_yhStr)){
            Toast.makeText(this,"请输入油耗点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_ssdStr)){
            Toast.makeText(this,"请输入舒适性点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_wgStr)){
            Toast.makeText(this,"请输入外观点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_nsStr)){
            Toast.makeText(this,"请输入内饰点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }else if ("".equals(activity_hair_word_of_mouth_three_xjbStr)){
            Toast.makeText(this,"请输入性价比点评",Toast.LENGTH_SHORT).show();
            ok=false;
        }
        return ok;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fabuluxian_image2:
                // The chooser opens only while fewer than 10 paths are held; at 9 it opens, the
                // tenth pick makes 10, and later taps show the limit toast instead.
                if (photoFileList.size()<10){
                    dialog.show();
                }else {
                    Toast.makeText(this,"最多上传10张",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.activity_hair_word_of_mouth_three_but:
                toFuB();
                break;
        }
    }

    /**
     * Rebuilt on every submit attempt, so no parameters carry over from an earlier try.
     */
    AjaxParams ps;
    public void toFuB(){
        if (isOk()){
            try {
                ps=new AjaxParams();
                // These ten values come from the Intent that started this screen; a missing extra
                // is passed to put as null.
                ps.put("carid",getIntent().getStringExtra("carid"));  //车型id
                ps.put("carver",getIntent().getStringExtra("carver"));   //点评车的版本
                ps.put("price",getIntent().getStringExtra("price"));    //购车价格
                ps.put("mileage",getIntent().getStringExtra("mileage"));  //行驶里程
                ps.put("buytime",getIntent().getStringExtra("buytime"));    //购车时间
                ps.put("buyaddress",getIntent().getStringExtra("buyaddress")); //购车区域
                ps.put("dealer",getIntent().getStringExtra("dealer"));       //经销商
                ps.put("evaluate",getIntent().getStringExtra("evaluate"));    //比较过的车型
                ps.put("purpose",getIntent().getStringExtra("purpose"));     //购车用途
                ps.put("oilwear",getIntent().getStringExtra("oilwear"));     //油耗反馈

                // The review texts are the copies isOk just made, not a fresh read of the
                // EditTexts.
                ps.put("feel",activity_hair_word_of_mouth_three_cxStr);      //车型点评                            feel
                ps.put("satisfaction",activity_hair_word_of_mouth_three_zmyStr);  //最满意点评                 satisfaction
                ps.put("discontent",activity_hair_word_of_mouth_three_zbmyStr);        //最不满意点评                 discontent
                ps.put("reason",activity_hair_word_of_mouth_three_lyStr);      //选择理由                  reason
                ps.put("space",activity_hair_word_of_mouth_three_kjStr);          //空间点评                space
                ps.put("power",activity_hair_word_of_mouth_three_dlStr);        //动力点评                power
                ps.put("control",activity_hair_word_of_mouth_three_ckStr);      //操控点评                   control
                ps.put("oil",activity_hair_word_of_mouth_three_yhStr);     //油耗点评                          oil
                ps.put("comfortable",activity_hair_word_of_mouth_three_ssdStr);       //舒适点评                    comfortable
                ps.put("appearance",activity_hair_word_of_mouth_three_wgStr);      //外观点评                   appearance
                ps.put("interior",activity_hair_word_of_mouth_three_nsStr);         //内饰点评                interior
                ps.put("performance",activity_hair_word_of_mouth_three_xjbStr);      //性价比点评                performance
                // The user id comes from the application-wide preferences object at submit time.
                ps.put("uid", MyApplication.sp.getUid());
                if (photoFileList.size()!=0) {
                    int j=photoFileList.size();
                    // Parts are numbered from 1 while the list is indexed from 0; with three
                    // photos the keys are FILE1, FILE2 and FILE3 for indexes 0, 1 and 2, each
                    // holding the result of BitmapUtil.compressBmpToFile for that path.
                    for (int i = 1; i <= j; i++) {
                        ps.put("FILE" + i, BitmapUtil.compressBmpToFile(1,photoFileList.get(i-1)));
                    }
                }
                sendReview(ps);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this,"图片加载失败!",Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Posts the parameters and drives a progress dialog; every outcome, whether success, parse
     * error or network failure, dismisses it.
     */
    public void sendReview(AjaxParams ps){
        // A local LoadDialog, separate from the PicDialog field of the same name, which it hides
        // inside this method.
        final LoadDialog dialog=new LoadDialog(this,"发布中...");
        dialog.show();
        MyApplication.http.post("http://api.carreview.example//home/car/send", ps, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try{
                    // The response text is parsed into BaseModel, and its message is shown
                    // whatever the status; a parse error falls through to the catch below and
                    // shows the network-error toast instead.
                    BaseModel baseModel=new Gson().fromJson(t.toString(),BaseModel.class);
                    Toast.makeText(HairWordOfMouthThreeActivity.this,baseModel.getMsg(),Toast.LENGTH_SHORT).show();
                    // Only status 1 counts as published; it opens WordOfMouthActivity with the car
                    // id under the key "id". This screen is not finished, so it stays on the back
                    // stack.
                    if (baseModel.getStatus()==1) {
                        Intent it=new Intent();
                        it.putExtra("id",getIntent().getStringExtra("carid"));
                        it.setClass(HairWordOfMouthThreeActivity.this,WordOfMouthActivity.class);
                        startActivity(it);
                    }
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(HairWordOfMouthThreeActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(HairWordOfMouthThreeActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Paths of the accepted photos, kept in the same order as the thumbnails in
     * fabuluxian_image_group; toFuB numbers the upload parts from this order.
     */
    private ArrayList<String> photoFileList = new ArrayList<String>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case 0:
                    // For the camera, only a confirmed result is handled; the picture is expected
                    // in the image/camer/ folder under the name tempcomer.jpg.
                    if (resultCode == Activity.RESULT_OK) {
                        // move the camera's temp file to a unique name
                        File tempfile = new File(
                                FileManageUtil.findByFileDirName("image/camer/")
                                        .getPath() + "/" + "tempcomer.jpg");
                        // The new name puts the current milliseconds in front of tempcomer.jpg, so
                        // each capture gets its own file and a later file at the temp name can't
                        // replace a path already held in the list.
                        File newfile = new File(
                                FileManageUtil.findByFileDirName("image/camer/")
                                        .getPath()
                                        + "/"
                                        + System.currentTimeMillis()
                                        + "tempcomer.jpg");
                        tempfile.renameTo(newfile);
                        galleryAddImageView(newfile.getPath());
                    }
                    break;
                case 1:
                    // For the gallery, the chosen content URI is resolved to a file path by
                    // reading the MediaStore DATA column from the first row of the query.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = managedQuery(selectedImage, filePathColumn,
                            null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String picturePath = cursor.getString(column_index);
                    galleryAddImageView(picturePath);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The path is added to photoFileList only after its thumbnail decodes, so the list and the
     * visible thumbnails stay the same length; on failure neither changes.
     */
    public void galleryAddImageView(String filePath) {
        View v = getLayoutInflater().inflate(R.layout.photo_add_item, null);
        ImageView img = (ImageView) v.findViewById(R.id.img_ico);
        try {
            // The preview is a reduced bitmap from Photo.getBitmapByWidth, called with 180 and 0,
            // and stretched to the image view with FIT_XY.
            Bitmap b = Photo.getBitmapByWidth(filePath, 180, 0);
            img.setImageBitmap(b);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            photoFileList.add(filePath);
            fabuluxian_image_group.addView(v);
        } catch (OutOfMemoryError e) {
            Toast.makeText(HairWordOfMouthThreeActivity.this,
                    "亲，您的内存已不足,请及时释放哦!", 10).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(HairWordOfMouthThreeActivity.this, "图片加载失败!", 10)
                    .show();
        }
    }
}
