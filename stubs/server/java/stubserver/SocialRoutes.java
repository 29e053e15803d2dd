/*
 * Part of the backend stand-in: the profile and social screens. Profiles and their background, follows
 * ("follows"), likes ("praises") and comments ("comments") of on-site photo posts ("scenes"), friends ("friends") and groups
 * ("groups", "group_members"). See StubServer.
 */
package stubserver;

import static stubserver.Store.newest;
import static stubserver.Store.pickStrings;
import static stubserver.Store.row;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer.Json;

class SocialRoutes {
	static final int SIZE = 10;

	static void register(StubServer s) {
		Store st = s.store;

		// UserInfoActivity: the profile as a visitor ("vistorid") sees it
		s.on("user/userinfo", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null) return Json.fail("用户不存在");
			JsonObject d = pickStrings(u, "portrait", "backpic", "nickname", "signature");
			d.addProperty("area", str(u, "areaname"));
			d.addProperty("follow", String.valueOf(st.where("follows", o -> str(o, "followuid").equals(str(u, "uid"))).size()));
			d.addProperty("isfollow", follows(st, r.get("vistorid"), str(u, "uid")) ? 1 : 0);
			return Json.data(d);
		});
		s.on("user/checkvip", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			return u != null && str(u, "isvip").equals("1") ? Json.ok("VIP") : Json.fail("不是VIP");
		});
		s.on("user/bgupload", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null) return Json.fail("请先登录");
			String url = r.files.get("file");
			if (url == null) return Json.fail("请选择图片");
			u.addProperty("backpic", url);
			JsonObject o = Json.ok("上传成功");
			o.addProperty("picurl", url);
			return o;
		});
		// the on-site photo posts, newest first: of one user ("vuid"), else of all; "flag"/"fouceflag" as viewer "uid" sees them
		s.on("user/all_album", r -> {
			String owner = r.get("vuid"), viewer = r.get("uid");
			List<JsonObject> all = newest(st.where("scenes", o -> owner == null || str(o, "uid").equals(owner)));
			JsonArray data = new JsonArray();
			for (JsonObject sc : Store.page(all, r.getInt("page", 1), SIZE)) {
				JsonObject o = pickStrings(st.user(str(sc, "uid")), "nickname", "portrait");
				String aid = str(sc, "id");
				o.addProperty("aid", aid);
				for (String k : new String[] {"uid", "intro", "add_time", "articleurl"}) o.addProperty(k, str(sc, k));
				o.add("cover", sc.get("cover"));
				o.addProperty("praise", String.valueOf(st.praises("sence", aid).size()));
				o.addProperty("comment", String.valueOf(st.comments("scene", aid).size()));
				o.addProperty("flag", praised(st, viewer, "sence", aid) ? "1" : "0");
				o.addProperty("fouceflag", follows(st, viewer, str(sc, "uid")) ? "1" : "0");
				data.add(o);
			}
			JsonObject o = Json.data(data);
			o.addProperty("total", String.valueOf((all.size() + SIZE - 1) / SIZE));
			return o;
		});

		// follow ("T") or unfollow ("F")
		s.on("follow/addfollow", r -> {
			String uid = r.get("uid"), to = r.get("followuid");
			if (st.find("users", "uid", uid) == null) return Json.fail("请先登录");
			if (st.find("users", "uid", to) == null || to.equals(uid)) return Json.fail("无法关注该用户");
			st.delete("follows", o -> str(o, "uid").equals(uid) && str(o, "followuid").equals(to));
			if ("F".equals(r.get("flag"))) return Json.ok("已取消关注");
			st.insert("follows", row("uid", uid, "followuid", to));
			return Json.ok("关注成功");
		});
		s.on("follow/follow", r -> {
			JsonArray l = new JsonArray();
			for (JsonObject f : st.where("follows", o -> str(o, "uid").equals(r.get("uid"))))
				l.add(person(st, str(f, "followuid")));
			JsonObject o = Json.ok();
			o.add("myfollow", l);
			return o;
		});

		// like ("T") or unlike ("F") an item of a type; answers the item's likes
		s.on("praise/praise", r -> {
			String uid = r.get("uid"), aid = r.get("aid"), type = r.get("type");
			if (st.find("users", "uid", uid) == null) return Json.fail("请先登录");
			st.delete("praises", o -> str(o, "uid").equals(uid) && str(o, "aid").equals(aid) && str(o, "type").equals(type));
			if (!"F".equals(r.get("flag"))) st.insert("praises", row("uid", uid, "aid", aid, "type", type));
			JsonObject o = Json.ok();
			o.addProperty("praise", st.praises(type, aid).size());
			return o;
		});
		s.on("praise/praiselist", r -> {
			JsonArray l = new JsonArray();
			for (JsonObject p : st.praises(r.get("type"), r.get("aid"))) l.add(person(st, str(p, "uid")));
			JsonObject o = Json.data(l);
			o.addProperty("total", String.valueOf(l.size()));
			return o;
		});
		// the comments of an item, newest first (comment/addcomment stores them)
		s.on("comment/index", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject c : newest(st.comments(r.get("type"), r.get("itemid"))))
				data.add(pickStrings(c, "uid", "nickname", "portrait", "content", "add_time"));
			return Json.data(data);
		});

		// friends: one row per pair, either side lists the other
		s.on("friend/flist", r -> {
			String uid = r.get("uid");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject f : st.where("friends", o -> str(o, "uid").equals(uid) || str(o, "fid").equals(uid)))
				l.add(friend(st, str(f, "uid").equals(uid) ? str(f, "fid") : str(f, "uid")));
			return Json.data(Json.array(r.get("page") == null ? l : Store.page(l, r.getInt("page", 1), SIZE)));
		});
		s.on("friend/search", r -> {
			String k = r.get("keyword", "");
			if (k.isEmpty()) return Json.fail("请输入搜索内容");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject u : st.where("users", o -> str(o, "nickname").contains(k) || str(o, "account").contains(k)))
				l.add(friend(st, str(u, "uid")));
			return Json.data(Json.array(l));
		});
		s.on("friend/add", r -> {
			String uid = r.get("uid"), fid = r.get("fid");
			if (st.find("users", "uid", uid) == null) return Json.fail("请先登录");
			if (st.find("users", "uid", fid) == null || fid.equals(uid)) return Json.fail("无法添加该用户");
			if (!st.where("friends", friends(uid, fid)).isEmpty()) return Json.fail("你们已经是好友了");
			st.insert("friends", row("uid", uid, "fid", fid));
			return Json.ok("添加好友成功");
		});
		s.on("friend/delete", r -> {
			return st.delete("friends", friends(r.get("uid"), r.get("fid"))) ? Json.ok("已删除好友") : Json.fail("你们还不是好友");
		});

		// groups: "creater" is the creator's name, member_count is counted
		s.on("group/glist", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject m : st.where("group_members", o -> str(o, "uid").equals(r.get("uid")))) {
				JsonObject g = st.find("groups", "id", str(m, "gid"));
				if (g != null) l.add(group(st, g));
			}
			return Json.data(Json.array(r.get("page") == null ? l : Store.page(l, r.getInt("page", 1), SIZE)));
		});
		s.on("group/search", r -> {
			String k = r.get("keyword", "");
			if (k.isEmpty()) return Json.fail("请输入搜索内容");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : st.where("groups", o -> str(o, "title").contains(k))) l.add(group(st, g));
			return Json.data(Json.array(l));
		});
		s.on("group/add", r -> {
			String uid = r.get("uid"), title = r.get("title", "").trim();
			if (st.find("users", "uid", uid) == null) return Json.fail("请先登录");
			if (title.isEmpty()) return Json.fail("请输入群名称");
			JsonObject g = st.insert("groups", row("title", title, "uid", uid));
			st.insert("group_members", row("gid", str(g, "id"), "uid", uid));
			return Json.ok("群组创建成功");
		});
		s.on("group/join", r -> {
			String gid = r.get("gid"), uid = r.get("uid");
			if (st.find("users", "uid", uid) == null) return Json.fail("请先登录");
			if (st.find("groups", "id", gid) == null) return Json.fail("该群不存在");
			if (!st.where("group_members", member(gid, uid)).isEmpty()) return Json.fail("你已经在该群中");
			st.insert("group_members", row("gid", gid, "uid", uid));
			return Json.ok("加入群组成功");
		});
		s.on("group/bowout", r -> {
			return st.delete("group_members", member(r.get("gid"), r.get("uid"))) ? Json.ok("已退出该群") : Json.fail("你不在该群中");
		});

	}

	static boolean follows(Store st, String uid, String to) {
		return !st.where("follows", o -> str(o, "uid").equals(uid) && str(o, "followuid").equals(to)).isEmpty();
	}

	static boolean praised(Store st, String uid, String type, String aid) {
		return st.praises(type, aid).stream().anyMatch(o -> str(o, "uid").equals(uid));
	}

	/** uid, nickname and portrait of a user */
	static JsonObject person(Store st, String uid) {
		JsonObject o = pickStrings(st.user(uid), "nickname", "portrait");
		o.addProperty("uid", uid);
		return o;
	}

	/** a user as the friend lists read one: id, account, nickname, portrait */
	static JsonObject friend(Store st, String uid) {
		JsonObject o = pickStrings(st.user(uid), "account", "nickname", "portrait");
		o.addProperty("id", uid);
		return o;
	}

	/** the row of a friendship, whichever side added the other */
	static Predicate<JsonObject> friends(String a, String b) {
		return o -> str(o, "uid").equals(a) && str(o, "fid").equals(b) || str(o, "uid").equals(b) && str(o, "fid").equals(a);
	}

	static Predicate<JsonObject> member(String gid, String uid) {
		return o -> str(o, "gid").equals(gid) && str(o, "uid").equals(uid);
	}

	static JsonObject group(Store st, JsonObject g) {
		JsonObject o = pickStrings(g, "id", "title");
		o.addProperty("member_count", String.valueOf(st.where("group_members", m -> str(m, "gid").equals(str(g, "id"))).size()));
		o.addProperty("creater", str(st.user(str(g, "uid")), "nickname"));
		return o;
	}
}
