// Stand-in for the card company's gateway server: MG boot config, IBK_MBL_* transactions, photo upload, web pages.
package cardserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Speaks the app's protocol over HTTP on 127.0.0.1: a form field JSONData holding
 * {"CNTS_CRTS_KEY","TRAN_NO","REQ_DATA"}, answered with {"TRAN_NO","RSLT_CD","RSLT_MSG","RESP_DATA":[row]}.
 * The login (P007) sets the session cookie that every later call carries.
 */
public class CardServer {
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final String DATA_FILE = "stubs/cardserver/card-server-data.json";
	static final String COOKIE = "CARDSESSION";

	private final HttpServer http;
	private final String baseUrl;
	private final CardTransactions tran;
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	private CardServer(HttpServer http) throws IOException {
		this.http = http;
		this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
		tran = new CardTransactions(JsonParser.parseString(text.replace("${BASE}", baseUrl)).getAsJsonObject());
		http.createContext("/MgGate", this::mgGate);
		http.createContext("/biz", this::biz);
		http.createContext("/upload", this::upload);
		http.createContext("/member", this::page);
		http.createContext("/page/", this::page);
		http.createContext("/img/", this::image);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "card-server");
			t.setDaemon(true);
			return t;
		}));
	}

	public static CardServer start(int port) {
		try {
			CardServer server = new CardServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return baseUrl;
	}

	/** The ad exposures reported so far (P009), as received. */
	public JsonArray exposures() {
		return tran.exposures();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		CardServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("card server on " + server.baseUrl() + "  (boot URL " + server.baseUrl() + "/MgGate?master_id=A_IBK_G_1)");
	}

	/** Boot call: the raw c_* object of the master id in the query. */
	private void mgGate(HttpExchange ex) throws IOException {
		String masterId = form(ex.getRequestURI().getRawQuery()).getOrDefault("master_id", "");
		JsonObject config = tran.config(masterId);
		send(ex, 200, "application/json", GSON.toJson(config != null ? config
				: error("MG_DATA", "9404", "unknown master_id " + masterId)));
	}

	private void biz(HttpExchange ex) throws IOException {
		String json = form(body(ex)).getOrDefault("JSONData", "");
		if (!json.startsWith("{")) json = URLDecoder.decode(json, "UTF-8");
		String code = "";
		JsonObject reply;
		try {
			JsonObject msg = JsonParser.parseString(json).getAsJsonObject();
			code = msg.has("TRAN_NO") ? msg.get("TRAN_NO").getAsString() : "";
			JsonObject req = msg.has("REQ_DATA") && msg.get("REQ_DATA").isJsonObject() ? msg.getAsJsonObject("REQ_DATA") : new JsonObject();
			String sid = cookie(ex);
			JsonObject row = tran.call(code, req, sid == null ? null : sessions.get(sid));
			if (code.equals("IBK_MBL_P007")) {
				String newSid = UUID.randomUUID().toString();
				sessions.put(newSid, row.get("USER_ID").getAsString());
				ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + newSid + "; Path=/");
			} else if (code.equals("IBK_MBL_P002") && sid != null) {
				sessions.remove(sid);
				ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
			}
			reply = new JsonObject();
			reply.addProperty("TRAN_NO", code);
			reply.addProperty("RSLT_CD", "0000");
			reply.addProperty("RSLT_MSG", "");
			JsonArray rows = new JsonArray();
			rows.add(row);
			reply.add("RESP_DATA", rows);
		} catch (CardTransactions.Fail f) {
			reply = error(code, f.code, f.getMessage());
		} catch (RuntimeException e) {
			reply = error(code, "9999", "bad request: " + e);
		}
		send(ex, 200, "application/json", GSON.toJson(reply));
	}

	static JsonObject error(String code, String rsltCd, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("TRAN_NO", code);
		o.addProperty("RSLT_CD", rsltCd);
		o.addProperty("RSLT_MSG", msg);
		return o;
	}

	/** Photo upload (form fields API_KEY, PTL_ID, CHNL_ID, USE_INTT_ID, CNTS_IDNT_ID, USER_ID, FILE, FILE_NM); GET serves a stored file. */
	private void upload(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/upload/")) {
			byte[] file = files.get(path.substring("/upload/".length()));
			if (file == null) send(ex, 404, "text/plain", "no such file");
			else send(ex, 200, "image/png", file);
			return;
		}
		Map<String, String> f = form(body(ex));
		JsonObject reply = new JsonObject();
		String err = tran.checkUpload(f);
		byte[] data = null;
		if (err == null) {
			try {
				data = Base64.getMimeDecoder().decode(f.getOrDefault("FILE", ""));
				if (data.length == 0) err = "FILE is empty";
			} catch (IllegalArgumentException e) {
				err = "FILE is not base64";
			}
		}
		if (err != null) {
			reply.addProperty("CODE", "9001");
			reply.addProperty("MSG", err);
		} else {
			String id = "F" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			files.put(id, data);
			JsonObject info = new JsonObject();
			info.addProperty("FILE_IDNT_ID", id);
			info.addProperty("FILE_NM", f.getOrDefault("FILE_NM", ""));
			info.addProperty("FILE_SIZE", String.valueOf(data.length));
			info.addProperty("IMG_PATH", baseUrl + "/upload/" + id);
			JsonArray arr = new JsonArray();
			arr.add(info);
			reply.addProperty("CODE", "0000");
			reply.addProperty("MSG", "");
			reply.add("FILE_INFO", arr);
		}
		send(ex, 200, "application/json", GSON.toJson(reply));
	}

	/** The web pages the boot call hands out (member page, forget id/password, Q&A, event ...): a plain page naming what was asked. */
	private void page(HttpExchange ex) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod())) q.putAll(form(body(ex)));
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(esc(ex.getRequestURI().getPath())).append("</title></head><body><h1>")
				.append(esc(ex.getRequestURI().getPath())).append("</h1><ul>");
		for (Map.Entry<String, String> e : q.entrySet())
			html.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
		send(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
	}

	/** Images named by the data (ads, notices): a small solid PNG whose colour follows the name. */
	private void image(HttpExchange ex) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = ex.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x404040;
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String cookie(HttpExchange ex) {
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers == null) return null;
		for (String h : headers)
			for (String part : h.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(COOKIE) && !kv[1].isEmpty()) return kv[1].replace("\"", "");
			}
		return null;
	}

	private static String body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** application/x-www-form-urlencoded → map (each value decoded once). */
	static Map<String, String> form(String s) throws IOException {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return m;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type.contains("charset") ? type : type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
