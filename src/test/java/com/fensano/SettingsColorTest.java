/*
 * Opens the colour settings from the settings menu, checks the default of the first main-menu
 * colour, and saves a new colour after a text that is not a colour has been refused. The saved
 * value is read back from csettings.map as an ARGB integer. The settings menu is then reopened to
 * check that its button background shows that colour.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A menu colour is set (a mistyped code refused), saved, and the settings menu shows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsColorTest {
    /**
     * Takes the button view's background in its current state, casts it to GradientDrawable and
     * returns the default colour of its colour state list; any other background type throws
     * ClassCastException.
     */
    private static int colour(swiftbutton b) {
        return ((GradientDrawable) ((android.view.View) b._mbase.getObject()).getBackground().getCurrent()).getColor()
                .getDefaultColor();
    }

    @Test
    public void savedColourIsShownOnTheMenu() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        Data.company(d);
        SettingsMenuTest.toSettings(d);
        d.tap("btnSzinbeall");
        assertEquals("#FF006B7E", ((szinbeallitas) d.current())._edtfomenu1.getText());
        d.type("edtFomenu1", "zöld");
        d.tap("btnMentes");
        assertTrue(d.dialogText(), d.dialogText().contains("Hibás színkód: zöld"));
        d.dialog("OK");
        d.type("edtFomenu1", "#2E7D32");
        d.tap("btnMentes");
        // #2E7D32 has no alpha, so it is stored as the opaque value 0xFF2E7D32.
        assertEquals(0xFF2E7D32, (int) BA.ObjectToNumber(
                Common.File.ReadMap(Common.File.getDirInternal(), "csettings.map").Get("FOMENU1")));
        d.tap("btnVissza");
        d.tap("btnBeallitasok");
        assertEquals(0xFF2E7D32, colour(((menu_beallitasok) d.current())._btncegadat));
    }
}
