/*
 * Shows up to four segment tabs when the page sends a JSON description, and loads a segment's
 * option into the web client when its tab is tapped. handle first fills the shared segments list
 * and defaultIndex through parseSegments. It then calls updateTabs, which hides the fragment's
 * title bar, hides every tab shown before and reveals one tab per segment, highlighting the
 * default one. Each tab gets a SegmentClickListener, which repaints the visible tabs and calls
 * webClient.loadOption. Tab views are looked up from rootView only when a segment first needs
 * them, so they stay null until then.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SegmentControl extends BaseJsClient {

	private WebAppViewerFragment fragment;
	private WebViewerParams viewerParams;

	private static String clientName = "CLIENT_SEGMENT_CONTROL";

	/**
	 * Filled by parseSegments and read by updateTabs and by every click; its size picks which
	 * repaint branch onClick takes.
	 */
	private List<Segment> segments = new ArrayList<>();

	private Activity activity;

	/**
	 * These stay null until updateTabs first shows the matching tab, and the null checks at the
	 * top of updateTabs rely on that.
	 */
	private LinearLayout tabLayout;
	private LinearLayout tab01Layout;
	private LinearLayout tab02Layout;
	private LinearLayout tab03Layout;
	private LinearLayout tab04Layout;
	private Button tabButton1;
	private Button tabButton2;
	private Button tabButton3;
	private Button tabButton4;
	private View rootView;
	private TextView titleView;

	/**
	 * Position of the tab drawn highlighted when the tabs are rebuilt. A value outside 0 to
	 * segments.size()-1 leaves every tab unhighlighted. If the JSON does not parse, the value from
	 * the previous call is kept.
	 */
	private int defaultIndex;

	public SegmentControl(Activity activity, View rootView, WebClient client, WebAppViewerFragment fragment) {
		super(activity, client);
		this.activity = activity;
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public boolean accept(String api) {
		// The static clientName is the only API name this client answers to.
		return clientName.equals(api);
	}

	@Override
	public void handle(String segments) {
		// Parsing has to come first because updateTabs draws from the segments list and
		// defaultIndex that it fills.
		parseSegments(segments);
		updateTabs();
	}

	private void updateTabs() {
		// The title bar is hidden on every call, even when no segment parsed.
		fragment.setTitleBarVisible(false);
		// tabLayout and tab01Layout are both assigned in case 0, so one null check covers both.
		// Hiding everything first makes a shorter segment list drop the tabs that a longer earlier
		// list showed.
		if (tabLayout != null) {
			tabLayout.setVisibility(View.GONE);
			tab01Layout.setVisibility(View.GONE);
		}
		if (tab02Layout != null) {
			tab02Layout.setVisibility(View.GONE);
		}
		if (tab03Layout != null) {
			tab03Layout.setVisibility(View.GONE);
		}
		if (tab04Layout != null) {
			tab04Layout.setVisibility(View.GONE);
		}
		// Only indexes 0 to 3 have a case, so segments past the fourth get no tab. With an empty
		// list everything stays hidden.
		for (int i = 0; i < segments.size(); i++) {
			switch (i) {
				case 0:
					// Case 0 also reveals the container that holds all four tabs.
					tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
					tab01Layout = (LinearLayout) rootView.findViewById(R.id.tab01_layout);
					tabButton1 = (Button) rootView.findViewById(R.id.tab01);
					tabLayout.setVisibility(View.VISIBLE);
					tab01Layout.setVisibility(View.VISIBLE);
					tabButton1.setText(segments.get(i).getTitle());
					// The default tab gets a bg_blue background with white text, and the others
					// get white backgrounds with normal_blue text. For example, defaultIndex 1
					// with two segments highlights the second tab.
					if (defaultIndex == 0) {
						tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.bg_blue));
						tabButton1.setTextColor(activity.getResources().getColor(R.color.white));
					} else {
						tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
						tabButton1.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					}
					tabButton1.setOnClickListener(new SegmentClickListener(segments.get(0)));
					break;
				case 1:
					tab02Layout = (LinearLayout) rootView.findViewById(R.id.tab02_layout);
					tabButton2 = (Button) rootView.findViewById(R.id.tab02);
					tab02Layout.setVisibility(View.VISIBLE);
					tabButton2.setText(segments.get(i).getTitle());
					if (1 == defaultIndex) {
						tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.bg_blue));
						tabButton2.setTextColor(activity.getResources().getColor(R.color.white));
					} else {
						tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
						tabButton2.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					}
					tabButton2.setOnClickListener(new SegmentClickListener(segments.get(1)));
					break;
				case 2:
					tab03Layout = (LinearLayout) rootView.findViewById(R.id.tab03_layout);
					tabButton3 = (Button) rootView.findViewById(R.id.tab03);
					tab03Layout.setVisibility(View.VISIBLE);
					tabButton3.setText(segments.get(i).getTitle());
					if (2 == defaultIndex) {
						tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.bg_blue));
						tabButton3.setTextColor(activity.getResources().getColor(R.color.white));
					} else {
						tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
						tabButton3.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					}
					tabButton3.setOnClickListener(new SegmentClickListener(segments.get(2)));
					break;
				case 3:
					tab04Layout = (LinearLayout) rootView.findViewById(R.id.tab04_layout);
					tabButton4 = (Button) rootView.findViewById(R.id.tab04);
					tab04Layout.setVisibility(View.VISIBLE);
					tabButton4.setText(segments.get(i).getTitle());
					if (3 == defaultIndex) {
						tabButton4.setBackgroundDrawable(activity.getResources().getDrawable(R.color.bg_blue));
						tabButton4.setTextColor(activity.getResources().getColor(R.color.white));
					} else {
						tabButton4.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
						tabButton4.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					}
					tabButton4.setOnClickListener(new SegmentClickListener(segments.get(3)));
					break;
			}
		}
	}

	/**
	 * Picks a branch from the current number of segments and the clicked view's id. It paints the
	 * tapped tab normal_blue with white text and the other visible tabs white with normal_blue
	 * text, then loads that segment's option. Only counts 2, 3 and 4 have branches, so with a
	 * single segment a tap repaints nothing and loads nothing.
	 */
	private class SegmentClickListener implements View.OnClickListener {
		Segment segment;

		SegmentClickListener(Segment segment) {
			this.segment = segment;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (segments.size() == 2) {
				if (id == R.id.tab01) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.white));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					// The segment to load is chosen from the view id; tab01 maps to index 0 here.
					webClient.loadOption(segments.get(0).getOption());
				} else if (id == R.id.tab02) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.white));
					webClient.loadOption(segments.get(1).getOption());
				}
			} else if (segments.size() == 3) {
				if (id == R.id.tab01) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.white));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton3.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					webClient.loadOption(segments.get(0).getOption());
				} else if (id == R.id.tab02) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.white));
					tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton3.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					webClient.loadOption(segments.get(1).getOption());
				} else if (id == R.id.tab03) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton3.setTextColor(activity.getResources().getColor(R.color.white));
					webClient.loadOption(segments.get(2).getOption());
				}
			} else if (segments.size() == 4) {
				if (id == R.id.tab01) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.white));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton3.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton4.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton4.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					webClient.loadOption(segments.get(0).getOption());
				} else if (id == R.id.tab02) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.white));
					tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton3.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton4.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton4.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					webClient.loadOption(segments.get(1).getOption());
				} else if (id == R.id.tab03) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton3.setTextColor(activity.getResources().getColor(R.color.white));
					tabButton4.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton4.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					webClient.loadOption(segments.get(2).getOption());
				} else if (id == R.id.tab04) {
					tabButton1.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton1.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton2.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton2.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton3.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
					tabButton3.setTextColor(activity.getResources().getColor(R.color.normal_blue));
					tabButton4.setBackgroundDrawable(activity.getResources().getDrawable(R.color.normal_blue));
					tabButton4.setTextColor(activity.getResources().getColor(R.color.white));
					webClient.loadOption(segments.get(3).getOption());
				}
			}
		}
	}

	/**
	 * Replaces segments with those in the JSON. For example,
	 * {"defaultIndex":1,"segments":[{"title":"A","option":"a"},{"title":"B","option":"b"}]} yields
	 * two segments with indexes 0 and 1 and defaultIndex 1. A null argument keeps the old list.
	 */
	private void parseSegments(String result) {
		if (result != null) {
			try {
				// Clearing runs before parsing. Malformed JSON or a missing segments array
				// therefore ends with an empty list, and updateTabs then hides every tab.
				segments.clear();
				JSONObject jsonObject = new JSONObject(result);
				// optInt gives 0 when the key is absent, so the first tab becomes the default.
				defaultIndex = jsonObject.optInt("defaultIndex");
				JSONArray segmentsArray = jsonObject.optJSONArray("segments");
				for (int i = 0; i < segmentsArray.length(); i++) {
					// The cast throws for an element that is not an object, and the segments
					// parsed before it are kept.
					JSONObject segmentObject = (JSONObject) segmentsArray.get(i);
					Segment segment = new Segment();
					// A missing title or option becomes an empty string through optString.
					segment.setTitle(segmentObject.optString("title"));
					segment.setOption(segmentObject.optString("option"));
					segment.setIndex(i);
					segments.add(segment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
