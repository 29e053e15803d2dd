/*
 * Part of the backend stand-in: its storage. Tables of JSON rows, filled at start from the sample data file
 * (stubs/server/data.json, or the file named by -Dstub.data) and then by what the app sends. Kept in memory.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	private final Map<String, JsonObject> settings = new LinkedHashMap<>();

	public static Store load() throws IOException {
		Store s = new Store();
		String file = System.getProperty("stub.data", "stubs/server/data.json");
		JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = s.table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
			} else if (e.getValue().isJsonObject()) {
				s.settings.put(e.getKey(), e.getValue().getAsJsonObject());
			}
		}
		return s;
	}

	/** The rows of a table (created empty when new). Synchronize on the list when changing it. */
	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** An object-valued entry of the data file (e.g. the current version). */
	public JsonObject setting(String name) {
		JsonObject o = settings.get(name);
		return o == null ? new JsonObject() : o;
	}

	/** Adds a row, giving it the next "id" when it has none. */
	public JsonObject insert(String table, JsonObject row) {
		List<JsonObject> rows = table(table);
		synchronized (rows) {
			if (!row.has("id")) {
				int max = 0;
				for (JsonObject o : rows) {
					try { max = Math.max(max, o.get("id").getAsInt()); } catch (Exception ignored) { }
				}
				row.addProperty("id", String.valueOf(max + 1));
			}
			rows.add(row);
		}
		return row;
	}

	public List<JsonObject> where(String table, Predicate<JsonObject> p) {
		List<JsonObject> rows = table(table), out = new ArrayList<>();
		synchronized (rows) {
			for (JsonObject o : rows) if (p.test(o)) out.add(o);
		}
		return out;
	}

	public JsonObject find(String table, String field, String value) {
		List<JsonObject> l = where(table, o -> value != null && o.has(field) && value.equals(str(o, field)));
		return l.isEmpty() ? null : l.get(0);
	}

	public boolean delete(String table, Predicate<JsonObject> p) {
		List<JsonObject> rows = table(table);
		synchronized (rows) {
			return rows.removeIf(p);
		}
	}

	/** Page "page" (from 1) of "size" rows. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	public static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A copy of the given fields that the row has (none of a missing row). */
	static JsonObject pick(JsonObject row, String... keys) {
		JsonObject o = new JsonObject();
		if (row != null) for (String k : keys) if (row.has(k)) o.add(k, row.get(k).deepCopy());
		return o;
	}

	/** Every given field of the row as text, "" where the row has none. */
	static JsonObject pickStrings(JsonObject row, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) o.addProperty(k, str(row, k));
		return o;
	}

	/** A row of text fields from key, value, key, value… */
	static JsonObject row(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	/** A row of the request's given params ("" where one is missing). */
	static JsonObject fields(StubServer.Req r, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) o.addProperty(k, r.get(k, ""));
		return o;
	}

	/** The rows (as where() returns them, in the order they were added) newest first. */
	static List<JsonObject> newest(List<JsonObject> rows) {
		Collections.reverse(rows);
		return rows;
	}

	/** The time rows are stamped with: seconds since 1970, as text. */
	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Adds one to a counting field of a row ("viewtimes"). */
	static synchronized void increment(JsonObject row, String field) {
		row.addProperty(field, String.valueOf(Integer.parseInt(str(row, field).isEmpty() ? "0" : str(row, field)) + 1));
	}

	/** The user row of a uid, or an empty row. */
	JsonObject user(String uid) {
		JsonObject u = find("users", "uid", uid);
		return u == null ? new JsonObject() : u;
	}

	/** The city row of an id, or an empty row. */
	JsonObject city(String id) {
		JsonObject c = find("cities", "id", id);
		return c == null ? new JsonObject() : c;
	}

	/** Adds the nickname and portrait of a user to an answer row. */
	void author(JsonObject into, String uid) {
		JsonObject u = user(uid);
		into.addProperty("nickname", str(u, "nickname"));
		into.addProperty("portrait", str(u, "portrait"));
	}

	/** The comments on an item of a type (table "comments"). */
	List<JsonObject> comments(String type, String itemid) {
		return where("comments", o -> str(o, "type").equals(type) && str(o, "itemid").equals(itemid));
	}

	/** The likes of an item of a type (table "praises"). */
	List<JsonObject> praises(String type, String aid) {
		return where("praises", o -> str(o, "type").equals(type) && str(o, "aid").equals(aid));
	}
}
