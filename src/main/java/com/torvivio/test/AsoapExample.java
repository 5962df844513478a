package com.torvivio.test;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.asoap.util.SoapConnection;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The static block runs once when this class loads, before main, so these properties are already
 * set when CheckLogin creates its SoapConnection.
 */
public class AsoapExample { // Asoap example class
	
	static {
		// optional: match property names ignoring case
		System.setProperty("org.asoap.util.SOAP_PROPERTY_IGNORECASE", "true");
		// optional: enable debug output
		System.setProperty("org.asoap.util.SOAP_DEBUG", "true");
		// optional: connect timeout (ms)
		System.setProperty("org.asoap.util.SOAP_CONNECT_TIMEOUT", String.valueOf(60*1000));
		// optional: read timeout (ms)
		System.setProperty("org.asoap.util.SOAP_READ_TIMEOUT", String.valueOf(120*1000));
	}

	/**
	 * Both credentials are empty strings here; true selects the https address.
	 */
	public static void main(String[] args) throws IOException, XmlPullParserException, GeneralSecurityException {
		// use https
		CheckLogin("", "", true);
	}

	// soap request, user is xsd:string property in Login class, pass is xsd:string property in Login class
	public static void CheckLogin( String user, String pass, boolean isSSL )
			throws IOException, XmlPullParserException, GeneralSecurityException {
		// namespaces is target name space in wsdl 
		String namespace = "namespace";
		// name is soap request class name
		String name = "Login";
		// soapAddress( service ) see the wsdl , include service path
		String soapAddress = System.getProperty("service.url", isSSL ? "https://serverpathSSL" : "http://serverpath");
		SoapConnection sc = new SoapConnection(soapAddress); // new SoapConnection instance and timeout is from Properties
		// request type instance (xmlns types is wsdl file)
		SoapObject so = new SoapObject( namespace, name );
		so.addProperty("user", user); // addProperty user and set value is user
		so.addProperty("pass", pass);// addProperty pass and set value is pass
		// send the request
		SoapObject response = (SoapObject)sc.connect( so );
		// A null response passes the cast and prints as null.
		System.out.println(response);
	}

}
