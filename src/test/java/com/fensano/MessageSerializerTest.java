/*
 * Converts the app's message type to bytes and back with B4XSerializator and compares every field
 * that was set. The xml is accented Hungarian text repeated into a large payload.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

import org.junit.Test;

/** The PC traffic's _mymessage survives the serializer: accents, and an xml far above 64 KB (a package of invoices). */
public class MessageSerializerTest {
    @Test
    public void theAppsMessageRoundTrips() throws Exception {
        main._mymessage mm = new main._mymessage();
        mm.Initialize();
        mm.Command = "INVOICES";
        mm.Timestamp = "2025-03-01 10:00:00";
        // 2000 copies of a 70-character record make 140,000 characters, more than twice 64 K, and
        // the accented letters take more than one byte each in UTF-8.
        mm.xml = "<record table=\"szfej\"><vnev>Árvíztűrő tükörfúrógép Kft</vnev></record>".repeat(2000);
        B4XSerializator ser = new B4XSerializator();
        main._mymessage back = (main._mymessage) ser.ConvertBytesToObject(ser.ConvertObjectToBytes(mm));
        assertTrue(back.IsInitialized);
        assertEquals(mm.Command, back.Command);
        assertEquals(mm.Timestamp, back.Timestamp);
        assertEquals(mm.xml, back.xml);
    }
}
