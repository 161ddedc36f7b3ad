/*
 * Keeps the app's SQLite store and exchanges data with the server for it. Every request goes
 * through request(), which refuses when offline, then through post(), which sends URL-encoded
 * name/value pairs; each caller parses the JSON answer itself. Resorts are stored whole as a JSON
 * text built by reflection over ItemRecord's fields, and every refresh merges the fetched values
 * into the stored record through store(). Report and lodging pages are written to the cached table
 * by list position, so an offline or failed fetch can answer from what was kept.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's local store (settings, countries, resorts, favourites, and the reports and lodgings
 * read so far) and its requests to the server. Every request is a form POST to SERVER_URL with a
 * "method" number, answered in JSON.
 */
public class FavoritesDatabase extends SQLiteOpenHelper {

	/** The server's address; the "server.url" system property points it elsewhere. */
	public static final String SERVER_URL = System.getProperty("server.url", "https://skiportal.example/appmobil/");

	/** The record's fields that a stored resort keeps: all but the map picture. */
	private static final List<Field> RECORD_FIELDS = recordFields();

	/**
	 * Read only by canRefresh, to check connectivity before each request.
	 */
	private Context context;

	public FavoritesDatabase(Context context) {
		// onCreate builds the tables only when the database file is first made, and onUpgrade does
		// nothing, so changing the tables below affects only databases created after the change.
		super(context, "favorites.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Holds a single row, id 1, which getSettings reads and saveSettings writes.
		db.execSQL("CREATE TABLE settings (id INTEGER PRIMARY KEY, sort_order INTEGER, uid TEXT, email TEXT, password TEXT)");
		db.execSQL("CREATE TABLE countries (code TEXT PRIMARY KEY, name TEXT)");
		// record holds the resort's JSON from toJson; country holds the country's nick name, which
		// getPlaces filters on.
		db.execSQL("CREATE TABLE places (id TEXT PRIMARY KEY, country TEXT, record TEXT)");
		// The order of favourites is their rowid order of insertion, which getFavorites sorts by.
		db.execSQL("CREATE TABLE favorites (id TEXT PRIMARY KEY)");
		// Reports and lodgings as the server sent them, by their place in the server's list.
		db.execSQL("CREATE TABLE cached (kind TEXT, place TEXT, pos INTEGER, data TEXT, PRIMARY KEY (kind, place, pos))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Static, so it can be called without a database. No active network counts as offline.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean canRefresh() {
		return isOnline(context);
	}

	/**
	 * Sends the name/value pairs to the server as a form POST and returns its answer.
	 */
	public static String post(String... params) throws Exception {
		StringBuilder query = new StringBuilder();
		// Params are read as name/value pairs and only the values are encoded, so names must
		// already be form-safe; an odd count throws on the last name. For example, ("method", "1",
		// "q", "a b") gives method=1&q=a+b.
		for (int i = 0; i < params.length; i += 2) {
			if (query.length() > 0) {
				query.append("&");
			}
			query.append(params[i]).append("=").append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// This writer uses the platform charset, but the query is all ASCII after URL encoding, so
		// the bytes sent do not depend on it.
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		wr.write(query.toString());
		wr.close();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// For an HTTP error status, getInputStream throws an IOException, and it reaches the
		// caller unchanged.
		InputStream is = conn.getInputStream();
		StreamCopier.copy(is, answer);
		is.close();
		// The answer is decoded as UTF-8 whatever the response headers say.
		return answer.toString("UTF-8");
	}

	private String request(String... params) throws Exception {
		// Checked before any network work, so offline callers get the message not_connected
		// instead of a connection failure.
		if (!canRefresh()) {
			throw new Exception("not_connected");
		}
		return post(params);
	}

	private JSONObject requestObject(String... params) throws Exception {
		JSONObject answer = new JSONObject(request(params));
		// A JSON object answer with an error field is a server-side failure; its text becomes the
		// exception message.
		if (answer.has("error")) {
			throw new Exception(answer.getString("error"));
		}
		return answer;
	}

	private static String now() {
		// Local time to the second; it stamps each refreshed record with its fetch time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ------------------------------------------------------------------ settings

	public UserSettings getSettings() {
		UserSettings settings = new UserSettings();
		// With no row stored yet, the defaults of a new UserSettings come back.
		Cursor c = getReadableDatabase().rawQuery("SELECT sort_order, uid, email, password FROM settings WHERE id = 1", null);
		if (c.moveToFirst()) {
			settings.setSortOrder(c.getInt(0));
			settings.setUid(c.getString(1));
			settings.setEmail(c.getString(2));
			settings.setPassword(c.getString(3));
		}
		c.close();
		return settings;
	}

	public void saveSettings(UserSettings settings) {
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("sort_order", settings.getSortOrder());
		values.put("uid", settings.getUid());
		values.put("email", settings.getEmail());
		values.put("password", settings.getPassword());
		// REPLACE on the fixed id 1 keeps exactly one settings row.
		getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ------------------------------------------------------------------ countries

	/**
	 * A country is a Report: its nick name is the country code, its text the name. A saved code
	 * keeps its place in the list and gets the new name.
	 */
	public void saveReport(Report country) {
		ContentValues values = new ContentValues();
		values.put("name", country.getText());
		// Update first and insert only when no row matched. Unlike REPLACE, this keeps the row's
		// rowid, and the rowid fixes the country's place in getCountries.
		if (getWritableDatabase().update("countries", values, "code = ?", new String[] { country.getNickName() }) == 0) {
			values.put("code", country.getNickName());
			getWritableDatabase().insert("countries", null, values);
		}
	}

	public void saveReports(Report[] countries) {
		for (Report country : countries) {
			saveReport(country);
		}
	}

	public List<Report> getCountries() {
		return countries(null, null);
	}

	public Report findCountry(String name) {
		// The name must match exactly. With duplicate names the earliest stored one wins, because
		// rows come in rowid order.
		List<Report> found = countries("name = ?", new String[] { name });
		return found.isEmpty() ? null : found.get(0);
	}

	private List<Report> countries(String where, String[] args) {
		List<Report> countries = new ArrayList<Report>();
		// rowid order is the order in which countries were first saved.
		Cursor c = getReadableDatabase().query("countries", new String[] { "code", "name" }, where, args, null, null, "rowid");
		while (c.moveToNext()) {
			countries.add(new Report(c.getString(0), c.getString(1)));
		}
		c.close();
		return countries;
	}

	// ------------------------------------------------------------------ resorts

	/**
	 * Fetches the country's resorts and stores them. Offline or on an error the stored ones stay.
	 */
	public void refreshCountry(Report country) {
		try {
			// Method 1 answers with a bare JSON array, so an error object fails to parse here and
			// lands in the catch. Rows stored before a failing row stay stored.
			JSONArray rows = new JSONArray(request("method", "1", "country", country.getNickName()));
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				// The list's fields go into general ItemRecord setters. getPlaces sorts on them as
				// follows: snow_max is in statusId, last_snowfall in statusName, trails_km in
				// price, lifts in score, name in description.
				ItemRecord fresh = new ItemRecord();
				fresh.setTitle(row.getString("id"));
				fresh.setDescription(row.getString("name"));
				fresh.setCategory(country.getNickName());
				fresh.setTypeId(row.getInt("snow_min"));
				fresh.setStatusId(row.getInt("snow_max"));
				fresh.setCount(row.getInt("lifts_open"));
				fresh.setScore(row.getInt("lifts"));
				fresh.setStatusName(row.getString("last_snowfall"));
				fresh.setPrice(row.getDouble("trails_km"));
				fresh.setVersion(row.getInt("open"));
				// Passing the stored record, or null for a new resort, makes store merge into it
				// instead of replacing it.
				store(getPlace(fresh.getTitle()), fresh);
			}
		} catch (Exception e) {
			// Failure is only logged. Callers get no error and go on to read the stored resorts.
			e.printStackTrace();
		}
	}

	/**
	 * The country's stored resorts in the stored sort order: 1 snow depth, 2 last snowfall, 3
	 * trails length, 4 lift count, 6 name.
	 */
	public ArrayList<ItemRecord> getPlaces(Report country) {
		ArrayList<ItemRecord> places = places("SELECT record FROM places WHERE country = ?", country.getNickName());
		// Read from settings on every call. Any order not handled below (0, 5 or others) makes
		// compare return 0, and since Collections.sort is stable the query order stays.
		final int order = getSettings().getSortOrder();
		final Collator collator = Collator.getInstance(new Locale("hu", "HU"));
		Collections.sort(places, new Comparator<ItemRecord>() {
			@Override
			public int compare(ItemRecord a, ItemRecord b) {
				switch (order) {
				case 1:
					// Descending by snow_max: 120 comes before 80. Subtraction is used as the
					// comparison result.
					return b.getStatusId() - a.getStatusId();
				case 2:
					// Plain string comparison of last_snowfall, descending.
					return b.getStatusName().compareTo(a.getStatusName());
				case 3:
					return Double.compare(b.getPrice(), a.getPrice());
				case 4:
					return b.getScore() - a.getScore();
				case 6:
					// Name is the only ascending order. It uses the collator for the hu_HU locale,
					// so accented letters sort by that locale's rules.
					return collator.compare(a.getDescription(), b.getDescription());
				default:
					return 0;
				}
			}
		});
		return places;
	}

	public ItemRecord getPlace(String id) {
		ArrayList<ItemRecord> found = places("SELECT record FROM places WHERE id = ?", id);
		return found.isEmpty() ? null : found.get(0);
	}

	public void saveItem(ItemRecord item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getTitle());
		values.put("country", item.getCategory());
		// The whole record goes into one JSON text; id and country are copied into columns so
		// lookups need not parse it.
		values.put("record", toJson(item));
		// REPLACE overwrites a resort saved earlier under the same id.
		getWritableDatabase().insertWithOnConflict("places", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Merges what was fetched into the given record (a new one when null), saves and returns it.
	 */
	private ItemRecord store(ItemRecord item, ItemRecord fresh) {
		if (item == null) {
			item = new ItemRecord();
		}
		item.mergeFrom(fresh);
		saveItem(item);
		return item;
	}

	/**
	 * Fetches the resort's weather into the given record, stamped with the fetch time.
	 */
	public ItemRecord refreshPlace(ItemRecord item) throws Exception {
		// Method 2 gives the weather. The positional constructor takes the answer's fields in the
		// order ItemRecord defines and ends with the fetch time from now().
		JSONObject w = requestObject("method", "2", "id", item.getTitle());
		ItemRecord fresh = new ItemRecord(item.getTitle(), w.getInt("snow_min"), w.getInt("snow_max"), "",
				w.getString("last_snowfall"), w.getString("icon"), w.getString("text"), -999999, w.getInt("wind"), "",
				w.getString("d2_r"), w.getString("d2_d"), w.getString("d2_e"), w.getInt("d2_min"), w.getInt("d2_max"),
				w.getInt("d2_wind"), "", w.getString("d3_r"), w.getString("d3_d"), w.getString("d3_e"), w.getInt("d3_min"),
				w.getInt("d3_max"), w.getInt("d3_wind"), "", w.getString("d4_r"), w.getString("d4_d"), w.getString("d4_e"),
				w.getInt("d4_min"), w.getInt("d4_max"), w.getInt("d4_wind"), "", "", "", "", -999999, -999999, -999999, now());
		// Values with no constructor slot are set afterwards: the first forecast day's texts, the
		// temperatures and the snow value of each day.
		fresh.setOrderSeq(w.getInt("temp_min"));
		fresh.setOrderFlag(w.getInt("temp_max"));
		fresh.setLastModified(w.getString("d1_r"));
		fresh.setLastLogin(w.getString("d1_d"));
		fresh.setExtra(w.getString("d1_e"));
		fresh.setPriority(w.getInt("d1_snow"));
		fresh.setShares(w.getInt("d2_snow"));
		fresh.setOwnerId(w.getInt("d3_snow"));
		fresh.setRankNo(w.getInt("d4_snow"));
		// If item is non-null, store merges into it, saves it and returns that same object, so the
		// caller's reference is already up to date.
		return store(item, fresh);
	}

	/**
	 * Fetches the resort's ski data, GPS and map pictures into the given record, stamped with the
	 * fetch time.
	 */
	public ItemRecord refreshItem(ItemRecord item) throws Exception {
		// Method 3 gives the ski data. An error field or a missing key throws to the caller before
		// anything is stored.
		JSONObject s = requestObject("method", "3", "id", item.getTitle());
		ItemRecord fresh = new ItemRecord(item.getTitle(), "", "", s.getString("name"), "", s.getInt("lifts"),
				s.getInt("lifts_open"), -999999, s.getInt("alt_min"), s.getInt("alt_max"), s.getInt("alt_diff"),
				s.getDouble("trails_km"), s.getDouble("black_km"), s.getDouble("red_km"), s.getDouble("blue_km"), -999999,
				s.getInt("train"), s.getInt("cabin"), s.getInt("chair"), s.getInt("drag"), s.getString("map_thumb"),
				s.getString("map"), s.getInt("distance_km"), s.getInt("hours"), s.getInt("minutes"), s.getDouble("price1"),
				s.getDouble("price6"), s.getString("note"), now());
		fresh.setSlot(s.getInt("large_cabin"));
		fresh.setSlotCount(s.getInt("combi"));
		fresh.setCaption(s.getString("gps"));
		return store(item, fresh);
	}

	// ------------------------------------------------------------------ favourites

	public List<ItemRecord> getFavorites() {
		// Only favourites whose resort is stored in places appear, because the inner join drops
		// the rest.
		return places("SELECT p.record FROM favorites f JOIN places p ON p.id = f.id ORDER BY f.rowid");
	}

	public boolean isFavorite(ItemRecord item) {
		Cursor c = getReadableDatabase().rawQuery("SELECT id FROM favorites WHERE id = ?", new String[] { item.getTitle() });
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	public void addFavorite(ItemRecord item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getTitle());
		// IGNORE keeps the first row on a repeated add, so a favourite added twice keeps its
		// original place.
		getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void removeFavorite(ItemRecord item) {
		getWritableDatabase().delete("favorites", "id = ?", new String[] { item.getTitle() });
	}

	private ArrayList<ItemRecord> places(String sql, String... args) {
		ArrayList<ItemRecord> places = new ArrayList<ItemRecord>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			// Each stored text goes back through fromJson. One unreadable record throws a
			// RuntimeException and loses the whole list.
			places.add(fromJson(c.getString(0)));
		}
		c.close();
		return places;
	}

	/**
	 * A resort is stored as its record's fields by name; the map picture is not kept.
	 */
	private static String toJson(ItemRecord item) {
		JSONObject json = new JSONObject();
		try {
			for (Field field : RECORD_FIELDS) {
				// Keys are the Java field names, so renaming an ItemRecord field makes records
				// stored before the rename unreadable.
				json.put(field.getName(), field.get(item));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return json.toString();
	}

	private static ItemRecord fromJson(String record) {
		ItemRecord item = new ItemRecord();
		try {
			JSONObject json = new JSONObject(record);
			for (Field field : RECORD_FIELDS) {
				// Any type other than String or int is read as a double. Every key must be
				// present, because getString, getInt and getDouble throw when one is missing.
				if (field.getType() == String.class) {
					field.set(item, json.getString(field.getName()));
				} else if (field.getType() == int.class) {
					field.setInt(item, json.getInt(field.getName()));
				} else {
					field.setDouble(item, json.getDouble(field.getName()));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return item;
	}

	/**
	 * Keeps instance fields and skips Bitmaps; setAccessible lets the private fields be read and
	 * written. getDeclaredFields has no fixed order, which does not matter here because JSON keys
	 * are matched by name.
	 */
	private static List<Field> recordFields() {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : ItemRecord.class.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && field.getType() != Bitmap.class) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	// ------------------------------------------------------------------ lists of a resort

	/**
	 * Fetches count rows from offset and keeps them; offline or on an error, the kept rows of that
	 * range.
	 */
	private JSONArray cachedList(String kind, String placeId, int offset, int count, String method) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Names the list by method, place and range. For example, offset 20 and count 10 asks
			// for rows 20 to 29.
			JSONArray rows = new JSONArray(request("method", method, "id", placeId, "offset", String.valueOf(offset),
					"count", String.valueOf(count)));
			for (int i = 0; i < rows.length(); i++) {
				ContentValues values = new ContentValues();
				values.put("kind", kind);
				values.put("place", placeId);
				// pos is the absolute position in the server's list, so later pages never
				// overwrite earlier ones, while REPLACE refreshes a position that was seen before.
				values.put("pos", offset + i);
				values.put("data", rows.getJSONObject(i).toString());
				db.insertWithOnConflict("cached", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// A fresh answer comes back as it is, even when it is shorter than count. Kept rows
			// beyond it are not removed.
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray rows = new JSONArray();
		// The fallback reads at most count rows from offset onward in pos order and skips gaps.
		// For example, with 0–9 and 20–29 kept, offset 5 and count 10 return 5–9, then 20–24.
		Cursor c = db.rawQuery("SELECT data FROM cached WHERE kind = ? AND place = ? AND pos >= ? ORDER BY pos LIMIT ?",
				new String[] { kind, placeId, String.valueOf(offset), String.valueOf(count) });
		try {
			while (c.moveToNext()) {
				rows.put(new JSONObject(c.getString(0)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		c.close();
		return rows;
	}

	/**
	 * Counts the kept rows: the number seen so far, not the server's total.
	 */
	private int cachedCount(String kind, ItemRecord item) {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM cached WHERE kind = ? AND place = ?",
				new String[] { kind, item.getTitle() });
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	public ArrayList<ReportItem> getReports(String placeId, int offset, int count) throws JSONException {
		// Reports are method 5. Every item gets the resort id as its placeId.
		JSONArray rows = cachedList("report", placeId, offset, count, "5");
		ArrayList<ReportItem> reports = new ArrayList<ReportItem>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.getJSONObject(i);
			reports.add(new ReportItem(r.getInt("id"), r.getString("nick"), r.getString("date"), r.getString("text"),
					r.getString("photo"), placeId));
		}
		return reports;
	}

	public int getReportCount(ItemRecord item) {
		return cachedCount("report", item);
	}

	public ArrayList<Lodging> loadLodgings(String placeId, int offset, int count) throws JSONException {
		JSONArray rows = cachedList("lodging", placeId, offset, count, "6");
		ArrayList<Lodging> lodgings = new ArrayList<Lodging>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject l = rows.getJSONObject(i);
			// spa, trail and hun are 1 for true; any other number gives false.
			lodgings.add(new Lodging(l.getString("name"), l.getString("stars"), l.getString("short"),
					l.getString("description"), l.getString("extra"), l.getString("photo"), l.getString("image"),
					l.getInt("spa") == 1, l.getInt("trail") == 1, l.getInt("hun") == 1, l.getString("key")));
		}
		return lodgings;
	}

	public int getAccommodationCount(ItemRecord item) {
		return cachedCount("lodging", item);
	}

	public ArrayList<PictureItem> fetchPictures(String placeId, String page, String count) throws Exception {
		// Pictures are not kept, so this throws when offline. Each PictureItem gets its index
		// within this page, starting again at 0 on every page.
		JSONArray rows = new JSONArray(request("method", "7", "id", placeId, "page", page, "count", count));
		ArrayList<PictureItem> pictures = new ArrayList<PictureItem>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject p = rows.getJSONObject(i);
			pictures.add(new PictureItem(i, p.getString("thumb"), p.getString("full")));
		}
		return pictures;
	}

	// ------------------------------------------------------------------ news

	public ArrayList<NewsArticle> getNews(int offset, int count) throws Exception {
		// News is method 4 and is not kept, so this throws when offline.
		JSONArray rows = new JSONArray(request("method", "4", "offset", String.valueOf(offset), "count", String.valueOf(count)));
		ArrayList<NewsArticle> news = new ArrayList<NewsArticle>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject n = rows.getJSONObject(i);
			NewsArticle article = new NewsArticle(n.getString("id"), n.getString("title"), n.getString("summary"),
					n.getString("published"), n.getString("body"), n.getString("image"), n.getString("thumb"),
					n.getString("large"), n.getString("url"));
			// The author field becomes the article's note.
			article.setNote(n.getString("author"));
			news.add(article);
		}
		return news;
	}
}
