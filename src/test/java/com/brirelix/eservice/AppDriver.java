/*
 * Keeps its own stack of Robolectric activity controllers that mirrors the app's back stack, and
 * keeps activity pointing at its top. Anything that may start or finish an activity must be
 * followed by follow(). settle and tap already do this, so tests normally call only start, tap,
 * swipe and the text queries. Views are looked up across every shown window that
 * WindowManagerGlobal knows, so dialogs and popups count.
 */
package com.brirelix.eservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ServiceStandIn;

/**
 * Drives the app the way its host does: starts the service stand-in, points the app's settings
 * at it, launches WelcomeActivity, follows the activities it starts, finds views by their text
 * and taps them. Used by the tests and by the README's start command (AppRunner).
 */
public class AppDriver {

	/**
	 * Always the top entry of stack after follow().
	 */
	public Activity activity;
	/**
	 * Intents for other packages, or without a component, are not started; they are only recorded
	 * here in order.
	 */
	public final List<Intent> otherIntents = new ArrayList<Intent>();
	public int port;
	/**
	 * Bottom first; the last entry is the activity in front.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/**
	 * Starts the stand-in (unless port is -1) and the app from its launcher activity, and waits
	 * for the start's own requests.
	 */
	public AppDriver start(int port) throws java.io.IOException {
		// the device has an SD card, as the app's downloads and caches expect
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// A negative port skips both the service and the preferences. Port 0 is passed on, and
		// whatever port the service returns is written to the app's itms preferences together with
		// the loopback host.
		if (port >= 0) {
			this.port = ServiceStandIn.start(port);
			RuntimeEnvironment.getApplication().getSharedPreferences("itms", Context.MODE_PRIVATE).edit()
					.putString("serviceIp", "127.0.0.1").putString("servicePort", String.valueOf(this.port))
					.putString("geocoderUrl", "http://127.0.0.1:" + this.port + "/geocoder").commit();
		}
		// setup runs create, start and resume.
		stack.add(Robolectric.buildActivity(WelcomeActivity.class).setup());
		activity = stack.get(0).get();
		follow();
		// the silent version check reports about three seconds after the start
		long until = System.currentTimeMillis() + 3500;
		// Each settle takes at least one second of real time, so this loop runs about four times.
		while (System.currentTimeMillis() < until) {
			settle();
		}
		return this;
	}

