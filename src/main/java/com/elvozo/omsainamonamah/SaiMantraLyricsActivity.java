/*
 * Shows the mantra lyrics screen by inflating its layout when the activity is created, with no
 * further logic.
 */
package com.elvozo.omsainamonamah;

import android.app.Activity;
import android.os.Bundle;

public class SaiMantraLyricsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sai_mantra_lyrics);
	}
}
