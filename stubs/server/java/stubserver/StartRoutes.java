/*
 * Part of the backend stand-in: what the app calls at start (version and its download, welcome picture, cities, the home channels).
 * See StubServer.
 */
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class StartRoutes {
	static void register(StubServer s) {
		Store st = s.store;
		s.on("index/version", r -> {
			JsonObject o = StubServer.Json.ok();
			o.addProperty("ver", str(st.setting("version"), "ver"));
			o.addProperty("link", str(st.setting("version"), "link"));
			return o;
		});
		// the install package that the version answer links to (/app/czl.apk): a small placeholder file, not a real package
		s.on("app", r -> ("czl " + str(st.setting("version"), "ver") + ": placeholder install package of the backend stand-in\n")
				.getBytes(StandardCharsets.UTF_8));
		s.on("index/pic", r -> StubServer.Json.data(StubServer.Json.array(st.table("welcome_pics"))));
		s.on("index/area", r -> StubServer.Json.data(StubServer.Json.array(st.table("cities"))));
		s.on("area/reply", r -> {
			JsonObject city = st.find("cities", "name", r.get("area"));
			if (city == null) return StubServer.Json.fail("没有这个城市");
			JsonObject o = StubServer.Json.ok();
			o.addProperty("areaid", str(city, "id"));
			return o;
		});
		s.on("index/channel", r -> {
			JsonObject o = StubServer.Json.ok();
			o.add("channel", StubServer.Json.array(st.table("channels")));
			return o;
		});
	}
}
