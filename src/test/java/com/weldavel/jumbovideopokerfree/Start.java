package com.weldavel.jumbovideopokerfree;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches the game from the launcher intent, draws frames through the GL
 * stand-in until the loading screen gives way to the table, and prints what a person would see.
 * Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = Table.launch().get();
        System.out.println("Started " + activity.getTitle() + ", loading the table");
        Table.untilTable(activity);
        View ad = activity.findViewById(R.id.gameAdContainer);
        assertEquals("the table was not reached", View.VISIBLE, ad.getVisibility());
        System.out.println("Table reached: loading done, the house ad is shown");

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println("Drawer item: " + item.getTitle() + (item.isChecked() ? " (checked)" : ""));
        }
        int banner = Table.banner(activity);
        System.out.println("House ad banner: " + activity.getResources().getResourceEntryName(banner));
    }
}
