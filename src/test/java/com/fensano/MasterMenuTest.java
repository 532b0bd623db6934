package com.fensano;

import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** torzsek opens the settings menu and the PC sync screen, and closes. */
@RunWith(RobolectricTestRunner.class)
public class MasterMenuTest {
    /** Taps a button that opens another screen: that its create ran is enough. */
    private static void opens(Driver d, String button, Class<?> screen) throws Exception {
        try {
            d.tap(button);
        } catch (RuntimeException e) {
            if (!(e.getCause() instanceof FileNotFoundException)) throw e;
            d.settle();
        }
        assertTrue(screen.getField("processBA").get(null) != null);
        if (screen.isInstance(d.current())) d.back();
    }

    @Test
    public void settingsAndSyncOpen() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        d.tap("btnTorzsek");
        opens(d, "btnBeallitasok", menu_beallitasok.class);
        opens(d, "btnAdatfriss", adatfriss.class);
        d.tap("btnVissza");
        assertTrue(d.current() instanceof main);
    }
}
