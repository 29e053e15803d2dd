/*
 * Runs the bottom tab bar of the main screen: five icons, four of which switch among content
 * fragments kept in one container while the middle one opens a picture dialog for uploads.
 * Fragments are created on first selection and afterwards only hidden and shown, so each keeps its
 * state, and currentTab stops a tap from re-selecting the visible tab. An "exit" broadcast,
 * registered in onCreateView and unregistered in onDestroy, switches back to the home tab.
 */
package com.selroria.baseapp.activity.sliding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.PicDialog;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.fragment.CarFragment;
import com.selroria.baseapp.czl.activity.fragment.HomeTabFragment;
import com.selroria.baseapp.czl.activity.fragment.SearchTabFragMent;
import com.selroria.baseapp.czl.activity.fragment.UserCenterFragmetn;
import com.selroria.baseapp.photoutil.Photo;

public class MainFragMent extends BaseFragment implements View.OnClickListener {

	HomeTabFragment mHomeFragment;
	CarFragment rimFragment;
	SearchTabFragMent searchFragment;
	UserCenterFragmetn ucFragment;
	/**
	 * Index of the visible tab; the values used are 0, 1, 3 and 4, matching icons 1, 2, 4 and 5.
	 */
	private int currentTab = 0;
	View vw;
	FragmentManager fragmentManager;
	ImageView img1,img2,img3,img4,img5;
	PicDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vw=inflater.inflate(R.layout.main, null);
		// The receiver is registered on the activity, so onDestroy must unregister it from the
		// same activity.
		getActivity().registerReceiver(rv, new IntentFilter("exit"));
		init();
		return vw;

	}
	void init(){
		dialog=new PicDialog(getActivity());
		dialog.setBackLsn(new PicDialog.onBackLsn() {
			
			@Override
			public void onClick(int type) {
				// Type 1 opens the camera with request code 0; any other type opens the album with
				// request code 1, the codes MainActivity.onActivityResult switches on.
				if(type==1){
					Photo.startComer(getActivity(), 0);
				}else{
					Photo.appPhotoAlbum(getActivity(), 1, 5);
				}
				dialog.dismiss();;
			}
		});
		img1=(ImageView)vw.findViewById(R.id.imageView1);
		img2=(ImageView)vw.findViewById(R.id.imageView2);
		img3=(ImageView)vw.findViewById(R.id.imageView3);
		img4=(ImageView)vw.findViewById(R.id.imageView4);
		img5=(ImageView)vw.findViewById(R.id.imageView5);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		// The middle icon never changes tabs: a logged-out user is sent to login, otherwise the
		// picture dialog opens.
		img3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!MyApplication.sp.getLogin()){
					Intent it=new Intent(getActivity(),LoginActivity.class);
					startActivity(it);
					
				}else{
					dialog.show();
				}
			}
		});
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
			fragmentManager =getFragmentManager();
			// 首次加载
			
			if (mHomeFragment == null) {
				
				// Creating the home fragment here means onClick can call mHomeFragment without a
				// null check.
				mHomeFragment = new HomeTabFragment();
			}
			// 通过 fragment 管理器初始化显示 fragment
			getFragmentManager().beginTransaction().add(R.id.realtabcontent, mHomeFragment).commit();
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the tab index under "index"; the superclass method is not called.
		outState.putInt("index", currentTab);
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	// Util function to hide all the fragments in the screen
	private void hideFragments(FragmentTransaction transaction) {
		if (mHomeFragment != null) {
			transaction.hide(mHomeFragment);
		}
		if (rimFragment != null) {
			transaction.hide(rimFragment);
		}
		if (searchFragment != null) {
			transaction.hide(searchFragment);
		}
		if (ucFragment != null) {
			transaction.hide(ucFragment);
		}

	}
	public void onTabSelected(int index) {
		// Every existing fragment is hidden first, and then only the selected one is added or
		// shown, so exactly one is visible afterwards.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		
		hideFragments(fragmentTransaction);

		switch (index) {
		case 0: {
			
			// 如果 mHomeFragment 还没创建，我们就新建一个加上
			if (mHomeFragment == null) {
				
				mHomeFragment = new HomeTabFragment();
				fragmentTransaction.add(R.id.realtabcontent, mHomeFragment);
			} else {
				// 否则，只需进行显示
				fragmentTransaction.show(mHomeFragment);
			}
			break;
		}
		case 1: {
			if (rimFragment == null) {
				rimFragment= new CarFragment();
				fragmentTransaction.add(R.id.realtabcontent, rimFragment);
			} else {
				fragmentTransaction.show(rimFragment);
			}
			break;
		}
		// Case numbers follow icon positions, so index 2, the middle icon, has no case.
		case 3: {
			if (searchFragment == null) {

				searchFragment = new SearchTabFragMent();
				fragmentTransaction.add(R.id.realtabcontent,
						searchFragment);
			} else {
				fragmentTransaction.show(searchFragment);
			}
			break;
		}
		case 4: {
			if (ucFragment == null) {
				ucFragment = new UserCenterFragmetn();
				fragmentTransaction.add(R.id.realtabcontent, ucFragment);
			} else {
				fragmentTransaction.show(ucFragment);
			}
			break;

		}
		}
		// Recorded before the commit so onClick compares against the new tab.
		currentTab = index;
		
		fragmentTransaction.commitAllowingStateLoss();
	}
	BroadcastReceiver rv=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "exit" broadcast returns the bar to the home tab and its icon.
			showTab(0);
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(rv);
	}
	/**
	 * Switches the fragment and then the icons, keeping the two in step.
	 */
	private void showTab(int idx) {
		onTabSelected(idx);
		updateUi(idx);
	}
	void  hidden(Fragment fm){
		   if(fm!=null){
		    fragmentManager.beginTransaction().hide(fm).commit();
		   } 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			// Called before the current-tab check, so tapping home while already on home still
			// reaches updatSeleHome.
			mHomeFragment.updatSeleHome();
			if(currentTab==0){
				return;
			}
			showTab(0);
			break;
		case R.id.imageView2:
			if(currentTab==1){
				return;
			}
			showTab(1);
			break;
		case R.id.imageView4:
			if(currentTab==3){
				return;
			}
			showTab(3);
			break;
		// The user-center tab requires login; a logged-out user goes to LoginActivity and the tab
		// stays unchanged.
		case R.id.imageView5:
			//判断是否登陆
			if(!MyApplication.sp.getLogin()){
				Intent it=new Intent(getActivity(),LoginActivity.class);
				startActivity(it);
			}else{
			if(currentTab==4){
				return;
			}
			showTab(4);
			}
			break;
		// Any other view id falls back to the home tab.
		default:
			showTab(0);
			break;
		}
	}
	/**
	 * Resets all five icons to their normal images and then highlights the one for idx; for idx 3,
	 * only img4 gets its highlighted image.
	 */
	public void updateUi(int idx){
		img1.setImageResource(R.drawable.buttom_button_n_index);
		img2.setImageResource(R.drawable.buttom_button_n_cnx);
		img3.setImageResource(R.drawable.buttom_button_h_pic);
		img4.setImageResource(R.drawable.buttom_button_n_sousuo);
		img5.setImageResource(R.drawable.buttom_button_n_my);
		
		switch (idx) {
		case 0:
			img1.setImageResource(R.drawable.buttom_button_h_index);
			break;
		case 1:
			img2.setImageResource(R.drawable.buttom_button_h_cnx);
			break;
		case 2:
			img3.setImageResource(R.drawable.buttom_button_n_pic);
			break;
		case 3:
			img4.setImageResource(R.drawable.buttom_button_h_sousuo);
			break;
		case 4:
			img5.setImageResource(R.drawable.buttom_button_h_my);
			break;

		default:
			break;
		}
	}

	}
