/*
 * Hosts two list fragments, friends and groups, in one container and switches between them by
 * hiding one and showing or lazily adding the other. The fragments are tagged "friend" and "group"
 * so they are found again when the activity is recreated. currentTab records the visible tab and
 * decides which add screen the top text opens.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.fragment.FriendListFragment;
import com.selroria.baseapp.czl.activity.fragment.GroupListFragment;

public class IMActivity extends BaseSwpiteActivity implements View.OnClickListener {
    FriendListFragment friendListFragment;
    GroupListFragment groupListFragment;
    TextView tv_add;
    FragmentManager fragmentManager;
    /**
     * 0 means the friend tab and 1 the group tab. It starts on friends to match the fragment that
     * init shows.
     */
    int currentTab = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_im);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab==0) { //如果是好友，就添加好友
                    startActivity(new Intent(IMActivity.this,AddFriendListActivity.class));
                }else{
                    startActivity(new Intent(IMActivity.this,AddGrodupListActivity.class));
                }
            }
        });
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        init();
    }

    void init() {
        fragmentManager = getSupportFragmentManager();
        // Fragments are looked up by tag first, so a restored activity reuses them instead of
        // stacking duplicates in the container.
        friendListFragment = (FriendListFragment) fragmentManager.findFragmentByTag("friend");
        groupListFragment = (GroupListFragment) fragmentManager.findFragmentByTag("group");
        if (friendListFragment == null) {
            friendListFragment = new FriendListFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.viewpager, friendListFragment, "friend").commit();
        } else {
            // restored: show the friend tab, which currentTab and tv_add start on
            hidden(groupListFragment);
            fragmentManager.beginTransaction().show(friendListFragment).commit();
        }
    }

    /**
     * Commits its own transaction. A null fragment, meaning a tab never opened, is skipped.
     */
    void hidden(Fragment fm){
        if (fm != null) {
            fragmentManager.beginTransaction().hide(fm).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                currentTab=0;
                tv_add.setText("添加好友");
                // Hides the other tab first, then adds the friend list on first use or shows it if
                // it is hidden. The group case below mirrors this with currentTab 1.
                hidden(groupListFragment);
                if (friendListFragment == null) {
                    friendListFragment = new FriendListFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.viewpager, friendListFragment, "friend").commit();
                } else {
                    boolean ishidden = friendListFragment.isHidden();
                    if (ishidden) {
                        fragmentManager.beginTransaction().show(friendListFragment).commit();
                    }
                }
                break;
            case R.id.button2:
                currentTab=1;
                tv_add.setText("添加/创建");
                hidden(friendListFragment);
                if (groupListFragment == null) {
                    groupListFragment = new GroupListFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.viewpager, groupListFragment, "group").commit();
                } else {
                    boolean ishidden = groupListFragment.isHidden();
                    if (ishidden) {
                        fragmentManager.beginTransaction().show(groupListFragment).commit();
                    }
                }
                break;
        }
    }
}
