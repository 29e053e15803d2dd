// Stand-in for the JPush Android SDK's TagAliasCallback: the answer of a tag or alias change.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
