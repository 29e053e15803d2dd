/*
 * Holds user and group data for the RongIM chat library and supplies it through provider
 * callbacks. A single instance is kept in self, created by getInstance or by the Context
 * constructor. init must set mContext before receiveMessage's listener fires, because that
 * listener broadcasts through it. setFriends stores the friend list that both the friends provider
 * and the user-info provider read on each call. setGroup registers a group lookup and syncs the
 * group list with RongIM.
 */
package com.selroria.baseapp.czl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selroria.baseapp.czl.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMContext {

    public Context mContext;

    /**
     * Replaced wholesale by setFriends and null until then, so user lookups return null before it
     * runs.
     */
    public ArrayList<RongIMClient.UserInfo> mUserInfos = null;

    public HashMap<String, RongIMClient.Group> groupMap = null;
    public List<RongIMClient.Group> groups = null;

    public IMContext() {
    }

    /**
     * Registers this object as the shared instance but does not keep context, so init still has to
     * be called.
     */
    public IMContext(Context context) {
        self = this;
    }

    private static IMContext self;

    /**
     * Lazily creates the shared instance with the no-argument constructor, so mContext stays null
     * until init runs.
     */
    public static IMContext getInstance() {
        if (self == null) {
            self = new IMContext();
        }

        return self;
    }

    public void init(Context context) {
        this.mContext = context;
    }


    /**
     * Requires RongIM to be initialized already and throws otherwise.
     */
    public void receiveMessage() {
        if (RongIM.getInstance() == null) {
            throw new RuntimeException("初始化异常");
        }

        RongIM.getInstance().setReceiveMessageListener(new RongIM.OnReceiveMessageListener() {
            @Override
            public void onReceived(RongIMClient.Message message, int left) {
                Log.d("IMContext", "receviceMessage------------>:" + message.getObjectName());

                int count = RongIM.getInstance().getTotalUnreadCount();
                Log.d("IMContext", "receviceMessage-----------getTotalUnreadCount->:" + count);
                // Each received message broadcasts the current total unread count under the action
                // send_noread_message with the extra rongCloud.
                Intent in = new Intent();
                in.setAction("send_noread_message");
                in.putExtra("rongCloud", RongIM.getInstance().getTotalUnreadCount());
                mContext.sendBroadcast(in);
            }
        });
    }

    public void setFriends(List<User> userInfos) {
        ArrayList<RongIMClient.UserInfo> list = new ArrayList<RongIMClient.UserInfo>();
        for (User us : userInfos) {
            RongIMClient.UserInfo user = new RongIMClient.UserInfo(us.getUid(), us.getNickname(), us.getPortrait());
            list.add(user);
        }

        mUserInfos = list;


        // Both providers read the mUserInfos field at call time, so a later setFriends changes
        // what they return without registering them again.
        RongIM.setGetFriendsProvider(new RongIM.GetFriendsProvider() {
            @Override
            public List<RongIMClient.UserInfo> getFriends() {
                return mUserInfos;
            }
        });

        RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {

            @Override
            public RongIMClient.UserInfo getUserInfo(String userId) {
                return getUserInfoById(userId);
            }
        }, false);
    }

    /**
     * A linear search that returns the first user with a matching id. It returns null for an empty
     * id, before setFriends has run, or when no user matches.
     */
    private RongIMClient.UserInfo getUserInfoById(String userId) {

        RongIMClient.UserInfo userInfoReturn = null;

        if (!TextUtils.isEmpty(userId) && mUserInfos != null) {
            for (RongIMClient.UserInfo userInfo : mUserInfos)
                if (userId.equals(userInfo.getUserId())) {
                    userInfoReturn = userInfo;
                    break;
                }
        }
        return userInfoReturn;
    }

    public void setGroup(List<User> userInfos) {
        // The local map and list shadow the fields of the same names, which this method leaves
        // unchanged; the provider captures the local map. A duplicate uid keeps only the last
        // group in the map but both entries in the synced list.
        final HashMap<String, RongIMClient.Group> groupMap = new HashMap<String, RongIMClient.Group>();

        ArrayList<RongIMClient.Group> groups = new ArrayList<RongIMClient.Group>();

        for (User us : userInfos) {
            RongIMClient.Group group = new RongIMClient.Group(us.getUid(), us.getNickname(), us.getPortrait());

            groups.add(group);

            groupMap.put(us.getUid(), group);
        }

        if (getInstance() == null) {
            throw new RuntimeException("同步群组异常");
        }

        RongIM.setGetGroupInfoProvider(new RongIM.GetGroupInfoProvider() {
            @Override
            public RongIMClient.Group getGroupInfo(String groupId) {
                // Unknown ids and an empty group list both give null.
                return groupMap != null && !groupMap.isEmpty() ? groupMap.get(groupId) : null;
            }
        });

        RongIM.getInstance().syncGroup(groups, new RongIM.OperationCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIM.OperationCallback.ErrorCode errorCode) {

            }
        });
    }
}
