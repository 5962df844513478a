// Stand-in for the kSOAP2 SoapFault: a SOAP Fault answer, carrying the server's faultstring.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	/**
	 * kSOAP2 has no such constructor; its SoapFault fills these fields by parsing the fault
	 * element.
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