	/**
	 * As Android does: the app's own activity that the current one started comes on top and the
	 * one below stops (and goes, when it finishes); a finished activity on top gives the screen
	 * back to the one below.
	 */
	public void follow() {
		Intent next;
		// getNextStartedActivity consumes each intent, so the loop drains every start since the
		// last call.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			ComponentName cn = next.getComponent();
			if (cn != null && cn.getPackageName().equals(activity.getPackageName())) {
				try {
					Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
					ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
					stack.add(Robolectric.buildActivity(cls, next).setup());
					// Hiding the lower window's decor makes isShown false for it, so roots() and
					// the searches skip it.
					below.pause().stop().get().getWindow().getDecorView().setVisibility(View.GONE);
					// An activity that finished while starting the next one is destroyed and
					// dropped from the stack.
					if (below.get().isFinishing()) {
						stack.remove(below.destroy());
					}
					activity = stack.get(stack.size() - 1).get();
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			} else {
				otherIntents.add(next);
			}
		}
		// The bottom activity is never popped, even when it is finishing.
		if (activity.isFinishing() && stack.size() > 1) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			activity = stack.get(stack.size() - 1).restart().resume().get();
			activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
		}
	}

	/** Runs the main looper and lets background work finish, for a bounded time. */
	public void settle() {
		// Twenty rounds of 100 ms looper time and 50 ms real sleep give two seconds on the looper
		// and at least one second in real time. An interrupt returns at once without calling
		// follow().
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		follow();
	}

	/** The windows on screen, bottom first: the activity, then dialogs and popups. */
	public List<View> roots() {
		List<View> roots = new ArrayList<View>();
		WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
		for (String name : wmg.getViewRootNames()) {
			View root = wmg.getRootView(name);
			if (root != null && root.isShown()) {
				roots.add(root);
			}
		}
		// When no window reports shown, the activity's decor is used so searches still have a
		// root.
		if (roots.isEmpty()) {
			roots.add(activity.getWindow().getDecorView());
		}
		return roots;
	}

	/** The texts shown, in window and view order, and the pages the web views show. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View root : roots()) {
			collect(root, texts);
		}
		return texts;
	}

	private void collect(View v, List<String> texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof WebView) {
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			// A web view counts as "[web url]", as "[web data]" when loaded from data, or as "[web
			// ]" before any load.
			texts.add("[web " + (url != null ? url : shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null ? "data" : "") + "]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Line breaks and the white space around them become one space: "A \n B" gives "A B".
			texts.add(((TextView) v).getText().toString().trim().replaceAll("\\s*\n\\s*", " "));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	/**
	 * The shown view whose text, without its white space, is the given one, topmost window first;
	 * null when none.
	 */
	public View find(String text) {
		List<View> roots = roots();
		// The last root is the topmost window; within each root the search is depth first in child
		// order.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = find(roots.get(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		// White space is removed from the shown text only, so "O K" matches OK, but the argument
		// itself must contain none.
		if (v instanceof TextView && ((TextView) v).getText().toString().replaceAll("\\s", "").equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Taps the view showing the text, or the clickable view beside it where that one is a label, by
	 * touching its centre. "@back" presses the Back key, "@left" and "@right" the title bar's
	 * buttons.
	 */
	public void tap(String text) {
		if (text.equals("@back")) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else if (text.equals("@left") || text.equals("@right")) {
			touch(titleButton(text.equals("@left")));
		} else {
			View v = find(text);
			if (v == null) {
				throw new AssertionError("nothing shows \"" + text + "\" in " + texts());
			}
			// A view that is not clickable is replaced by the first child of its parent that has a
			// click listener, which may be the view itself. When no such child exists, the view is
			// tapped anyway.
			touch(v.isClickable() || !(v.getParent() instanceof ViewGroup) ? v : label((ViewGroup) v.getParent(), v));
		}
		settle();
	}

	private View label(ViewGroup parent, View v) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).hasOnClickListeners()) {
				return parent.getChildAt(i);
			}
		}
		return v;
	}

	/** A finger's tap at the view's centre, sent to the window that shows it. */
	public void touch(View v) {
		stroke(v, 0, 0, 1);
	}

	private View titleButton(boolean left) {
		View button = null;
		for (View v : all(activity.getWindow().getDecorView(), new ArrayList<View>())) {
			// Buttons are compared by screen x. For left, a button replaces the current one only
			// when strictly further left; for right, when not further left, so on equal x right
			// keeps the last one found.
			if (v instanceof com.brirelix.eservice.widget.TitleButton && v.isShown()
					&& (button == null || left == (location(v) < location(button)))) {
				button = v;
			}
		}
		if (button == null) {
			throw new AssertionError("no title button shown");
		}
		return button;
	}

	private int location(View v) {
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		return xy[0];
	}

	private List<View> all(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Saves the screen, dialogs and popups drawn over the activity, as a PNG. */
	public void screenshot(File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (View root : roots()) {
			canvas.save();
			if (root != decor) {
				// Every window other than the activity's dims what lies below it and is drawn
				// centred on the screen size.
				canvas.drawColor(0x66000000);
				canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
			}
			root.draw(canvas);
			canvas.restore();
		}
		// The file's path must include a parent directory, which is created if missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A finger's swipe from the view's centre by dx, dy pixels, in ten moves of 10 ms. */
	public void swipe(View v, int dx, int dy) {
		stroke(v, dx, dy, 10);
		settle();
	}

	private void stroke(View v, int dx, int dy, int steps) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		// The centre is computed in window coordinates, matching the window root that receives the
		// events.
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		View root = v.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++) {
			// Each move covers i/steps of the way, 10 ms apart, and the last event is the lift. A
			// swipe with dx 100 moves to 10, 20 and so on up to 100, while a touch sends down and
			// up at the same point 10 ms apart.
			root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, i < steps ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, x + dx * i / (float) steps, y + dy * i / (float) steps, 0));
		}
	}

	/** The shown views of the given class, in window and view order. */
	public <T extends View> List<T> shown(Class<T> cls) {
		List<T> out = new ArrayList<T>();
		for (View root : roots()) {
			for (View v : all(root, new ArrayList<View>())) {
				// Views inside hidden parents are skipped, because isShown checks every ancestor.
				if (cls.isInstance(v) && v.isShown()) {
					out.add(cls.cast(v));
				}
			}
		}
		return out;
	}

}
