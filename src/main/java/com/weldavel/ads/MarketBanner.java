/*
 * Holds one house ad's image resource, background color and target package, and opens its listing
 * when the ad is used. openStore first tries a market link for the package, then falls back to a
 * web page, and only logs a warning when neither can be launched.
 */
package com.weldavel.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class MarketBanner implements Ad {
	private final int bannerResId;
	private final String packageName;
	private final Context context;
	private final int color;
	
	MarketBanner(Context context, int bannerResId, String packageName, int color) {
		this.context = context;
		this.bannerResId = bannerResId;
		this.packageName = packageName;
		this.color = color;
	}

	@Override
	public int getBannerResId() {
		return bannerResId;
	}
	
	@Override
	public int getColor() {
		return color;
	}

	@Override
	public void openStore() {
		// Each ActivityNotFoundException is caught on its own. A missing store app leads to the
		// web fallback, and a missing handler for that ends in a log line rather than an
		// exception.
		try {
			// start activity to open Android market
			context.startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://details?id=" + packageName)));
		} 
		catch (ActivityNotFoundException ex) {
			// no Android market, so open link to site
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://www.cardstudio.example")));
			} 
			catch (ActivityNotFoundException e) {
				Log.w("HouseAddPlayApp", "Could not launch " + packageName);
			}
		}
	}
	
	@Override
	public String toString() {
		// Returns the package name, the same value the warning log line reports.
		return packageName;
	}
}
