/*
 * Sets up the process once at start-up: the messaging, map, push and payment SDKs first, then
 * shared helpers that activities reach through static fields. These include sp for stored user
 * data, http for requests, db, fb for images, and the display option sets. These statics are valid
 * only after onCreate has run, and initImageLoader must run before any fb.displayImage call.
 */
package com.selroria.baseapp.czl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import cn.beecloud.BeeCloud;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selroria.EEApplication;
import com.selroria.baseapp.server.BaiduLocation;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.util.FinalHttpLog;
import com.selroria.baseapp.util.SharedPreferencesUtil;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;

import net.tsz.afinal.FinalDb;

public class MyApplication extends EEApplication {
	private static MyApplication mAppApplication;
	public static DisplayImageOptions pic,avatarOts;
	public static DisplayImageOptions samllPicOps,bigPicOps;
	public static ImageLoader fb;
	public static SharedPreferencesUtil sp;
	public static int screenWidth, screenHegiht;
	public static int netState;
	public static BaiduLocation blocation;
	public static boolean isExit = false;
	public static boolean isLocationSDK = false;
	public static final String IMAPP_KEY = "YOUR_RONGCLOUD_APP_KEY";
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化融云IM
		RongIM.init(this, IMAPP_KEY, R.drawable.ic_launcher);
		mContext = IMContext.getInstance();
		mContext.init(this);
		//初始化百度地图
		SDKInitializer.initialize(this);
		//初始化极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// false selects live payment mode rather than the sandbox.
		BeeCloud.setSandbox(false);
		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
		sp = new SharedPreferencesUtil(this);
		http = new FinalHttpLog();
		http.configUserAgent("baseAndroid/1.0");
		// Database version 1 with an empty upgrade callback, so raising the version performs no
		// migration here.
		db = FinalDb.create(this, "chezhilvdb", true, 1,
				new FinalDb.DbUpdateListener() {
					@Override
					public void onUpgrade(SQLiteDatabase arg0, int old, int anew) {
					}
				});
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHegiht = dm.heightPixels;
		blocation = new BaiduLocation(this);
		// getApp returns null until this assignment.
		mAppApplication = this;
		initImageLoader(this);
		pic = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_picture)
				.showImageOnFail(R.drawable.ic_picture).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		avatarOts = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_round_head)
				.showImageOnFail(R.drawable.default_round_head).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// The small-picture options decode as RGB_565, two bytes per pixel instead of four, which
		// halves bitmap memory; neither of the last two sets defines a failure image.
		samllPicOps = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_footprint_image)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		bigPicOps = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_footprint_image)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * In-memory bitmaps are capped at 480 by 800, with one size kept per image. Two low-priority
	 * threads load images, and LIFO order serves the newest request first. Disk files go to the
	 * "image" directory with MD5-based names and no size limit.
	 */
	public void initImageLoader(Application application) {
		fb = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
				.memoryCacheExtraOptions(480, 800)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(2)
				.diskCache(new UnlimitedDiskCache(FileManageUtil.findByFileDirName("image")))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		fb.init(config);
	}

	/**
	 * 文件的创建
	 * @param dir 文件存储路径
	 * @param fileName 文件名
	 * @param content 内容
	 * @return
	 */
	public static boolean writerFile(String dir ,String fileName ,String content){  
        try {  
        	File file = new File(dir);  
            if (!file.exists()) {  
                file.mkdirs();  
            }   
              // The path joins dir and fileName with no separator, and File drops a trailing slash
              // from dir, so fileName must begin with one; for example, "/a/b/" and "/c.txt" give
              // "/a/b/c.txt". The method returns true after writing and false on any exception.
              FileOutputStream fos = new FileOutputStream(file.toString()+fileName);
	          fos.write(content.getBytes());  
	          fos.close();
	          return true;
           
        } catch (Exception e) {  
              e.printStackTrace();  
        }  
        return false;
  }
	
	/**
	 * 程序退出
	 * 
	 * @param context
	 */
	public void AppExit(Context context) {
		// Asks the activity manager to restart the package, then ends the process; any exception
		// is ignored, and if restartPackage throws, System.exit is never reached.
		try { 
			ActivityManager activityMgr = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);  
			activityMgr.restartPackage(context.getPackageName()); 
			System.exit(0);
		} catch (Exception e) {
		}
	}

	/**
	 * 返回MyApplication对象实例
	 * @return
	 */
	public static MyApplication getApp() {
		return mAppApplication;
	}
	
	/** imapp **/
	IMContext mContext;
	
}
