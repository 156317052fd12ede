package com.weldavel.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view that shows house banners. The hosting activity tells it when it pauses and resumes.
 */
public abstract class BaseAdContainer extends ImageView {
	public BaseAdContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setParentActive(boolean active);
}
