/*
 * Builds the bottom tab bar of the main screen and swaps its content fragments. Four of the five
 * image buttons select tabs 0, 1, 3 and 4. Each tab's fragment is added to realtabcontent once,
 * tagged "tab" plus its index, and afterwards only hidden or shown; the third button instead opens
 * LoginActivity or SendXianzhang depending on the login flag. showTab runs the fragment
 * transaction and then repaints the icons, and currentTab survives recreation under the "index"
 * bundle key.
 */
package com.selroria.baseapp.czl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.selroria.baseapp.czl.activity.fragment.ChinaFragmetn;
import com.selroria.baseapp.czl.activity.fragment.HomeTabFragment;
import com.selroria.baseapp.czl.activity.fragment.SearchTabFragMent;
import com.selroria.baseapp.czl.activity.fragment.UserCenterFragmetn;
import com.selroria.baseapp.photoutil.Photo;

public class MainFragMent extends BaseFragment implements
        View.OnClickListener {

    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    /**
     * Takes the values 0, 1, 3 or 4; no tab uses index 2, because the third button launches an
     * activity.
     */
    private int currentTab = 0; // 当前Tab页面索引

    HomeTabFragment mHomeFragment;
    SearchTabFragMent searchFragment;
    /**
     * Each tab fragment stays null until its tab is first shown or init recovers it by tag.
     */
    ChinaFragmetn rimFragment;
    UserCenterFragmetn ucFragment;

    View vw;

    FragmentManager fragmentManager;

    // switches back to the home tab when a broadcast arrives
    BroadcastReceiver rv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTab(0);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        vw = inflater.inflate(R.layout.main, null);

        // Restored before init, so showTab(currentTab) reopens the saved tab instead of the home
        // tab.
        if (savedInstanceState != null) currentTab = savedInstanceState.getInt("index", 0);

        init();

        return vw;
    }

    PicDialog dialog;

    void init() {
        dialog = new PicDialog(getActivity());
        // Type 1 starts the camera with request code 0, and any other type opens the album with
        // request code 1; MainActivity.onActivityResult switches on these codes.
        dialog.setBackLsn(new PicDialog.onBackLsn() {

            @Override
            public void onClick(int type) {
                if (type == 1) Photo.startComer(getActivity(), 0);// 调用相机拍照

                else Photo.appPhotoAlbum(getActivity(), 1, 5);
                dialog.dismiss();
            }
        });

        img1 = (ImageView) vw.findViewById(R.id.imageView1);
        img2 = (ImageView) vw.findViewById(R.id.imageView2);
        img3 = (ImageView) vw.findViewById(R.id.imageView3);
        img4 = (ImageView) vw.findViewById(R.id.imageView4);
        img5 = (ImageView) vw.findViewById(R.id.imageView5);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        // This button never changes the tab; it routes to login or to SendXianzhang based on the
        // login flag alone.
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.sp.getLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SendXianzhang.class);
                    startActivity(intent);
                }
            }
        });
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);


        // The lookups come before showTab because after recreation the manager can still hold the
        // tab fragments under their tags. Reusing them avoids adding a second fragment with the
        // same tag.
        fragmentManager = getFragmentManager();

        if (mHomeFragment == null) mHomeFragment = (HomeTabFragment) fragmentManager.findFragmentByTag("tab0");
        if (rimFragment == null) rimFragment = (ChinaFragmetn) fragmentManager.findFragmentByTag("tab1");
        if (searchFragment == null) searchFragment = (SearchTabFragMent) fragmentManager.findFragmentByTag("tab3");
        if (ucFragment == null) ucFragment = (UserCenterFragmetn) fragmentManager.findFragmentByTag("tab4");

        showTab(currentTab);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("index", currentTab);
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    // 将所有的Fragment都置为隐藏状态
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that exist are hidden; this runs first in every switch, so the chosen tab
        // ends up the only one visible.
        if (mHomeFragment != null)
            transaction.hide(mHomeFragment);
        if (rimFragment != null)
            transaction.hide(rimFragment);
        if (searchFragment != null)
            transaction.hide(searchFragment);
        if (ucFragment != null)
            transaction.hide(ucFragment);

    }


    public void onTabSelected( int index) {
        FragmentTransaction transaction =fragmentManager.beginTransaction();
        hideFragments(transaction);
        // A missing fragment is created and added under its tag, and an existing one is just
        // shown. An index outside 0, 1, 3 and 4 adds nothing and leaves every tab hidden, yet
        // currentTab still takes that value.
        switch (index) {
            case 0:

                if (mHomeFragment == null) {
                    mHomeFragment = new HomeTabFragment();

                    transaction.add(R.id.realtabcontent, mHomeFragment, "tab0");
                } else {

                    transaction.show(mHomeFragment);
                }
                break;
            case 1:

                if (rimFragment == null) {
                    rimFragment = new ChinaFragmetn();
                    transaction.add(R.id.realtabcontent, rimFragment, "tab1");
                } else {

                    transaction.show(rimFragment);
                }

                break;

            case 3:
                if (searchFragment == null) {
                    searchFragment = new SearchTabFragMent();

                    transaction.add(R.id.realtabcontent, searchFragment, "tab3");
                } else {

                    transaction.show(searchFragment);
                }
                break;

            case 4:
                if (ucFragment == null) {
                    ucFragment = new UserCenterFragmetn();

                    transaction.add(R.id.realtabcontent, ucFragment, "tab4");
                } else {

                    transaction.show(ucFragment);
                }
                break;

        }
        currentTab = index;
        // Allows the switch to commit even when it runs after state has been saved, such as from
        // the broadcast receiver.
        transaction.commitAllowingStateLoss();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

    }






    /**
     * Both steps use the same index, so the visible fragment and the highlighted icon stay in
     * step.
     */
    private void showTab( int idx) {

        onTabSelected(idx);

        updateUi(idx);
    }


    void hidden( Fragment fm) {
        if (fm != null) fragmentManager.beginTransaction().hide(fm).commit();
    }



    @Override
    public void onClick(View v) {


        // idx starts at 0, so a click from any view id not listed below falls through to the home
        // tab.
        int idx = 0;
        switch (v.getId()) {

            case R.id.imageView1:
                // The home button calls updatSeleHome on every tap, even when tab 0 is already
                // showing and the method returns without switching. From tab 3, tapping imageView2
                // sets idx to 1 and calls showTab(1).
                mHomeFragment.updatSeleHome();

                if (currentTab != 0) idx = 0;
                else  return;
                break;
            case R.id.imageView2:
                if (currentTab != 1) idx = 1;
                else  return;
                break;

            case R.id.imageView4:
                if (currentTab != 3) idx = 3;
                else  return;
                break;
            case R.id.imageView5:
                if (currentTab != 4) idx = 4;
                else  return;
                break;

        }

        showTab(idx);
    }

    public void updateUi( int idx) {
        // All four tab icons are reset before one is highlighted; img3 keeps its image because it
        // is not a tab.
        img1.setImageResource(R.drawable.ic_bottom_tab_1);
        img2.setImageResource(R.drawable.ic_bottom_tab_discovery);
        img4.setImageResource(R.drawable.ic_bottom_tab_2);
        img5.setImageResource(R.drawable.ic_bottom_tab_5);

        switch (idx) {
            case 0:
                img1.setImageResource(R.drawable.ic_bottom_tab_1_selected);
                break;
            case 1:
                img2.setImageResource(R.drawable.ic_bottom_tab_discovery_selected);
                break;
            case 3:
                img4.setImageResource(R.drawable.ic_bottom_tab_4_selected);
                break;
            case 4:
                img5.setImageResource(R.drawable.ic_bottom_tab_5_selected);
                break;


        }
    }


}
