// Stand-in for the offer-wall (dianjin) service: a small HTTP server on 127.0.0.1 that speaks the
// SDK's protocol as com.nd.dianjin.other.RequestThread / BusinessProcess write and read it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点金广告墙服务端的替身。
 *
 * <p>Request: 64-byte header (short encoding, byte status, short command, int body length,
 * 32-byte session id, 23 reserved bytes) then the body. Command 2001 carries plain JSON
 * {publickey, sign, body}: sign is the client's DESede key wrapped with this server's RSA key.
 * Every other command carries Base64(DESede/CBC(JSON)) under the key of its session.
 *
 * <p>Response: 32-byte header (byte type 0, short command, int result, int body length,
 * 21 zero bytes) then a UTF-8 JSON body, or no body when the result code is the whole answer.
 * See the README.
 */
public class OfferWallServer {
	/** The path the SDK posts to (the path of the code's own address). */
	public static final String PATH = "/index.php/server2";
	/** Result code: unknown session or key that cannot be unwrapped. */
	public static final int SESSION_INVALID = 1001;

	private final File dataDir;
	private final KeyPair keyPair;
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<Integer, Integer> counts = new ConcurrentHashMap<Integer, Integer>();
	private volatile Ledger ledger = new UnpaidLedger();
	private JSONArray apps;
	private HttpServer server;

	public OfferWallServer() {
		this(new File(System.getProperty("standin.dir", "stubs/standin")));
	}

