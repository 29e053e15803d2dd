/*
 * Runs a form screen for posting a route: text fields, a departure date picked from a popup
 * calendar, and up to ten photos, all sent to the server as one multipart request. initView wires
 * the views, and a PicDialog chooser starts the camera (request 0) or the photo album (request 1).
 * onActivityResult turns each result into a file path and hands it to galleryAddImageView, which
 * stores the path in photoFileList and shows it on screen. Pressing the publish button checks the
 * fields in a fixed order, adds FILE1..FILEn entries from the compressed photos, and passes the
 * params to sendRoute. sendRoute posts them and shows the server's message.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.PicDialog;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.BaseModel;
import com.selroria.baseapp.datautitl.CalendarView;
import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.photoutil.Photo;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.util.PopupUtil;
import com.selroria.baseapp.view.LineEditTextHui;
import com.selroria.baseapp.view.LoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class FabuluxianActivity extends BaseSwpiteActivity implements OnClickListener {
    /**
     * The submit branch of onClick reads all of these; fubu_started is filled by taps on the popup
     * calendar, not only by typing.
     */
    LineEditTextHui fubu_title, fubu_price, fubu_rendezvous, fubu_destination, fubu_started;

    EditText fubu_content, fubu_days, fubu_costmemo, fubu_morememo;
    Button btn_fabu;
    RelativeLayout rl_logo;
    private ImageView fabuluxian_first, fabuluxian_image1, fabuluxian_image2;
    private LinearLayout fabuluxian_image_group;
    /**
     * Holds photo paths in the order they were added; the path at index i is sent as parameter
     * FILE(i+1), so FILE1 is the photo shown in the large preview.
     */
    private ArrayList<String> photoFileList = new ArrayList<>();
    private TextView fabuluxian_text1;
    /**
     * When true, focusing the start-date field does not open the calendar popup.
     */
    public boolean isShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabuluxian);
        initView();
    }

    // dialog
    PicDialog dialog;

    private void initView() {
        // Type 1 starts the camera with request code 0 and any other type opens the album with
        // request code 1; onActivityResult's switch cases depend on these two codes.
        dialog = new PicDialog(this);
        dialog.setBackLsn(new PicDialog.onBackLsn() {
            public void onClick(int type) {
                if (type == 1) {
                    Photo.startComer(FabuluxianActivity.this, 0);
                } else {
                    Photo.systemPhotoAlbum(FabuluxianActivity.this, 1);
                }
                dialog.dismiss();
            }
        });
        // 返回顶上
        this.findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                FabuluxianActivity.this.finish();
            }
        });
        fubu_title = (LineEditTextHui) findViewById(R.id.fubu_title);

        fubu_price = (LineEditTextHui) findViewById(R.id.fubu_price);
        fubu_rendezvous = (LineEditTextHui) findViewById(R.id.fubu_rendezvous);
        fubu_destination = (LineEditTextHui) findViewById(R.id.fubu_destination);
        fubu_started = (LineEditTextHui) findViewById(R.id.fubu_started);
        rl_logo = (RelativeLayout) findViewById(R.id.rl_logo);
        fabuluxian_first = (ImageView) findViewById(R.id.fabuluxian_first);
        fabuluxian_image1 = (ImageView) findViewById(R.id.fabuluxian_image1);
        fabuluxian_image2 = (ImageView) findViewById(R.id.fabuluxian_image2);
        fabuluxian_text1 = (TextView) findViewById(R.id.fabuluxian_text1);
        fabuluxian_image_group = (LinearLayout) findViewById(R.id.fabuluxian_image_group);

        fubu_content = (EditText) findViewById(R.id.fubu_content);
        fubu_days = (EditText) findViewById(R.id.fubu_days);
        fubu_costmemo = (EditText) findViewById(R.id.fubu_costmemo);
        fubu_morememo = (EditText) findViewById(R.id.fubu_morememo);

        btn_fabu = (Button) findViewById(R.id.btn_fabu);
        btn_fabu.setOnClickListener(this);
        rl_logo.setOnClickListener(this);
        // The popup opens only when the field gains focus, so tapping the field again while it
        // already has focus does not reopen it.
        fubu_started.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!isShow) {
                        PopupUtil.showInDrop(FabuluxianActivity.this, R.layout.popup_data, fubu_started, new PopupUtil.ShowListener() {
                            @Override
                            public void onShow(View view, PopupWindow pop) {
                                initPop(view, pop);
                            }
                        });
                    }
                }
            }
        });
        fubu_started.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        fabuluxian_image2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before the chooser opens, so a photo can still be added while 9
                // are stored, which caps the list at 10.
                if (FabuluxianActivity.this.photoFileList.size()<10){
                    dialog.show();
                }else {
                    Toast.makeText(FabuluxianActivity.this,"最多上传10张",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private TextView mTextSelectMonth;//显示月份
    private ImageButton mLastMonthView;//上一月
    private ImageButton mNextMonthView;//下一月
    private CalendarView mCalendarView;

    /**
     * Builds the popup content each time it is shown; calling initData first replaces mDatas, so
     * dates recorded in an earlier popup are dropped.
     */
    public void initPop(View view, PopupWindow pop) {
        initData();
        mTextSelectMonth = (TextView) view.findViewById(R.id.txt_select_month);
        mLastMonthView = (ImageButton) view.findViewById(R.id.img_select_last_month);
        mNextMonthView = (ImageButton) view.findViewById(R.id.img_select_next_month);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);

        // The month label takes its text from the calendar and is refreshed after each step back
        // or forward, so it always matches the month on display.
        mTextSelectMonth.setText(mCalendarView.getDate());

        mLastMonthView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.setLastMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
            }
        });

        mNextMonthView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.setNextMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
            }
        });

        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {
                Toast.makeText(getApplication(), year + "年" + month + "月" + day + "天", Toast.LENGTH_SHORT).show();
                List<String> dates = mCalendarView.getSelectedDates();//选择的日期
                // The key is only the day number, so choosing the 5th of another month overwrites
                // the entry. The value joins the numbers with no padding, e.g. 2023, 11, 5 gives
                // "2023115".
                mDatas.put(day + "", year + "" + month + day);
                // An empty field becomes "2023年11月5日"; otherwise a comma and the new date are
                // appended. Tapping the same day twice adds it twice.
                fubu_started.setText(("".equals(fubu_started.getText().toString()) ? year + "年" + month + "月" + day + "日" : fubu_started.getText() + "," + year + "年" + month + "月" + day + "日"));
                for (String date : dates) {
                    Log.e("FabuluxianActivity", "date: " + date);
                }
            }
        });
    }

    public void reg() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_logo:
                dialog.show();
                break;

            // The fields are checked in a fixed order; the first empty one shows its own toast and
            // nothing is sent. A blank value is caught because every value is trimmed.
            case R.id.btn_fabu:
                String fubu_titleStr = fubu_title.getText().toString().trim();
                String fubu_priceStr = fubu_price.getText().toString().trim();
                String fubu_rendezvousStr = fubu_rendezvous.getText().toString().trim();
                String fubu_destinationStr = fubu_destination.getText().toString().trim();
                String fubu_startedStr = fubu_started.getText().toString().trim();
                String fubu_contentStr = fubu_content.getText().toString().trim();
                String fubu_daysStr = fubu_days.getText().toString().trim();
                String fubu_costmemoStr = fubu_costmemo.getText().toString().trim();
                String fubu_morememoStr = fubu_morememo.getText().toString().trim();


                if ("".equals(fubu_titleStr)) {
                    Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
                } else if ("".equals(fubu_priceStr)) {
                    Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
                } else if ("".equals(fubu_rendezvousStr)) {
                    Toast.makeText(this, "请输入集合地点", Toast.LENGTH_SHORT).show();
                }
                else if ("".equals(fubu_destinationStr)) {
                    Toast.makeText(this, "请输入目的地点", Toast.LENGTH_SHORT).show();
                }
                else if ("".equals(fubu_startedStr)) {
                    Toast.makeText(this, "请选择出发时间", Toast.LENGTH_SHORT).show();
                }else if ("".equals(fubu_contentStr)) {
                    Toast.makeText(this, "请输入线路介绍", Toast.LENGTH_SHORT).show();
                }
                else if ("".equals(fubu_daysStr)) {
                    Toast.makeText(this, "请输入线路行程", Toast.LENGTH_SHORT).show();
                }
                else if ("".equals(fubu_costmemoStr)) {
                    Toast.makeText(this, "请输入费用说明", Toast.LENGTH_SHORT).show();
                }else if ("".equals(fubu_morememoStr)) {
                    Toast.makeText(this, "请输入其他介绍", Toast.LENGTH_SHORT).show();
                } else {
                    AjaxParams ps = new AjaxParams();
                    ps.put("uid",MyApplication.sp.getUid());
                    ps.put("title", fubu_titleStr);
                    ps.put("price",fubu_priceStr);
                    ps.put("rendezvous", fubu_rendezvousStr);
                    ps.put("content", fubu_contentStr);
                    ps.put("destination", fubu_destinationStr);
                    ps.put("started", fubu_startedStr);
                    ps.put("days", fubu_daysStr);
                    ps.put("costmemo", fubu_costmemoStr);
                    ps.put("morememo", fubu_morememoStr);

                    try {
                        // Names start at 1 while the list starts at 0, so photo 0 is sent as
                        // FILE1.
                        for (int i = 1; i <= photoFileList.size(); i++) {
                            ps.put("FILE" + i, BitmapUtil.compressBmpToFile(1, photoFileList.get(i - 1)));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    sendRoute(ps);
                }
                break;
            default:
                break;
        }
    }
    public void sendRoute(AjaxParams ps)
    {
        // This local progress dialog hides the photo-chooser field of the same name inside this
        // method; both callbacks dismiss it.
        final LoadDialog dialog=new LoadDialog(this,"发布中...");
        dialog.show();
        MyApplication.http.post("http://app.example//home/club/add", ps, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // The server's msg is shown whether the post succeeded or not. If the reply
                    // cannot be parsed into BaseModel, the generic failure toast is shown instead.
                    BaseModel baseModel = new Gson().fromJson(t.toString(), BaseModel.class);
                    Toast.makeText(FabuluxianActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(FabuluxianActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The failure callback covers transport errors only; a reply that arrives but
                // reports an error still goes through onSuccess.
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(FabuluxianActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cases match the request codes passed by the PicDialog callback.
        switch (requestCode) {
            //相机
            case 0:
                // A cancelled camera shot returns a result other than RESULT_OK and adds nothing.
                if (resultCode == RESULT_OK) {
                    try {
                        // The camera always writes the same temp name. Renaming it with a
                        // millisecond prefix, e.g. 1700000000000tempcomer.jpg, keeps the next shot
                        // from overwriting it and gives each list entry a distinct path.
                        File tempfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath()
                                + "/" + "tempcomer.jpg");
                        File newfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath()
                                + "/" + System.currentTimeMillis() + "tempcomer.jpg");
                        tempfile.renameTo(newfile);
                        galleryAddImageView(newfile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                 break;
            //相册
            case 1:

                // This case does not check resultCode. If the picker is cancelled with no data,
                // the exception is caught and nothing is added.
                try {
                    // Asks the returned content URI for its DATA column to get a file path and
                    // reads the first row.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor = managedQuery(data.getData(), proj, null, null,
                            null);
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    String img_path = actualimagecursor
                            .getString(actual_image_column_index);
                    galleryAddImageView(img_path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
/**
 * Created by initData, which runs only from initPop, so it stays null until the calendar popup has
 * been shown once.
 */
private Map<String,String> mDatas;
    private void initData() {
        mDatas=new HashMap<>();
    }
    /**
     * Sends only the uid and the compressed photos to a different endpoint. On success it
     * dismisses the dialog and reads "status" without acting on it; on failure it only dismisses
     * the dialog.
     */
    public void sendPost() {
        final LoadDialog dialog=new LoadDialog(FabuluxianActivity.this,"提交中...");
        AjaxParams ps = new AjaxParams();
        ps.put("uid", MyApplication.sp.getUid());
        try {
            // When the list is empty, the request carries only the uid.
            if(photoFileList.size()!=0){
                int count = photoFileList.size();
                for (int i = 1; i <=count ; i++) {
                    ps.put("FILE"+i,BitmapUtil.compressBmpToFile(1,photoFileList.get(i-1)));
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        dialog.show();
        MyApplication.http.post("http://app.example/home/expressnews/add", ps, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                dialog.dismiss();
                super.onFailure(t, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    dialog.dismiss();
                    JSONObject obj = new JSONObject(t);
                    obj.getInt("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decodes the photo and shows it on screen. The first photo fills the large preview and hides
     * the placeholder text and image; later ones are added to the row as thumbnails 180 pixels
     * wide.
     */
    public void galleryAddImageView(String filePath) {

        View itemView = getLayoutInflater().inflate(R.layout.photo_add_item, null);
        ImageView img = (ImageView) itemView.findViewById(R.id.img_ico);
        try {
            img.setImageBitmap(Photo.getBitmapByWidth(filePath, 180, 0));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // The path is stored only after the thumbnail decodes, so a file that cannot be read
            // is never uploaded. If the large preview decode fails afterwards, the path stays in
            // the list.
            photoFileList.add(filePath);
            // Checking the size right after adding makes the size 1 on the first photo, which
            // sends it to the preview instead of the thumbnail row.
            if (photoFileList.size() == 1) {
                fabuluxian_first.setVisibility(View.VISIBLE);
                fabuluxian_text1.setVisibility(View.GONE);
                fabuluxian_image1.setVisibility(View.GONE);
                fabuluxian_first.setImageBitmap(Photo.getBitmapByWidth(filePath, 1000, 1));
            } else {
                fabuluxian_image_group.addView(itemView);
            }
        } catch (OutOfMemoryError e) {
            // A decode that runs out of memory gets its own message; everything else falls to the
            // general handler below. Both toasts pass 10 as the duration.
            Toast.makeText(this, "亲，您的内存已不足,请及时释放哦!", 10).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图片加载失败!", 10).show();
        }
    }

}
