/*
 * Part of the backend stand-in: car models, their dealers and prices, price inquiries, owners' reviews (口碑), car clubs and
 * their routes. Comments and likes on them are the shared tables "comments" (comment/addcomment) and
 * "praises". See StubServer.
 */
package stubserver;

import static stubserver.Store.fields;
import static stubserver.Store.increment;
import static stubserver.Store.newest;
import static stubserver.Store.now;
import static stubserver.Store.pick;
import static stubserver.Store.row;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import stubserver.StubServer.Json;

class CarRoutes {
	static final int SIZE = 10;

	static void register(StubServer s) {
		Store st = s.store;

		// HomeCarListFragment: the car models
		s.on("car/index", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject c : Store.page(st.where("cars", o -> true), r.getInt("page", 1), SIZE))
				data.add(pick(c, "id", "title", "name", "add_time", "viewtimes", "img"));
			return Json.data(data);
		});
		// HomeCarFragment: one model (its first page counts a view), its price range and its owners' articles
		s.on("car/car", r -> {
			JsonObject c = st.find("cars", "id", r.get("id"));
			if (c == null) return Json.fail("没有这个车型");
			if (r.getInt("page", 1) == 1) increment(c, "viewtimes");
			JsonObject base = pick(c, "img", "imgs");
			base.addProperty("name", str(c, "title"));
			BigDecimal min = null, max = null;
			for (JsonObject v : versions(st, str(c, "id"))) {
				BigDecimal p = new BigDecimal(str(v, "price"));
				min = min == null || p.compareTo(min) < 0 ? p : min;
				max = max == null || p.compareTo(max) > 0 ? p : max;
			}
			base.addProperty("minprice", min == null ? "" : min.toPlainString());
			base.addProperty("maxprice", max == null ? "" : max.toPlainString());
			List<JsonObject> arts = st.where("car_articles", o -> str(o, "carid").equals(str(c, "id")));
			int comments = 0, praises = 0;
			for (JsonObject a : arts) {
				comments += st.comments("car", str(a, "aid")).size();
				praises += st.praises("car", str(a, "aid")).size();
			}
			base.addProperty("comment", String.valueOf(comments));
			base.addProperty("praise", String.valueOf(praises));
			JsonArray article = new JsonArray();
			for (JsonObject a : Store.page(arts, r.getInt("page", 1), SIZE)) {
				JsonObject o = pick(a, "aid", "add_time", "content", "imgs");
				st.author(o, str(a, "uid"));
				List<JsonObject> cs = st.comments("car", str(a, "aid"));
				o.addProperty("comment", String.valueOf(cs.size()));
				o.addProperty("zam", String.valueOf(st.praises("car", str(a, "aid")).size()));
				o.add("comments", list(cs));
				article.add(o);
			}
			JsonObject o = Json.ok();
			o.add("base", base);
			o.add("article", article);
			return o;
		});
		// ReferencePriceActivity: each version's guide price and the lowest dealer quote in the city
		s.on("car/price", r -> {
			List<JsonObject> dealers = dealers(st, r.get("area"));
			JsonArray data = new JsonArray();
			for (JsonObject v : versions(st, r.get("id"))) {
				BigDecimal min = null;
				for (JsonObject d : dealers) {
					String q = str(d.getAsJsonObject("quotes"), str(v, "id"));
					if (!q.isEmpty() && (min == null || new BigDecimal(q).compareTo(min) < 0)) min = new BigDecimal(q);
				}
				JsonObject o = pick(v, "title", "price");
				o.addProperty("minprice", min == null ? "暂无报价" : min.toPlainString());
				data.add(o);
			}
			return Json.data(data);
		});
		// DistributorActivity, TicketListActivity (the whole list), InquiryBasePriceActivity (page/pagesize): the city's
		// dealers that quote a version of the model
		s.on("car/sales", r -> {
			List<JsonObject> sales = dealersOf(st, r.get("id"), r.get("area"));
			if (r.get("page") != null) sales = Store.page(sales, r.getInt("page", 1), r.getInt("pagesize", SIZE));
			JsonArray data = new JsonArray();
			for (JsonObject d : sales) data.add(pick(d, "id", "type", "title", "address", "tel"));
			return Json.data(data);
		});
		s.on("car/carver", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject v : versions(st, r.get("id"))) data.add(pick(v, "id", "title"));
			return Json.data(data);
		});
		// InquiryBasePriceActivity: the inquiry goes to the ticked dealers
		s.on("car/ask", r -> {
			if (st.find("cars", "id", r.get("id")) == null) return Json.fail("没有这个车型");
			if (r.get("gstname", "").isEmpty() || r.get("tel", "").isEmpty()) return Json.fail("请填写姓名和手机号");
			if (r.get("sales", "").isEmpty()) return Json.fail("请选择经销商");
			JsonObject row = fields(r, "uid", "sales", "gstname", "tel", "carver");
			row.addProperty("carid", r.get("id"));
			row.addProperty("add_time", now());
			st.insert("car_asks", row);
			return Json.ok("询价已提交，经销商会尽快联系您");
		});
		// WordOfMouthActivity: the model's impressions and its reviews, newest first
		s.on("car/reputation", r -> {
			JsonObject c = st.find("cars", "id", r.get("id"));
			if (c == null) return Json.fail("没有这个车型");
			JsonArray reputation = new JsonArray();
			for (JsonObject v : newest(st.where("car_reviews", o -> str(o, "carid").equals(str(c, "id"))))) {
				JsonObject o = pick(v, "id", "add_time", "buyaddress", "price", "mileage", "satisfaction", "discontent", "viewtimes");
				st.author(o, str(v, "uid"));
				o.addProperty("praise", String.valueOf(st.praises("reputation", str(v, "id")).size()));
				reputation.add(o);
			}
			JsonObject data = new JsonObject();
			data.add("attribute", c.has("attribute") ? c.get("attribute") : new JsonArray());
			data.add("reputation", reputation);
			return Json.data(data);
		});
		// WordOfMouthTwoActivity: one review (counts a view)
		s.on("car/reputationview", r -> {
			JsonObject v = st.find("car_reviews", "id", r.get("id"));
			if (v == null) return Json.fail("没有这条口碑");
			increment(v, "viewtimes");
			JsonObject o = pick(v, "mileage", "oilwear", "feel", "satisfaction", "discontent", "reason", "space", "power",
					"control", "oil", "comfortable", "appearance", "interior", "performance", "imgs");
			JsonObject ver = st.find("car_versions", "id", str(v, "carver"));
			o.addProperty("carname", (str(st.find("cars", "id", str(v, "carid")), "title") + " " + (ver == null ? "" : str(ver, "title"))).trim());
			return Json.data(o);
		});
		// HairWordOfMouthTwoActivity: the choices for a review (versions, dealers, purposes)
		s.on("car/cartabs", r -> {
			JsonArray carver = new JsonArray(), carsales = new JsonArray();
			for (JsonObject v : versions(st, r.get("id"))) carver.add(row("name", str(v, "title"), "code", str(v, "id")));
			for (JsonObject d : dealersOf(st, r.get("id"), null)) carsales.add(row("name", str(d, "title"), "code", str(d, "id")));
			JsonObject data = new JsonObject();
			data.add("carver", items(carver));
			data.add("carsales", items(carsales));
			data.add("carpurpose", st.setting("car_purpose"));
			return Json.data(data);
		});
		// HairWordOfMouthThreeActivity: a new review with its photos
		s.on("car/send", r -> {
			if (st.find("users", "uid", r.get("uid")) == null) return Json.fail("请先登录");
			if (st.find("cars", "id", r.get("carid")) == null) return Json.fail("没有这个车型");
			JsonObject row = fields(r, "carid", "carver", "uid", "price", "mileage", "buytime", "buyaddress", "dealer", "evaluate",
					"purpose", "oilwear", "feel", "satisfaction", "discontent", "reason", "space", "power", "control", "oil",
					"comfortable", "appearance", "interior", "performance");
			JsonArray imgs = new JsonArray();
			r.files.values().forEach(imgs::add);
			row.add("imgs", imgs);
			row.addProperty("add_time", now());
			row.addProperty("viewtimes", "0");
			st.insert("car_reviews", row);
			return Json.ok("发布成功");
		});

		// UnionFragment: the clubs (a club's updata_time moves when it publishes a route)
		s.on("club/index", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject c : Store.page(st.where("clubs", o -> true), r.getInt("page", 1), SIZE))
				data.add(pick(c, "id", "name", "type", "img", "updata_time", "viewtimes"));
			return Json.data(data);
		});
		// HomeClubActivity: one club (its first page counts a view) and its routes, newest first
		s.on("club/club", r -> {
			JsonObject c = st.find("clubs", "id", r.get("id"));
			if (c == null) return Json.fail("没有这个车友会");
			if (r.getInt("page", 1) == 1) increment(c, "viewtimes");
			JsonArray lines = new JsonArray();
			for (JsonObject l : Store.page(newest(st.where("club_lines", o -> str(o, "clubid").equals(str(c, "id")))), r.getInt("page", 1), SIZE)) {
				JsonObject o = pick(l, "id", "title", "content", "img");
				o.addProperty("praise", String.valueOf(st.praises("clublines", str(l, "id")).size()));
				List<JsonObject> cs = st.comments("clublines", str(l, "id"));
				JsonObject comment = new JsonObject();
				comment.addProperty("total", String.valueOf(cs.size()));
				comment.add("list", list(cs));
				o.add("comment", comment);
				lines.add(o);
			}
			JsonObject o = Json.ok();
			o.add("club", pick(c, "id", "name", "type", "viewtimes", "tel", "address", "qq", "wxname", "img"));
			o.add("lines", lines);
			return o;
		});
		// LineDetailsActivity: one route with its club and its comments
		s.on("club/lines", r -> {
			JsonObject l = st.find("club_lines", "id", r.get("id"));
			if (l == null) return Json.fail("没有这条线路");
			JsonObject o = Json.ok();
			o.add("club", pick(st.find("clubs", "id", str(l, "clubid")), "img", "type", "name"));
			JsonObject line = pick(l, "id", "title", "price", "rendezvous", "destination", "days", "costmemo", "morememo", "img", "started");
			JsonObject comment = new JsonObject();
			comment.add("list", list(st.comments("clubdays", str(l, "id"))));
			line.add("comment", comment);
			o.add("lines", line);
			return o;
		});
		// FabuluxianActivity: a route of the user's own club, with the departure dates picked in its calendar
		s.on("club/add", r -> {
			if (st.find("users", "uid", r.get("uid")) == null) return Json.fail("请先登录");
			JsonObject c = st.find("clubs", "uid", r.get("uid"));
			if (c == null) return Json.fail("您还没有车友会，不能发布线路");
			if (r.get("title", "").isEmpty() || r.get("started", "").isEmpty()) return Json.fail("填入完整信息");
			JsonObject row = fields(r, "uid", "title", "price", "rendezvous", "destination", "content", "days", "costmemo", "morememo");
			row.addProperty("clubid", str(c, "id"));
			JsonArray started = new JsonArray(), img = new JsonArray();
			for (String d : r.get("started").split(",")) if (!d.trim().isEmpty()) started.add(d.trim());
			r.files.values().forEach(img::add);
			row.add("started", started);
			row.add("img", img);
			row.addProperty("add_time", now());
			st.insert("club_lines", row);
			c.addProperty("updata_time", now());
			return Json.ok("发布成功");
		});
	}

	/** The city's dealers (all of them when no city is given). */
	static List<JsonObject> dealers(Store st, String area) {
		return st.where("car_sales", o -> area == null || area.equals(str(o, "area")));
	}

	static List<JsonObject> versions(Store st, String carid) {
		return st.where("car_versions", o -> str(o, "carid").equals(carid));
	}

	/** The city's dealers that quote a version of the model. */
	static List<JsonObject> dealersOf(Store st, String carid, String area) {
		List<JsonObject> versions = versions(st, carid);
		List<JsonObject> out = dealers(st, area);
		out.removeIf(d -> versions.stream().noneMatch(v -> d.getAsJsonObject("quotes").has(str(v, "id"))));
		return out;
	}

	static JsonArray list(List<JsonObject> comments) {
		JsonArray a = new JsonArray();
		for (JsonObject c : comments) a.add(pick(c, "nickname", "portrait", "add_time", "content"));
		return a;
	}

	static JsonObject items(JsonArray items) {
		JsonObject o = new JsonObject();
		o.add("items", items);
		return o;
	}
}
