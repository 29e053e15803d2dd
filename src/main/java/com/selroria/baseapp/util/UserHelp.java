/*
 * Static helpers that talk to the app's HTTP backend, then store the results in the shared
 * preferences object `MyApplication.sp`, the local database or the `IMContext` singleton, and
 * report back through toasts and a `LoadDialog`. Login runs in a fixed chain: the login POST saves
 * session, token and profile, fires the balance or seller-info and red-packet lookups, sets push
 * tags, and then `connectionIM` connects chat and loads friends and groups. Registration goes
 * through `login2`, which follows a shorter version of that chain. Most of the other methods send
 * one request built from the stored uid and show the server's `msg` field. Every network call here
 * is asynchronous, so values written to preferences are only there once the matching callback has
 * run.
 */
package com.selroria.baseapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.IMContext;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.bean.BalanceModel;
import com.selroria.baseapp.czl.bean.CityEntity;
import com.selroria.baseapp.czl.bean.NewCashListModel;
import com.selroria.baseapp.czl.bean.SellerInfoModel;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.czl.provinceselector.CharacterParser;
import com.selroria.baseapp.view.LoadDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless apart from `listCity`; every method is static and reads the current user's uid and
 * session from `MyApplication.sp` at call time, so a user must be logged in before most of these
 * requests build a meaningful URL.
 */
public class UserHelp {
    /**
     * City list shared across screens; only `getCityList` adds to it, and nothing in this class
     * clears it, so each successful call appends another full copy of the server's cities.
     */
    public static ArrayList<CityEntity> listCity = new ArrayList<CityEntity>();

