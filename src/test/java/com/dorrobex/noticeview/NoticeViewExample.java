/*
 * Each step is a JSON object of one of four kinds: {call, args} invokes the jsmethod_ of that
 * name, {wait} idles the main looper for that many seconds, {tap:'more'} clicks the right text and
 * {tap:n} clicks the nth notice. After every step, pending main-thread work is run and the bar is
 * summarised, for example "in the window; notices: [A] B; right: More", where brackets mark the
 * visible notice.
 */
package com.dorrobex.noticeview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the engine's part: runs the steps in the JSON file named by -Dcalls on a
 * NoticeConfig made on a UZWebView, printing each callback and what the bar shows after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeViewExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UZWebView webView = new UZWebView(activity);
		activity.setContentView(webView);
		// The window manager's part: Robolectric leaves the window hidden, and a hidden ViewFlipper does not flip.
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		NoticeConfig module = new NoticeConfig(webView);
		// Without -Dcalls the property is null and Paths.get throws, so the run fails before any
		// step.
		JSONArray steps = new JSONArray(Files.readString(Paths.get(System.getProperty("calls"))));
		for (int s = 0; s < steps.length(); s++) {
			JSONObject step = steps.getJSONObject(s);
			System.out.println("> " + step);
			if (step.has("call")) {
				JSONObject args = step.optJSONObject("args");
				// A call without args gets an empty object, so the module reads its defaults.
				UZModuleContext context = new UZModuleContext(args == null ? new JSONObject() : args,
						ret -> System.out.println("  callback: " + ret));
				// A name with no matching jsmethod_ throws NoSuchMethodException and stops the
				// run.
				NoticeConfig.class.getMethod("jsmethod_" + step.getString("call"), UZModuleContext.class).invoke(module, context);
			} else if (step.has("wait")) {
				// Seconds may be fractional: 1.5 idles for 1500 ms.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (step.getDouble("wait") * 1000)));
			} else if ("more".equals(step.opt("tap"))) {
				find(webView, "more").performClick();
			} else {
				((ViewGroup) find(webView, "notice_view")).getChildAt(step.getInt("tap")).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("  bar: " + describe(webView));
		}
	}

	private static View find(View window, String name) {
		return window.findViewById(UZResourcesIDFinder.getResIdID(name));
	}

	private static String describe(View window) {
		ViewGroup notices = (ViewGroup) find(window, "notice_view");
		if (notices == null) {
			return "not in the window";
		}
		StringBuilder shown = new StringBuilder("in the window; notices:");
		for (int c = 0; c < notices.getChildCount(); c++) {
			String text = ((TextView) notices.getChildAt(c)).getText().toString();
			shown.append(notices.getChildAt(c).getVisibility() == View.VISIBLE ? " [" + text + "]" : " " + text);
		}
		return shown.append("; right: ").append(((TextView) find(window, "more")).getText()).toString();
	}
}
