/*
 * Makes hand-built SOAP calls to several endpoints through SoapConnection and prints the results,
 * faults or raw dumps to standard output. main sets the library debug property and then calls only
 * testList. Each call follows the same order: create a SoapConnection for an endpoint, set flags
 * such as ssl or soapEnvelopeDotNet, build a SoapObject from a namespace and an operation name,
 * and add properties in parameter order. Then it calls connect, either untyped or with a target
 * class that the response is mapped onto. A SoapFault is caught as an IOException and only its
 * faultstring is printed.
 */
package com.torvivio.test;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

import com.brirelix.eservice.entity.InvestmentTitleBaseEntity;
import com.brirelix.eservice.entity.InvestmentTitleReturnEntity;

import org.asoap.util.SoapConnection;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class Test {

	/**
	 * Both constants are used only by con to build and send the syncConfig request.
	 */
	private static final String NAMESPACE = "http://services.mobilecenter.vendor.example";
	private static final String URL = "https://203.0.113.19:9444/monitorcenter/services/Monitor";

	/**
	 * @param args
	 * 
	 * @throws GeneralSecurityException
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException,
			XmlPullParserException, GeneralSecurityException {
		// Set before testList creates its connection, so the property is already present when that
		// connection is built and used.
		System.setProperty("org.asoap.util.SOAP_DEBUG", "true");
		testList();
	}

	public static void testI() {
	}

	public static void test() throws IOException, XmlPullParserException,
			GeneralSecurityException {
		String service = "http://www.webservicex.net/globalweather.asmx";
		String method = "GetWeather";
		String namespace = "http://www.webserviceX.NET";

		SoapObject request = new SoapObject(namespace, method);
		request.addProperty("CityName", "beijing");
		request.addProperty("CountryName", "china");
		SoapConnection st = new SoapConnection(service);
		// This endpoint gets soapEnvelopeDotNet set, unlike test1, which calls another .asmx
		// endpoint without it.
		st.soapEnvelopeDotNet = true;
		System.out.println(st.connect(request));
	}

	public static void test1() throws IOException, XmlPullParserException,
			GeneralSecurityException {
		String service = "http://webservice.xp81.com/AspxTools.asmx";
		String method = "ConvertE";
		String namespace = "http://tempuri.org/";

		SoapObject request = new SoapObject(namespace, method);
		request.addProperty("hzString", "搜索");
		SoapConnection st = new SoapConnection(service);
		System.out.println(st.connect(request));
	}

	public static void test2() throws IOException, XmlPullParserException,
			GeneralSecurityException {
		String service = "http://webservice.webxml.com.cn/WebServices/MobileCodeWS.asmx";
		String method = "getMobileCodeInfo";
		String namespace = "http://WebXml.com.cn/";

		SoapObject request = new SoapObject(namespace, method);
		request.addProperty("mobileCode", "13900000000");
		SoapConnection st = new SoapConnection(service);
		st.soapEnvelopeDotNet = true;
		System.out.println(st.connect(request));
		// Read after connect returns, so both dumps reflect this exchange.
		System.out.println(st.requestDump);
		System.out.println(st.responseDump);
	}

	/**
	 * Maps the syncConfig reply straight onto Config; if any listed exception is caught, config
	 * stays null and only the stack trace is printed.
	 */
	public static void con() {
		Config config = null;
		SoapConnection sc = new SoapConnection(URL);
		sc.debug = true;
		sc.ssl = true;
		SoapObject si = new SoapObject(NAMESPACE, "syncConfig");
		// Parameters are named in0 to in5 and sent in this order, all as strings, including the
		// numeric-looking ones.
		si.addProperty("in0", "000000000000000");
		si.addProperty("in1", "310260000000000");
		si.addProperty("in2", "0.3");
		si.addProperty("in3", "0.3");
		si.addProperty("in4", "0.3");
		si.addProperty("in5", "0.0");
		try {
			// This overload declares two reflection exceptions on top of the transport ones, hence
			// the extra catch blocks.
			config = (Config) sc.connect(Config.class, si);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (config != null) {
			System.out.println(config.isAuthentication());
		}

	}

	private static void test10() {
		SoapConnection sc = new SoapConnection(
				"https://10.9.2.148:9443/wb/services/MobileServiceCenter");
		sc.ssl = true;
		SoapObject so = new SoapObject(
				"http://service.webservice.partner.example", "getImageToBytes");
		try {
			so.addProperty("in0", "123");
			sc.connect(so);
		} catch (IOException e) {
			// Here a SoapFault arrives through the IOException catch, so the server fault is told
			// apart from other I/O errors by type, and the method returns after printing it.
			if (e instanceof SoapFault) {
				System.out.println(((SoapFault) e).faultstring);
				return;
			} else {
				e.printStackTrace();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike test10, the fault branch does not return, so responseDump is printed after a fault as
	 * well as after success or any other error.
	 */
	private static void test9() {
		SoapConnection sc = new SoapConnection(
				"https://10.50.19.70:9443/mobileplatcenter/service/MobileLogin");
		sc.ssl = true;
		SoapObject so = new SoapObject("http://services.mobilecenter.vendor.example",
				"login");
		try {
			so.addProperty("in0", "123");
			sc.connect(so);
		} catch (IOException e) {
			if (e instanceof SoapFault) {
				System.out.println(((SoapFault) e).faultstring);
			} else {
				e.printStackTrace();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		System.out.println(sc.responseDump);
	}

	/**
	 * The endpoint can be overridden with the service.url system property; the typed reply's first
	 * entity is then inspected down to its nested list.
	 */
	private static void testList() {
		SoapConnection sc = new SoapConnection(System.getProperty("service.url",
				"http://192.168.1.104:9080/mobilezx/services/ZXService"));
		sc.ssl = false;
		SoapObject so = new SoapObject("http://interfase.services.vendor.example",
				"investmentTile");
		try {
			so.addProperty("in0", "123");
			so.addProperty("in1", "com.taikang.eservicetaikang");
			// in2 and in3 are added as int values rather than strings, unlike every other property
			// in this class.
			so.addProperty("in2", 1);
			so.addProperty("in3", 20);
			try {
				InvestmentTitleReturnEntity in = (InvestmentTitleReturnEntity) sc.connect(
						InvestmentTitleReturnEntity.class, so);
				System.out.println(in);
				System.out.println(in.getCount());
				System.out.println(in.getInvestmentTitleEntities());
				// An empty entity array throws ArrayIndexOutOfBoundsException, and a null array or
				// list throws NullPointerException; neither is caught here.
				System.out.println(in.getInvestmentTitleEntities()[0]);
				System.out.println(in.getInvestmentTitleEntities()[0].getList()
						.getClass());
				List<InvestmentTitleBaseEntity> list = in.getInvestmentTitleEntities()[0].getList();
				// Prints the concrete list class and then each element's runtime class, showing
				// which types the response mapping produced.
				System.out.println(list.getClass().getCanonicalName());
				for (int i = 0; i < list.size(); i++) {
					System.out.println(list.get(i).getClass());
				}
				System.out.println(in.getInvestmentTitleEntities()[0].getList()
						.size());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			// The nested try lets reflection errors be handled apart from transport errors, which
			// reach this outer catch.
			if (e instanceof SoapFault) {
				System.out.println(((SoapFault) e).faultstring);
				return;
			} else {
				e.printStackTrace();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plain HTTP call with a single versionNO parameter; responseDump is printed whatever the
	 * outcome.
	 */
	private static void test8() {
		SoapConnection sc = new SoapConnection(
				"http://10.1.16.210//LifeWS_Shell_J/OAWS_J.asmx");
		SoapObject so = new SoapObject("http://tempuri.org", "checkVersion");
		try {
			so.addProperty("versionNO", "123");
			sc.connect(so);
		} catch (IOException e) {
			if (e instanceof SoapFault) {
				System.out.println(((SoapFault) e).faultstring);
			} else {
				e.printStackTrace();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		System.out.println(sc.responseDump);
	}

	/**
	 * Calling toString on the null local always throws NullPointerException, and the catch
	 * rethrows it unchanged to the caller.
	 */
	private static void throwNullPointer() throws Exception {
		String nullText = null;
		try {
			nullText.toString();
		} catch (Exception e) {
			throw e;
		}
	}
}