    /**
     * Blocking download of an image; it returns null when the URL is malformed, the connection
     * fails or times out, or the bytes cannot be decoded, because every exception is caught and
     * the initial null is returned.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            // Six seconds caps only the connect phase; reading the stream has no timeout set here.
            conn.setConnectTimeout(6000);//设置超时时间为6000毫秒

            conn.setDoInput(true);
            // Caching is turned off so each call fetches fresh bytes, which matters for images
            // that change on every request such as verification codes.
            conn.setUseCaches(false);//不缓存
            InputStream is = conn.getInputStream();//获得图片的数据流
            // `BitmapFactory.decodeStream` returns null rather than throwing when the data is not
            // a valid image, so callers must handle a null result either way.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /** 在后台线程下载图片（如图形验证码），再在主线程显示 */
    public static void showHttpBitmap(final Activity activity, final ImageView view, final String url) {
        // A new thread is started on each call because `getHttpBitmap` does network I/O, which
        // Android forbids on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getHttpBitmap(url);
                // The view may only be touched on the UI thread; a null bitmap from a failed
                // download is still set, which clears whatever image the view showed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Connects to the chat service with the token saved during login; when a dialog is passed, it
     * is dismissed and the calling activity is finished on both success and error, so the login
     * screen closes either way.
     */
    public static void connectionIM(final Activity context, final LoadDialog dialog) {
        try {
            RongIM.connect(MyApplication.sp.getToken(),
                    new RongIMClient.ConnectCallback() {
                        @Override
                        public void onSuccess(String userId) {
                            // Message listening starts before the lists are loaded so that
                            // incoming messages are received during the fetches.
                            IMContext.getInstance().receiveMessage();
                            // Friends and groups are only fetched when the singleton has no cached
                            // copy, so reconnecting in the same process does not refetch them.
                            if (IMContext.getInstance().mUserInfos == null) {
                                getFirentList();
                            }
                            if (IMContext.getInstance().groupMap == null) {
                                getGroupList();
                            }
                            // A null dialog means a silent reconnect; then the activity is left
                            // open.
                            if (dialog != null) {
                                dialog.dismiss();
                                context.finish();
                            }

                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            Log.i("HTML", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");


                            // On connection error the screen still closes, so the user lands past
                            // login without chat working.
                            if (dialog != null) {
                                dialog.dismiss();
                                context.finish();
                            }
                        }
                    });
        } catch (Exception e) {
            // A synchronous exception from `connect` dismisses the dialog but does not finish the
            // activity, unlike the callback paths above.
            if (dialog != null) {
                dialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Full login for an existing account: it shows a blocking dialog, posts the credentials, and
     * on status 1 saves the session and profile, fetches money and seller data, and hands the
     * dialog to `connectionIM`, which dismisses it and closes the activity.
     */
    public static void login(final Activity context, final String user, final String pwd) {
        final LoadDialog dialog = new LoadDialog(context, "登录中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("account", user);
        ps.put("password", pwd);
        MyApplication.http.post("http://main.example/login", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jb = new JSONObject(t);

                    if (jb.getInt("status") == 1) {
                        JSONObject user = jb.getJSONObject("user");
                        // Session and token are saved first, because the chat connection at the
                        // end reads the token back from preferences.
                        MyApplication.sp.setSession(jb.getString("sessionid"));
                        MyApplication.sp.setToken(jb.getString("token"));
                        MyApplication.sp.setLogin(true);
                        MyApplication.sp.setUid(user.getString("uid"));
                        Log.e("login", user.getString("uid") + " seller " + jb.getInt("seller"));

                        MyApplication.sp.setNikeName(user.getString("nickname"));
                        MyApplication.sp.setPhone(user.getString("account"));
                        MyApplication.sp.setUserImage(user.getString("portrait"));
                        // Roles are written in sequence, so the last flag equal to 1 wins, in the
                        // order seller, isclub, issvip, isvip, user; for example isvip=1 and
                        // seller=1 leaves the role "seller".
                        MyApplication.sp.setRole("user");
                        if (1 == jb.getInt("isvip") ){
                            MyApplication.sp.setRole("isvip");
                        }
                        if (1 == jb.getInt("issvip") ){
                            MyApplication.sp.setRole("issvip");
                        }
                        if (1 == jb.getInt("isclub") ){
                            MyApplication.sp.setRole("isclub");
                        }
                        if (1 == jb.getInt("seller") ){
                            MyApplication.sp.setRole("seller");
                            // Seller accounts must include a `sellerinfo` object; if it is
                            // missing, `getJSONObject` throws and the catch block below clears
                            // preferences and reports failure.
                            MyApplication.sp.setSellerid(jb.getJSONObject("sellerinfo").getString("sellerid"));
                            MyApplication.sp.setAppKey(jb.getJSONObject("sellerinfo").getString("app_key"));
                        }
                        // Each field is read with `getString`, so a profile missing any of these
                        // keys throws and aborts the whole login through the catch block.
                        User us = new User(user.getString("uid"), user.getString("account"),
                                user.getString("phone"),
                                user.getString("nickname"),
                                user.getString("portrait"),
                                user.getString("gender"),
                                user.getString("areaid"),
                                user.getString("age"),
                                user.getString("areaname"));
                        MyApplication.db.save(us);

                        // The VIP flag is only ever set to true here, never reset to false, so a
                        // stale true from an earlier session stays unless preferences were
                        // cleared.
                        if (TextUtils.equals(jb.get("isvip").toString(), "1")) {
                            MyApplication.sp.setIsVip(true);
                        }

                        // Sellers get their balance via `getSellerInfo`, which calls `getBalance`
                        // after it stores the seller id; others fetch the balance directly. Either
                        // way the balance is requested once, once the seller lookup succeeds.
                        if (1 == jb.getInt("seller") ){
                            UserHelp.getSellerInfo(user.getString("uid"));
                        }else {
                            UserHelp.getBalance(null);
                        }

                        isNewCashlisi();

                        //打标签获取
                        Set<String> tags = new HashSet<String>();
                        tags.add(user.getString("account"));
                        JPushInterface.setTags(MyApplication.getApp(), tags, null);
                        UserHelp.connectionIM(context, dialog);
                    } else {
                        // A non-1 status shows the server's message and leaves the activity open
                        // so the user can retry.
                        Toast.makeText(context, jb.getString("msg"), 10).show();
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure wipes the stored preferences, because earlier steps may
                    // already have saved a partial session.
                    MyApplication.sp.clean();
                    dialog.dismiss();
                    Toast.makeText(context, "登陆失败", 10).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "登陆失败", 10).show();

            }
        });
    }

    /**
     * Login used right after registration: it reuses the dialog already shown by `regiest`, so one
     * dialog covers both requests, and it stores only the session, token and basic profile,
     * without roles, VIP, balance or push tags.
     */
    public static void login2(final LoadDialog dialog, final Activity context, String user, String pwd) {
        AjaxParams ps = new AjaxParams();
        ps.put("account", user);
        ps.put("password", pwd);
        MyApplication.http.post("http://main.example/login", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jb = new JSONObject(t);
                    if (jb.getInt("status") == 1) {
                        JSONObject user = jb.getJSONObject("user");
                        MyApplication.sp.setSession(jb.getString("sessionid"));
                        MyApplication.sp.setToken(jb.getString("token"));
                        MyApplication.sp.setLogin(true);
                        MyApplication.sp.setUid(user.getString("uid"));
                        MyApplication.sp.setNikeName(user.getString("nickname"));
                        MyApplication.sp.setPhone(user.getString("account"));
                        MyApplication.sp.setUserImage(user.getString("portrait"));
                        User us = new User(user.getString("uid"), user.getString("account"),
                                user.getString("phone"),
                                user.getString("nickname"),
                                user.getString("portrait"),
                                user.getString("gender"),
                                user.getString("areaid"),
                                user.getString("age"),
                                user.getString("areaname"));
                        MyApplication.db.save(us);
                        // The broadcast tells listening screens that a login finished, before the
                        // chat connection closes this activity.
                        context.sendBroadcast(new Intent("com.czl.activity.login.finfish"));

                        // `connectionIM` takes over the dialog and dismisses it.
                        UserHelp.connectionIM(context, dialog);
                    } else {
                        dialog.dismiss();
                        Toast.makeText(context, "注册成功", 10).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.sp.clean();
                    dialog.dismiss();
                    Toast.makeText(context, "注册成功", 10).show();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "注册成功", 10).show();
                context.finish();
            }
        });
    }

    /**
     * Registers an account with the phone number as both account and initial nickname; on status 1
     * it logs in straight away with the same credentials through `login2`.
     */
    public static void regiest(final Activity context, final String phone,
                               final String pwd) {
        final LoadDialog dialog = new LoadDialog(context, "注册中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("account", phone);
        ps.put("nickname", phone);
        ps.put("password", pwd);
        MyApplication.http.post("http://portal.example/register", ps,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            if (jb.getInt("status") == 1) {
                                // The dialog is not dismissed here on purpose; `login2` keeps it
                                // up until its own request finishes.
                                UserHelp.login2(dialog, context, phone, pwd);
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, jb.getString("msg"), 10).show();
                            }

                        } catch (Exception e) {
                            // A parse error only dismisses the dialog, with no toast, so the user
                            // sees the dialog close silently.
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        dialog.dismiss();
                        Toast.makeText(context, "注册失败!", 10).show();
                    }
                });
    }

