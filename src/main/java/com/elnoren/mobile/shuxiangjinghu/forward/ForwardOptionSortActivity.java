/*
 * Screen that lists forward options received in the "args" bundle and hands the list back to the
 * caller. onCreate loads forwardOptions, and initViews builds the adapter from getSortableOptions.
 * Back press, the left button and an item tap all finish with RESULT_OK and the forwardOptions
 * list under "forwardOptionList"; an item tap also adds the tapped option under "option". drop
 * reorders forwardOptions, the list that is returned, while the adapter shows the separate
 * availableOptions list.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.StringUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForwardOptionSortActivity extends FragmentHost implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		com.mobeta.android.dslv.DragSortListView.DropListener {
	
	private TextView titleView;
	private Button leftButton;
	
	private DragSortListView listView;
	private ForwardOptionAdapter optionAdapter;

	/**
	 * Starts empty and stays empty when the intent carries no "args" bundle.
	 */
	private ArrayList<ForwardOption> forwardOptions = new ArrayList<ForwardOption>();
	/**
	 * Filled by getSortableOptions and backing the adapter; each call appends to it.
	 */
	private List<ForwardOption> availableOptions = new ArrayList<ForwardOption>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_option_selector);
		Bundle args = getIntent().getBundleExtra("args");
		if (args != null) {
			forwardOptions = args.getParcelableArrayList("forwardOptionList");
		}
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.forward_shard));
		
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(this);
		
		listView = (DragSortListView) findViewById(R.id.listView);
		listView.setDragEnabled(false);
		optionAdapter = new ForwardOptionAdapter(this, getSortableOptions());
		listView.setAdapter(optionAdapter);
		listView.setOnItemClickListener(this);
		listView.setDropListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnLeft) {
			returnResult();
		}
	}
	
	/**
	 * Back press and the left button both end here, so the caller always gets RESULT_OK with the
	 * current list, even if nothing was picked.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("forwardOptionList", forwardOptions);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		returnResult();
	}
	

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			// Remove then insert shifts the items in between: for [A, B, C], drop(0, 2) removes A
			// to get [B, C] and inserts it at 2, giving [B, C, A].
			forwardOptions.add(to, forwardOptions.remove(from));
			optionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ForwardOption option = (ForwardOption) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("option", option);
		intent.putParcelableArrayListExtra("forwardOptionList", forwardOptions);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public List<ForwardOption> getSortableOptions() {
		// Works on copies: options is passed to ForwardOptionsPanel.sortOptions, and newOptions is
		// pruned of entries whose option string equals one in options.
		List<ForwardOption> options = new ArrayList<ForwardOption>();
		options.addAll(forwardOptions);
		ForwardOptionsPanel.sortOptions(options);
		List<ForwardOption> newOptions = new ArrayList<ForwardOption>();
		newOptions.addAll(forwardOptions);
		Iterator<ForwardOption> iter = newOptions.iterator();
		while (iter.hasNext()) {
			ForwardOption newOption = iter.next();
			for (ForwardOption option : options) {
				if (StringUtils.isEqual(newOption.getOption(), option.getOption())) {
					iter.remove();
					break;
				}
			}
		}

		iter = newOptions.iterator();
		while (iter.hasNext()) {
			ForwardOption newOption = iter.next();
			// Unavailable entries are removed unless they are options GROUP, NOTEBOOK or
			// ALWAYS_LISTED. Those three are listed even when unavailable.
			if (!newOption.isAvailable()) {
				if (!StringUtils.isEqual(newOption.getOption(), ForwardActivity.FORWARD_OPTION_GROUP)
						&& !StringUtils.isEqual(newOption.getOption(), ForwardActivity.FORWARD_OPTION_NOTEBOOK)
						&& !StringUtils.isEqual(newOption.getOption(), ForwardActivity.FORWARD_OPTION_ALWAYS_LISTED)) {
					iter.remove();
				}
			}
		}
		// Appends rather than replaces, so the result grows if this method is called more than
		// once.
		availableOptions.addAll(newOptions);
		return availableOptions;
	}
}
