package com.alvitro.sielok;

import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;
import org.robolectric.shadow.api.Shadow;

/**
 * Robolectric's TabHost keeps the tabs but draws no indicators; the app sizes them, so each tab
 * gets one here, as Android's TabHost would give it.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		TextView indicator = new TextView(getTabWidget().getContext());
		indicator.setText(((ShadowTabSpec) Shadow.extract(spec)).getIndicatorLabel());
		getTabWidget().addView(indicator);
	}
}