    /**
     * Loads the current user's friends into `IMContext`; the list is replaced only when status is
     * 1, and a failed request leaves the previous value untouched.
     */
    public static void getFirentList() {
        MyApplication.http.get("http://portal.example/home/friend/flist/" +
                "uid/" + MyApplication.sp.getUid(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    ArrayList<User> list = new ArrayList<>();
                    JSONObject jb = new JSONObject(t);
                    if (jb.getInt("status") == 1) {
                        JSONArray js = jb.getJSONArray("data");
                        for (int i = 0, j = js.length(); i < j; i++) {
                            JSONObject item = js.optJSONObject(i);
                            User us = new User();
                            // The server's `id` is stored as the user's uid, the key the chat
                            // layer uses to match friends.
                            us.setUid(item.getString("id"));
                            us.setAccount(item.getString("account"));
                            us.setNickname(item.getString("nickname"));
                            us.setPortrait(item.getString("portrait"));
                            list.add(us);
                        }
                        IMContext.getInstance().setFriends(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the user's groups into `IMContext`, reusing `User` objects: group id goes in uid,
     * member count in account, title in nickname, and portrait is left empty. Unlike the friend
     * list, it checks only that `data` exists, not the status.
     */
    public static void getGroupList() {
        MyApplication.http.get("http://portal.example/home/group/glist/" +
                "uid/" + MyApplication.sp.getUid(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    ArrayList<User> list = new ArrayList<>();
                    JSONObject jb = new JSONObject(t);
                    if (jb.has("data")) ;
                    if (jb.has("data")) {
                        JSONArray js = jb.getJSONArray("data");
                        for (int i = 0, j = js.length(); i < j; i++) {
                            JSONObject item = js.optJSONObject(i);
                            // Entries with a null title or id, or an empty title, are skipped, so
                            // a group without a usable name never reaches the chat list.
                            if (!item.isNull("title") && !item.isNull("id")) {
                                if (item.getString("title").equals("")) {
                                    continue;
                                }
                                User us = new User();
                                us.setUid(item.getString("id"));
                                us.setAccount(item.getString("member_count"));
                                us.setNickname(item.getString("title"));
                                us.setPortrait("");
                                list.add(us);
                            }
                        }
                        IMContext.getInstance().setGroup(list);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server to add `fid` as a friend of the current user and shows its reply message;
     * the local friend list in `IMContext` is not refreshed here.
     */
    public static void addFriend(final Context context, String fid) {
        MyApplication.http.get(String.format("http://portal.example/home/friend/add/uid/%s/fid/%s",
                MyApplication.sp.getUid(), fid),
                new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(context, "网络异常", 10).show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(context, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Removes a friend on the server in the same way as `addFriend`, with uid before fid in the
     * path; cached friends are not updated.
     */
    public static void delFriend(final Activity context, String fid) {
        MyApplication.http.get(String.format("http://portal.example/home/friend/delete/uid/%s/fid/%s",
                MyApplication.sp.getUid(), fid),
                new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(context, "网络异常", 10).show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(context, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Joins group `fid`; the group id comes before the uid in this path, the reverse of the friend
     * endpoints.
     */
    public static void addGroup(final Activity context, String fid) {
        MyApplication.http.get(String.format("http://portal.example/home/group/join/gid/%s/uid/%s",
                fid, MyApplication.sp.getUid()),
                new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(context, "网络异常", 10).show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(context, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Leaves group `fid` using the same gid-then-uid path order as `addGroup`.
     */
    public static void delGroup(final Activity context, String fid) {
        MyApplication.http.get(String.format("http://portal.example/home/group/bowout/gid/%s/uid/%s",
                fid, MyApplication.sp.getUid()),
                new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(context, "网络异常", 10).show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(context, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches all areas and appends each as a `CityEntity` with a sort letter taken from the first
     * letter of the name's spelling from `CharacterParser`, for an alphabetical index.
     */
    public static void getCityList() {
        final CharacterParser characterParser = CharacterParser.getInstance();
        MyApplication.http.get("http://portal.example/home/index/area", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jb = new JSONObject(t);

                    JSONArray js = jb.getJSONArray("data");
                    String stl;
                    // Both branches build the list the same way, so whether the location client
                    // has started does not change the result.
                    if (MyApplication.blocation.mLocationClient.isStarted()) {
                        for (int i = 0, j = js.length(); i < j; i++) {

                            JSONObject item = js.optJSONObject(i);
                            String cityname = item.getString("name");
                            // A name whose spelling starts with "b" gets the letter "B"; anything
                            // outside A–Z, such as a digit, is grouped under "#". An empty
                            // spelling makes `substring` throw, and the catch then stops the loop,
                            // leaving the list partly filled.
                            String sortString = characterParser.getSelling(cityname).substring(0,1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                stl = sortString.toUpperCase();
                            } else {
                                stl = "#";
                            }
                            CityEntity city = new CityEntity(item.getString("id"), cityname, item.getString("ordid"), item.getString("status"), item.getString("img"), stl);
                            UserHelp.listCity.add(city);
                        }
                    } else {
                        for (int i = 0, j = js.length(); i < j; i++) {
                            JSONObject item = js.optJSONObject(i);
                            String cityname = item.getString("name");
                            String sortString = characterParser.getSelling(cityname).substring(0,1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                stl = sortString.toUpperCase();
                            } else {
                                stl = "#";
                            }
                            CityEntity city = new CityEntity(item.getString("id"), cityname, item.getString("ordid"), item.getString("status"), item.getString("img"), stl);
                            UserHelp.listCity.add(city);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onSuccess(t);
            }
        });
    }

    /**
     * Sends a group request for `fid`, adds the session id and `fid` as query parameters, and
     * shows the server's message or a network-error toast.
     */
    public static void sendZhaoji(final Activity context, String fid) {
        MyApplication.http.get(String.format("http://portal.example/home/group/bowout/gid/%s/uid/%s", fid, MyApplication.sp.getUid()) + "?session_id=" + MyApplication.sp.getSession() + "&fid=" + fid,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(context, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(context, "网络异常", 10).show();
                    }
                });

    }

    /**
     * Saves a place to the user's history on the server; `x` and `y` go out as the `p_x` and `p_y`
     * coordinates, and the reply message is shown as a toast.
     */
    public static void addHisFoorptin(final Activity ac, String title, String address,
                                      String x, String y) {
        AjaxParams ps = new AjaxParams();
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("title", title);
        ps.put("address", address);
        ps.put("p_x", x);
        ps.put("p_y", y);
        MyApplication.http.post("http://portal.example/home/index/history/add",
                ps,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(ac, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(ac, "网络异常", 10).show();
                    }
                });
    }

    /**
     * Requests a registration SMS code for `phone`; the phone number and `id` are concatenated
     * into the path as given, with no encoding, so they must not contain characters such as '/'.
     */
    public static void getSmsCode(final Activity ac, final String phone, String id) {
        MyApplication.http.get("http://portal.example/home/user/sendmsg" +
                        "/type/register/phone/" + phone + "/id/" + id,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            Toast.makeText(ac, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(ac, "网络异常", 10).show();
                    }
                });
    }

    /**
     * Changes the account phone number using the SMS code; the screen closes only on status 1, and
     * the server message is shown in every case where the reply parses.
     */
    public static void editPhone(final Activity ac, String newaccount, String code, String account) {
        AjaxParams ps = new AjaxParams();
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("newaccount", newaccount);
        ps.put("code", code);
        ps.put("account", account);
        MyApplication.http.post("http://portal.example/home/user/changephone",
                ps,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            if (jb.getInt("status") == 1) {
                                ac.finish();
                            }
                            Toast.makeText(ac, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(ac, "网络异常", 10).show();
                    }
                });
    }

    /**
     * Resets the password for `user` using an SMS code; it also sends the stored uid, which may be
     * empty when the user is not logged in. Like `editPhone`, it finishes the activity only on
     * status 1.
     */
    public static void findPwd(final Activity ac, String user, String pwd, String code) {
        AjaxParams ps = new AjaxParams();
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("account", user);
        ps.put("code", code);
        ps.put("newpwd", pwd);
        MyApplication.http.post("http://portal.example/home/user/findpwd",
                ps,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            if (jb.getInt("status") == 1) {
                                ac.finish();
                            }
                            Toast.makeText(ac, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(ac, "网络异常", 10).show();
                    }
                });
    }

    /**
     * 获取用户余额
     */
    public static String getBalance(final Activity ac) {
        String url = "http://main.example//home/wallet/balance/type/user/uid/"+MyApplication.sp.getUid();
        MyApplication.http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("balance", t);
                try {
                    // Gson maps the whole reply; a missing `data` object makes `getData()` return
                    // null, and the resulting exception is caught, so nothing is stored.
                    BalanceModel balanceModel = new Gson().fromJson(t.toString(), BalanceModel.class);    //解析
                    MyApplication.sp.setCharge(balanceModel.getData().getCharge());
                    MyApplication.sp.setPayment(balanceModel.getData().getPayment());
                    MyApplication.sp.setBalance(balanceModel.getData().getBalance());   //余额
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if(ac != null){
                    Toast.makeText(ac, "网络异常", 10).show();
                }
            }
        });
        return null;
    }

    /**
     * 获取商家信息
     */
    public static void getSellerInfo(String sellerInfo) {
        // The parameter is used as a uid in the path, which is why login passes the user's uid
        // here.
        String url = "http://main.example/home/seller/sellerInfo/uid/" + sellerInfo;
        MyApplication.http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("balance", t);
                try {
                    SellerInfoModel sellerInfoModel = new Gson().fromJson(t.toString(),SellerInfoModel.class);    //解析
                    // This overwrites the seller id that login took from `sellerinfo` with the
                    // value from this endpoint; the balance is fetched only after this succeeds,
                    // so a failed lookup also skips the balance.
                    MyApplication.sp.setSellerid(sellerInfoModel.getSeller().getSellerid());
                    UserHelp.getBalance(null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 是否有新的红包
     */
    public static void isNewCashlisi() {
        // Stores whether the user has new red packets as a flag: a count of 3 gives true, and 0
        // gives false.
        String url = "http://main.example//home/redbag/newredbag/uid/"+MyApplication.sp.getUid();
        MyApplication.http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("balance", t);
                try {
                    NewCashListModel newCashListModel = new Gson().fromJson(t.toString(),NewCashListModel.class);    //解析
                    MyApplication.sp.setIsHavaNewCash(newCashListModel.getCount() != 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }


    /**
     * Posts a comment on item `id`; a null or empty type defaults to "article". On status 1 the
     * web view is reloaded so the new comment appears on the page, which must have been loaded
     * into `web` before.
     */
    public static void sendWebReply(final Activity ac, String type, String id, String content, final WebView web) {
        AjaxParams ps = new AjaxParams();
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("type", type == null || type.equals("") ? "article" : type);
        ps.put("itemid", id);
        ps.put("content", content);
        MyApplication.http.post("http://portal.example/home/user/comment", ps,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            // The toast below is shown whether or not the status is 1, so a
                            // rejected comment still shows the server's reason.
                            if (jb.getInt("status") == 1) {
                                web.reload();
                            }
                            Toast.makeText(ac, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(ac, "网络异常", 10).show();
                    }
                });
    }
}
