/*
 * Collects a feedback message, an optional phone number and up to five photos, and posts them in
 * one request. Photos come from the camera (request code 0) or an album picker (request code 1),
 * chosen in PicDialog. onActivityResult hands each resulting path to galleryAddImageView, which
 * shows a thumbnail and records the path in photoFileList. sendPost then reads that list in order
 * and compresses each photo into a numbered field. It closes the screen only when the server
 * replies with status 1.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.photoutil.Photo;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.view.LoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class HelpActivity extends Activity implements View.OnClickListener {

    EditText ed_message, ed_phone;
    ImageView img_back;
    PicDialog dialog;

    TextView tv_send;
    private LinearLayout img_group;
    ImageView img_add;


    /**
     * Paths of attached photos, appended in the same order their thumbnails are added to
     * img_group; sendPost relies on this to drop index i - 1 from both. Its size also caps further
     * picks at five.
     */
    private ArrayList<String> photoFileList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        initview();
    }

    private void initview() {
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        ed_message = (EditText) findViewById(R.id.ed_message);
        ed_phone = (EditText) findViewById(R.id.ed_phone);

        dialog = new PicDialog(this);
        dialog.setBackLsn(new PicDialog.onBackLsn() {
            @Override
            public void onClick(int type) {
                // Type 1 opens the camera with request code 0. Any other type opens the album with
                // request code 1 and a limit of 5 minus the photos already attached, so 2 attached
                // gives 3.
                if (type == 1) {
                    Photo.startComer(HelpActivity.this, 0);
                } else {
                    Photo.appPhotoAlbum(HelpActivity.this, 1, 5 - photoFileList.size());
                }
                dialog.dismiss();
            }
        });
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);


        img_group = (LinearLayout) findViewById(R.id.img_group);
        img_add = (ImageView) findViewById(R.id.add_image);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The chooser opens only while fewer than five photos are attached.
                if (photoFileList.size() < 5) {
                    dialog.show();
                } else {
                    Toast.makeText(HelpActivity.this, "最多上传3张", Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_send:
                // The message is required; the phone field is optional and is checked in sendPost.
                if (TextUtils.isEmpty(ed_message.getText().toString())) {
                    Toast.makeText(this, "请输入反馈内容", 10).show();
                } else {
                    sendPost();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        try {

            switch (requestCode) {
                case 0:// 拍照返回
                    if (resultCode == RESULT_OK) {


                        // The camera result sits under the fixed name tempcomer.jpg. Renaming it
                        // with a millisecond prefix keeps the next capture from overwriting a
                        // photo that is already attached.
                        File tempfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath() + "/" + "tempcomer.jpg");
                        File newfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath() + "/" + System.currentTimeMillis() + "tempcomer.jpg");
                        tempfile.renameTo(newfile);
                        galleryAddImageView(newfile.getPath());


                    }
                    break;
                case 1:
                    // There is no result-code check here. A cancelled pick with null data or no
                    // list throws, and the outer catch swallows it, so nothing is added.
                    ArrayList<String> list = data.getStringArrayListExtra("list");// 直接从返回结果获取每张图片对应的地址
                    for (String string : list) {
                        galleryAddImageView(string);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void galleryAddImageView(String filePath) {
        View itemView = getLayoutInflater().inflate(R.layout.photo_add_item, null);
        ImageView img = (ImageView) itemView.findViewById(R.id.img_ico);
        try {

            // The path is recorded only after the thumbnail decodes, so a failed decode adds
            // neither the path nor the view. OutOfMemoryError is an Error rather than an
            // Exception, so it needs its own catch.
            img.setImageBitmap(Photo.getBitmapByWidth(filePath, 200, 1));
            photoFileList.add(filePath);
            img_group.addView(itemView);

        } catch (OutOfMemoryError e3) {
            Toast.makeText(this, "亲，您的内存已不足,请及时释放哦!", 10).show();
        } catch (Exception e2) {
            e2.printStackTrace();
            Toast.makeText(this, "图片加载失败!", 10).show();
        }

    }

    public void sendPost() {

        // This local progress dialog shadows the photo-chooser field named dialog; the callbacks
        // below dismiss this one.
        final LoadDialog dialog = new LoadDialog(this, "提交中...");
        AjaxParams ps = new AjaxParams();
        ps.put("content", ed_message.getText().toString());
        if (!TextUtils.isEmpty(ed_phone.getText().toString())) {
            ps.put("phone", ed_phone.getText().toString());
        }


        // If compressing one photo throws FileNotFoundException, the loop stops there. The request
        // is not sent: that photo and its thumbnail are dropped and the user is told, so the next
        // tap sends the rest.
        int i = 1;
        // i is declared outside the try so that the catch knows which photo failed.
        try {
            if (photoFileList.size() != 0) {

                int j = photoFileList.size();
                for (; i <= j; i++) {

                    // Field names count from 1 while the list is 0-based, so two photos become
                    // FILE1 from index 0 and FILE2 from index 1.
                    ps.put("FILE" + i, BitmapUtil.compressBmpToFile(1, photoFileList.get(i - 1)));
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            photoFileList.remove(i - 1);
            img_group.removeViewAt(i - 1);
            Toast.makeText(this, "图片文件不存在,请重新添加!", Toast.LENGTH_LONG).show();
            return;
        }
        // The progress dialog appears only after every photo has compressed, so the early return
        // never leaves it open.
        dialog.show();
        MyApplication.http.post("http://app.example/home/user/feedback", ps, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failure only hides the progress dialog; the form stays filled in for another
                // try.
                dialog.dismiss();
                super.onFailure(t, strMsg);
            }

            @Override
            public void onSuccess(String t) {

                super.onSuccess(t);
                try {
                    dialog.dismiss();

                    JSONObject ob = new JSONObject(t);
                    // Any other status, or a body that is not JSON, keeps the screen open with the
                    // input intact.
                    if (ob.getInt("status") == 1) {  //成功
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }
}
