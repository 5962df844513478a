// Stand-in for the asoap SoapConnection: SOAP 1.1 over HTTP POST; the answer is read into SoapObjects
// or, with connect(Class, SoapObject), into a new bean filled through its setters by property name.
package org.asoap.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds a SOAP 1.1 envelope from the request's namespace, method name and properties, writing
 * each property as an escaped text element, a null one as xsi:nil, and any header strings as
 * given. It POSTs the envelope as UTF-8, keeps both texts in requestDump and responseDump, and
 * prints them when debug or the org.asoap.util.SOAP_DEBUG system property is set. With
 * soapEnvelopeDotNet the method element takes a default namespace and SOAPAction is the namespace
 * plus the method; otherwise it uses an n0 prefix and an empty SOAPAction. The reply is parsed
 * into nested SoapObjects and strings, the first child of Body is returned, and a Fault there
 * becomes a SoapFault. connect(Class, SoapObject) fills a new bean from that answer's first child
 * through one-argument setters named after each property.
 */
public class SoapConnection {

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private final String url;
	public boolean ssl;
	public boolean debug;
	public boolean soapEnvelopeDotNet;
	public String[] header;
	public String requestDump;
	public String responseDump;

	public SoapConnection(String url) {
		this.url = url;
	}

	public Object connect(SoapObject request) throws IOException, XmlPullParserException,
			GeneralSecurityException {
		String ns = request.getNamespace(), method = request.getName();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
				.append(" xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		if (header != null && header.length > 0) {
			sb.append("<soap:Header>");
			for (String h : header) {
				sb.append(h);
			}
			sb.append("</soap:Header>");
		}
		sb.append("<soap:Body>");
		String p = soapEnvelopeDotNet ? "" : "n0:";
		sb.append('<').append(p).append(method).append(soapEnvelopeDotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(ns)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object v = request.getProperty(i);
			if (v == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('<').append(name).append('>').append(escape(v.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(p).append(method).append("></soap:Body></soap:Envelope>");
		requestDump = sb.toString();
		boolean dump = debug || Boolean.getBoolean("org.asoap.util.SOAP_DEBUG");
		if (dump) {
			System.out.println(requestDump);
		}

		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(Integer.getInteger("org.asoap.util.SOAP_CONNECT_TIMEOUT", 60000));
		c.setReadTimeout(Integer.getInteger("org.asoap.util.SOAP_READ_TIMEOUT", 120000));
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", soapEnvelopeDotNet
				? "\"" + ns + (ns.endsWith("/") ? "" : "/") + method + "\"" : "\"\"");
		byte[] body = requestDump.getBytes("UTF-8");
		c.setFixedLengthStreamingMode(body.length);
		OutputStream out = c.getOutputStream();
		out.write(body);
		out.close();
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + code);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		responseDump = bytes.toString("UTF-8");
		if (dump) {
			System.out.println(responseDump);
		}

		Object envelope;
		try {
			XmlPullParser xp = XmlPullParserFactory.newInstance().newPullParser();
			xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			xp.setInput(new ByteArrayInputStream(bytes.toByteArray()), "UTF-8");
			xp.nextTag();
			envelope = read(xp);
		} catch (XmlPullParserException e) {
			if (code >= 400) {
				throw new IOException("HTTP " + code);
			}
			throw e;
		}
		Object b = envelope instanceof SoapObject ? ((SoapObject) envelope).getProperty("Body") : null;
		if (!(b instanceof SoapObject) || ((SoapObject) b).getPropertyCount() == 0) {
			throw new IOException("HTTP " + code + ": no SOAP body");
		}
		Object answer = ((SoapObject) b).getProperty(0);
		if (answer instanceof SoapObject && "Fault".equals(((SoapObject) answer).getName())) {
			SoapObject f = (SoapObject) answer;
			throw new SoapFault(String.valueOf(f.getProperty("faultcode")), String.valueOf(f.getProperty("faultstring")));
		}
		return answer;
	}

	public Object connect(Class<?> type, SoapObject request) throws IOException, XmlPullParserException,
			GeneralSecurityException, InstantiationException, IllegalAccessException {
		Object answer = connect(request);
		if (!(answer instanceof SoapObject) || ((SoapObject) answer).getPropertyCount() == 0
				|| !(((SoapObject) answer).getProperty(0) instanceof SoapObject)) {
			return null;
		}
		try {
			return fill(type, (SoapObject) ((SoapObject) answer).getProperty(0));
		} catch (InvocationTargetException e) {
			throw new IOException(e.getCause());
		}
	}

	// An element with child elements becomes a SoapObject, one with text a String, an empty one
	// a SoapObject named anyType (it prints "anyType{}"), a nil one null.
	private static Object read(XmlPullParser xp) throws IOException, XmlPullParserException {
		boolean nil = "true".equals(xp.getAttributeValue(XSI, "nil"));
		SoapObject so = new SoapObject(xp.getNamespace(), xp.getName());
		StringBuilder text = new StringBuilder();
		while (xp.next() != XmlPullParser.END_TAG) {
			if (xp.getEventType() == XmlPullParser.START_TAG) {
				so.addProperty(xp.getName(), read(xp));
			} else if (xp.getEventType() == XmlPullParser.TEXT) {
				text.append(xp.getText());
			}
		}
		if (nil) {
			return null;
		}
		if (so.getPropertyCount() > 0) {
			return so;
		}
		return text.length() > 0 ? text.toString() : new SoapObject(xp.getNamespace(), "anyType");
	}

	private static Object fill(Class<?> type, SoapObject so)
			throws InstantiationException, IllegalAccessException, InvocationTargetException {
		Object bean = type.newInstance();
		boolean ignoreCase = Boolean.getBoolean("org.asoap.util.SOAP_PROPERTY_IGNORECASE");
		for (int i = 0; i < so.getPropertyCount(); i++) {
			String name = so.getPropertyName(i);
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (Method m : type.getMethods()) {
				if (m.getParameterTypes().length == 1
						&& (ignoreCase ? m.getName().equalsIgnoreCase(setter) : m.getName().equals(setter))) {
					Object v = value(m.getParameterTypes()[0], m.getGenericParameterTypes()[0], so.getProperty(i));
					if (v != null) {
						m.invoke(bean, v);
					}
					break;
				}
			}
		}
		return bean;
	}

	private static Object value(Class<?> t, Type g, Object v)
			throws InstantiationException, IllegalAccessException, InvocationTargetException {
		if (v == null) {
			return null;
		}
		String s = v instanceof String ? ((String) v).trim() : null;
		if (t == String.class) {
			return v.toString();
		} else if (t == int.class || t == Integer.class) {
			return s == null ? null : Integer.valueOf(s);
		} else if (t == long.class || t == Long.class) {
			return s == null ? null : Long.valueOf(s);
		} else if (t == boolean.class || t == Boolean.class) {
			return s == null ? null : Boolean.valueOf(s);
		} else if (t == byte[].class) {
			return Base64.decode(s == null ? "" : s, Base64.DEFAULT);
		}
		SoapObject so = v instanceof SoapObject ? (SoapObject) v : new SoapObject(null, "anyType");
		if (t.isArray()) {
			Object a = Array.newInstance(t.getComponentType(), so.getPropertyCount());
			for (int i = 0; i < so.getPropertyCount(); i++) {
				Array.set(a, i, value(t.getComponentType(), t.getComponentType(), so.getProperty(i)));
			}
			return a;
		} else if (List.class.isAssignableFrom(t)) {
			Type e = g instanceof ParameterizedType ? ((ParameterizedType) g).getActualTypeArguments()[0] : String.class;
			Class<?> ec = e instanceof Class ? (Class<?>) e : String.class;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < so.getPropertyCount(); i++) {
				list.add(value(ec, e, so.getProperty(i)));
			}
			return list;
		}
		return fill(t, so);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
