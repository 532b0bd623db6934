package com.fensano;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: torzsek opens the settings menu and the PC sync screen, and closes. */
@RunWith(RobolectricTestRunner.class)
public class MasterMenuTest {
    @Test
    public void settingsAndSyncOpen() {
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        d.tap("btnTorzsek");
        d.tap("btnBeallitasok");
        assertTrue(d.current() instanceof menu_beallitasok);
        d.back();
        assertTrue(d.current() instanceof torzsek);
        d.tap("btnAdatfriss");
        assertTrue(d.current() instanceof adatfriss);
        d.back();
        d.tap("btnVissza");
        assertTrue(d.current() instanceof main);
    }
}
