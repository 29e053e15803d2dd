// Stand-in for the RongCloud IM client library (old nested API): the chat service is not rebuilt. Holds the types that the
// app's code passes around: users, groups, messages, conversation types and the connect callback.
package io.rong.imlib;

public class RongIMClient {

	public static class UserInfo {
		private final String userId;
		private final String name;
		private final String portraitUri;

		public UserInfo(String userId, String name, String portraitUri) {
			this.userId = userId;
			this.name = name;
			this.portraitUri = portraitUri;
		}

		public String getUserId() {
			return userId;
		}
	}

	public static class Group {
		private final String id;
		private final String name;
		private final String portraitUri;

		public Group(String id, String name, String portraitUri) {
			this.id = id;
			this.name = name;
			this.portraitUri = portraitUri;
		}
	}

	/** A received message; none arrive, as the chat service is not here. */
	public static class Message {
		private String objectName;

		public String getObjectName() {
			return objectName;
		}
	}

	public enum ConversationType {
		PRIVATE("private"), GROUP("group");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public static abstract class ConnectCallback {

		public enum ErrorCode {
			TOKEN_INCORRECT
		}

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}
}
