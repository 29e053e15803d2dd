/*
 * Part of the backend stand-in: the wallet (balance, money records, withdrawals, bound account, recharge orders), red
 * envelopes (sent by merchants and VIPs, split into shares, grabbed by users), points (prizes, exchanges, draws, points
 * history) and service reviews. Balances and points live in the "users" rows. See StubServer.
 */
package stubserver;

import static stubserver.Store.fields;
import static stubserver.Store.newest;
import static stubserver.Store.now;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the handlers for the wallet (balance, money records, withdrawals, bound account,
 * recharge orders), red envelopes, points prizes and reviews, reading and changing the Store's
 * rows in place. Every handler that changes a balance or points runs inside a lock on this class.
 * Each balance change goes through pay, which also writes the matching money record.
 */
class WalletRoutes {
	static final int PAGE = 10;

	static void register(StubServer s) {
		Store st = s.store;
		s.on("seller/sellerinfo", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null || str(u, "sellerid").isEmpty()) return StubServer.Json.fail("不是商家");
			JsonObject o = StubServer.Json.ok(), seller = new JsonObject();
			seller.addProperty("sellerid", str(u, "sellerid"));
			o.add("seller", seller);
			return o;
		});
		s.on("wallet/balance", r -> {
			JsonObject u = "seller".equals(r.get("type")) ? st.find("users", "sellerid", r.get("sid")) : st.find("users", "uid", r.get("uid"));
			if (u == null) return StubServer.Json.fail("用户不存在");
			BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
			for (JsonObject m : st.where("moneylog", m -> str(m, "uid").equals(str(u, "uid")))) {
				BigDecimal v = new BigDecimal(str(m, "money"));
				if (v.signum() > 0) in = in.add(v); else out = out.subtract(v);
			}
			JsonObject d = new JsonObject();
			d.addProperty("charge", yuan(in));
			d.addProperty("payment", yuan(out));
			d.addProperty("balance", yuan(new BigDecimal(num(u, "balance"))));
			return StubServer.Json.data(d);
		});
		s.on("wallet/details", r -> newestOfUser(st, r, "moneylog"));
		s.on("wallet/cashlist", r -> newestOfUser(st, r, "cash"));
		s.on("wallet/cash", r -> {
			synchronized (WalletRoutes.class) {
				JsonObject u = st.find("users", "uid", r.get("uid"));
				BigDecimal money = amount(r.get("money"));
				if (u == null) return StubServer.Json.fail("请先登录");
				if (money == null || money.signum() <= 0) return StubServer.Json.fail("请输入正确的金额");
				if (money.compareTo(new BigDecimal(num(u, "balance"))) > 0) return StubServer.Json.fail("余额不足");
				JsonObject c = fields(r, "uid", "type", "bankname", "account", "name", "tel");
				c.addProperty("charge", yuan(money));
				c.addProperty("cashstatus", "审核中");
				c.addProperty("add_time", now());
				st.insert("cash", c);
				pay(st, u, money.negate(), "提现", "提现到" + ("tel".equals(r.get("type")) ? r.get("tel") : r.get("account")));
				return StubServer.Json.ok("提现申请已提交");
			}
		});
		s.on("wallet/userbank", r -> {
			JsonObject b = st.find("userbank", "uid", r.get("uid"));
			JsonObject o = b == null ? StubServer.Json.fail("未绑定账户") : StubServer.Json.ok();
			o.add("data", b == null ? new JsonObject() : b);
			return o;
		});
		s.on("wallet/bundling", r -> {
			if (st.find("users", "uid", r.get("uid")) == null) return StubServer.Json.fail("请先登录");
			st.delete("userbank", b -> str(b, "uid").equals(r.get("uid")));
			JsonObject b = new JsonObject();
			b.addProperty("uid", r.get("uid"));
			b.addProperty("bankaccount", r.get("account"));
			b.addProperty("bankname", r.get("name"));
			b.addProperty("bankmemo", r.get("memo"));
			st.insert("userbank", b);
			return StubServer.Json.ok("绑定成功");
		});
		// a recharge order, paid later through billing (which never pays here): the balance rises only when paid
		s.on("wallet/payment", r -> {
			if (st.find("users", "uid", r.get("uid")) == null || r.getInt("money", 0) <= 0) return StubServer.Json.fail("请输入正确的金额");
			JsonObject p = new JsonObject();
			p.addProperty("uid", r.get("uid"));
			p.addProperty("money", r.get("money"));
			p.addProperty("paytype", r.get("paytype"));
			p.addProperty("status", "unpaid");
			p = st.insert("payments", p);
			p.addProperty("ordersn", "CZ" + now() + str(p, "id"));
			JsonObject o = StubServer.Json.ok();
			o.add("order", p);
			return o;
		});

		s.on("redbag/province", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : st.table("cities")) if (!a.contains(c.get("province"))) a.add(c.get("province"));
			return StubServer.Json.data(a);
		});
		s.on("redbag/sendbag", r -> send(st, r, null));
		s.on("redbag/sendtobag", r -> send(st, r, r.get("province")));
		s.on("redbag/index", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject b : newest(st.where("redbags", b -> visible(st, b, r.get("uid"))))) {
				JsonObject o = b.deepCopy();
				o.remove("shares");
				o.addProperty("status", full(b) ? "1" : "0");
				o.addProperty("lstatus", received(st, b, r.get("uid")) == null ? "0" : "1");
				rows.add(o);
			}
			return StubServer.Json.data(StubServer.Json.array(Store.page(rows, r.getInt("page", 1), PAGE)));
		});
		s.on("redbag/newredbag", r -> {
			JsonObject o = StubServer.Json.ok();
			o.addProperty("count", st.where("redbags", b -> visible(st, b, r.get("uid")) && !str(b, "uid").equals(r.get("uid"))
					&& !full(b) && received(st, b, r.get("uid")) == null).size());
			return o;
		});
		s.on("redbag/view", r -> {
			JsonObject b = st.find("redbags", "id", r.get("id"));
			if (b == null || !visible(st, b, r.get("uid"))) return StubServer.Json.fail("红包不存在");
			JsonObject got = received(st, b, r.get("uid")), d = new JsonObject(), sender = new JsonObject();
			d.addProperty("id", str(b, "id"));
			d.addProperty("uid", r.get("uid"));
			d.addProperty("msg", str(b, "msg"));
			d.addProperty("status", got == null ? 0 : 1);
			d.addProperty("money", got != null ? str(got, "money") : full(b) ? "0.00" : b.getAsJsonArray("shares").get(b.get("useqty").getAsInt()).getAsString());
			d.addProperty("btn", got != null ? "前往商家" : full(b) ? "已抢完" : "1".equals(str(b, "type")) ? "抢红包" : "领取红包");
			JsonObject u = st.find("users", "uid", str(b, "uid"));
			sender.addProperty("name", str(u, "nickname"));
			sender.addProperty("role", str(u, "seller").equals("1") ? "seller" : str(u, "isvip").equals("1") ? "vip"
					: str(u, "issvip").equals("1") ? "svip" : str(u, "isclub").equals("1") ? "club" : "user");
			sender.add("service", service(st, u, str(sender, "role")));
			d.add("sender", sender);
			return StubServer.Json.data(d);
		});
		s.on("redbag/receive", r -> {
			synchronized (WalletRoutes.class) {
				JsonObject b = st.find("redbags", "id", r.get("id")), u = st.find("users", "uid", r.get("uid"));
				if (b == null || u == null || !visible(st, b, r.get("uid"))) return StubServer.Json.fail("红包不存在");
				if (str(b, "uid").equals(r.get("uid"))) return StubServer.Json.fail("不能领取自己发的红包");
				if (received(st, b, r.get("uid")) != null) return StubServer.Json.fail("您已领过这个红包");
				if (full(b)) return StubServer.Json.fail("红包已抢完");
				int n = b.get("useqty").getAsInt();
				BigDecimal share = new BigDecimal(b.getAsJsonArray("shares").get(n).getAsString());
				b.addProperty("useqty", n + 1);
				JsonObject g = new JsonObject();
				g.addProperty("bid", str(b, "id"));
				g.addProperty("uid", r.get("uid"));
				g.addProperty("money", yuan(share));
				g.addProperty("add_time", now());
				st.insert("redbag_receive", g);
				pay(st, u, share, "领取红包", str(b, "sname") + "的红包");
				return StubServer.Json.ok("领取成功");
			}
		});

		s.on("prize/totalprize", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null) return StubServer.Json.fail("用户不存在");
			JsonObject o = StubServer.Json.ok();
			o.addProperty("points", num(u, "points"));
			return o;
		});
		s.on("prize/index", r -> {
			JsonObject o = StubServer.Json.data(StubServer.Json.array(Store.page(prizes(st, r.get("eclass", "1")), r.getInt("page", 1), PAGE)));
			o.add("luck", StubServer.Json.array(prizes(st, true)));
			return o;
		});
		// the points mall of the home tab: draws, the prizes to exchange and the address of the mall's page
		s.on("api/duiba", r -> {
			String uid = r.segments.length > 4 ? r.segments[4] : "", eclass = r.segments.length > 6 ? r.segments[6] : "1";
			JsonObject o = StubServer.Json.data(StubServer.Json.array(prizes(st, eclass)));
			o.add("luck", StubServer.Json.array(prizes(st, true)));
			o.addProperty("url", "http://app.example/home/prize/mall/uid/" + uid);
			return o;
		});
		s.on("prize/mall", r -> {
			StringBuilder h = new StringBuilder("<html><head><title>积分商城</title></head><body><ul>");
			for (JsonObject p : prizes(st, false))
				h.append("<li>").append(str(p, "name")).append(" ").append(str(p, "jifen")).append("积分</li>");
			return h.append("</ul></body></html>").toString();
		});
		s.on("prize/view", r -> {
			JsonObject p = st.find("prizes", "id", r.get("id"));
			if (p == null) return StubServer.Json.fail("奖品不存在");
			JsonObject d = p.deepCopy(), draw = draw(st, r.get("id"), r.get("uid"));
			d.addProperty("times", draw == null ? "0" : "1");
			d.addProperty("checkcode", draw == null ? "" : str(draw, "checkcode"));
			d.addProperty("status", draw == null ? "" : str(draw, "status"));
			return StubServer.Json.data(d);
		});
		s.on("prize/exchange", r -> spend(st, r, "兑换"));
		s.on("prize/luck", r -> spend(st, r, "抽奖"));
		s.on("prize/userexchange", r -> newestOfUser(st, r, "prize_records"));
		s.on("prize/trans", r -> newestOfUser(st, r, "points_log"));

		s.on("comment/addcomment", r -> {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			if (u == null) return StubServer.Json.fail("请先登录");
			if (r.get("content", "").trim().isEmpty()) return StubServer.Json.fail("请输入评论内容");
			JsonObject c = fields(r, "type", "itemid", "uid", "content", "scores");
			c.addProperty("nickname", str(u, "nickname"));
			c.addProperty("portrait", str(u, "portrait"));
			c.addProperty("add_time", now());
			st.insert("comments", c);
			return StubServer.Json.ok("评论成功");
		});
	}

	/** Sends an envelope: split among qty grabbers, or (to a province) among the users living there. */
	static Object send(Store st, StubServer.Req r, String province) {
		synchronized (WalletRoutes.class) {
			JsonObject u = st.find("users", "uid", r.get("uid"));
			BigDecimal money = amount(r.get("money"));
			if (u == null) return StubServer.Json.fail("请先登录");
			if (money == null || money.signum() <= 0 || province != null && money.compareTo(new BigDecimal(500)) < 0)
				return StubServer.Json.fail("请输入正确的红包金额");
			if (r.get("msg", "").isEmpty()) return StubServer.Json.fail("请输入留言");
			if (money.compareTo(new BigDecimal(num(u, "balance"))) > 0) return StubServer.Json.fail("余额不足");
			int qty = province == null ? r.getInt("qty", 0)
					: st.where("users", x -> province.equals(province(st, x)) && x != u).size();
			long cents = money.movePointRight(2).longValue();
			if (qty <= 0 || cents < qty) return StubServer.Json.fail(province == null ? "请输入正确的分拆份数" : "该省份暂无用户");
			JsonArray shares = new JsonArray();
			for (int i = 0; i < qty; i++) shares.add(yuan(BigDecimal.valueOf(cents / qty + (i < cents % qty ? 1 : 0), 2)));
			JsonObject b = new JsonObject();
			b.addProperty("uid", str(u, "uid"));
			b.addProperty("sname", str(u, "nickname"));
			b.addProperty("type", province == null ? "1" : "2");
			b.addProperty("money", yuan(money));
			b.addProperty("qty", String.valueOf(qty));
			b.addProperty("useqty", 0);
			b.addProperty("msg", r.get("msg"));
			if (province != null) b.addProperty("province", province);
			b.add("shares", shares);
			b.addProperty("add_time", now());
			st.insert("redbags", b);
			pay(st, u, money.negate(), province == null ? "发红包" : "派发红包", r.get("msg"));
			return StubServer.Json.ok("发送成功");
		}
	}

	/** Exchanges a prize, or draws for it: both cost the prize's points. */
	static Object spend(Store st, StubServer.Req r, String usetype) {
		synchronized (WalletRoutes.class) {
			JsonObject p = st.find("prizes", "id", r.get("pid")), u = st.find("users", "uid", r.get("uid"));
			if (p == null || u == null) return StubServer.Json.fail("奖品不存在");
			int points = Integer.parseInt(num(u, "points")), cost = Integer.parseInt(str(p, "jifen"));
			if (points < cost) return StubServer.Json.fail("您的积分不足");
			if ("抽奖".equals(usetype) && draw(st, r.get("pid"), r.get("uid")) != null) return StubServer.Json.fail("您已经抽过奖了");
			if ("兑换".equals(usetype) && Integer.parseInt(str(p, "charge")) <= 0) return StubServer.Json.fail("奖品已兑完");
			if ("兑换".equals(usetype)) p.addProperty("charge", String.valueOf(Integer.parseInt(str(p, "charge")) - 1));
			u.addProperty("points", String.valueOf(points - cost));
			JsonObject x = fields(r, "uid", "pid", "phone", "address");
			x.addProperty("consignee", r.get("name", ""));
			x.addProperty("name", str(p, "name"));
			x.addProperty("img", str(p, "img"));
			x.addProperty("jifen", str(p, "jifen"));
			x.addProperty("usetype", usetype);
			x.addProperty("status", "兑换".equals(usetype) ? "待发货" : "待开奖");
			x.addProperty("checkcode", "抽奖".equals(usetype)
					? String.format("%s%04d", str(p, "id"), st.where("prize_records", y -> str(y, "pid").equals(str(p, "id"))).size() + 1) : "");
			st.insert("prize_records", x);
			JsonObject l = new JsonObject();
			l.addProperty("uid", str(u, "uid"));
			l.addProperty("cname", usetype + "：" + str(p, "name"));
			l.addProperty("points", "-" + cost);
			l.addProperty("createday", now());
			st.insert("points_log", l);
			JsonObject o = StubServer.Json.ok(usetype + "成功");
			o.addProperty("checkcode", str(x, "checkcode"));
			return o;
		}
	}

	/** The sender's page: a merchant's place (table "sellers"), a VIP's latest express news (table "expressnews"), an SVIP's own service page (/s/). */
	static JsonObject service(Store st, JsonObject u, String role) {
		JsonObject o = new JsonObject(), seller = st.find("sellers", "id", str(u, "sellerid"));
		List<JsonObject> news = newest(st.where("expressnews", n -> str(n, "uid").equals(str(u, "uid"))));
		if ("seller".equals(role) && seller != null) {
			o.addProperty("id", str(seller, "id"));
			o.addProperty("title", str(seller, "title"));
			o.addProperty("text", str(seller, "feature"));
			o.addProperty("image", seller.has("imgs") && seller.getAsJsonArray("imgs").size() > 0 ? seller.getAsJsonArray("imgs").get(0).getAsString() : "");
			o.addProperty("areaid", str(u, "areaid"));
		} else if ("vip".equals(role) && !news.isEmpty()) {
			o.addProperty("id", str(news.get(0), "id"));
			o.addProperty("img", str(news.get(0), "img"));
		} else if ("svip".equals(role)) {
			o.addProperty("url", "http://app.service.example/s/" + str(u, "serviceid"));
		}
		return o;
	}

	static JsonObject draw(Store st, String pid, String uid) {
		List<JsonObject> l = st.where("prize_records", x -> str(x, "pid").equals(pid) && str(x, "uid").equals(uid) && "抽奖".equals(str(x, "usetype")));
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds money (negative: takes it) to a user's balance and writes the money record. */
	static void pay(Store st, JsonObject u, BigDecimal money, String typename, String msg) {
		u.addProperty("balance", yuan(new BigDecimal(num(u, "balance")).add(money)));
		JsonObject m = new JsonObject();
		m.addProperty("uid", str(u, "uid"));
		m.addProperty("typename", typename);
		m.addProperty("msg", msg);
		m.addProperty("money", yuan(money));
		m.addProperty("add_time", now());
		st.insert("moneylog", m);
	}

	/** A number field of a user row ("balance", "points"): 0 for users that have none yet. */
	static String num(JsonObject u, String field) {
		return str(u, field).isEmpty() ? "0" : str(u, field);
	}

	static String province(Store st, JsonObject user) {
		return str(st.city(str(user, "areaid")), "province");
	}

	/** A user sees every envelope to grab, the province envelopes of the province he lives in, and his own. */
	static boolean visible(Store st, JsonObject b, String uid) {
		JsonObject u = st.find("users", "uid", uid);
		return u != null && (!"2".equals(str(b, "type")) || str(b, "uid").equals(uid) || str(b, "province").equals(province(st, u)));
	}

	static boolean full(JsonObject b) {
		return b.get("useqty").getAsInt() >= b.getAsJsonArray("shares").size();
	}

	static JsonObject received(Store st, JsonObject b, String uid) {
		List<JsonObject> l = st.where("redbag_receive", g -> str(g, "bid").equals(str(b, "id")) && str(g, "uid").equals(uid));
		return l.isEmpty() ? null : l.get(0);
	}

	/** The asking user's rows of a table, newest first, a page at a time. */
	static JsonObject newestOfUser(Store st, StubServer.Req r, String table) {
		return StubServer.Json.data(StubServer.Json.array(
				Store.page(newest(st.where(table, x -> str(x, "uid").equals(r.get("uid")))), r.getInt("page", 1), PAGE)));
	}

	/** The prizes to draw for ("luck" 1), or the ones to exchange. */
	static List<JsonObject> prizes(Store st, boolean luck) {
		return st.where("prizes", p -> "1".equals(str(p, "luck")) == luck);
	}

	/** The prizes to exchange (no draws) of one class (eclass). */
	static List<JsonObject> prizes(Store st, String eclass) {
		return st.where("prizes", p -> !"1".equals(str(p, "luck")) && str(p, "eclass").equals(eclass));
	}

	static BigDecimal amount(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	static String yuan(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
