/*
 * Shows the more-features screen by inflating its layout when the activity is created.
 */
package com.elvozo.omsainamonamah;

import android.app.Activity;
import android.os.Bundle;

public class MoreFeaturesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_features);
	}
}
