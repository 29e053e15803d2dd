/*
 * Hosts the main screen: it places a MainFragMent in the frame, starts Baidu location, wires the
 * speech controller into AMap navigation, and connects IM for a logged-in user. Each accepted
 * location fix is written to the shared preferences in MyApplication.sp, and the city name is then
 * sent to the area endpoint so the returned area id can be stored too. Back presses run a two-step
 * exit guarded by MyApplication.isExit, which a Timer task clears again. Camera and album results
 * started from the fragment come back through onActivityResult and are uploaded by the two
 * sendPhoto overloads.
 */
package com.selroria.baseapp.activity.sliding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.baidu.location.BDLocation;
import com.selroria.AppManager;
import com.selroria.base.BaseFragmentActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.TTSController;
import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.server.AppUpgradeServer;
import com.selroria.baseapp.server.BaiduLocation;
import com.selroria.baseapp.server.NetWorkHelp;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {

	public MainFragMent mainFragment;
	ExitTimerTask exitTimerTask = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_frame);
		mainFragment = new MainFragMent();
		FragmentManager manager=getSupportFragmentManager();
		// commitAllowingStateLoss lets the transaction go through even if the state was already
		// saved, instead of throwing IllegalStateException.
		manager.beginTransaction().replace(R.id.main_frame, mainFragment).commitAllowingStateLoss();
		AppManager.getAppManager().addActivity(this);
		AppUpgradeServer.checkUpdataShowDialog(this, false);
		
		// The listener is set before blocation.start() below, so the first fix already reaches it.
		MyApplication.blocation.setBaiduLocationListenner(new BaiduLocation.BaiduLocationListenner() {

			@Override
			public void onReceiveLocation(BDLocation lc) {
				if(lc!=null){
				// Only a type of 0, a GPS fix or a network fix is stored; any other type is
				// ignored.
				switch (lc.getLocType()) {
				case 0:
				case BDLocation.TypeGpsLocation:
				case BDLocation.TypeNetWorkLocation:
					Toast.makeText(MainActivity.this, "定位成功,当前城市:"+lc.getCity(), 10).show();
					Log.i("HTML", "City:"+lc.getCity()+" location.getLongitude()"+lc.getLongitude()+" getLatitude:"+lc.getLatitude());
					// The fix's city becomes both the located city and the selected city.
					MyApplication.sp.setLCity(lc.getCity());
					MyApplication.sp.setSCity(lc.getCity());
					MyApplication.sp.setLX(lc.getLongitude()+"");
					MyApplication.sp.setLY(lc.getLatitude()+"");
					// The reply's areaid goes into both city codes; a reply without it throws
					// JSONException, which is printed and leaves the stored codes unchanged, and a
					// failed request changes nothing.
					MyApplication.http.get("http://api.example/home/area/reply/area/"+lc.getCity(), new AjaxCallBack<String>() {
						
						@Override
						public void onSuccess(String t) {
							try{
								JSONObject jb=new JSONObject(t);
								MyApplication.sp.setSCityCode(jb.getString("areaid"));
								MyApplication.sp.setLCityCode(jb.getString("areaid"));
							}catch(Exception e){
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
			}
			
		});
		MyApplication.blocation.start();
		UserHelp.getCityList();
		TTSController mSpeechSynthesizer=TTSController.getInstance(this);
		mSpeechSynthesizer.init();
		AMapNavi.getInstance(this).setAMapNaviListener(mSpeechSynthesizer);
		
		// IM is connected only when a uid is stored and the login flag is set.
		if(!MyApplication.sp.getUid().equals("")&&MyApplication.sp.getLogin()){
			UserHelp.connectionIM(this, null);
		}
		}
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The first back press sets the shared exit flag, shows a toast and consumes the key;
			// a second press before the flag is cleared shuts the app down.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				if(!MyApplication.isExit){
					MyApplication.isExit=true;
					Toast.makeText(this, "再按一次返回即可退出", Toast.LENGTH_LONG).show();
					if(tExit!=null){
					// Cancelling the previous task keeps an old task from clearing the flag early.
					if(exitTimerTask!=null)exitTimerTask.cancel();
					exitTimerTask=new ExitTimerTask();
					// For example, a second press 2 seconds after the first exits, but one 4
					// seconds later finds the flag cleared and starts the cycle again.
					tExit.schedule(exitTimerTask, 3000);
					return true;
					}
				}else{
					// Location is stopped and the NetWorkHelp service is stopped as part of the
					// exit.
					MyApplication.blocation.stop();
					AppManager.getAppManager().finishAllActivity();
					AppManager.getAppManager().AppExit(getApplicationContext());
					MyApplication.isExit=false;
					Intent i=new Intent(this,NetWorkHelp.class);
					stopService(i);
					AppManager.getAppManager().AppExit(getApplicationContext());
				}
				
						
				}
			// Non-back keys, and a back press that is not consumed above, go to the superclass.
			return super.onKeyDown(keyCode, event);			
		}
		/**
		 * Runs on the Timer's background thread and clears the flag that onKeyDown checks.
		 */
		class ExitTimerTask extends TimerTask{

			@Override
			public void run() {
				MyApplication.isExit=false;
			}
			
		}
		/**
		 * One Timer per activity; it schedules every ExitTimerTask.
		 */
		Timer tExit=new Timer();
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	       super.onActivityResult(requestCode, resultCode, data);
	  	     try{
	       	 // Request code 0 comes from Photo.startComer and 1 from Photo.appPhotoAlbum in
	       	 // MainFragMent's picture dialog; an exception here, such as null result data, is only
	       	 // printed.
	       	 switch (requestCode)
	        {
	      	 case 0://相机处理返回结果
	      		 if(resultCode==RESULT_OK){
	      		 // The camera writes a fixed tempcomer.jpg, and renaming it with a millisecond
	      		 // prefix keeps the next capture from overwriting the file being uploaded.
	      		 File f=new File(FileManageUtil.findByFileDirName("image/camer/").getPath()+"/tempcomer.jpg");
				 File f2=new File(FileManageUtil.findByFileDirName("image/camer/").getPath()+"/"+System.currentTimeMillis()+"tempcomer.jpg");
				 f.renameTo(f2);
				 sendPhoto(f2.getPath());
	      		 }
	      		 break;
	      	 case 1:
	      		 // The album returns the chosen paths under the "list" extra.
	      		 ArrayList<String> cPaths = data.getStringArrayListExtra("list");
				sendPhoto(cPaths);
	      		 break;
	      	 }
      	 }catch(Exception e){
      		 e.printStackTrace();
      	 }
}
	/**
	 * 上传图片
	 */
	public void sendPhoto(List<String> urls) {
		final LoadDialog dialog = new LoadDialog(MainActivity.this, "上传中...");
		dialog.show();
		AjaxParams ps = new AjaxParams();
		try {
			int l = urls.size();
			// Fields are numbered from 1, so three paths are sent as FILE1, FILE2 and FILE3.
			for(int i =1;i<=l;i++){
				ps.put("FILE"+i, BitmapUtil.compressBmpToFile(urls.get(i-1)));
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			dialog.dismiss();
			Toast.makeText(MainActivity.this, "上传失败", 10).show();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			Toast.makeText(MainActivity.this, "上传失败", 10).show();
			return;
		}
		// Reached only if every image compressed; on success the server's "msg" is shown, and a
		// reply that is not JSON with "msg" shows the failure toast.
		MyApplication.http.post("http://api.example/"
				+ "home/user/upload/uid/" + MyApplication.sp.getUid()
				+ ".html", ps, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(MainActivity.this, jb.getString("msg"), 10)
							.show();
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
	
	/**
	 * 上传单张图片
	 */
	public void sendPhoto( String urls) {
		final LoadDialog dialog = new LoadDialog(MainActivity.this, "上传中...");
		dialog.show();
		AjaxParams ps = new AjaxParams();
		try {
			// A single image goes under the field name FILE; if compression fails the dialog
			// closes and no request is made.
			ps.put("FILE", BitmapUtil.compressBmpToFile(urls));
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			Toast.makeText(MainActivity.this, "上传失败", 10).show();
			return;
		} 
		MyApplication.http.post("http://api.example/"
				+ "home/user/upload/uid/" + MyApplication.sp.getUid()
				+ ".html", ps, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(MainActivity.this, jb.getString("msg"), 10)
							.show();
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
