/*
 * Exercises NoticeConfig, the module that puts a bar of flipping notices into a UZWebView, the way
 * a page would. Each test builds its arguments with call(), invokes a jsmethod_ method, then
 * inspects the views found by resource name or the results collected in callbacks. open builds the
 * bar from the rect, style, icon, message, line and right settings plus a data array, and
 * appendData, reloadData and close then act on that same bar. Views are looked up again on each
 * check because close and a later open replace them.
 */
package com.dorrobex.noticeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.noticeview.widget.NoticeView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeConfigTest {
	/**
	 * An argument fragment without braces and with a trailing comma, so that open() can append
	 * data and call() can wrap the whole. Unquoted keys and values such as More are accepted by
	 * org.json's lenient parser. The colours are pure red, blue and green so that they compare
	 * equal to the Color constants.
	 */
	private static final String BAR = "rect:{x:5,y:7,w:200,h:50},style:{bgColor:'#ff0000'},icon:{},message:{color:'#0000ff'},line:{},right:{text:More,color:'#00ff00'},";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Every result a call passes to success, in order; the tests compare its toString with the
	 * expected JSON.
	 */
	private final List<JSONObject> callbacks = new ArrayList<>();
	private UZWebView webView;
	private NoticeConfig module;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new UZWebView(activity);
		activity.setContentView(webView);
		// The window manager's part: Robolectric leaves the window hidden, and a hidden ViewFlipper does not flip.
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		// Made after the UZWebView, since the module takes its Activity from the web view's
		// Context.
		module = new NoticeConfig(webView);
	}

	private UZModuleContext call(String args) throws Exception {
		return new UZModuleContext(new JSONObject("{" + args + "}"), callbacks::add);
	}

	private void open(String data) throws Exception {
		module.jsmethod_open(call(BAR + "data:" + data));
	}

	private View find(String name) {
		return webView.findViewById(UZResourcesIDFinder.getResIdID(name));
	}

	private NoticeView notices() {
		return (NoticeView) find("notice_view");
	}

	private List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (int c = 0; c < notices().getChildCount(); c++) {
			// Assumes each child of the NoticeView is a TextView holding one notice's message.
			texts.add(((TextView) notices().getChildAt(c)).getText().toString());
		}
		return texts;
	}

	@Test
	public void openShowsTheBarWithNoticesRightTextAndColours() throws Exception {
		open("[{message:A},{message:B}]");
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getChildAt(0).getLayoutParams();
		assertEquals(Arrays.asList(5, 7, 200, 50), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
		assertEquals(Arrays.asList("A", "B"), texts());
		assertEquals(Color.BLUE, ((TextView) notices().getChildAt(0)).getCurrentTextColor());
		assertEquals(Color.RED, ((ColorDrawable) find("linerlayout").getBackground()).getColor());
		TextView more = (TextView) find("more");
		assertEquals("More", more.getText().toString());
		assertEquals(Color.GREEN, more.getCurrentTextColor());
	}

	@Test
	public void openWithNoArgumentsTakesTheDefaultsAndFlipsAfterThreeSeconds() throws Exception {
		module.jsmethod_open(call(""));
		module.jsmethod_appendData(call("data:[{message:A},{id:2}]"));
		ViewGroup.LayoutParams params = webView.getChildAt(0).getLayoutParams();
		assertEquals(Arrays.asList(ViewGroup.LayoutParams.MATCH_PARENT, 40), Arrays.asList(params.width, params.height));
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, find("icon").getLayoutParams().width);
		// A notice without a message shows empty text rather than being skipped.
		assertEquals(Arrays.asList("A", ""), texts());
		// Idling the main looper advances the clock: 2900 ms is short of the 3000 ms interval, and
		// 200 ms more crosses it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(0, notices().getDisplayedChild());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, notices().getDisplayedChild());
	}

	@Test
	public void tappingANoticeCallsBackWithThatNotice() throws Exception {
		open("[{message:A,id:1},{message:B,id:2}]");
		notices().getChildAt(1).performClick();
		// The callback carries the tapped notice's whole object, id included, not only its text.
		assertEquals("[{\"onclick\":\"message\",\"data\":{\"message\":\"B\",\"id\":2}}]", callbacks.toString());
	}

	@Test
	public void tappingTheRightTextCallsBackRight() throws Exception {
		open("[{message:A}]");
		find("more").performClick();
		assertEquals("[{\"onclick\":\"right\"}]", callbacks.toString());
	}

	@Test
	public void appendDataAddsNoticesAfterThePresentOnes() throws Exception {
		open("[{message:A},{message:B}]");
		module.jsmethod_appendData(call("data:[{message:C}]"));
		assertEquals(Arrays.asList("A", "B", "C"), texts());
		notices().getChildAt(2).performClick();
		assertEquals("[{\"onclick\":\"message\",\"data\":{\"message\":\"C\"}}]", callbacks.toString());
	}

	@Test
	public void reloadDataReplacesTheNotices() throws Exception {
		open("[{message:A},{message:B}]");
		module.jsmethod_reloadData(call("data:[{message:X}]"));
		assertEquals(Arrays.asList("X"), texts());
		notices().getChildAt(0).performClick();
		assertEquals("[{\"onclick\":\"message\",\"data\":{\"message\":\"X\"}}]", callbacks.toString());
	}

	@Test
	public void openWhileOpenChangesNothingAndCloseLetsALaterOpenBuildANewBar() throws Exception {
		open("[{message:A}]");
		NoticeView first = notices();
		// A second open while a bar is showing is ignored, so there is still one child with the
		// old text.
		open("[{message:B}]");
		assertEquals(1, webView.getChildCount());
		assertEquals(Arrays.asList("A"), texts());
		module.jsmethod_close(call(""));
		assertEquals(0, webView.getChildCount());
		open("[{message:B}]");
		// close took the bar out of the window, so this open builds a new NoticeView instead of
		// reusing the first.
		assertNotSame(first, notices());
		assertEquals(Arrays.asList("B"), texts());
	}

	@Test
	public void getBitmapDecodesAnImageFileAndGivesNullForOneThatCannotBeDecoded() throws Exception {
		File image = folder.newFile("icon.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(3, module.getBitmap(image.getPath()).getWidth());
		File broken = folder.newFile("broken.png");
		Files.write(broken.toPath(), new byte[] {1, 2, 3});
		// Undecodable bytes and a missing file both give null rather than throwing.
		assertNull(module.getBitmap(broken.getPath()));
		assertNull(module.getBitmap(new File(folder.getRoot(), "missing.png").getPath()));
		// An icon image that cannot be decoded still lets open build the bar with its notices.
		module.jsmethod_open(call(BAR.replace("icon:{}", "icon:{image:'" + broken.getPath() + "'}") + "data:[{message:A}]"));
		assertEquals(Arrays.asList("A"), texts());
	}
}
