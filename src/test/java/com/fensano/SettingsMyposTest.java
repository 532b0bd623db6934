/*
 * Opens regisztracio_mypos directly with StartActivity rather than through the menu, after storing
 * plan 6 in fizidoszak. It then checks that the spinner holds five plans with the half-yearly one
 * selected, that the web view's HTML lists the plans, and that mpc runs in developer mode, before
 * cancelling back to main.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** regisztracio_mypos, started by intent, shows the card plans with the stored one chosen, on the card terminal. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMyposTest {
    @Test
    public void plansShownWithTheStoredPlan() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        Data.company(d);
        // The value 6 must select the plan whose text ends in "* 6 + ÁFA".
        Data.sql("UPDATE szallitot SET fizidoszak=6");
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "regisztracio_mypos");
        d.settle();
        regisztracio_mypos r = (regisztracio_mypos) d.current();
        Spinner plans = r._spnfizidoszak.getObject();
        assertEquals(5, plans.getAdapter().getCount());
        assertEquals("Félévente (1000 Ft - 5%) * 6 + ÁFA", plans.getSelectedItem());
        String html = shadowOf(r._webview1.getObject()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Félévente (1000 Ft - 5%) * 6 + ÁFA<br>Évente (1000 Ft - 10%) * 12 + ÁFA<br>"));
        assertTrue(r._mpc._developer);
        d.tap("btnMegse");
        assertTrue(d.current() instanceof main);
    }
}
