package com.weldavel.ads;

/**
 * Supplies the banner to show next.
 */
public interface AdSource {
	Ad nextBanner();
}
