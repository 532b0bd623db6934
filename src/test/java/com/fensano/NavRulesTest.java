/*
 * Recomputes, with the JDK's own digests and cipher, the values the app put into its logged NAV
 * requests after sending an invoice of four lines in three VAT cases. The token exchange request
 * yields the password hash and the base signature. The manage-invoice request adds the hash of its
 * base64 invoice data, and the decoded invoice is checked line by line and in its VAT summary.
 * Each amount matches together with its HUF twin, so every value appears twice.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules NAV's requests rest on, checked with the JDK's own SHA-512, SHA3-512 and AES against what the app sent:
 * password hash, request signature (with the invoice hashes of manageInvoice), exchange token decryption, and the
 * invoice's line amounts and VAT summary.
 */
@RunWith(RobolectricTestRunner.class)
public class NavRulesTest {
    /**
     * Digests the UTF-8 bytes and writes them as upper-case hex, two digits per byte, the form the
     * request fields are compared in.
     */
    private static String hex(String alg, String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /**
     * Returns the first leaf element with this name, allowing any namespace prefix or attributes.
     * An element with children doesn't match, because its text must run straight to a closing tag.
     * The name is used as a regex, so callers can pass optional suffixes.
     */
    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?: [^>]*)?>([^<]*)</").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String all(String xml, String name) {
        StringBuilder sb = new StringBuilder();
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?: [^>]*)?>([^<]*)</").matcher(xml);
        while (m.find()) sb.append(m.group(1)).append(' ');
        return sb.toString().trim();
    }

    /**
     * Builds the signature base from the requestId, the timestamp rewritten in UTC without
     * separators or milliseconds, and the signing key. For example, 2025-03-03T10:15:30.123Z
     * becomes 20250303101530.
     */
    private static String signed(String request) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), out = new SimpleDateFormat("yyyyMMddHHmmss");
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tag(request, "requestId") + out.format(in.parse(tag(request, "timestamp"))) + NavData.USER1[2];
    }

    @Test
    public void requestsFollowNavsRules() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        int ceg = NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        NavData.invoice(ceg, "R-1", "2025-03-03", "11223346-1-41", new Object[] {"Kávé", "27%", 3.0, 1000.0, 270.0},
                new Object[] {"Kifli", "5%", 3.0, 1000.0, 50.0}, new Object[] {"Könyv", "AAM", 1.0, 2000.0, 0.0},
                new Object[] {"Tea", "27%", 1.0, 500.5, 135.14});
        svchatter._rogtonkuld();
        d.waitMs(3000);

        String token = NavData.get("SELECT xml FROM navlog WHERE description='TokenExchangeRequest'");
        assertEquals("password hash", hex("SHA-512", NavData.USER1[1]), tag(token, "passwordHash"));
        assertEquals("signature", hex("SHA3-512", signed(token)), tag(token, "requestSignature"));

        String manage = NavData.get("SELECT xml FROM navlog WHERE description='ManageInvoiceRequest'");
        String data = tag(manage, "invoiceData");
        // For manageInvoice the base is followed by the SHA3-512 hex of the operation CREATE
        // joined to the base64 invoice data.
        assertEquals("manageInvoice signature", hex("SHA3-512", signed(manage) + hex("SHA3-512", "CREATE" + data)),
                tag(manage, "requestSignature"));
        assertEquals("invoice hash", hex("SHA3-512", data), tag(manage, "electronicInvoiceHash"));

        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(NavData.USER1[3].getBytes(StandardCharsets.UTF_8), "AES"));
        // Encrypts a known text with the exchange key's bytes as an AES key in ECB mode, so the
        // app's decryption must give it back exactly.
        String sealed = Base64.getEncoder().encodeToString(c.doFinal("cserejel-2025".getBytes(StandardCharsets.UTF_8)));
        assertEquals("token decryption", "cserejel-2025", codebase._nav_decrypt(null, sealed, "", NavData.USER1[3]));

        String inv = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        assertEquals("1000.00 1000.00 1000.00 1000.00 2000.00 2000.00 500.50 500.50", all(inv, "lineNetAmount(?:HUF)?"));
        // Unit price is net over quantity: 1000 / 3 gives 333.33 for both three-piece lines, while
        // the one-piece lines keep 2000 and 500.5.
        assertEquals("333.33 333.33 2000 500.5", all(inv, "unitPrice"));
        assertEquals("0.27 0.05 0.27 0.27 0.05", all(inv, "vatPercentage"));
        assertEquals("AAM AAM", all(inv, "case"));
        // The 27% lines add to 1000 + 500.50 = 1500.50 net and 270 + 135.14 = 405.14 VAT, so
        // 1905.64 gross. 5% gives 1000 + 50 = 1050, and AAM is 2000 with no VAT.
        assertEquals("VAT summary net", "1500.50 1500.50 1000.00 1000.00 2000.00 2000.00", all(inv, "vatRateNetAmount(?:HUF)?"));
        assertEquals("VAT summary VAT", "405.14 405.14 50.00 50.00 0.00 0.00", all(inv, "vatRateVatAmount(?:HUF)?"));
        assertEquals("VAT summary gross", "1905.64 1905.64 1050.00 1050.00 2000.00 2000.00", all(inv, "vatRateGrossAmount(?:HUF)?"));
        // Totals are 1500.50 + 1000 + 2000 = 4500.50 net and 405.14 + 50 = 455.14 VAT.
        assertEquals("4500.50 4500.50 455.14 455.14", all(inv, "invoice(?:Net|Vat)Amount(?:HUF)?"));
        assertEquals("4955.64 4955.64", all(inv, "invoiceGrossAmount(?:HUF)?"));
    }
}
