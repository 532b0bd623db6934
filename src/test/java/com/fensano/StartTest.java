package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: starter, permissions, splash, then the main menu for a new user with no company. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLeadsToTheMainMenu() throws Exception {
        Driver d = new Driver(System.out);
        d.start();
        assertTrue(d.current() instanceof main);
        assertTrue(d.screen().contains("[ImageView imageview1]\n"));
        // The splash stays up for a timed interval, so the clock is advanced before the menu is
        // checked.
        d.waitMs(6000);
        String screen = d.screen();
        System.out.print(screen);
        for (String b : new String[] {"btnszamlaz", "btnlekerdez", "btntorzsek", "btnnavtest", "btnrendeles"}) {
            assertEquals(b, View.VISIBLE, d.find(b).getVisibility());
        }
        // one company at most: no company switch
        assertTrue(screen.contains("btncegvaltas] (hidden)"));
        assertTrue(screen.contains("LSZÁMLA v.1.0.1 NINCS KIVÁLASZTVA"));
        assertEquals("67", codebase._sql.ExecQuerySingleResult("PRAGMA user_version"));
        assertEquals("0", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM szfej"));
        assertTrue(d.service(svchatter.class) != null);
    }
}
