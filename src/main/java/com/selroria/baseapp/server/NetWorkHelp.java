/*
 * Receiver that follows connectivity-change broadcasts and records the current network kind in
 * three static places: a text label, an enum value and MyApplication.netState.
 */
package com.selroria.baseapp.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.selroria.baseapp.czl.MyApplication;

public class NetWorkHelp  extends BroadcastReceiver{
	/**
	 * Reads "3G" before the first broadcast arrives, while state stays null until then.
	 */
	public static String networkInfo="3G";
	public static  NetWorkState state;
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.d("mark", "网络状态已经改变");
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();
			
			if (info != null && info.isAvailable()) {
				// Only a type name of exactly "WIFI" counts as Wi-Fi; any other available network
				// is recorded as "3G", MOBLE and netState 2.
				if(info.getTypeName().equals("WIFI")){
					networkInfo="WIFI";
					 state=NetWorkState.WIFI;
					MyApplication.netState=1;
				}else{
					networkInfo="3G";
					state=NetWorkState.MOBLE;
					MyApplication.netState=2;
				}
				Log.d("mark", "当前网络名称：" + networkInfo);
			} else {
				Log.d("mark", "没有可用网络");
				 state=NetWorkState.OFF;
				// No active or available network sets netState to -1, next to 1 for Wi-Fi and 2
				// for other networks.
				MyApplication.netState=-1;
			}
		}
	}
	
	public enum  NetWorkState{
		 WIFI, MOBLE, OFF
	}

}
