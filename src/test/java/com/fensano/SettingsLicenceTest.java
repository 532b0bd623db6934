package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.VendorServer;

/** The licence gate: no answer of the vendor's server unlocks a company; and the version rule of the update checks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLicenceTest {
    @Test
    public void aRefusalNeverUnlocksACompany() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        Data.company(d);
        Data.sql("INSERT INTO szallitot (nev,adoszam,varos,cim) VALUES ('Második Zrt','11111111-2-42','Győr','Fő')");
        SettingsMenuTest.toSettings(d);
        d.tap("btnRegisztracio");
        d.tap("btnGetReg");
        d.dialog("OK");
        d.tap("btnMegse");

        // a card registration with the first payment: the server answers unpaid
        Common.StartActivity(main.processBA, "regisztracio_mypos");
        d.settle();
        Map card = new Map();
        card.Initialize();
        card.Put("cardToken", "T-1");
        // _sendcardreg is called directly with a card holding only a token and with the parameters
        // of index 0, so no card screen is driven.
        regisztracio_mypos._sendcardreg(card, regisztracio_mypos._getregparam(0), "havi díj", "R-1");
        d.waitMs(1000);
        assertTrue(VendorServer.requests().stream().anyMatch(r -> r.startsWith("regcard=")));
        // The unpaid answer must leave fizidoszak at 0 on the row whose id is the selected
        // company's focegid.
        assertEquals("0", codebase._sql.ExecQuerySingleResult("SELECT fizidoszak FROM szallitot WHERE id=" + codebase._selceg.focegid));

        assertTrue(codebase._selceg.demo);
        // _regervdat staying 0 and _checkifreg staying false show that the refusal set no expiry.
        assertEquals(0L, codebase._regervdat);
        assertFalse(codebase._checkifreg(main.processBA));
        SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
        rs.setObject(codebase._sql.ExecQuery("SELECT adoszam FROM szallitot"));
        int n = 0;
        while (rs.NextRow()) {
            n++;
            assertEquals("", codebase._checkreg(main.processBA, rs.GetString("adoszam"), "ervdat"));
            assertFalse(codebase._checkreg(main.processBA, rs.GetString("adoszam"), "free").equals("I"));
        }
        rs.Close();
        // Both companies were checked; a count other than 2 would mean the loop missed a row.
        assertEquals(2, n);
    }

    @Test
    public void newerVersionByCodeOrName() throws Exception {
        // Only the application context is set, because this test does not start the app and passes
        // a null BA to _vanujverzio.
        BA.applicationContext = RuntimeEnvironment.getApplication();
        // the app is 1.0, code 1
        assertFalse(codebase._vanujverzio(null, "1.0", 1));
        assertTrue(codebase._vanujverzio(null, "1.0", 2));
        assertTrue(codebase._vanujverzio(null, "1.1", 1));
        assertFalse(codebase._vanujverzio(null, "0.9", 1));
        // names compare as text: 1.10 comes after 1.0, an older name with a higher code still counts
        assertTrue(codebase._vanujverzio(null, "1.10", 1));
        assertTrue(codebase._vanujverzio(null, "0.9", 2));
    }
}
