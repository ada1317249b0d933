/*
 * Stand-in for the ad SDK's Home class, which is not part of this app and is not rebuilt here:
 * it holds only the members that the app calls, and fetches and shows nothing.
 */
package com.home.sdk.ad;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.Timer;

public class Home {

	public static int i;
	public static int size;
	/** The SDK's image rotation timer; this stand-in never starts one. */
	public static Timer timer;

	/** The SDK would load an ad image into the logo; the stand-in leaves the logo as it is. */
	public void getImageData(Context context, ImageView image, Animation animation) {
	}
}
