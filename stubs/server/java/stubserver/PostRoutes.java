/*
 * Part of the backend stand-in: posts and express news. 召集/游记 posts and "my posts"; on-site photo posts
 * (table "scenes", which the home feed reads) and the album; express-news covers, their posts and tour sign-ups.
 * See StubServer.
 */
package stubserver;

import static stubserver.Store.fields;
import static stubserver.Store.increment;
import static stubserver.Store.newest;
import static stubserver.Store.now;
import static stubserver.Store.pick;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Json;

class PostRoutes {
	static final int SIZE = 10;

	static void register(StubServer s) {
		Store st = s.store;

		// SendZhaoji (call) and SendYouji (travel): kept for review (status "0"), listed under "my posts"
		for (String type : new String[] {"call", "travel"}) {
			s.on(type + "/add", r -> {
				if (st.find("users", "uid", r.get("uid")) == null) return Json.fail("请先登录");
				if (r.get("title", "").isEmpty() || r.get("content", "").isEmpty()) return Json.fail("填入完整信息");
				JsonObject row = fields(r, "uid", "title", "content", "areaid");
				row.addProperty("type", type);
				row.addProperty("status", "0");
				row.addProperty("add_time", now());
				JsonArray imgs = new JsonArray();
				r.files.values().forEach(imgs::add);
				row.add("imgs", imgs);
				st.insert("posts", row);
				return Json.ok("发布成功，等待审核");
			});
		}
		// ZhaoJiFragmetn / YoujiFragmetn: the user's own posts of one type, newest first
		s.on("user/travel", r -> {
			List<JsonObject> mine = newest(st.where("posts",
					o -> str(o, "type").equals(r.get("type")) && str(o, "uid").equals(r.get("uid"))));
			JsonArray data = new JsonArray();
			for (JsonObject o : Store.page(mine, r.getInt("page", 1), SIZE))
				data.add(pick(o, "id", "title", "content", "status", "add_time"));
			return Json.data(data);
		});

		// SendXianzhang (and the start shell's "+"): an on-site photo post, one row of "scenes" with its pictures in "cover"
		s.on("user/upload", r -> {
			String uid = r.get("uid", "").replace(".html", "");
			if (st.find("users", "uid", uid) == null) return Json.fail("请先登录");
			if (r.files.isEmpty()) return Json.fail("请选择图片");
			JsonObject row = fields(r, "intro", "address");
			row.addProperty("uid", uid);
			row.addProperty("add_time", now());
			JsonArray cover = new JsonArray();
			synchronized (st.table("scenes")) {
				int pic = 0;
				for (JsonObject sc : st.table("scenes"))
					for (JsonElement e : sc.getAsJsonArray("cover")) pic = Math.max(pic, e.getAsJsonObject().get("id").getAsInt());
				for (String url : r.files.values()) {
					JsonObject p = new JsonObject();
					p.addProperty("id", String.valueOf(++pic));
					p.addProperty("s", url);
					p.addProperty("b", url);
					cover.add(p);
				}
				row.add("cover", cover);
				st.insert("scenes", row);
			}
			return Json.ok("上传成功");
		});
		// MePhoto: the pictures of the user's on-site posts. "status" is the album's state (1 shown, 0 hidden), as MePhoto reads it.
		s.on("user/album", r -> {
			String uid = r.get("uid");
			int shown = albumShown(st, uid);
			List<JsonObject> all = new ArrayList<>();
			if (shown == 1) {
				for (JsonObject sc : newest(st.where("scenes", o -> str(o, "uid").equals(uid))))
					for (JsonElement e : sc.getAsJsonArray("cover")) {
						JsonObject p = new JsonObject();
						p.addProperty("id", str(e.getAsJsonObject(), "id"));
						p.addProperty("img", str(e.getAsJsonObject(), "b"));
						p.addProperty("aid", str(sc, "id"));
						all.add(p);
					}
			}
			JsonObject data = new JsonObject();
			data.add("pic_list", Json.array(Store.page(all, r.getInt("page", 1), SIZE)));
			JsonObject o = Json.data(data);
			o.addProperty("status", shown);
			return o;
		});
		s.on("user/album_status", r -> {
			String uid = r.get("uid");
			if (st.find("users", "uid", uid) == null) return Json.fail("请先登录");
			int shown = r.getInt("status", 1) == 0 ? 0 : 1;
			st.delete("albums", o -> str(o, "uid").equals(uid));
			JsonObject row = new JsonObject();
			row.addProperty("uid", uid);
			row.addProperty("status", shown);
			st.insert("albums", row);
			JsonObject o = Json.ok(shown == 1 ? "图册已公开" : "图册已隐藏");
			o.addProperty("status", shown);
			return o;
		});
		s.on("user/del_pic", r -> {
			Set<String> ids = new HashSet<>(Arrays.asList(r.get("picid", "").split(",")));
			int removed = 0;
			synchronized (st.table("scenes")) {
				for (JsonObject sc : st.table("scenes")) {
					if (!str(sc, "uid").equals(r.get("uid"))) continue;
					JsonArray keep = new JsonArray();
					for (JsonElement e : sc.getAsJsonArray("cover"))
						if (ids.contains(str(e.getAsJsonObject(), "id"))) removed++;
						else keep.add(e);
					sc.add("cover", keep);
				}
			}
			return removed > 0 ? Json.ok("删除成功") : Json.fail("删除失败");
		});
		// MySecenAdapter: the owner deletes one on-site post
		s.on("user/delalbum", r -> st.delete("scenes", o -> str(o, "id").equals(r.get("id")) && str(o, "uid").equals(r.get("uid")))
				? Json.ok("删除成功") : Json.fail("删除失败"));

		// KuaibaoFragment: covers of one type ("null": all), newest first
		s.on("expressnews/index", r -> {
			String type = r.get("typeid", "null");
			JsonArray data = new JsonArray();
			for (JsonObject c : Store.page(newest(st.where("expressnews", o -> type.equals("null") || str(o, "typeid").equals(type))), r.getInt("page", 1), SIZE)) {
				JsonObject o = pick(c, "id", "uid", "title", "thumbnail", "add_time", "viewtimes");
				o.addProperty("typename", typename(st, c));
				data.add(o);
			}
			return Json.data(data);
		});
		// Kuaibao_list_Activity: one cover (its first page counts a view) and its posts with their comments
		s.on("expressnews/klist", r -> {
			JsonObject c = st.find("expressnews", "id", r.get("aid"));
			if (c == null) return Json.fail("没有这个跟团");
			int page = r.getInt("page", 1);
			if (page == 1) increment(c, "viewtimes");
			JsonObject owner = st.user(str(c, "uid"));
			JsonObject cover = pick(c, "title", "viewtimes", "thumbnail", "img");
			cover.addProperty("sellername", str(owner, "nickname"));
			cover.addProperty("sellertel", str(owner, "phone"));
			cover.addProperty("vipinfo", "1".equals(str(owner, "isvip")) ? "VIP" : "");
			cover.addProperty("typename", typename(st, c));
			List<JsonObject> posts = newest(st.where("expressnews_posts", o -> str(o, "aid").equals(str(c, "id"))));
			JsonArray data = new JsonArray();
			for (JsonObject p : Store.page(posts, page, SIZE)) {
				JsonObject o = pick(p, "id", "add_time", "uid", "intro", "img");
				st.author(o, str(p, "uid"));
				o.addProperty("praise", String.valueOf(st.praises("expressnews", str(p, "id")).size()));
				List<JsonObject> cs = st.comments("expressnews", str(p, "id"));
				JsonArray list = new JsonArray();
				for (JsonObject x : cs) {
					JsonObject y = pick(x, "add_time", "content");
					st.author(y, str(x, "uid"));
					list.add(y);
				}
				JsonObject comment = new JsonObject();
				comment.addProperty("total", String.valueOf(cs.size()));
				comment.add("data", list);
				o.add("comment", comment);
				data.add(o);
			}
			JsonObject o = Json.data(data);
			o.add("cover", cover);
			o.addProperty("totalpage", totalpage(posts.size()));
			return o;
		});
		// KuaibaoContentActivity (the cover's owner adds a post to it)
		s.on("expressnews/add", r -> {
			JsonObject c = st.find("expressnews", "id", r.get("aid"));
			if (c == null) return Json.fail("没有这个跟团");
			if (!str(c, "uid").equals(r.get("uid"))) return Json.fail("只能在自己的跟团里发布");
			if (r.get("info", "").isEmpty() && r.files.isEmpty()) return Json.fail("请输入快报内容");
			addPost(st, str(c, "id"), r);
			return Json.ok("发布成功");
		});
		// SendkuaibaoActivity: the cover picture first, then the cover with its first post
		s.on("expressnews/upload", r -> {
			String url = r.files.get("file");
			if (url == null) return Json.fail("请选择图片");
			JsonObject o = Json.ok();
			o.addProperty("imgurl", url);
			o.addProperty("img", url);
			return o;
		});
		s.on("expressnews/send", r -> {
			if (st.find("users", "uid", r.get("uid")) == null) return Json.fail("请先登录");
			if (r.get("title", "").isEmpty() || r.get("type", "").isEmpty() || r.get("thumbnail", "").isEmpty()) return Json.fail("填入完整信息");
			JsonObject c = fields(r, "uid", "title", "thumbnail");
			c.addProperty("typeid", r.get("type"));
			c.addProperty("img", r.get("thumbnail"));
			c.addProperty("add_time", now());
			c.addProperty("viewtimes", "0");
			st.insert("expressnews", c);
			if (!r.get("info", "").isEmpty() || !r.files.isEmpty()) addPost(st, str(c, "id"), r);
			return Json.ok("发布成功");
		});
		// YoujiActivity: one user's covers
		s.on("expressnews/ulist", r -> {
			List<JsonObject> mine = newest(st.where("expressnews", o -> str(o, "uid").equals(r.get("uid"))));
			JsonArray data = new JsonArray();
			for (JsonObject c : Store.page(mine, r.getInt("page", 1), SIZE)) {
				JsonObject o = pick(c, "id", "add_time", "uid", "title", "viewtimes", "thumbnail");
				o.addProperty("typename", typename(st, c));
				o.addProperty("vipname", str(st.user(str(c, "uid")), "nickname"));
				data.add(o);
			}
			JsonObject o = Json.data(data);
			o.addProperty("totalpage", totalpage(mine.size()));
			return o;
		});
		// MygentuanAdapter: the owner deletes a cover, with its posts
		s.on("expressnews/del", r -> {
			if (!st.delete("expressnews", o -> str(o, "id").equals(r.get("id")) && str(o, "uid").equals(r.get("uid")))) return Json.fail("删除失败");
			st.delete("expressnews_posts", o -> str(o, "aid").equals(r.get("id")));
			return Json.ok("删除成功");
		});

		// RegisterActivity (tours and club routes, told apart by "type"), CheckRegisterActivity (a tour's sign-ups)
		s.on("signup/signup", r -> {
			if (st.find("users", "uid", r.get("uid")) == null) return Json.fail("请先登录");
			if (r.get("gstname", "").isEmpty() || !r.get("tel", "").matches("1\\d{10}")) return Json.fail("请填写姓名和手机号码");
			JsonObject row = fields(r, "aid", "uid", "type", "gstname", "tel", "memo", "people");
			row.addProperty("add_time", now());
			st.insert("signups", row);
			return Json.ok("报名成功");
		});
		s.on("signup/slist", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject o : newest(st.where("signups", x -> str(x, "type").equals("expressnews") && str(x, "aid").equals(r.get("aid")))))
				data.add(pick(o, "gstname", "tel", "memo", "people", "add_time"));
			return Json.data(data);
		});
	}

	static void addPost(Store st, String aid, StubServer.Req r) {
		JsonObject p = fields(r, "uid");
		p.addProperty("aid", aid);
		p.addProperty("intro", r.get("info", ""));
		p.addProperty("add_time", now());
		JsonArray img = new JsonArray();
		for (String url : r.files.values()) {
			JsonObject i = new JsonObject();
			i.addProperty("s", url);
			i.addProperty("b", url);
			img.add(i);
		}
		p.add("img", img);
		st.insert("expressnews_posts", p);
	}

	static int albumShown(Store st, String uid) {
		JsonObject a = st.find("albums", "uid", uid);
		return a == null ? 1 : a.get("status").getAsInt();
	}

	static String typename(Store st, JsonObject cover) {
		return str(st.setting("expressnews_types"), str(cover, "typeid"));
	}

	/** How many pages of SIZE the rows fill (at least one). */
	static String totalpage(int rows) {
		return String.valueOf(Math.max(1, (rows + SIZE - 1) / SIZE));
	}
}
