/*
 * A script-callable module that shows a notice bar in the current window. The bar has an optional
 * icon, a flipper of one-line messages, a divider and a right-hand label. open builds the bar once
 * and reports taps on a message or on the label through the module context it was called with.
 * appendData and reloadData pass new message arrays to the flipper created by open. close removes
 * the bar and clears noticeView, so a later open builds a new one. Interval and message are static
 * so that NoticeView can read them while it is inflated and whenever it builds rows.
 */
package com.dorrobex.noticeview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.noticeview.widget.NoticeView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeConfig extends UZModule {
	private LinearLayout layout;
	private NoticeView noticeView;
	/**
	 * Flip interval in seconds; NoticeView reads it in its constructor when the layout is
	 * inflated.
	 */
	public static float Interval;
	/**
	 * Message style options (size and color), read by NoticeView each time it builds a row.
	 */
	public static JSONObject message;

	public NoticeConfig(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_open(final UZModuleContext moduleContext) {
		// A second open while a bar is shown does nothing.
		if (noticeView == null) {
			JSONObject rect = optObject(moduleContext, "rect");
			JSONObject icon = optObject(moduleContext, "icon");
			message = optObject(moduleContext, "message");
			// Set before the layout is inflated below because NoticeView reads it during
			// inflation; the default of 3 gives a 3000 ms flip.
			Interval = (float) moduleContext.optDouble("Interval", 3);
			final JSONObject right = optObject(moduleContext, "right");
			final JSONObject line = optObject(moduleContext, "line");
			final JSONObject style = optObject(moduleContext, "style");
			int x = rect.optInt("x", 0);
			int y = rect.optInt("y", 0);
			int w = rect.optInt("w", 0);
			int h = rect.optInt("h", 40);
			// A width of 0, or no width given, makes the bar span its parent.
			if (w == 0) {
				w = LinearLayout.LayoutParams.MATCH_PARENT;
			}
			// x, y, w and h are used as given, without dip conversion, unlike the icon, line and
			// right-label sizes.
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(w, h);
			rlp.leftMargin = x;
			rlp.topMargin = y;
			String fixedOn = moduleContext.optString("fixedOn");
			boolean fixed = moduleContext.optBoolean("fixed", true);
			int layoutId = UZResourcesIDFinder.getResLayoutID("mo_noticeview_layout");
			layout = (LinearLayout) mContext.getLayoutInflater().inflate(layoutId, null);
			LinearLayout rowLayout = layout.findViewById(UZResourcesIDFinder.getResIdID("linerlayout"));
			rowLayout.setBackgroundColor(UZUtility.parseCssColor(style.optString("bgColor", "#ffffff")));
			rowLayout.setPadding(UZUtility.dipToPix(style.optInt("marginL", 0)), 0, UZUtility.dipToPix(style.optInt("marginR", 0)), 0);
			// The bar is inserted before its child views are set up; they are still reached
			// through layout afterward.
			insertViewToCurWindow(layout, rlp, fixedOn, fixed, true);
			String iconPath = icon.optString("image");
			// With no image given, the icon view keeps its layout defaults.
			if (!iconPath.isEmpty()) {
				String path = moduleContext.makeRealPath(iconPath);
				ImageView imageview = layout.findViewById(UZResourcesIDFinder.getResIdID("icon"));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UZUtility.dipToPix(icon.optInt("w", 40)), UZUtility.dipToPix(icon.optInt("h", 40)));
				imageview.setLayoutParams(params);
				// Caps the icon at the bar height converted to dip: with h 40, the icon is at most
				// 40 dip tall even if its own h is larger.
				imageview.setMaxHeight(UZUtility.dipToPix(h));
				imageview.setImageBitmap(getBitmap(path));
				imageview.setAdjustViewBounds(true);
			}
			noticeView = layout.findViewById(UZResourcesIDFinder.getResIdID("notice_view"));
			JSONArray dataArray = optData(moduleContext);
			// addNotice keeps this array as its own list, so later appends grow it.
			noticeView.addNotice(dataArray);
			noticeView.startFlipping();
			noticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
				@Override
				public void onNoticeClick(int position, JSONObject notice) {
					JSONObject ret = new JSONObject();
					try {
						ret.put("onclick", "message");
						ret.put("data", notice);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Passing false keeps the callback open, so every tap reports to the same open
					// call.
					moduleContext.success(ret, false);
				}

			});
			TextView lineview = layout.findViewById(UZResourcesIDFinder.getResIdID("line"));
			lineview.setBackgroundColor(UZUtility.parseCssColor(line.optString("color", "#666666")));
			lineview.setWidth(UZUtility.dipToPix(line.optInt("w", 1)));
			lineview.setHeight(UZUtility.dipToPix(line.optInt("h", 20)));
			TextView textview = layout.findViewById(UZResourcesIDFinder.getResIdID("more"));
			// Text, color, size and width all fall back to defaults when right is missing.
			textview.setText(right.optString("text", "更多"));
			textview.setTextColor(UZUtility.parseCssColor(right.optString("color", "#666666")));
			textview.setTextSize(right.optInt("size", 14));
			textview.setWidth(UZUtility.dipToPix(right.optInt("w", 40)));
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JSONObject ret = new JSONObject();
					try {
						ret.put("onclick", "right");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					moduleContext.success(ret, false);
				}
			});
		}
	}

	public void jsmethod_appendData(final UZModuleContext moduleContext) {
		JSONArray dataArray = optData(moduleContext);
		noticeView.appendData(dataArray);
	}

	public void jsmethod_reloadData(final UZModuleContext moduleContext) {
		JSONArray dataArray = optData(moduleContext);
		noticeView.reload(dataArray);
	}

	public void jsmethod_close(final UZModuleContext moduleContext) {
		if (layout != null) {
			// Clearing noticeView lets a later open build the bar again.
			removeViewFromCurWindow(layout);
			noticeView = null;
		}
	}

	/**
	 * A missing object reads as an empty one, so each of its values takes its default.
	 */
	private static JSONObject optObject(UZModuleContext moduleContext, String name) {
		JSONObject object = moduleContext.optJSONObject(name);
		return object != null ? object : new JSONObject();
	}

	/**
	 * A missing data array reads as an empty one, which later appends go into.
	 */
	private static JSONArray optData(UZModuleContext moduleContext) {
		JSONArray dataArray = moduleContext.optJSONArray("data");
		return dataArray != null ? dataArray : new JSONArray();
	}

	/**
	 * Returns null if the stream cannot be opened or decoded, and closes the stream whenever one
	 * was opened.
	 */
	public Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		InputStream input = null;
		try {
			input = UZUtility.guessInputStream(path);
			bitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
