package com.dalvodex.name.speak;

import android.app.Activity;
import android.os.Bundle;

/**
 * The gift screen, opened by the gift button on the main and settings screens.
 */
public class Gft extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_gf);
	}
}
