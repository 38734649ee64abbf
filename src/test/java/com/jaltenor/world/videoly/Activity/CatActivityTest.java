/*
 * Checks the category screen: its language and category lists show the stored names in order, a
 * tap starts CatListActivity with the mode in "sort" and the tapped name in "cat", and Up finishes
 * the screen.
 */
package com.jaltenor.world.videoly.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.world.videoly.AppTestBase;
import com.jaltenor.world.videoly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

public class CatActivityTest extends AppTestBase {

    @Test
    public void languagesAndCategoriesOpenTheirListsAndUpGoesBack() {
        startApp();
        CatActivity cat = Robolectric.setupActivity(CatActivity.class);
        RecyclerView languages = cat.findViewById(R.id.lang_recycler_view);
        RecyclerView categories = cat.findViewById(R.id.cat_recycler_view);
        assertEquals(List.of("Hindi", "English"), titles(languages));
        assertEquals(List.of("Dance", "Comedy", "Diwali"), titles(categories));

        // Position 1 of the languages is "English", so the list opens in "lang" mode for that
        // name.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = nextStarted(cat);
        assertEquals(CatListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("lang", list.getStringExtra("sort"));
        assertEquals("English", list.getStringExtra("cat"));
        // Position 2 of the categories is "Diwali", the festival category, which is listed here
        // too.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        list = nextStarted(cat);
        assertEquals("cat", list.getStringExtra("sort"));
        assertEquals("Diwali", list.getStringExtra("cat"));

        // Up must be enabled on the action bar before android.R.id.home is sent to
        // onOptionsItemSelected.
        assertTrue((cat.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        cat.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(cat.isFinishing());
    }
}
