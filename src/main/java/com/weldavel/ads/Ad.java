package com.weldavel.ads;

/**
 * A house banner: its image, the colour behind it and the store page it opens.
 */
public interface Ad {
	int getBannerResId();

	int getColor();

	void openStore();
}
