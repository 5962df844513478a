/*
 * Runs the app through a scripted series of taps and records what each one leaves on screen. run
 * starts AppDriver once, shows the opening screen as step 0, then taps each trimmed label and
 * shows the result as the next numbered step. show saves a zero-padded PNG and prints the activity
 * name, the visible texts and the recorded intents. It then empties otherIntents, so each step
 * lists only the intents that step raised.
 */
package com.brirelix.eservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: launches the app against the service stand-in, then taps the texts
 * given in -Dtaps (comma separated), saving a screenshot and printing the screen's texts after
 * each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver().start(0);
		String taps = System.getProperty("taps", "");
		// Splitting an empty string gives one empty element, so an unset property is turned into
		// no steps rather than one tap on an empty label.
		String[] steps = taps.isEmpty() ? new String[0] : taps.split(",");
		show(app, 0, "start");
		for (int i = 0; i < steps.length; i++) {
			app.tap(steps[i].trim());
			show(app, i + 1, steps[i].trim());
		}
	}

	private void show(AppDriver app, int step, String what) throws Exception {
		File file = new File("target/screens/" + String.format("%02d", step) + ".png");
		app.screenshot(file);
		System.out.println("== " + step + " " + what + " (" + app.activity.getClass().getSimpleName() + ", " + file + ")");
		for (String text : app.texts()) {
			System.out.println("  " + text);
		}
		for (android.content.Intent intent : app.otherIntents) {
			System.out.println("  [intent " + intent + "]");
		}
		app.otherIntents.clear();
	}

}
