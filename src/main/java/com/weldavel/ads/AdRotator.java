/*
 * Hands out house-ad banners in shuffled rounds. Each round gives every banner in the fixed list
 * once, in random order. The list is reshuffled into the pending queue only after the previous
 * round is used up.
 */
package com.weldavel.ads;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class AdRotator implements AdSource {
	private final ArrayList<Ad> banners;
	private Queue<Ad> pending = new LinkedList<Ad>();
	private final Random random = new Random();
	
	AdRotator(Context context) {
		banners = new ArrayList<Ad>(Arrays.asList(
			new MarketBanner(context, 
				R.drawable.banner_spider, 
				"com.cardstudio.spidersolitairefree", 
				Color.rgb(0x7b, 0x00, 0x00)),
			new MarketBanner(context, 
				R.drawable.banner_pick_a_pair, 
				"com.cardstudio.pickapairvideopokerfree", 
				Color.rgb(0x01, 0x01, 0x04))
		));
	}

	@Override
	public Ad nextBanner() {
		// the pending queue has no ads
		if (pending.isEmpty()) {
			// Shuffling reorders banners in place, and the queue then copies that order. A round
			// never repeats a banner, but the last banner of one round can also be the first of
			// the next.
			Collections.shuffle(banners, random);
			pending.addAll(banners);
		}
		
		return pending.remove();
	}

}
