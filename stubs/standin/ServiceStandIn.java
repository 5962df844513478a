// Stand-in for the app's web service (ZXService, SOAP 1.1) and the map's reverse geocoder: answers on
// 127.0.0.1 from the request and data.txt in the folder named by system property standin.data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceStandIn {

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static HttpServer server;
	private static File dir;
	private static List<String[]> data;
	/** Accepted claim reports, each the request's arguments joined by "|". */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** Users recorded by regUser: "imei|userId|userName". */
	public static final List<String> users = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("ServiceStandIn listening on 127.0.0.1:" + port);
	}

	public static synchronized int start(int port) throws IOException {
		dir = new File(System.getProperty("standin.data", "stubs/standin"));
		data = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dir, "data.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				data.add(line.split("\\|", -1));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", ServiceStandIn::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static List<String[]> rows(String kind) {
		List<String[]> l = new ArrayList<String[]>();
		for (String[] r : data) {
			if (r[0].equals(kind)) {
				l.add(r);
			}
		}
		return l;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		String path = ex.getRequestURI().getPath();
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				Node body = f.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
				Element m = next(body.getFirstChild());
				List<String> a = new ArrayList<String>();
				for (Element e = next(m.getFirstChild()); e != null; e = next(e.getNextSibling())) {
					a.add("true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
				}
				StringBuilder out = new StringBuilder();
				answer(m.getLocalName(), a, base, out);
				String ns = m.getNamespaceURI() == null ? "" : m.getNamespaceURI();
				send(ex, 200, "text/xml; charset=utf-8", envelope("<ns1:" + m.getLocalName() + "Response xmlns:ns1=\""
						+ esc(ns) + "\"><ns1:out>" + out + "</ns1:out></ns1:" + m.getLocalName() + "Response>"));
			} else if (path.endsWith("/geocoder")) {
				send(ex, 200, "application/json; charset=utf-8", geocode(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/update/") && path.substring(8).equals(rows("version").get(0)[2])) {
				send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(dir, path.substring(8)).toPath()));
			} else if (path.startsWith("/text/") && article(path.substring(6)) != null) {
				String[] r = article(path.substring(6));
				send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + r[4] + "</title></head><body><h3>"
						+ r[4] + "</h3><p>" + r[3] + "</p>" + r[5] + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ esc(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
		}
	}

	private static Element next(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static void answer(String method, List<String> a, String base, StringBuilder out) throws Exception {
		if (method.equals("news")) {
			String[] n = null;
			for (String[] r : rows("news")) {
				if (n == null || r[1].compareTo(n[1]) > 0) {
					n = r;
				}
			}
			el(out, "title", n[4], "type", n[2], "url", n[3].startsWith("/") ? base + n[3] : n[3]);
		} else if (method.equals("checkversion")) {
			String[] v = rows("version").get(0);
			el(out, "update", String.valueOf(compare(a.get(3), v[1]) < 0), "version", v[1], "versionDesc", v[3],
					"downUrl", base + "/update/" + v[2]);
		} else if (method.equals("titleList")) {
			List<String[]> l = new ArrayList<String[]>();
			for (String[] r : rows("article")) {
				if (r[1].equals(a.get(2))) {
					l.add(r);
				}
			}
			el(out, "recordCount", String.valueOf(l.size()));
			out.append("<listBaseEntities>");
			for (String[] r : page(l, a.get(3), a.get(4))) {
				item(out, "TKListBaseEntity", "title", r[4], "htef", base + "/text/" + r[2], "title_date", r[3], "text_id", r[2]);
			}
			out.append("</listBaseEntities>");
		} else if (method.equals("tkText")) {
			String[] r = article(a.get(3));
			if (r == null) {
				el(out, "errorText", "未找到文章：" + a.get(3));
			} else {
				el(out, "text", r[5], "webType", r[1]);
			}
		} else if (method.equals("find")) {
			out.append("<queriesBaseEntities>");
			for (String[] r : rows("product")) {
				if (r[1].equals(a.get(2))) {
					item(out, "NetQueriesBaseEntity", "priceCode", r[2], "priceCodeDesc", r[3], "price", prices(r).get(0)[1]);
				}
			}
			out.append("</queriesBaseEntities>");
		} else if (method.equals("findOne")) {
			out.append("<baseEntities>");
			for (String[] r : rows("product")) {
				if (r[1].equals(a.get(2)) && r[2].equals(a.get(3))) {
					for (String[] p : prices(r)) {
						item(out, "QueriesOneBaseEntity", "price", p[1], "priceTime", p[0]);
					}
				}
			}
			out.append("</baseEntities>");
		} else if (method.equals("investmentTile")) {
			List<String[]> l = rows("newsletter");
			el(out, "count", String.valueOf(l.size()));
			out.append("<investmentTitleEntities>");
			for (String[] r : page(l, a.get(2), a.get(3))) {
				out.append("<InvestmentTitleEntity>");
				el(out, "title", r[2], "date", r[1]);
				out.append("<list>");
				String[] files = r[3].trim().split(" +");
				for (int i = 0; i < files.length; i++) {
					item(out, "InvestmentTitleBaseEntity", "fileId", files[i], "fileIndex", String.valueOf(i + 1),
							"fileSize", String.valueOf(new File(dir, files[i]).length()));
				}
				out.append("</list></InvestmentTitleEntity>");
			}
			out.append("</investmentTitleEntities>");
		} else if (method.equals("InvestmentDown")) {
			boolean known = false;
			for (String[] r : rows("newsletter")) {
				known |= (" " + r[3] + " ").contains(" " + a.get(2) + " ");
			}
			if (!known) {
				el(out, "errorText", "文件不存在：" + a.get(2));
				return;
			}
			RandomAccessFile f = new RandomAccessFile(new File(dir, a.get(2)), "r");
			long from = Long.parseLong(a.get(3));
			byte[] b = new byte[(int) Math.max(0, Math.min(Long.parseLong(a.get(4)), f.length() - from))];
			f.seek(from);
			f.readFully(b);
			el(out, "contents", Base64.getEncoder().encodeToString(b), "complete", String.valueOf(from + b.length >= f.length()));
			f.close();
		} else if (method.equals("verification")) {
			String name = s(a, 3), no = s(a, 4), type = s(a, 5), birth = s(a, 6), clnt = null, why = null;
			boolean nameKnown = false;
			for (String[] r : rows("person")) {
				if (r[2].equals(name)) {
					nameKnown = true;
					if ("C".equals(a.get(2)) ? r[3].equals(type) && r[4].equalsIgnoreCase(no) : r[5].equals(birth)) {
						clnt = r[1];
					}
				}
			}
			if (name.isEmpty()) {
				why = "请输入姓名";
			} else if (!"C".equals(a.get(2)) && !"B".equals(a.get(2))) {
				why = "验证方式错误：" + a.get(2);
			} else if ("C".equals(a.get(2)) && (no.isEmpty() || type.isEmpty())) {
				why = "请输入证件类型和证件号码";
			} else if ("B".equals(a.get(2)) && !birth.matches("\\d{8}")) {
				why = "出生日期格式应为yyyyMMdd";
			} else if (!nameKnown) {
				why = "未找到被保险人：" + name;
			} else if (clnt == null) {
				why = "C".equals(a.get(2)) ? "证件类型或证件号码与姓名不符" : "出生日期与姓名不符";
			}
			out.append("<baseEntity>");
			if (why == null) {
				item(out, "IdentityBaseEntity", "result", "true", "clntnum", clnt, "resultDesc", "验证通过");
			} else {
				item(out, "IdentityBaseEntity", "result", "false", "resultDesc", why);
			}
			out.append("</baseEntity>");
		} else if (method.equals("address")) {
			out.append("<addressBaseEntity>");
			for (String[] r : rows("province")) {
				out.append("<AddressBaseEntity1>");
				el(out, "descItem", r[1], "shortDesc", r[2]);
				out.append("<addressBaseEntity2>");
				for (String c : r[3].trim().split(" +")) {
					item(out, "AddressBaseEntity2", "descItem", c.split("=")[0], "shortDesc", c.split("=")[1]);
				}
				out.append("</addressBaseEntity2></AddressBaseEntity1>");
			}
			out.append("</addressBaseEntity>");
		} else if (method.equals("report")) {
			String[] need = {null, null, "客户号", "出险人姓名", "报案人姓名", "与出险人关系", "理赔类型", "是否死亡", "是否住院",
					"出险日期", "分公司", "支公司", "报案人电话", "出险人电话"};
			String why = null;
			for (int i = need.length - 1; i >= 2; i--) {
				if (s(a, i).isEmpty()) {
					why = "缺少" + need[i];
				}
			}
			boolean clntKnown = false, cityKnown = false;
			for (String[] r : rows("person")) {
				clntKnown |= r[1].equals(s(a, 2));
			}
			for (String[] r : rows("province")) {
				cityKnown |= r[1].equals(s(a, 10)) && (" " + r[3] + " ").contains(" " + s(a, 11) + "=");
			}
			if (why == null && !clntKnown) {
				why = "客户号不存在：" + s(a, 2);
			} else if (why == null && !s(a, 9).matches("\\d{8}")) {
				why = "出险日期格式应为yyyyMMdd";
			} else if (why == null && !cityKnown) {
				why = "分公司或支公司不存在";
			}
			if (why == null) {
				reports.add(String.join("|", a));
			}
			out.append("<resbBaseEntity>");
			item(out, "ReportBaseEntity", "result", String.valueOf(why == null),
					"resultDesc", why == null ? "报案成功，报案号" + String.format("%06d", reports.size()) : why);
			out.append("</resbBaseEntity>");
		} else if (method.equals("Outlets") || method.equals("hos")) {
			boolean o = method.equals("Outlets");
			double dist = Double.parseDouble(s(a, 5).isEmpty() ? "0" : a.get(5));
			out.append("<entities>");
			for (String[] r : rows(o ? "outlet" : "hospital")) {
				if (dist > 0 ? distance(Double.parseDouble(a.get(4)), Double.parseDouble(a.get(3)), r) <= dist
						: r[1].equals(s(a, 2).replaceAll("市$", ""))) {
					item(out, o ? "OutletsEntity" : "HosEntity", "lat", r[2], "lng", r[3], o ? "serviceDept" : "hosName", r[4],
							o ? "deptAddr" : "hosAddr", r[5], "startTime", r[6], "telNO", r[7]);
				}
			}
			out.append("</entities>");
		} else if (method.equals("regUser")) {
			if (s(a, 2).isEmpty()) {
				el(out, "errorText", "用户编号为空");
			} else {
				users.add(s(a, 0) + "|" + s(a, 2) + "|" + s(a, 3));
			}
		} else if (method.equals("Login")) {
			boolean ok = false;
			for (String[] r : rows("user")) {
				ok |= !s(a, 0).isEmpty() && r[1].equals(s(a, 0)) && r[2].equals(s(a, 1));
			}
			el(out, "result", String.valueOf(ok), "resultDesc", ok ? "登录成功" : s(a, 0).isEmpty() || s(a, 1).isEmpty()
					? "用户名或密码为空" : "用户名或密码错误");
		} else {
			throw new Exception("Unknown method: " + method);
		}
	}

	private static String s(List<String> a, int i) {
		return i < a.size() && a.get(i) != null ? a.get(i).trim() : "";
	}

	private static String[] article(String id) {
		for (String[] r : rows("article")) {
			if (r[2].equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static List<String[]> page(List<String[]> l, String page, String count) {
		int c = Integer.parseInt(count), from = Math.max(0, (Integer.parseInt(page) - 1) * c);
		return l.subList(Math.min(from, l.size()), Math.min(from + c, l.size()));
	}

	// A product's {date, price} pairs, newest first.
	private static List<String[]> prices(String[] product) {
		List<String[]> l = new ArrayList<String[]>();
		for (String p : product[4].trim().split(" +")) {
			l.add(p.split("="));
		}
		l.sort((x, y) -> y[0].compareTo(x[0]));
		return l;
	}

	private static int compare(String v1, String v2) {
		String[] a = v1.split("\\."), b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int d = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// Metres between lat/lng and a data row's lat (r[2]) and lng (r[3]).
	private static double distance(double lat, double lng, String[] r) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(r[2]));
		double dlng = Math.toRadians(lng - Double.parseDouble(r[3]));
		double h = Math.pow(Math.sin((la1 - la2) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlng / 2), 2);
		return 2 * Math.asin(Math.sqrt(h)) * 6378137.0;
	}

	private static String geocode(String query) {
		String[] r = null;
		try {
			String[] ll = query.replaceAll(".*location=([^&]*).*", "$1").split(",");
			double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]), best = Double.MAX_VALUE;
			List<String[]> l = rows("outlet");
			l.addAll(rows("hospital"));
			// Answers with the city of the nearest outlet or hospital row in data.txt, however far
			// away it is, rather than geocoding the point itself.
			for (String[] x : l) {
				if (distance(lat, lng, x) < best) {
					best = distance(lat, lng, x);
					r = x;
				}
			}
		} catch (RuntimeException e) {
			return "{\"status\":\"INVALID_PARAMETERS\"}";
		}
		return r == null ? "{\"status\":\"NO_RESULT\"}"
				: "{\"status\":\"OK\",\"result\":{\"addressComponent\":{\"city\":\"" + r[1] + "市\"}}}";
	}

	// Appends <name>value</name> for each non-null name/value pair.
	private static void el(StringBuilder out, String... nv) {
		for (int i = 0; i < nv.length; i += 2) {
			if (nv[i + 1] != null) {
				out.append('<').append(nv[i]).append('>').append(esc(nv[i + 1])).append("</").append(nv[i]).append('>');
			}
		}
	}

	private static void item(StringBuilder out, String name, String... nv) {
		out.append('<').append(name).append('>');
		el(out, nv);
		out.append("</").append(name).append('>');
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"" + XSI + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}
}
