package com.weldavel.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the banners of an AdRotator, the next one each time its parent becomes active. A tap
 * opens the store page of the banner shown.
 */
public class AdContainer extends BaseAdContainer implements View.OnClickListener {
	private final AdSource source;
	private Ad current;

	public AdContainer(Context context) {
		this(context, null);
	}

	public AdContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		source = new AdRotator(context);
		setOnClickListener(this);
		showNextBanner();
	}

	private void showNextBanner() {
		current = source.nextBanner();
		setImageResource(current.getBannerResId());
		setBackgroundColor(current.getColor());
	}

	@Override
	public void setParentActive(boolean active) {
		if (active)
			showNextBanner();
	}

	@Override
	public void onClick(View view) {
		current.openStore();
	}
}
