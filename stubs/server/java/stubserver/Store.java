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
}
