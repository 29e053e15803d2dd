/*
 * Part of the backend stand-in: the home channels, their detail pages, places around, the city lists and search.
 * Channel entries are the rows of "contents" (cid = channel; type article or service; kind jiudian/jingdian/canyin for the
 * places around); the hot tab's banner and four-slot block are "home_ads"; "hot_keywords" counts the searches; footprints
 * are stored in "footprints". Likes ("praises") and comments ("comments") are those of SocialRoutes and WalletRoutes.
 * See StubServer.
 */
package stubserver;

import static stubserver.Store.now;
import static stubserver.Store.pickStrings;
import static stubserver.Store.row;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Json;

class HomeRoutes {
	static final int SIZE = 10;

	static void register(StubServer s) {
		Store st = s.store;

		// a channel's entries, 10 a page: of one city ("areaid"), or with "type/province" of the city's province, nearest
		// first; "range" is the distance to p_x/p_y; the channel's focus pictures come with the first page
		s.on("index/channel_data", r -> {
			String cid = r.get("cid", ""), areaid = r.get("areaid", ""), x = r.get("p_x", ""), y = r.get("p_y", "");
			List<JsonObject> rows;
			if ("province".equals(r.get("type"))) {
				String province = str(st.city(areaid), "province");
				rows = st.where("contents", c -> str(c, "cid").equals(cid) && str(st.city(str(c, "areaid")), "province").equals(province));
				rows.sort(Comparator.comparingDouble(c -> TravelRoutes.km(c, x, y)));
			} else {
				rows = st.where("contents", c -> str(c, "cid").equals(cid) && (areaid.isEmpty() || str(c, "areaid").equals(areaid)));
			}
			// the local-place tabs' sort (CanyinFragment…): 1 nearest, 2 most liked, 3 most viewed
			if (r.get("sort") != null) rows.sort("2".equals(r.get("sort")) ? Comparator.comparingInt((JsonObject c) -> -likes(st, str(c, "id")))
					: "3".equals(r.get("sort")) ? Comparator.comparingInt((JsonObject c) -> -Integer.parseInt("0" + str(c, "viewtimes")))
					: Comparator.comparingDouble((JsonObject c) -> TravelRoutes.km(c, x, y)));
			JsonArray data = new JsonArray(), focus = new JsonArray();
			for (JsonObject c : Store.page(rows, r.getInt("page", 1), SIZE)) data.add(entry(st, c, x, y));
			JsonObject o = Json.data(data);
			if (r.getInt("page", 1) == 1) {
				for (JsonObject c : rows) if (str(c, "focus").equals("1")) focus.add(pickStrings(c, "id", "title", "img"));
			}
			if (focus.size() > 0) o.add("focus", focus);
			return o;
		});
		// the hot tab's head (city "cid"): banner ("ad"), headlines of the city ("recommend") and the four-slot block
		s.on("index/index", r -> {
			String city = r.get("cid", "");
			JsonObject o = Json.ok();
			JsonArray ad = new JsonArray(), sankuai = new JsonArray(), recommend = new JsonArray();
			for (JsonObject a : st.where("home_ads", a -> str(a, "areaid").isEmpty() || str(a, "areaid").equals(city)))
				(str(a, "position").equals("banner") ? ad : sankuai).add(a);
			for (JsonObject c : st.where("contents", c -> str(c, "recommend").equals("1") && str(c, "areaid").equals(city)))
				recommend.add(pickStrings(c, "id", "title", "img", "areaid", "intro"));
			o.add("ad", ad);
			o.add("recommend", recommend);
			o.add("ad_sankuai", sankuai);
			return o;
		});
		// how many users live in the city
		s.on("area/online", r -> {
			JsonObject o = Json.ok();
			o.addProperty("count", st.where("users", u -> str(u, "areaid").equals(r.get("areaid"))).size());
			return o;
		});
		// the provinces with their cities, from the city list
		s.on("index/city", r -> {
			Map<String, JsonArray> byProvince = new LinkedHashMap<>();
			for (JsonObject c : st.table("cities"))
				byProvince.computeIfAbsent(str(c, "province"), k -> new JsonArray()).add(pickStrings(c, "id", "name"));
			JsonArray province = new JsonArray();
			for (Map.Entry<String, JsonArray> e : byProvince.entrySet()) {
				JsonObject p = row("name", e.getKey());
				p.add("city", e.getValue());
				province.add(p);
			}
			JsonObject o = Json.ok();
			o.add("province", province);
			return o;
		});
		// hotels, sights and places to eat of a city, nearest to "gps" (x,y) first
		s.on("service/city_around", r -> {
			String[] gps = r.get("gps", "").split(",");
			String x = gps[0], y = gps.length > 1 ? gps[1] : "";
			JsonObject data = new JsonObject();
			for (String kind : new String[] {"jiudian", "jingdian", "canyin"}) {
				List<JsonObject> rows = st.where("contents", c -> str(c, "kind").equals(kind) && str(c, "areaid").equals(r.get("city")));
				rows.sort(Comparator.comparingDouble(c -> TravelRoutes.km(c, x, y)));
				JsonArray l = new JsonArray();
				for (JsonObject c : rows) l.add(pickStrings(c, "id", "img", "intro", "title", "p_x", "p_y"));
				data.add(kind, l);
			}
			return Json.data(data);
		});
		// the places around an entry, nearest first
		s.on("service/around", r -> {
			JsonObject at = st.find("contents", "id", r.get("id"));
			if (at == null) return Json.fail("内容不存在");
			String x = str(at, "p_x"), y = str(at, "p_y");
			List<JsonObject> rows = st.where("contents", c -> c != at && !str(c, "kind").isEmpty() && !Double.isNaN(TravelRoutes.km(c, x, y)));
			rows.sort(Comparator.comparingDouble(c -> TravelRoutes.km(c, x, y)));
			JsonArray data = new JsonArray();
			for (JsonObject c : rows) {
				JsonObject o = pickStrings(c, "id", "img", "intro");
				o.addProperty("range", TravelRoutes.range(c, x, y));
				data.add(o);
			}
			return Json.data(data);
		});
		// entries whose title or intro hold the keyword; each search counts for the hot keywords
		s.on("search/index", r -> {
			String kw = r.get("keyword", "").trim();
			if (kw.isEmpty()) return Json.fail("请输入关键词");
			synchronized (HomeRoutes.class) {
				JsonObject k = st.find("hot_keywords", "word", kw);
				if (k == null) st.insert("hot_keywords", row("word", kw, "count", "1"));
				else k.addProperty("count", String.valueOf(k.get("count").getAsInt() + 1));
			}
			JsonArray data = new JsonArray();
			for (JsonObject c : st.where("contents", c -> str(c, "title").contains(kw) || str(c, "intro").contains(kw)))
				data.add(pickStrings(c, "id", "title", "intro", "img", "type", "add_time"));
			return data.size() == 0 ? Json.fail("没有找到“" + kw + "”的相关内容") : Json.data(data);
		});
		// the 15 most searched keywords
		s.on("index/hot_keywords", r -> {
			List<JsonObject> rows = st.where("hot_keywords", k -> true);
			rows.sort(Comparator.comparingInt((JsonObject k) -> k.get("count").getAsInt()).reversed());
			JsonArray data = new JsonArray();
			for (JsonObject k : Store.page(rows, 1, 15)) data.add(str(k, "word"));
			return Json.data(data);
		});
		// a reply under a detail page (UserHelp.sendWebReply)
		s.on("user/comment", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null) return Json.fail("请先登录");
			if (r.get("content", "").trim().isEmpty()) return Json.fail("请输入回复内容");
			JsonObject c = row("type", r.get("type", ""), "itemid", r.get("itemid", ""), "uid", r.get("uid"),
					"content", r.get("content"), "nickname", str(u, "nickname"), "portrait", str(u, "portrait"),
					"add_time", now());
			st.insert("comments", c);
			return Json.ok("回复成功");
		});
		// keeps a place in the user's footprints
		s.on("index/history", r -> {
			if (st.find("users", "uid", r.get("uid")) == null) return Json.fail("请先登录");
			try {
				Double.parseDouble(r.get("p_x"));
				Double.parseDouble(r.get("p_y"));
			} catch (Exception e) {
				return Json.fail("坐标有误");
			}
			st.insert("footprints", row("uid", r.get("uid"), "title", r.get("title", ""), "address", r.get("address", ""),
					"p_x", r.get("p_x"), "p_y", r.get("p_y"), "add_time", now()));
			return Json.ok("已添加到足迹");
		});
		// the detail pages of an entry: /s/<id> (service) and /a/<id> (article), with its likes and comments
		s.on("s", r -> page(st, r));
		s.on("a", r -> page(st, r));
	}

	static Object page(Store st, StubServer.Req r) {
		String id = r.segments.length > 1 ? r.segments[1] : "";
		JsonObject c = st.find("contents", "id", id);
		if (c == null) return null;
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(str(c, "title")))
				.append("</title></head><body><h1>").append(esc(str(c, "title"))).append("</h1><img src=\"").append(esc(str(c, "img")))
				.append("\" onclick=\"czl.showImage(this.src)\" width=\"100%\"><p>").append(esc(str(c, "intro"))).append("</p><p>")
				.append(likes(st, id)).append("人赞过</p><h3>评论</h3><ul id=\"comments\">");
		List<JsonObject> comments = comments(st, id);
		for (int i = comments.size() - 1; i >= 0; i--)
			h.append("<li>").append(esc(str(comments.get(i), "nickname"))).append("：").append(esc(str(comments.get(i), "content"))).append("</li>");
		return h.append("</ul></body></html>").toString();
	}

	/** A channel entry as the lists read it: the row with its likes, comments and the distance to x/y. */
	static JsonObject entry(Store st, JsonObject c, String x, String y) {
		JsonObject o = c.deepCopy();
		o.addProperty("zam", String.valueOf(likes(st, str(c, "id"))));
		o.addProperty("comment", String.valueOf(comments(st, str(c, "id")).size()));
		String range = TravelRoutes.range(c, x, y);
		if (!range.isEmpty()) o.addProperty("range", range);
		return o;
	}

	static int likes(Store st, String id) {
		return st.praises("article", id).size();
	}

	static List<JsonObject> comments(Store st, String id) {
		return st.where("comments", m -> str(m, "itemid").equals(id) && (str(m, "type").equals("article") || str(m, "type").equals("service")));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
