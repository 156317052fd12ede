/*
 * Checks that the house ad container starts gone when the activity launches and becomes visible
 * once Table.untilTable has waited for the table to load.
 */
package com.weldavel.jumbovideopokerfree;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void launchLoadsTheTableAndRevealsTheAd() throws Exception {
        Activity activity = Table.launch().get();
        View ad = activity.findViewById(R.id.gameAdContainer);
        assertEquals(View.GONE, ad.getVisibility());

        Table.untilTable(activity);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }
}
