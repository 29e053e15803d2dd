/*
 * Part of the backend stand-in: accounts (log in, sign up, image and SMS codes, password reset, phone change, profile,
 * feedback, the help page). See StubServer. The codes it issues are printed on its console, as an SMS gateway would send them.
 */
package stubserver;

import static stubserver.Store.pickStrings;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

class AccountRoutes {
	/** how long an issued code stays valid */
	static final long CODE_LIFE = 5 * 60 * 1000L;
	private static final SecureRandom random = new SecureRandom();
	private static final String[] PROFILE_FIELDS = {"nickname", "areaid", "gender", "age"};

	static void register(StubServer s) {
		Store st = s.store;
		s.on("login", r -> {
			JsonObject u = st.find("users", "account", r.get("account"));
			if (u == null) return StubServer.Json.fail("账号不存在");
			if (!str(u, "password").equals(r.get("password"))) return StubServer.Json.fail("密码错误");
			JsonObject o = StubServer.Json.ok("登录成功");
			JsonObject session = new JsonObject();
			session.addProperty("sessionid", UUID.randomUUID().toString());
			session.addProperty("uid", str(u, "uid"));
			st.insert("sessions", session);
			o.addProperty("sessionid", str(session, "sessionid"));
			o.addProperty("token", str(u, "uid"));
			o.add("user", pickStrings(u, "uid", "account", "phone", "nickname", "portrait", "gender", "areaid", "age", "areaname"));
			for (String k : new String[] {"seller", "isvip", "issvip", "isclub"})
				o.addProperty(k, u.has(k) ? u.get(k).getAsInt() : 0);
			JsonObject seller = new JsonObject();
			seller.addProperty("sellerid", str(u, "sellerid"));
			seller.addProperty("app_key", str(u, "app_key"));
			o.add("sellerinfo", seller);
			return o;
		});
		// the image code: a picture of its digits
		s.on("user/fiycode", r -> {
			JsonObject c = issue(st, "imgcodes", "type", r.get("type", "register"), 4);
			System.out.println("[stub] image code: " + str(c, "code"));
			return picture(str(c, "code"));
		});
		s.on("user/check_fiycode", r -> {
			List<JsonObject> l = st.where("imgcodes", o -> str(o, "type").equals(r.get("type", "register"))
					&& str(o, "code").equals(r.get("code")) && !o.has("used"));
			if (l.isEmpty()) return StubServer.Json.fail("图形验证码错误");
			JsonObject c = l.get(l.size() - 1);
			if (expired(c)) return StubServer.Json.fail("图形验证码已过期");
			c.addProperty("used", true);
			JsonObject o = StubServer.Json.ok("验证通过");
			o.addProperty("id", str(c, "id"));
			return o;
		});
		// an SMS code to a phone; with an image code's id, only after that image code passed (once)
		s.on("user/sendmsg", r -> {
			String phone = r.get("phone", ""), id = r.get("id", "null");
			if (phone.isEmpty()) return StubServer.Json.fail("手机号不能为空");
			if (!id.equals("null")) {
				JsonObject img = st.find("imgcodes", "id", id);
				if (img == null || !img.has("used") || img.has("spent")) return StubServer.Json.fail("请先输入图形验证码");
				img.addProperty("spent", true);
			}
			JsonObject c = issue(st, "smscodes", "phone", phone, 6);
			System.out.println("[stub] SMS code for " + phone + ": " + str(c, "code"));
			return StubServer.Json.ok("验证码已发送");
		});
		s.on("user/checkcode", r -> {
			String err = smsError(st, r.get("phone"), r.get("code"));
			if (err != null) return StubServer.Json.fail(err);
			latest(st, r.get("phone")).addProperty("checked", true);
			return StubServer.Json.ok("验证通过");
		});
		s.on("register", r -> {
			String account = r.get("account", ""), password = r.get("password", "");
			if (account.isEmpty() || password.isEmpty()) return StubServer.Json.fail("账号或密码不能为空");
			if (st.find("users", "account", account) != null) return StubServer.Json.fail("该手机号已注册");
			JsonObject c = latest(st, account);
			if (c == null || !c.has("checked") || expired(c)) return StubServer.Json.fail("请先验证手机号");
			int uid = 0;
			for (JsonObject u : st.where("users", o -> true)) uid = Math.max(uid, Integer.parseInt(str(u, "uid")));
			JsonObject u = new JsonObject();
			u.addProperty("id", String.valueOf(uid + 1));
			u.addProperty("uid", String.valueOf(uid + 1));
			u.addProperty("account", account);
			u.addProperty("password", password);
			u.addProperty("phone", account);
			u.addProperty("nickname", r.get("nickname", account));
			for (String k : new String[] {"portrait", "areaid", "age", "areaname"}) u.addProperty(k, "");
			u.addProperty("gender", "0");
			for (String k : new String[] {"isvip", "issvip", "isclub", "seller"}) u.addProperty(k, 0);
			st.insert("users", u);
			st.delete("smscodes", o -> str(o, "phone").equals(account));
			return StubServer.Json.ok("注册成功");
		});
		s.on("user/findpwd", r -> {
			JsonObject u = st.find("users", "account", r.get("account"));
			if (u == null) return StubServer.Json.fail("账号不存在");
			String err = smsError(st, r.get("account"), r.get("code"));
			if (err != null) return StubServer.Json.fail(err);
			if (r.get("newpwd", "").isEmpty()) return StubServer.Json.fail("新密码不能为空");
			u.addProperty("password", r.get("newpwd"));
			st.delete("smscodes", o -> str(o, "phone").equals(r.get("account")));
			return StubServer.Json.ok("密码已重置，请用新密码登录");
		});
		// the SMS code goes to the present phone ("account"); the user's account becomes "newaccount"
		s.on("user/changephone", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null || !str(u, "account").equals(r.get("account"))) return StubServer.Json.fail("原手机号不正确");
			String err = smsError(st, r.get("account"), r.get("code"));
			if (err != null) return StubServer.Json.fail(err);
			String phone = r.get("newaccount", "");
			if (phone.isEmpty() || st.find("users", "account", phone) != null) return StubServer.Json.fail("新手机号不可用");
			st.delete("smscodes", o -> str(o, "phone").equals(r.get("account")));
			u.addProperty("account", phone);
			u.addProperty("phone", phone);
			return StubServer.Json.ok("手机号已修改");
		});
		s.on("user/changeinfo", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null) return StubServer.Json.fail("请先登录");
			String field = r.get("field", "");
			if (!Arrays.asList(PROFILE_FIELDS).contains(field) || r.get(field) == null)
				return StubServer.Json.fail("无法修改");
			u.addProperty(field, r.get(field));
			if (field.equals("areaid")) u.addProperty("areaname", str(st.city(r.get(field)), "name"));
			return StubServer.Json.ok("修改成功");
		});
		s.on("user/avatar", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null) return StubServer.Json.fail("请先登录");
			String url = r.files.get("avatar");
			if (url == null) return StubServer.Json.fail("请选择头像");
			u.addProperty("portrait", url);
			JsonObject o = StubServer.Json.ok("头像已更新");
			o.addProperty("avatar", url);
			return o;
		});
		s.on("user/feedback", r -> {
			if (r.get("content", "").trim().isEmpty()) return StubServer.Json.fail("请输入反馈内容");
			JsonObject f = new JsonObject();
			f.addProperty("content", r.get("content"));
			f.addProperty("phone", r.get("phone", ""));
			JsonArray photos = new JsonArray();
			for (int i = 1; r.files.containsKey("FILE" + i); i++) photos.add(r.files.get("FILE" + i));
			f.add("photos", photos);
			f.addProperty("time", System.currentTimeMillis());
			st.insert("feedback", f);
			return StubServer.Json.ok("感谢您的反馈");
		});
		s.on("index/help", r -> {
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body>");
			for (JsonObject q : st.table("help"))
				html.append("<h4>").append(str(q, "q")).append("</h4><p>").append(str(q, "a")).append("</p>");
			return html.append("</body></html>").toString();
		});
	}

	/** Issues a new code of "digits" digits to "key" = "to", valid for CODE_LIFE. */
	static JsonObject issue(Store st, String table, String key, String to, int digits) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
		JsonObject c = new JsonObject();
		c.addProperty(key, to);
		c.addProperty("code", code.toString());
		c.addProperty("time", System.currentTimeMillis());
		return st.insert(table, c);
	}

	static boolean expired(JsonObject code) {
		return System.currentTimeMillis() - code.get("time").getAsLong() > CODE_LIFE;
	}

	/** The last SMS code issued to the phone, or null. */
	static JsonObject latest(Store st, String phone) {
		List<JsonObject> l = st.where("smscodes", o -> str(o, "phone").equals(phone));
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** Why the SMS code is refused, or null when it is the last one issued to the phone and still valid. */
	static String smsError(Store st, String phone, String code) {
		JsonObject c = latest(st, phone);
		if (c == null || !str(c, "code").equals(code)) return "验证码错误";
		return expired(c) ? "验证码已过期" : null;
	}

	/** The code's digits drawn as seven-segment figures (no font needed) into a PNG. */
	static byte[] picture(String code) throws IOException {
		// segments a..g of each digit, as bits 0..6
		int[] seg = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
		int[][] rect = {{2, 0, 12, 3}, {13, 1, 3, 13}, {13, 15, 3, 13}, {2, 27, 12, 3}, {0, 15, 3, 13}, {0, 1, 3, 13}, {2, 14, 12, 3}};
		BufferedImage img = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF0F0E0));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x203080));
		for (int i = 0; i < code.length(); i++) {
			int bits = seg[code.charAt(i) - '0'];
			for (int k = 0; k < 7; k++)
				if ((bits >> k & 1) != 0) g.fillRect(6 + 24 * i + rect[k][0], 5 + rect[k][1], rect[k][2], rect[k][3]);
		}
		g.dispose();
		return Images.png(img);
	}
}
