/*
 * Runs the main screen: it puts a MainFragMent into the frame and starts push, the update check,
 * Baidu location and the IM connection. It also fetches the welcome picture record, which it
 * caches in the local database and on disk. Location fixes and network replies arrive through
 * callbacks that write into the shared MyApplication preferences, database and HTTP client rather
 * than into fields of this activity. Photos taken or picked from the fragment come back through
 * onActivityResult, and one of the two sendPhoto overloads uploads them. To quit the whole app,
 * back must be pressed twice within three seconds, which is tracked by the shared
 * MyApplication.isExit flag and a timer.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.selroria.AppManager;
import com.selroria.base.BaseFragmentActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.HomePic;
import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.server.AppUpgradeServer;
import com.selroria.baseapp.server.BaiduLocation;
import com.selroria.baseapp.server.NetWorkHelp;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {

    /**
     * Tab host placed in main_frame; every onCreate creates a new instance and replaces whatever
     * the frame held.
     */
    public MainFragMent mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_frame);

        // Sets up the push client; onResume and onPause below report this activity's visibility to
        // it.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        mainFragment = new MainFragMent();
        // replace removes anything already in main_frame, and commitAllowingStateLoss lets the
        // commit go ahead even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, mainFragment)
                .commitAllowingStateLoss();

        // Registering here lets finishAllActivity on exit close this screen too.
        AppManager.getAppManager().addActivity(this);
        AppUpgradeServer.checkUpdataShowDialog(this, false);


        // The listener is set before blocation.start() below, so the first fix already reaches it.
        MyApplication.blocation.setBaiduLocationListenner(new BaiduLocation.BaiduLocationListenner() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is ignored and stored values are left as they were.
                if (location == null)
                    return;
                // Only the three listed location types store anything; every other type falls out
                // of the switch with no effect.
                switch (location.getLocType()) {
                    case 0:
                    case BDLocation.TypeGpsLocation:
                    case 161:
                        Toast.makeText(MainActivity.this, "定位成功,当前城市:" + location.getCity(), 10).show();

                        Log.i("HTML", "City:" + location.getCity() + " location.getLongitude()" + location.getLongitude()
                                + " getLatitude:" + location.getLatitude());
                        // The same city goes into both the L and S city slots; longitude and
                        // latitude are stored as strings in LX and LY.
                        MyApplication.sp.setLCity(location.getCity());
                        MyApplication.sp.setSCity(location.getCity());
                        MyApplication.sp.setSProvince(location.getProvince());
                        MyApplication.sp.setLX(String.valueOf(location.getLongitude()));
                        MyApplication.sp.setLY(String.valueOf(location.getLatitude()));
                        // Looks up the area id for the city name, and the reply's "areaid" becomes
                        // both city codes. A failed request, or a reply without "areaid", keeps
                        // the previous codes.
                        MyApplication.http.get("http://app.example/home/area/reply/area/" + location.getCity(), new AjaxCallBack<String>() {

                            @Override
                            public void onSuccess(String t) {
                                try {
                                    JSONObject jb = new JSONObject(t);
                                    MyApplication.sp.setSCityCode(jb.getString("areaid"));
                                    MyApplication.sp.setLCityCode(jb.getString("areaid"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                            }
                        });


                        break;
                }
            }

        });
        MyApplication.blocation.start();

        UserHelp.getCityList();
        // The IM connection needs both a non-empty stored uid and the login flag; either one
        // missing skips it.
        if ((!MyApplication.sp.getUid().equals("") && MyApplication.sp.getLogin())) {

            UserHelp.connectionIM(this, null);
        }



        // Only the first entry of "data" is used, and only when "status" is 1. An empty array or a
        // missing field throws inside the try and is only logged.
        MyApplication.http.get("http://app.example/home/index/pic", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.i("HTML", "请求图片列表");

                try {
                    JSONObject jb = new JSONObject(t);

                    if (jb.getInt("status") == 1) {

                        JSONObject item = jb.getJSONArray("data").getJSONObject(0);

                        HomePic pic = new HomePic();
                        pic.setAddtime(item.getString("start_time"));
                        pic.setEndtime(item.getString("end_time"));
                        pic.setCid(item.getString("id"));
                        pic.setPic(item.getString("pic"));
                        long currentTime = System.currentTimeMillis();
                        // start_time and end_time are read as seconds and scaled to milliseconds
                        // to compare with currentTimeMillis, e.g. "100" becomes 100000. A
                        // non-numeric value throws and the whole reply is dropped.
                        long pStartime = Long.valueOf(pic.getAddtime())*1000;
                        long pendtime = Long.valueOf(pic.getEndtime())*1000;
                        Log.i("HTML","计算活动时间currentTime:"+currentTime+" pStartime:"+pStartime+" pendtime:"+pendtime);
                        // quotes doubled so the id cannot break out of the where clause
                        String safeCid = pic.getCid().replace("'", "''");
                        // Before the start time, a cid not yet stored is saved and its picture
                        // downloaded. A cid already stored only triggers a download when the local
                        // welcome.jpg is missing.
                        if(currentTime < pStartime && currentTime < pendtime){//活动还没开始
                            Log.i("HTML", "活动还没有开始");
                            if (MyApplication.db.findAllByWhere(HomePic.class, "cid ='" + safeCid + "'").isEmpty()){//数据库不存在这记录
                                Log.i("HTML", "本地没有数据 插入数据库");
                                MyApplication.db.save(pic);
                                // Each download writes to the same welcome.jpg in the welcome
                                // folder, replacing any earlier picture.
                                MyApplication.http.download(pic.getPic(), FileManageUtil.findByFileDirName("/welcome/").getPath()+"/welcome.jpg", null);
                            }
                            else {
                                Log.i("HTML", "图片不存在 重新下载");
                                File file = FileManageUtil.findByFileDirName("/welcome/welcome.jpg");

                                if(!file.exists()){
                                    Log.i("HTML", "本地没有这个图片 下载");
                                    MyApplication.http.download(pic.getPic(), FileManageUtil.findByFileDirName("/welcome/").getPath() + "/welcome.jpg", null);
                                }

                            }

                        }
                        else if(currentTime > pStartime && currentTime < pendtime){
                            // Inside the window between start and end, the picture is downloaded
                            // whether or not the cid was stored; only a new cid is also saved. A
                            // time exactly equal to the start, or at or past the end, matches
                            // neither branch, so nothing happens.
                            Log.i("HTML", "活动开始了");
                            if (MyApplication.db.findAllByWhere(HomePic.class, "cid ='" + safeCid + "'").isEmpty()) {
                                MyApplication.db.save(pic);
                                Log.i("HTML","下载图片");
                                MyApplication.http.download(pic.getPic(), FileManageUtil.findByFileDirName("/welcome/").getPath()+"/welcome.jpg", null);
                            }
                            else MyApplication.http.download(pic.getPic(), FileManageUtil.findByFileDirName("/welcome/").getPath()+"/welcome.jpg", null);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * The pending reset is kept so a new first press can cancel it before scheduling another.
     */
    ExitTimerTask exitTimerTask = null;

    /**
     * One timer serves the whole activity; once onDestroy cancels it, it cannot schedule again.
     */
    Timer tExit = new Timer();

    /**
     * Clears the shared flag, so the next back press counts as a first press again.
     */
    class ExitTimerTask extends TimerTask {
        @Override
        public void run() {
            MyApplication.isExit = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A first press sets the flag, shows the prompt, reschedules the reset for 3000 ms and
            // consumes the key. For example, presses at 0 s and 2 s exit the app, while presses at
            // 0 s and 4 s show the prompt twice.
            if (MyApplication.isExit == false) {
                MyApplication.isExit = true;
                Toast.makeText(this, "再按一次返回即可退出",
                        Toast.LENGTH_LONG).show();

                if (tExit != null) {
                    if (exitTimerTask != null) {
                        exitTimerTask.cancel();
                    }
                    exitTimerTask = new ExitTimerTask();

                    tExit.schedule(exitTimerTask, 3000);
                    return true;
                }
            } else {
                // A second press inside the window stops location updates, closes every registered
                // activity, stops the NetWorkHelp service and clears the flag while exiting.
                MyApplication.blocation.stop();

                AppManager.getAppManager().finishAllActivity();
                AppManager.getAppManager().AppExit(getApplicationContext());

                MyApplication.isExit = false;
                stopService(new Intent(this, NetWorkHelp.class));
                AppManager.getAppManager().AppExit(getApplicationContext());
            }
        }
        // Keys other than back, and back presses not consumed above, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any pending reset, and clearing the flag means a later
        // instance starts at the first-press state.
        tExit.cancel();
        MyApplication.isExit = false;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are the ones MainFragMent passes: 0 to Photo.startComer and 1 to
        // Photo.appPhotoAlbum.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {

                    try {
                        // The camera result sits in a fixed tempcomer.jpg. Renaming it with a
                        // millisecond prefix, e.g. 123tempcomer.jpg, keeps the next capture from
                        // overwriting the file being uploaded.
                        File tempfile = new File(FileManageUtil
                                .findByFileDirName("image/camer/").getPath()
                                + "/" + "tempcomer.jpg");
                        File newfile = new File(FileManageUtil
                                .findByFileDirName("image/camer/").getPath()
                                + "/" + System.currentTimeMillis() + "tempcomer.jpg");
                        tempfile.renameTo(newfile);
                        sendPhoto(newfile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                try {
                    // The album result is read from the "list" extra without checking resultCode;
                    // null data throws here and is only logged.
                    sendPhoto(data.getStringArrayListExtra("list"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    /**
     * Compresses each path and posts the results as FILE1 to FILEn in list order, e.g. three paths
     * give FILE1, FILE2 and FILE3. Any failure while compressing closes the dialog, shows the
     * upload-failed toast and sends nothing.
     */
    public void sendPhoto(List<String> list) {

        final LoadDialog dialog = new LoadDialog(this, "上传中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();

        try {
            int j = list.size();
            for (int i = 1; i <= j; i++) {
                ps.put("FILE" + i, BitmapUtil.compressBmpToFile(2, list.get(i - 1)));
            }

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            dialog.dismiss();
            Toast.makeText(this, "上传失败", 10).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(this, "上传失败", 10).show();
            return;
        }

        // The upload URL carries the stored uid, and the dialog is dismissed on every outcome. On
        // success the server's "msg" is shown; a reply that does not parse gets the generic
        // failure toast.
        MyApplication.http.post("http://app.example/home/user/upload/uid/" + MyApplication.sp.getUid() + ".html", ps,
                new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        dialog.dismiss();
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(MainActivity.this, jb.getString("msg"), 10).show();

                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "上传失败", 10).show();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        dialog.dismiss();
                        Toast.makeText(MainActivity.this, "上传失败", 10).show();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the onPause call below, so the push client sees each resume and pause of
        // this screen.
        JPushInterface.onResume(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

    /**
     * Same flow as the list overload, but for one file, sent as the single field "FILE" and
     * compressed with mode 1 instead of 2.
     */
    public void sendPhoto(String file) {
        final LoadDialog dialog = new LoadDialog(this, "上传中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();

        try {
            ps.put("FILE", BitmapUtil.compressBmpToFile(1, file));

        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(this, "上传失败", 10).show();
            return;
        }

        MyApplication.http.post("http://app.example/home/user/upload/uid/" + MyApplication.sp.getUid() + ".html", ps,
                new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        dialog.dismiss();
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(MainActivity.this, jb.getString("msg"), 10).show();

                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "上传失败", 10).show();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        dialog.dismiss();
                        Toast.makeText(MainActivity.this, "上传失败", 10).show();
                    }
                });
    }

}
