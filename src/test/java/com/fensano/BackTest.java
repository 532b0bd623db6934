package com.fensano;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on the main menu ends the app: svchatter stops and both database connections close. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {
    @Test
    public void backClosesTheDatabasesAndStopsTheService() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        assertTrue(codebase._sql.IsInitialized());
        d.back();
        assertNull(d.current());
        assertNull(d.service(svchatter.class));
        assertFalse(codebase._sql.IsInitialized());
        assertFalse(codebase._sql1.IsInitialized());
    }
}
