/*
 * A ViewFlipper that shows one single-line text row for each notice in a JSON array and cycles
 * through them. Each row's tag holds its index in mNotices, and onClick uses that index to look up
 * the notice and pass both to the listener. addNotice adds rows for an initial array, reload
 * replaces all rows and the array, and appendData adds to both. Text size and color come from
 * NoticeConfig.message and the flip interval from NoticeConfig.Interval, so both statics must be
 * set before this view is built.
 */
package com.dorrobex.noticeview.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorrobex.noticeview.NoticeConfig;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeView extends ViewFlipper implements View.OnClickListener {
	private Context mContext;
	private JSONArray mNotices;
	private OnNoticeClickListener mOnNoticeClickListener;

	/**
	 * This constructor does not call init, so no interval, padding or animations are set.
	 */
	public NoticeView(Context context) {
		super(context);
	}

	public NoticeView(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Seconds to milliseconds, truncated: 3 gives 3000 and 1.5 gives 1500.
		this.setFlipInterval((int) (NoticeConfig.Interval * 1000));
		this.setPadding(5, 10, 5, 10);
		this.setInAnimation(AnimationUtils.loadAnimation(mContext, UZResourcesIDFinder.getResAnimID("notify_in")));
		this.setOutAnimation(AnimationUtils.loadAnimation(mContext, UZResourcesIDFinder.getResAnimID("notify_out")));
	}

	public void addNotice(JSONArray dataArray) {
		// Keeps the caller's array itself, and rows already present are not removed.
		mNotices = dataArray;
		for (int i = 0; i < dataArray.length(); i++) {
			// Each element is read as an object, and a notice without "message" shows an empty
			// string.
			String notice = mNotices.optJSONObject(i).optString("message");
			TextView textView = new TextView(mContext);
			textView.setSingleLine();
			textView.setText(notice);
			textView.setTextSize(NoticeConfig.message.optInt("size", 14));
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTextColor(UZUtility.parseCssColor(NoticeConfig.message.optString("color", "#212121")));
			textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
			// The tag i matches the notice's position in mNotices.
			textView.setTag(i);
			textView.setOnClickListener(this);
			addView(textView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}

	public void reload(JSONArray dataArray) {
		// Old rows are cleared first so the new rows' tags start again at 0 and match the new
		// array.
		removeAllViews();
		mNotices = dataArray;
		for (int i = 0; i < dataArray.length(); i++) {
			String notice = mNotices.optJSONObject(i).optString("message");
			TextView textView = new TextView(mContext);
			textView.setSingleLine();
			textView.setText(notice);
			textView.setTextSize(NoticeConfig.message.optInt("size", 14));
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTextColor(UZUtility.parseCssColor(NoticeConfig.message.optString("color", "#212121")));
			textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
			textView.setTag(i);
			textView.setOnClickListener(this);
			addView(textView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is always an Integer index set by one of the three row builders.
		int position = (Integer) v.getTag();
		JSONObject notice = mNotices.optJSONObject(position);
		if (mOnNoticeClickListener != null) {
			mOnNoticeClickListener.onNoticeClick(position, notice);
		}
	}

	public interface OnNoticeClickListener {
		public void onNoticeClick(int position, JSONObject notice);
	}

	public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
		this.mOnNoticeClickListener = onNoticeClickListener;
	}

	public void appendData(JSONArray dataArray) {
		for (int c = 0; c < dataArray.length(); c++) {
			// Adds to the same array given to addNotice or reload, so that array grows too.
			mNotices.put(dataArray.optJSONObject(c));
			String notice = dataArray.optJSONObject(c).optString("message");
			TextView textView = new TextView(mContext);
			textView.setSingleLine();
			textView.setText(notice);
			textView.setTextSize(NoticeConfig.message.optInt("size", 14));
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTextColor(UZUtility.parseCssColor(NoticeConfig.message.optString("color", "#212121")));
			textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
			// tag is the index of the appended notice in mNotices
			textView.setTag(mNotices.length() - 1);
			textView.setOnClickListener(this);
			addView(textView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}
}
