/*
 * Stand-in for the widget's web service (xkDefine.URL_HTTPS_CHECKOUTSERVER), which can't be had
 * here. A small HTTPS server on this machine, written from the widget's own callers: it answers the
 * paths that NetworkMan posts to, in the XML that the callers parse, from data.properties beside
 * this file, keeps the memos that it is sent while it runs, and serves the default images and app
 * icons that its answers name.
 *
 *   java stubs/StubServer.java [port] [data file] [work folder]
 *
 * Port 0 (the default) takes a free port. At start it makes a key and a certificate for 127.0.0.1
 * with keytool in the work folder (default target/stubs), and a trust store holding that
 * certificate, then prints one line:
 *   READY https://127.0.0.1:<port> <trust store path> <trust store password>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class StubServer {

	static final String PASSWORD = "stubpass";

	/** One memo of a family: the parent manager and the children that data.properties gives it. */
	static class Memo {
		int key;
		String writer;
		String name;
		String content;
		String date;
	}

	final Properties data = new Properties();
	final File imageFolder;
	final List<Memo> memos = new ArrayList<>();
	int lastMemoKey = 0;
	String baseUrl;

	StubServer(File dataFile) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		imageFolder = new File(dataFile.getParentFile(), "images");
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File dataFile = new File(args.length > 1 ? args[1] : "stubs/data.properties");
		File work = new File(args.length > 2 ? args[2] : "target/stubs");
		StubServer server = new StubServer(dataFile);
		File trustStore = server.start(port, work);
		System.out.println("READY " + server.baseUrl + " " + trustStore.getAbsolutePath() + " " + PASSWORD);
	}

	File start(int port, File work) throws Exception {
		work.mkdirs();
		File keyStore = new File(work, "server.p12");
		File cert = new File(work, "server.cer");
		File trustStore = new File(work, "trust.p12");
		keyStore.delete();
		cert.delete();
		trustStore.delete();
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", keyStore.getPath(), "-storepass", PASSWORD);
		run(keytool, "-exportcert", "-alias", "server", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
				"-file", cert.getPath());
		run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath(), "-storetype", "PKCS12",
				"-keystore", trustStore.getPath(), "-storepass", PASSWORD);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
		baseUrl = "https://127.0.0.1:" + server.getAddress().getPort();
		return trustStore;
	}

	static void run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		byte[] out = p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IOException(String.join(" ", command) + ": " + new String(out, StandardCharsets.UTF_8));
		}
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/images/") || path.startsWith("/MobileApp/")) {
				serveImage(ex, path);
				return;
			}
			Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String body;
			synchronized (this) {
				body = answer(path, form);
			}
			if (body == null) {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(ex, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	void serveImage(HttpExchange ex, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		File file;
		if (path.startsWith("/MobileApp/")) {
			// An app's icon, for the packages that some product's app list names.
			String pkg = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
			file = listedApp(pkg) ? new File(imageFolder, data.getProperty("images.appicon", "")) : null;
		} else {
			file = new File(imageFolder, name);
		}
		if (file == null || !file.isFile() || name.contains("..")) {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
	}

	boolean listedApp(String pkg) {
		for (String key : data.stringPropertyNames()) {
			if (key.contains(".apps.")) {
				for (String[] app : list(data.getProperty(key))) {
					if (app[0].equals(pkg)) return true;
				}
			}
		}
		return false;
	}

	/** Comma-separated entries, each split at ':' (package:label) or kept whole. */
	static List<String[]> list(String value) {
		List<String[]> out = new ArrayList<>();
		if (value == null) return out;
		for (String item : value.split(",")) {
			if (!item.trim().isEmpty()) out.add(item.trim().split(":", 2));
		}
		return out;
	}

	/** Form fields as PHP reads them; an XML field's elements are added as fields too. */
	static Map<String, String> parseForm(String body) throws Exception {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			// Field names are kept exactly as sent, while PHP turns dots and spaces in a field
			// name into underscores and makes names ending in [] into arrays.
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			form.put(key, value);
		}
		String xml = form.get("XML");
		if (xml != null) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) form.put(n.getNodeName(), n.getTextContent());
			}
		}
		return form;
	}

	static String success(String rows) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><Result>Success</Result>" + rows + "</root>";
	}

	static String fail(String message) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><Result>Fail</Result><Message>" + escape(message)
				+ "</Message></root>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + escape(value == null ? "" : value) + "</" + name + ">";
	}

	String product(String product, String field) {
		return data.getProperty("product." + product + "." + field, "");
	}

	/** The manager whose children include this product, or null. */
	String managerOf(String product) {
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("manager.") && key.endsWith(".children")) {
				for (String[] child : list(data.getProperty(key))) {
					if (child[0].equals(product)) return key.substring(8, key.length() - 9);
				}
			}
		}
		return null;
	}

	String answer(String path, Map<String, String> form) {
		switch (path) {
		case "/MSync/Widget/ChildInfo.php":
			return childInfo(form.get("Manager"));
		case "/MSync/Widget/ProductInfo.php":
			return productInfo(form.get("Product"), form.get("Serial"));
		case "/MSync/Widget/frcstInfo.php":
			return weather(form.get("Key"));
		case "/MSync/Widget/LastVersion.php":
			return success(tag("LastVersion", data.getProperty("version.last", "")));
		case "/MSync/Widget/ProfileImage.php":
			return images(form.get("Type"));
		case "/MSync/Config/GetAppConfig.php":
			return appConfig(form.get("Product"), form.get("Serial"));
		case "/MSync/Widget/Write_Memo.php":
		case "/MSync/Widget/Read_Memo.php":
		case "/MSync/Widget/Update_Memo.php":
		case "/MSync/Widget/Delete_Memo.php":
			return memo(path.substring(path.lastIndexOf('/') + 1), form);
		default:
			return null;
		}
	}

	String childInfo(String manager) {
		if (manager == null || !data.containsKey("manager." + manager + ".children")) {
			return fail("Unknown manager");
		}
		StringBuilder rows = new StringBuilder();
		for (String[] child : list(data.getProperty("manager." + manager + ".children"))) {
			String p = child[0];
			rows.append("<Products>").append(tag("Product", p)).append(tag("Name", product(p, "name")))
					.append(tag("PhoneNum", product(p, "phone"))).append(tag("UsedTime", product(p, "usedtime")))
					.append(tag("AllowTime", product(p, "allowtime"))).append(tag("Email", product(p, "email")))
					.append(tag("Sex", product(p, "sex"))).append("</Products>");
		}
		return success(rows.toString());
	}

	String productInfo(String product, String serial) {
		if (product == null || !data.containsKey("product." + product + ".serial")
				|| !product(product, "serial").equals(serial)) {
			return fail("Unknown product");
		}
		return success(tag("Limit_AllowTime", product(product, "allowtime")) + tag("UsedTime", product(product, "usedtime"))
				+ tag("TimeZone", product(product, "timezone")));
	}

	String weather(String key) {
		String value = data.getProperty("weather." + key, data.getProperty("weather.default"));
		if (value == null) return fail("No weather");
		String[] w = value.split(",", 3);
		return success(tag("PTY", w[0]) + tag("SKY", w[1]) + tag("T1H", w[2]));
	}

	String images(String type) {
		String names = data.getProperty("images." + type);
		if (names == null || type.equals("appicon")) return fail("Unknown type");
		StringBuilder rows = new StringBuilder();
		for (String[] name : list(names)) {
			rows.append("<Image>").append(tag("URL", baseUrl + "/images/" + name[0])).append("</Image>");
		}
		return success(rows.toString());
	}

	String appConfig(String product, String serial) {
		if (product == null || !data.containsKey("product." + product + ".serial")
				|| !product(product, "serial").equals(serial)) {
			return fail("Unknown product");
		}
		StringBuilder rows = new StringBuilder();
		for (String kind : new String[] { "User", "System" }) {
			for (String[] app : list(product(product, "apps." + kind.toLowerCase()))) {
				rows.append("<").append(kind).append(">").append(tag("PackageName", app[0]))
						.append(tag("LabelName", app.length > 1 ? app[1] : app[0])).append("</").append(kind).append(">");
			}
		}
		return success(rows.toString());
	}

	String memo(String action, Map<String, String> form) {
		// The asker: a parent manager, or a child product that belongs to one.
		String writer;
		String family;
		String name;
		if ("Manager".equals(form.get("Type"))) {
			writer = form.get("Manager");
			family = writer;
			name = data.getProperty("manager." + writer + ".name");
		} else if ("Child".equals(form.get("Type"))) {
			writer = form.get("Product");
			family = managerOf(writer);
			name = product(writer == null ? "" : writer, "name");
		} else {
			return fail("Unknown type");
		}
		if (writer == null || family == null || !data.containsKey("manager." + family + ".children")) {
			return fail("Unknown user");
		}
		List<Memo> own = new ArrayList<>();
		for (Memo m : memos) {
			String f = m.writer.equals(family) ? family : managerOf(m.writer);
			if (family.equals(f)) own.add(0, m);
		}
		switch (action) {
		case "Write_Memo.php": {
			String content = form.get("Content");
			if (content == null || content.isEmpty()) return fail("Empty memo");
			Memo m = new Memo();
			m.key = ++lastMemoKey;
			m.writer = writer;
			m.name = name;
			m.content = content;
			m.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			memos.add(m);
			return success(tag("Memo", String.valueOf(m.key)));
		}
		case "Read_Memo.php": {
			int rows = Integer.parseInt(form.getOrDefault("Rows", "10"));
			int page = Integer.parseInt(form.getOrDefault("Page", "1"));
			StringBuilder out = new StringBuilder(tag("TotalRows", String.valueOf(own.size())));
			for (int i = (page - 1) * rows; i < own.size() && i < page * rows; i++) {
				Memo m = own.get(i);
				out.append("<Items>").append(tag("Memo", String.valueOf(m.key))).append(tag("Name", m.name))
						.append(tag("Content", m.content)).append(tag("Date_Entry", m.date))
						.append(tag("Editable", m.writer.equals(writer) ? "True" : "False")).append("</Items>");
			}
			return success(out.toString());
		}
		default: {
			Memo target = null;
			for (Memo m : own) {
				if (String.valueOf(m.key).equals(form.get("Memo"))) target = m;
			}
			if (target == null || !target.writer.equals(writer)) return fail("No such memo of yours");
			if (action.equals("Delete_Memo.php")) {
				memos.remove(target);
			} else {
				String content = form.get("Content");
				if (content == null || content.isEmpty()) return fail("Empty memo");
				target.content = content;
			}
			return success("");
		}
		}
	}
}
