/*
 * Part of the backend stand-in: hotels, local places with their tickets, orders and appointments, and the
 * two outside weather APIs (v.juhe.cn weather/index, api.map.baidu.com telematics/v3/weather), answered from the data file's
 * "weather" table. Order status: 0 unpaid (billing is a stand-in that never pays), 1 paid, 2 used, 4 refunded, 6 cancelled.
 * See StubServer.
 */
package stubserver;

import static stubserver.Store.newest;
import static stubserver.Store.now;
import static stubserver.Store.pick;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import stubserver.StubServer.Json;

/**
 * Registers the handlers for hotels, place tickets, orders, appointments and two weather lookups,
 * each answering from the Store's tables and creating or changing rows there in place. Orders get
 * status, check code, time and an order number through newOrder, and later handlers move that
 * status on (cancel, refund, redeem). Ticket orders reuse the user's unpaid order for the same
 * ticket.
 */
class TravelRoutes {
	static final int SIZE = 10;
	static final Random RANDOM = new Random();

	static void register(StubServer s) {
		Store st = s.store;

		// HotelFragment: hotels page by page, each with its lowest room price and its distance from the user
		s.on("hotel/index", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject h : Store.page(st.table("hotels"), r.getInt("page", 1), SIZE)) {
				JsonObject o = pick(h, "id", "img", "name", "sales");
				int min = 0;
				for (JsonObject room : rooms(st, str(h, "id")))
					min = min == 0 ? room.get("newprice").getAsInt() : Math.min(min, room.get("newprice").getAsInt());
				o.addProperty("price", min);
				JsonObject comment = new JsonObject();
				comment.addProperty("count", h.get("comment_count").getAsInt());
				o.add("comment", comment);
				o.addProperty("range", range(h, r.get("p_x"), r.get("p_y")));
				data.add(o);
			}
			return data.size() == 0 ? Json.fail("没有更多数据") : Json.data(data);
		});
		// HotelDetailsActivity: a hotel with its rooms; the stay offered first is tonight
		s.on("hotel/base", r -> {
			JsonObject h = st.find("hotels", "id", r.get("id"));
			if (h == null) return Json.fail("酒店不存在");
			JsonObject o = pick(h, "name", "address", "star", "note", "tel", "p_x", "p_y", "imgs");
			o.addProperty("bd", day(0));
			o.addProperty("ed", day(1));
			JsonArray icons = new JsonArray();
			for (String k : h.getAsJsonObject("facilities").keySet()) icons.addAll(h.getAsJsonObject("facilities").getAsJsonArray(k));
			o.add("icons", icons);
			o.add("room", Json.array(rooms(st, str(h, "id"))));
			return Json.data(o);
		});
		// HotelFacilitiesActivity
		s.on("hotel/more", r -> {
			JsonObject h = st.find("hotels", "id", r.get("id"));
			if (h == null) return Json.fail("酒店不存在");
			JsonObject o = pick(h, "name", "info", "imgs");
			o.add("icons", h.get("facilities"));
			return Json.data(o);
		});
		// HotelNoticeActivity: asked with a room's id (from the booking form) or a hotel's
		s.on("hotel/note", r -> {
			JsonObject room = st.find("hotel_rooms", "id", r.get("id"));
			JsonObject h = st.find("hotels", "id", room != null ? str(room, "hotelid") : r.get("id"));
			return h == null ? Json.fail("酒店不存在") : Json.data(h.get("notes"));
		});

		// HotelReserveActivity: books rooms; the stand-in prices the stay itself (room price × rooms × nights)
		s.on("order/add", r -> {
			if (r.get("uid", "").isEmpty()) return Json.fail("请先登录");
			JsonObject room = st.find("hotel_rooms", "id", r.get("id"));
			if (room == null) return Json.fail("房间不存在");
			int nights = nights(r.get("bd"), r.get("ed")), count = r.getInt("count", 0);
			if (nights < 1) return Json.fail("请选择正确的入住日期");
			if (count < 1 || count > room.get("rmcount").getAsInt()) return Json.fail("房间数量有误");
			JsonObject h = st.find("hotels", "id", str(room, "hotelid"));
			JsonObject o = new JsonObject();
			o.addProperty("uid", r.get("uid"));
			o.addProperty("type", "hotel");
			o.addProperty("hotelid", str(h, "id"));
			o.addProperty("roomid", str(room, "id"));
			o.addProperty("title", str(h, "name"));
			o.addProperty("intro", str(room, "name"));
			o.addProperty("count", String.valueOf(count));
			o.addProperty("price", str(room, "newprice"));
			o.addProperty("money", new BigDecimal(str(room, "newprice")).multiply(BigDecimal.valueOf((long) count * nights)).toPlainString());
			for (String k : new String[] {"bd", "ed", "gstname", "gsttel", "docno", "profile"}) o.addProperty(k, r.get(k, ""));
			JsonObject order = newOrder(st, o, "H");
			JsonObject pay = pick(order, "ordersn", "money");
			pay.addProperty("aliresult", aliresult(order));
			JsonObject wx = new JsonObject();
			wx.addProperty("appid", str(st.setting("pay"), "wxappid"));
			wx.addProperty("noncestr", nonce());
			wx.addProperty("prepayid", "wx" + str(order, "ordersn"));
			wx.addProperty("partnerid", str(st.setting("pay"), "mch_id"));
			JsonObject wxresult = new JsonObject();
			wxresult.add("pay", wx);
			pay.add("wxresult", wxresult);
			JsonObject out = Json.data(pay);
			out.addProperty("msg", "下单成功");
			return out;
		});

		// XiangqingFragment: a place (seller) with its ticket groups
		s.on("seller/view", r -> {
			JsonObject seller = st.find("sellers", "id", r.get("id"));
			return seller == null ? Json.fail("商家不存在") : Json.data(seller);
		});
		// OnlineBookingActivity / OnlineBooking1Activity: orders tickets at the ticket's own price; the user's unpaid order
		// for the same ticket is updated rather than doubled
		s.on("seller/order", r -> {
			if (r.get("uid", "").isEmpty()) return Json.fail("请先登录");
			JsonObject[] t = ticket(st, r.get("tid"));
			if (t == null) return Json.fail("门票不存在");
			int count = r.getInt("count", 0);
			if (count < 1) return Json.fail("请选择门票数量");
			List<JsonObject> open = st.where("orders", o -> "ticket".equals(str(o, "type")) && str(o, "status").equals("0")
					&& str(o, "uid").equals(r.get("uid")) && str(o, "tid").equals(r.get("tid")));
			JsonObject o = open.isEmpty() ? new JsonObject() : open.get(0);
			o.addProperty("uid", r.get("uid"));
			o.addProperty("type", "ticket");
			o.addProperty("sellerid", str(t[0], "id"));
			o.addProperty("tid", r.get("tid"));
			o.addProperty("title", str(t[0], "title"));
			o.addProperty("ticketname", str(t[2], "name"));
			o.addProperty("intro", String.valueOf(count));
			o.addProperty("count", String.valueOf(count));
			o.addProperty("price", str(t[2], "new_price"));
			o.addProperty("money", new BigDecimal(str(t[2], "new_price")).multiply(BigDecimal.valueOf(count)).toPlainString());
			for (String k : new String[] {"date", "gstname", "tel"}) o.addProperty(k, r.get(k, ""));
			for (String k : new String[] {"bcancel", "cancelmemo", "costincludes"}) o.addProperty(k, str(t[1], k));
			JsonObject order = open.isEmpty() ? newOrder(st, o, "T") : o;
			JsonObject pay = pick(order, "ordersn", "money");
			pay.addProperty("service", "mobile.securitypay.pay");
			pay.addProperty("aliresult", aliresult(order));
			JsonObject wx = new JsonObject();
			wx.addProperty("appid", str(st.setting("pay"), "wxappid"));
			wx.addProperty("nonce_str", nonce());
			wx.addProperty("sign", md5(str(order, "ordersn") + str(order, "money")).toUpperCase());
			wx.addProperty("prepay_id", "wx" + str(order, "ordersn"));
			wx.addProperty("mch_id", str(st.setting("pay"), "mch_id"));
			pay.add("wxresult", wx);
			JsonArray data = new JsonArray();
			data.add(pay);
			JsonObject out = Json.data(data);
			out.addProperty("msg", "下单成功");
			return out;
		});
		// UserMyOrderActivity (load-more asks seller/orderperson): the user's orders, newest first;
		// status 2 all, 3 used, 4 refunded or cancelled
		StubServer.Handler myOrders = r -> {
			String status = r.get("status", "2");
			JsonArray data = new JsonArray();
			for (JsonObject o : Store.page(newest(st.where("orders", x -> str(x, "uid").equals(r.get("uid"))
					&& ("2".equals(status) || "3".equals(status) && str(x, "status").equals("2")
					|| "4".equals(status) && (str(x, "status").equals("4") || str(x, "status").equals("6"))))), r.getInt("page", 1), SIZE)) {
				JsonObject row = pick(o, "id", "type", "title", "intro");
				row.addProperty("date", "hotel".equals(str(o, "type")) ? str(o, "bd") + " 至 " + str(o, "ed") : str(o, "date"));
				data.add(row);
			}
			return Json.data(data);
		};
		s.on("order/index", myOrders);
		s.on("seller/orderperson", myOrders);
		// OnlineBooking1Activity and UserOrderResultTwoActivity: one of the user's orders
		s.on("seller/orderview", r -> {
			JsonObject o = own(st, r);
			if (o == null) return Json.fail("订单不存在");
			JsonObject d = pick(o, "tid", "ticketname", "price", "money", "count", "date", "gstname", "tel", "bcancel",
					"cancelmemo", "costincludes", "checkcode", "status");
			d.addProperty("add_time", time("yyyy-MM-dd HH:mm", o));
			d.addProperty("bookday", time("yyyy-MM-dd", o));
			d.addProperty("validityday", str(o, "date"));
			JsonObject seller = st.find("sellers", "id", str(o, "sellerid"));
			d.addProperty("sellertel", seller == null ? "" : str(seller, "tel"));
			d.addProperty("qr", qr(o));
			return Json.data(d);
		});
		// UserOrderResultThreeActivity: a hotel booking
		s.on("order/view", r -> {
			JsonObject o = st.find("orders", "id", r.get("id"));
			if (o == null || !"hotel".equals(str(o, "type"))) return Json.fail("订单不存在");
			JsonObject h = st.find("hotels", "id", str(o, "hotelid"));
			JsonObject hotel = pick(o, "checkcode");
			hotel.addProperty("hotelname", str(h, "name"));
			hotel.addProperty("gstarr", time("yyyy-MM-dd HH:mm", o));
			hotel.addProperty("gstdep", str(o, "bd") + " 至 " + str(o, "ed"));
			hotel.addProperty("hoteltel", str(h, "tel"));
			hotel.addProperty("qr", qr(o));
			JsonObject out = Json.ok();
			out.add("hotel", hotel);
			return out;
		});
		// UserOrderResultTwoActivity refunds a paid ticket (when its group allows it); UserOrderResultThreeActivity cancels a
		// hotel booking; an unpaid order is cancelled
		s.on("seller/ordercancel", r -> {
			JsonObject o = own(st, r);
			if (o == null) return Json.fail("订单不存在");
			String status = str(o, "status");
			if (status.equals("4") || status.equals("6")) return Json.fail("订单已退订");
			if (status.equals("2")) return Json.fail("订单已使用，不能退订");
			boolean refund = status.equals("1") && "ticket".equals(str(o, "type"));
			if (refund && !"1".equals(str(o, "bcancel"))) return Json.fail("该门票不可退");
			o.addProperty("status", refund ? "4" : "6");
			return Json.ok(refund ? "退订成功" : "订单已取消");
		});
		// UserHFOrderActivity: the seller's received ticket orders; status 2 all paid ones, 0 not used yet, 1 used
		s.on("seller/orderseller", r -> {
			String sid = str(st.user(r.get("uid")), "sellerid"), status = r.get("status", "2");
			JsonArray data = new JsonArray();
			for (JsonObject o : Store.page(newest(st.where("orders", x -> !sid.isEmpty() && str(x, "sellerid").equals(sid)
					&& ("2".equals(status) ? !str(x, "status").equals("0") && !str(x, "status").equals("6")
					: str(x, "status").equals("0".equals(status) ? "1" : "2")))), r.getInt("page", 1), SIZE)) {
				JsonObject row = pick(o, "id", "type", "intro");
				row.addProperty("title", str(o, "ticketname") + "（" + str(o, "gstname") + "）");
				row.addProperty("date", str(o, "add_time"));
				data.add(row);
			}
			return Json.data(data);
		});
		// UserHFOrderActivity: the seller redeems a customer's ticket code; the request is signed with the seller's app key
		s.on("seller/scancode", r -> {
			JsonObject seller = st.find("users", "sellerid", r.get("sid"));
			if (seller == null || !md5(r.get("randomcode", "") + "SALT_PLACEHOLDER" + str(seller, "app_key") + r.get("sid"))
					.equals(r.get("verificationcode")) // my centre's scan signs with its own salt
					&& !md5(r.get("randomcode", "") + "SIGN_SALT_PLACEHOLDER" + str(seller, "app_key") + r.get("sid"))
					.equals(r.get("verificationcode"))) return Json.fail("签名校验失败");
			List<JsonObject> found = st.where("orders", o -> "ticket".equals(str(o, "type")) && str(o, "sellerid").equals(r.get("sid"))
					&& !r.get("qrcode", "").isEmpty() && str(o, "checkcode").equals(r.get("qrcode")));
			if (found.isEmpty()) return Json.fail("验证码无效");
			JsonObject o = found.get(0);
			switch (str(o, "status")) {
			case "1":
				o.addProperty("status", "2");
				return Json.ok("验证成功：" + str(o, "ticketname") + " " + str(o, "count") + "张");
			case "2":
				return Json.fail("该验证码已使用");
			case "0":
				return Json.fail("订单未支付");
			default:
				return Json.fail("订单已退订");
			}
		});

		// AppointmentActitvity: books a visit; MyOrderActivity shows the answer (place, time, QR picture)
		s.on("seller/appoint", r -> {
			if (r.get("uid", "").isEmpty()) return Json.fail("请先登录");
			JsonObject seller = st.find("sellers", "id", r.get("sid"));
			if (seller == null) return Json.fail("商家不存在");
			if (r.getInt("person", 0) < 1) return Json.fail("请输入正确的人数");
			JsonObject a = new JsonObject();
			for (String k : new String[] {"uid", "sid", "gstname", "tel", "person"}) a.addProperty(k, r.get(k));
			a.addProperty("status", "1");
			a.addProperty("code", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
			a.addProperty("add_time", now());
			st.insert("appointments", a);
			JsonObject out = Json.ok("预约成功");
			out.addProperty("name", str(seller, "title"));
			out.addProperty("add_time", str(a, "add_time"));
			out.addProperty("img", appointQr(a));
			return out;
		});
		// UserOrderActivity: the user's appointments; status 1 booked, 2 used
		s.on("seller/userappoint", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject a : appointments(st, r, x -> str(x, "uid").equals(r.get("uid")))) {
				JsonObject seller = st.find("sellers", "id", str(a, "sid"));
				JsonObject o = new JsonObject();
				o.addProperty("appid", str(a, "id"));
				o.addProperty("sellerName", str(seller, "title"));
				o.addProperty("serviceId", str(a, "sid"));
				o.addProperty("serviceName", str(seller, "title"));
				o.addProperty("createtime", str(a, "add_time"));
				o.addProperty("status", str(a, "status"));
				o.addProperty("statusMark", "2".equals(str(a, "status")) ? "已消费" : "已预约");
				o.addProperty("qr", appointQr(a));
				data.add(o);
			}
			return Json.data(data);
		});
		// KehuOrderActivity: the appointments a seller received
		s.on("seller/sellerappoints", r -> {
			String sid = str(st.user(r.get("uid")), "sellerid");
			JsonArray data = new JsonArray();
			for (JsonObject a : appointments(st, r, x -> !sid.isEmpty() && str(x, "sid").equals(sid))) {
				JsonObject o = new JsonObject();
				o.addProperty("userPhone", str(a, "tel"));
				o.addProperty("createtime", str(a, "add_time"));
				o.addProperty("userName", str(a, "gstname"));
				o.addProperty("portrait", str(st.user(str(a, "uid")), "portrait"));
				data.add(o);
			}
			return Json.data(data);
		});
		// The address an appointment's QR code holds (http://service.example/home/seller/checkappoint/code/<code>): the
		// seller's scan (KehuOrderActivity) fetches it to mark the visit used; an unknown or used code is refused
		s.on("seller/checkappoint", r -> {
			JsonObject a = st.find("appointments", "code", r.get("code"));
			if (a == null) return Json.fail("验证码无效");
			if (!"1".equals(str(a, "status"))) return Json.fail("该验证码已使用");
			a.addProperty("status", "2");
			return Json.ok("验证成功");
		});

		// v.juhe.cn weather/index?cityname=… (HomeTabFragment): today's weather of a city
		s.on("weather/index", r -> {
			String city = r.get("cityname", "");
			List<JsonObject> rows = st.where("weather", w -> !city.isEmpty() && (city.startsWith(str(w, "city")) || str(w, "city").startsWith(city)));
			JsonObject o = new JsonObject();
			if (rows.isEmpty()) {
				o.addProperty("resultcode", "202");
				o.addProperty("reason", "查询不到该城市的信息");
				o.addProperty("error_code", 207301);
				return o;
			}
			JsonObject w = rows.get(0), today = rows.get(0).getAsJsonArray("days").get(0).getAsJsonObject();
			JsonObject t = pick(today, "weather", "temperature");
			t.addProperty("city", str(w, "city"));
			t.addProperty("date_y", new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date()));
			JsonObject result = new JsonObject();
			result.add("today", t);
			o.addProperty("resultcode", "200");
			o.addProperty("reason", "successed!");
			o.add("result", result);
			o.addProperty("error_code", 0);
			return o;
		});
		// api.map.baidu.com telematics/v3/weather?location=x,y (Location_map_weatherActivity): four days at the nearest city
		s.on("telematics/v3", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("date", day(0));
			String[] xy = r.get("location", "").split(",");
			JsonObject near = null;
			double best = Double.MAX_VALUE;
			for (JsonObject w : st.table("weather")) {
				double d = xy.length == 2 ? km(w, xy[0], xy[1]) : Double.NaN;
				if (d < best) { best = d; near = w; }
			}
			if (near == null) {
				o.addProperty("error", -3);
				o.addProperty("status", "No result available");
				return o;
			}
			JsonArray days = new JsonArray();
			Calendar c = Calendar.getInstance();
			for (JsonElement e : near.getAsJsonArray("days")) {
				JsonObject d = pick(e.getAsJsonObject(), "weather", "temperature");
				d.addProperty("date", new SimpleDateFormat("EEE MM月dd日", Locale.CHINA).format(c.getTime()).replace("星期", "周"));
				d.addProperty("dayPictureUrl", str(e.getAsJsonObject(), "img"));
				days.add(d);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			JsonObject result = new JsonObject();
			result.addProperty("currentCity", str(near, "city"));
			result.add("weather_data", days);
			JsonArray results = new JsonArray();
			results.add(result);
			o.addProperty("error", 0);
			o.addProperty("status", "success");
			o.add("results", results);
			return o;
		});
	}

	static List<JsonObject> rooms(Store st, String hotelid) {
		return st.where("hotel_rooms", o -> str(o, "hotelid").equals(hotelid));
	}

	/** The seller, its ticket group and the ticket of a ticket id, or null. */
	static JsonObject[] ticket(Store st, String tid) {
		for (JsonObject seller : st.table("sellers"))
			for (JsonElement g : seller.getAsJsonArray("tick_group"))
				for (JsonElement t : g.getAsJsonObject().getAsJsonArray("ticket_info"))
					if (str(t.getAsJsonObject(), "id").equals(tid))
						return new JsonObject[] {seller, g.getAsJsonObject(), t.getAsJsonObject()};
		return null;
	}

	static JsonObject newOrder(Store st, JsonObject o, String prefix) {
		o.addProperty("status", "0");
		o.addProperty("checkcode", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
		o.addProperty("add_time", now());
		st.insert("orders", o);
		o.addProperty("ordersn", prefix + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format("%06d", o.get("id").getAsInt()));
		return o;
	}

	/** One of the asking user's orders (uid, id). */
	static JsonObject own(Store st, StubServer.Req r) {
		JsonObject o = st.find("orders", "id", r.get("id"));
		return o != null && str(o, "uid").equals(r.get("uid")) ? o : null;
	}

	static List<JsonObject> appointments(Store st, StubServer.Req r, java.util.function.Predicate<JsonObject> whose) {
		return Store.page(newest(st.where("appointments", a -> whose.test(a) && str(a, "status").equals(r.get("status", "1")))),
				r.getInt("page", 1), SIZE);
	}

	static String qr(JsonObject order) {
		return "http://img.example/qr/" + str(order, "ordersn") + ".png";
	}

	static String appointQr(JsonObject appointment) {
		return "http://img.example/qr/appoint-" + str(appointment, "id") + ".png";
	}

	static String aliresult(JsonObject order) {
		return "out_trade_no=\"" + str(order, "ordersn") + "\"&subject=\"" + str(order, "title") + "\"&total_fee=\"" + str(order, "money") + "\"";
	}

	static String nonce() {
		return Long.toHexString(RANDOM.nextLong());
	}

	/** yyyy-MM-dd of today plus some days */
	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	static int nights(String bd, String ed) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			return (int) Math.round((f.parse(ed).getTime() - f.parse(bd).getTime()) / 86400000.0);
		} catch (Exception e) {
			return 0;
		}
	}

	static String time(String pattern, JsonObject row) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(str(row, "add_time")) * 1000));
	}

	/** Distance in km from a row's p_x/p_y (longitude/latitude) to the given point; NaN when one is missing. */
	static double km(JsonObject row, String x, String y) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(str(row, "p_y"))), la2 = Math.toRadians(Double.parseDouble(y));
			double dlo = Math.toRadians(Double.parseDouble(x) - Double.parseDouble(str(row, "p_x")));
			double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
			return 6371 * 2 * Math.asin(Math.sqrt(a));
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static String range(JsonObject row, String x, String y) {
		double d = km(row, x, y);
		return Double.isNaN(d) ? "" : String.format(Locale.US, "%.1fkm", d);
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