	public OfferWallServer(File dataDir) {
		this.dataDir = dataDir;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024, new SecureRandom());
			keyPair = generator.generateKeyPair();
			String text = new String(Files.readAllBytes(new File(dataDir, "apps.json").toPath()),
					StandardCharsets.UTF_8);
			apps = new JSONArray(text.replaceAll("(?m)^//.*$", ""));
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server cannot start: " + e, e);
		}
	}

	public synchronized void start() {
		start(0);
	}

	public synchronized void start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext(PATH, this::handleApi);
		server.createContext("/files/", this::handleFile);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "offerwall-standin");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public synchronized boolean isRunning() {
		return server != null;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String getUrl() {
		return getBaseUrl() + PATH;
	}

	/** The RSA modulus in hex (upper case), as the SDK reads it from prefs "publickey"/"key". */
	public String getPublicKeyHex() {
		return ((RSAPublicKey) keyPair.getPublic()).getModulus().toString(16).toUpperCase();
	}

	public void setLedger(Ledger ledger) {
		this.ledger = ledger == null ? new UnpaidLedger() : ledger;
	}

	public Ledger getLedger() {
		return ledger;
	}

	/** How many requests with this command reached the server (2001 counts opened sessions). */
	public int getRequestCount(int command) {
		Integer n = counts.get(command);
		return n == null ? 0 : n;
	}

	/** The app list as served (absolute URLs), in the order of apps.json. */
	public JSONArray getApps() {
		JSONArray out = new JSONArray();
		try {
			for (int i = 0; i < apps.length(); i++) {
				out.put(listItem(apps.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	// ---------------------------------------------------------------- API

	private void handleApi(HttpExchange exchange) throws IOException {
		short command = 0;
		int result;
		String body = null;
		try {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			in.readShort(); // encoding
			in.readByte(); // status
			command = in.readShort();
			int length = in.readInt();
			byte[] sid = new byte[32];
			in.readFully(sid);
			in.readFully(new byte[23]);
			byte[] payload = new byte[length];
			in.readFully(payload);
			counts.merge((int) command, 1, Integer::sum);
			Object[] answer = answer(command, new String(sid, StandardCharsets.US_ASCII), payload);
			result = (Integer) answer[0];
			body = (String) answer[1];
		} catch (Exception e) {
			e.printStackTrace();
			result = 1;
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeByte(0); // type: not gzip
		out.writeShort(command);
		out.writeInt(result);
		out.writeInt(bytes.length);
		out.write(new byte[21]);
		out.write(bytes);
		// one exchange per connection: the SDK does not always read its answers to the end
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(200, buffer.size());
		OutputStream os = exchange.getResponseBody();
		os.write(buffer.toByteArray());
		os.close();
	}

	/** @return {Integer result, String body or null} */
	private Object[] answer(int command, String sid, byte[] payload) throws Exception {
		if (command == 2001) {
			return openSession(new JSONObject(new String(payload, StandardCharsets.UTF_8)));
		}
		String key = sessions.get(sid);
		if (key == null) {
			return new Object[] { SESSION_INVALID, null };
		}
		JSONObject req = new JSONObject(new String(des(Cipher.DECRYPT_MODE, key,
				Base64.getMimeDecoder().decode(payload)), StandardCharsets.UTF_8));
		Ledger ledger = this.ledger;
		switch (command) {
		case 2002:
			return new Object[] { 0, appList(req.optInt("list_type"), req.optInt("start"), req.optInt("len", 10)) };
		case 2003:
			return new Object[] { 0, null };
		case 2004:
			return new Object[] { ledger.earn(req.optInt("app_id")), null };
		case 2005:
			return new Object[] { 0, new JSONObject().put("balance", (double) ledger.balance()).toString() };
		case 2006:
			return new Object[] { ledger.spend((float) req.optDouble("amount")), null };
		case 2007:
			return new Object[] { ledger.reportInstall(req.optInt("app_id")), null };
		case 2008:
			JSONObject app = findApp(req.optInt("app_id"));
			if (app == null) {
				return new Object[] { 4004, null };
			}
			return new Object[] { 0, detail(app).toString() };
		default:
			return new Object[] { 1, null };
		}
	}

	private Object[] openSession(JSONObject req) throws Exception {
		if (!getPublicKeyHex().equalsIgnoreCase(req.optString("publickey"))) {
			return new Object[] { SESSION_INVALID, null };
		}
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		String key = new String(rsa.doFinal(Base64.getMimeDecoder().decode(req.getString("sign"))),
				StandardCharsets.ISO_8859_1);
		// the body must decrypt under the unwrapped key
		new JSONObject(new String(des(Cipher.DECRYPT_MODE, key,
				Base64.getMimeDecoder().decode(req.getString("body"))), StandardCharsets.UTF_8));
		String sid = String.format("%032x", new BigInteger(128, new SecureRandom()));
		sessions.put(sid, key);
		return new Object[] { 0, new JSONObject().put("session_id", sid).toString() };
	}

	/** DESede/CBC, key = key bytes zero-padded to 24, IV = first 8 key bytes (as DesEncryptor). */
	static byte[] des(int mode, String key, byte[] data) throws Exception {
		byte[] raw = key.getBytes(StandardCharsets.ISO_8859_1);
		byte[] padded = new byte[24];
		System.arraycopy(raw, 0, padded, 0, Math.min(24, raw.length));
		byte[] iv = new byte[8];
		System.arraycopy(padded, 0, iv, 0, 8);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(padded, "DESede"), new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}

	private String appList(int listType, int start, int len) throws JSONException {
		JSONArray matching = new JSONArray();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			int sort = app.getInt("sort");
			if (listType == 0 || (listType == 1 && sort == 0) || (listType == 2 && sort == 1)) {
				matching.put(app);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, start); i < matching.length() && list.length() < len; i++) {
			list.put(listItem(matching.getJSONObject(i)));
		}
		JSONObject out = new JSONObject();
		out.put("count", matching.length());
		out.put("sort", listType == 2 ? 1 : 0);
		out.put("list", list);
		return out.toString();
	}

	private JSONObject findApp(int id) throws JSONException {
		for (int i = 0; i < apps.length(); i++) {
			if (apps.getJSONObject(i).getInt("app_id") == id) {
				return apps.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject listItem(JSONObject app) throws JSONException {
		JSONObject item = new JSONObject(app.toString());
		item.remove("screenshots");
		int id = app.getInt("app_id");
		item.put("app_icon", getBaseUrl() + "/files/icons/" + id + ".png");
		item.put("app_package", getBaseUrl() + "/files/apk/" + id + ".apk");
		return item;
	}

	private JSONObject detail(JSONObject app) throws JSONException {
		JSONObject item = listItem(app);
		JSONArray shots = new JSONArray();
		for (int n = 1; n <= app.optInt("screenshots"); n++) {
			shots.put(getBaseUrl() + "/files/screens/" + n + ".png");
		}
		item.put("screenshots", shots);
		return item;
	}

	// ---------------------------------------------------------------- files

	private void handleFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] data = null;
		String type = "image/png";
		try {
			if (path.startsWith("apk/") && path.endsWith(".apk")) {
				JSONObject app = findApp(Integer.parseInt(path.substring(4, path.length() - 4)));
				if (app != null) {
					data = apkBytes(app.getInt("app_id"), app.getInt("app_size"));
					type = "application/vnd.android.package-archive";
				}
			} else if (path.matches("(icons|screens)/[0-9]+\\.png")) {
				File file = new File(new File(dataDir, "files"), path);
				if (file.isFile()) {
					data = Files.readAllBytes(file.toPath());
				}
			}
		} catch (Exception e) {
			data = null;
		}
		if (data == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=[0-9]+-[0-9]*")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Connection", "close");
		if (from > 0 && from < data.length) {
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			exchange.sendResponseHeaders(206, data.length - from);
		} else {
			from = 0;
			exchange.sendResponseHeaders(200, data.length);
		}
		OutputStream os = exchange.getResponseBody();
		os.write(data, from, data.length - from);
		os.close();
	}

	/** Deterministic APK bytes of the listed size. */
	public static byte[] apkBytes(int appId, int size) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (i * 31 + appId);
		}
		if (size >= 2) {
			data[0] = 'P';
			data[1] = 'K';
		}
		return data;
	}


	/** Runs the stand-in alone: java standin.OfferWallServer [port]. Prints its URL and RSA modulus. */
	public static void main(String[] args) throws Exception {
		OfferWallServer s = new OfferWallServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("dianjin.server.url=" + s.getUrl());
		System.out.println("publickey=" + s.getPublicKeyHex());
		Thread.currentThread().join();
	}
}
