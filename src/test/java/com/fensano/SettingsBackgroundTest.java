package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import anywheresoftware.b4a.keywords.Common;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

import standin.VendorServer;

/** svchatter's exchanges: the daily update check, the registration fetch, the company upload, the NAV log and its cleanup. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackgroundTest {
    private static long count(String prefix) {
        return VendorServer.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    @Test
    public void backgroundExchangesWithTheVendor() throws Exception {
        standin.StandIns.start();
        VendorServer.give("fensano.ver", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><progver><versions><versionname>1.1"
                + "</versionname><versioncode>5</versioncode><compiletime>2024-06-01 08:00:00</compiletime></versions>"
                + "</progver>").getBytes(StandardCharsets.UTF_8));
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        assertTrue(d.dialogText(), d.dialogText().contains("1.1.5") && d.dialogText().contains("A beállítások menüpontban telepítheti!"));
        d.dialog("OK");
        // the daily check runs once a day, however often the menu comes back
        d.tap("btnTorzsek");
        d.back();
        assertEquals(1, count("GET fensano.ver"));
        assertTrue(VendorServer.requests().contains("uuid=" + codebase._getuid(main.processBA) + "&progtip=FENSANO&version=1.0.1"));
        assertTrue(Common.File.ReadString(Common.File.getDirInternal(), "reg.regresp").contains("nem talált érvényes regisztrációt"));
        assertTrue(codebase._selceg.demo);

        // the app is closed and opened again: the background service uploads the new company's data
        d.back();
        d.startToMenu();
        List<String> r = VendorServer.requests();
        String up = r.stream().filter(x -> x.startsWith("regfriss=")).findFirst().orElse("");
        assertTrue(r.toString(), up.contains("<nev>Első Kft</nev>") && up.contains("<progtip>FENSANO</progtip>"));
        assertTrue(codebase._sql.ExecQuerySingleResult("SELECT utregfriss FROM beallit") != null);

        long fetches = count("uuid=");
        // the phone's network comes up
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        d.waitMs(1000);
        assertEquals(fetches + 1, count("uuid="));
        String log = Common.File.ReadString(Common.File.getDirDefaultExternal(), "fensano.navlog.txt");
        assertTrue(log, log.contains("NAV komm. háttérszál indul") && log.contains("kapcsolat létrejött."));

        // the company's city is changed in its editor: the next start uploads it again
        d.tap("btnTorzsek");
        d.tap("btnCegadatok");
        d.tap("Első Kft\n12345676-2-41  (kiválasztva)");
        d.type("edtNev", "Első & Társa Kft");
        d.type("edtVaros", "Szeged");
        d.tap("btnMentes");
        d.back();
        d.back();
        d.back();
        d.startToMenu();
        String up2 = VendorServer.requests().stream().filter(x -> x.startsWith("regfriss=") && x.contains("<varos>Szeged</varos>"))
                .findFirst().orElse("regfriss=");
        assertEquals("Első & Társa Kft", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(up2.substring(9)))).getElementsByTagName("nev").item(0).getTextContent());

        // a month after the last cleanup, the next start deletes the NAV log rows older than 30 days
        codebase._sql.ExecNonQuery("INSERT INTO navlog (reqid,description,umdate) VALUES ('R1','régi',date('now','-40 day'))");
        codebase._sql.ExecNonQuery("UPDATE beallit SET utnavlogtorles=date('now','-31 day')");
        d.back();
        d.startToMenu();
        assertEquals("0", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM navlog WHERE reqid='R1'"));
    }
}
