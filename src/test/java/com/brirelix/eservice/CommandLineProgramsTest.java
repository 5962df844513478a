/*
 * Runs the two command-line programs' main methods in the same JVM and checks what they print.
 * ServiceStandIn starts once per class on a free port, and its URL goes into the service.url
 * property before either program runs. Output is captured as UTF-8 lines. The newsletter checks
 * count from the end, past the request and reply dumps printed before the parsed objects.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvivio.test.AsoapExample;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import standin.ServiceStandIn;

/** J19 and J20: the two command-line programs run against the stand-in, read by what they print. */
public class CommandLineProgramsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		// start(0) returns the port it bound, which is built into the URL.
		System.setProperty("service.url", "http://127.0.0.1:" + ServiceStandIn.start(0) + "/mobilezx/services/ZXService");
	}

	@AfterClass
	public static void stopStandIn() {
		ServiceStandIn.stop();
	}

	@Test
	public void testPrintsTheNewsletterList() throws Exception {
		List<String> lines = run(() -> com.torvivio.test.Test.main(new String[0]));
		int n = lines.size();
		// after the request and reply dumps: the entity, its count, the array, the first newsletter,
		// its page list's class twice, each page's class, the page count
		assertTrue(lines.get(n - 10).startsWith("com.brirelix.eservice.entity.InvestmentTitleReturnEntity@"));
		// 21 is the printed count of newsletters.
		assertEquals("21", lines.get(n - 9));
		assertTrue(lines.get(n - 7).startsWith("com.brirelix.eservice.entity.InvestmentTitleEntity@"));
		assertEquals("java.util.ArrayList", lines.get(n - 5));
		assertEquals("class com.brirelix.eservice.entity.InvestmentTitleBaseEntity", lines.get(n - 2));
		// The last line is the first newsletter's page count, 3.
		assertEquals("3", lines.get(n - 1));
	}

	@Test
	public void asoapExamplePrintsTheLoginReply() throws Exception {
		List<String> lines = run(() -> AsoapExample.main(new String[0]));
		assertTrue(lines.get(0).contains("<n0:Login xmlns:n0=\"namespace\"><user></user><pass></pass></n0:Login>"));
		// Because user and pass are sent empty, the last line is a reply whose result is false.
		assertEquals("LoginResponse{out=out{result=false; resultDesc=用户名或密码为空; }; }", lines.get(lines.size() - 1));
	}

	interface Main {
		/**
		 * Like Runnable, but run may throw checked exceptions, as main does.
		 */
		void run() throws Exception;
	}

	/** The lines the program prints to System.out. */
	private static List<String> run(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			main.run();
		} finally {
			// Restoring in finally keeps a throwing program from leaving System.out redirected for
			// later tests.
			System.setOut(out);
		}
		// The pattern splits on both \n and \r\n; split drops trailing empty strings.
		return Arrays.asList(bytes.toString(StandardCharsets.UTF_8).split("\\r?\\n"));
	}

}
