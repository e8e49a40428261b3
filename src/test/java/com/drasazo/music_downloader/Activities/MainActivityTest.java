/*
 * Checks the screen a launch through AppRunner.start produces: the toolbar title, the bottom
 * navigation's item titles in menu order, and the navigation graph's current destination.
 */
package com.drasazo.music_downloader.Activities;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.drasazo.music_downloader.AppRunner;
import com.drasazo.music_downloader.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeTitleAndTheFiveBottomItems() {
        MainActivity activity = AppRunner.start();

        assertEquals("Home", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Each title is followed by one space, so the expected string ends with a space after
            // Settings.
            titles.append(menu.getItem(i).getTitle()).append(' ');
        }
        assertEquals("Home Search Local Download Settings ", titles.toString());
        // The destination comes from the nav controller, so this checks navigation, not only the
        // highlighted menu item.
        assertEquals(R.id.bottom_home, AppRunner.nav(activity).getCurrentDestination().getId());
    }
}
