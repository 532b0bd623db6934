package com.fensano;

import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the NAV menu's connection test with the selected company's technical user. */
@RunWith(RobolectricTestRunner.class)
public class NavMenuTest {
    @Test
    public void connectionTestTellsAGoodLoginFromAMistypedKey() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.start();
        int ceg = NavData.company("Minta Kft.", "12345678-2-42", NavData.USER1);
        d.waitMs(6000);
        d.tap("btnNAVTest");
        d.tap("NAV kapcsolat teszt");
        assertTrue(d.dialogText(), d.dialogText().contains("A NAV kapcsolat rendben van."));
        d.dialog("OK");
        // a mistyped signing key
        codebase._sql.ExecNonQuery2("UPDATE szallitot SET xmlalairokulcs=? WHERE id=?",
                Common.ArrayToList(new Object[] {NavData.USER1[2].replace('a', 'e'), ceg}));
        d.tap("NAV kapcsolat teszt");
        assertTrue(d.dialogText(), d.dialogText().contains("Hibás NAV belépés: INVALID_REQUEST_SIGNATURE"));
    }
}
