// Stand-in for the RongCloud IM kit: the chat service and its screens are not rebuilt. connect answers at once on the main
// thread (an empty token is refused; otherwise the user id handed back is the token, which the stand-in cannot decode);
// providers are kept; syncGroup answers success; startPrivateChat sends the kit's conversation intent
// (rong://PACKAGE/conversation/private?targetId=…&title=…), which no screen here takes; no message ever arrives.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;

import java.util.List;

public class RongIM {
	private static RongIM instance;
	private static GetFriendsProvider friendsProvider;
	private static GetUserInfoProvider userInfoProvider;
	private static GetGroupInfoProvider groupInfoProvider;

	private OnReceiveMessageListener receiveMessageListener;

	private RongIM() {
	}

	public static void init(Context context, String appKey, int notificationIcon) {
		instance = new RongIM();
	}

	/** Null before init, as in the kit. */
	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token))
					callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
				else
					callback.onSuccess(token);
			}
		});
	}

	public static void setGetFriendsProvider(GetFriendsProvider provider) {
		friendsProvider = provider;
	}

	public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setGetGroupInfoProvider(GetGroupInfoProvider provider) {
		groupInfoProvider = provider;
	}

	public void setReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	/** No message arrives here, so none is unread. */
	public int getTotalUnreadCount() {
		return 0;
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation")
				.appendPath(RongIMClient.ConversationType.PRIVATE.getName())
				.appendQueryParameter("targetId", targetUserId)
				.appendQueryParameter("title", title)
				.build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void syncGroup(List<RongIMClient.Group> groups, final OperationCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public interface GetFriendsProvider {
		List<RongIMClient.UserInfo> getFriends();
	}

	public interface GetUserInfoProvider {
		RongIMClient.UserInfo getUserInfo(String userId);
	}

	public interface GetGroupInfoProvider {
		RongIMClient.Group getGroupInfo(String groupId);
	}

	public interface OnReceiveMessageListener {
		void onReceived(RongIMClient.Message message, int left);
	}

	public static abstract class OperationCallback {

		public enum ErrorCode {
			UNKNOWN
		}

		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}
}
