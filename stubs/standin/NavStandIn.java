// Stand-in for NAV's online invoice API v3 (tokenExchange, manageInvoice, queryTransactionStatus, queryInvoiceDigest,
// queryInvoiceData, queryTaxpayer) over HTTP on loopback; technical users and taxpayers come from nav.txt beside it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.crypto.digests.SHA3Digest;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each request is checked the way NAV does: a known login whose passwordHash is the upper-case hex SHA-512 of its
 * password, the taxNumber of its taxpayer, and requestSignature = upper-case hex SHA3-512 of requestId + the header
 * timestamp as yyyyMMddHHmmss (UTC) + the signing key (manageInvoice appends, per operation, the upper-case hex
 * SHA3-512 of invoiceOperation + the base64 invoice data). Exchange tokens are AES-128-ECB encrypted with the exchange
 * key and may be used once within 5 minutes. Each invoice is decoded and parsed at receipt: DONE, or ABORTED with the
 * parser's message. As NAV processes asynchronously, the first status query of a transaction finds it RECEIVED.
 */
public final class NavStandIn {
    private static final String API = "http://schemas.nav.gov.hu/OSA/3.0/api";
    private static final String COMMON = "http://schemas.nav.gov.hu/NTCA/1.0/common";
    private static final String BASE = "http://schemas.nav.gov.hu/OSA/3.0/base";
    private static final String DATA = "http://schemas.nav.gov.hu/OSA/3.0/data";
    private static final SecureRandom RND = new SecureRandom();

    private static final class User {
        String login, password, signKey, exchangeKey, taxNumber;
    }

    private static final class Invoice {
        String transactionId, operation, number, original = "", issueDate = "", supplierTax = "", supplierName = "", customerName = "",
                net = "0", vat = "0", data, status, message = "", insDate;
        int index;
    }

    private static final class Transaction {
        final List<Invoice> invoices = new ArrayList<>();
        boolean asked;
    }

    private final Map<String, User> users = new HashMap<>();
    private final List<String[]> taxpayers = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Transaction> transactions = new LinkedHashMap<>();

    /** Starts the stand-in on an ephemeral loopback port with the users and taxpayers of the data file; returns the port. */
    static int start(Path dataFile) throws Exception {
        NavStandIn nav = new NavStandIn();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("user")) {
                User u = new User();
                u.login = f[1];
                u.password = f[2];
                u.signKey = f[3];
                u.exchangeKey = f[4];
                u.taxNumber = f[5];
                nav.users.put(u.login, u);
            } else if (f[0].equals("taxpayer")) {
                nav.taxpayers.add(f);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/invoiceService/v3/", nav::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) {
        String op = ex.getRequestURI().getPath().substring("/invoiceService/v3/".length());
        int code = 200;
        String body;
        try {
            Element req = parse(ex.getRequestBody().readAllBytes()).getDocumentElement();
            synchronized (this) {
                // Only login, password hash, tax number and signature are checked. NAV also
                // rejects a header timestamp too far from its clock and a requestId already used,
                // and requires the software block; none of these is looked at here.
                User u = authenticate(req);
                if (u == null) {
                    code = 500;
                    body = error(req, "INVALID_SECURITY_USER", "Helytelen authentikációs adatok!");
                } else if (!signature(req, u, op).equals(text(req, COMMON, "requestSignature"))) {
                    code = 500;
                    body = error(req, "INVALID_REQUEST_SIGNATURE", "Helytelen kérés aláírás!");
                } else {
                    body = answer(req, u, op);
                    if (body == null) {
                        code = 500;
                        body = error(req, "INVALID_EXCHANGE_TOKEN", "Érvénytelen vagy lejárt adatcsere token!");
                    }
                }
            }
        } catch (Exception e) {
            code = 400;
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><GeneralExceptionResponse xmlns=\"" + COMMON
                    + "\"><funcCode>ERROR</funcCode><errorCode>INVALID_REQUEST</errorCode><message>" + esc(String.valueOf(e))
                    + "</message></GeneralExceptionResponse>";
        }
        try {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
            ex.sendResponseHeaders(code, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        } catch (Exception ignored) {
            ex.close();
        }
    }

    private User authenticate(Element req) throws Exception {
        User u = users.get(text(req, COMMON, "login"));
        if (u == null || !hex(MessageDigest.getInstance("SHA-512").digest(u.password.getBytes(StandardCharsets.UTF_8)))
                .equals(text(req, COMMON, "passwordHash"))) return null;
        return u.taxNumber.equals(text(req, COMMON, "taxNumber")) ? u : null;
    }

    private String signature(Element req, User u, String op) throws Exception {
        SimpleDateFormat in = utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        StringBuilder sb = new StringBuilder(text(req, COMMON, "requestId"))
                .append(utc("yyyyMMddHHmmss").format(in.parse(text(req, COMMON, "timestamp")))).append(u.signKey);
        if (op.equals("manageInvoice")) {
            for (Element o : children(req, "invoiceOperation")) {
                if (o.getElementsByTagNameNS(API, "index").getLength() > 0)
                    sb.append(sha3(text(o, API, "invoiceOperation") + text(o, API, "invoiceData")));
            }
        }
        return sha3(sb.toString());
    }

    private String answer(Element req, User u, String op) throws Exception {
        StringBuilder sb = new StringBuilder();
        switch (op) {
            case "tokenExchange": {
                String token = Long.toString(Math.abs(RND.nextLong()), 36) + "-" + Long.toString(Math.abs(RND.nextLong()), 36);
                long now = System.currentTimeMillis();
                tokens.put(u.login + "/" + token, now + 300_000);
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(u.exchangeKey.getBytes(StandardCharsets.UTF_8), "AES"));
                sb.append("<encodedExchangeToken>")
                        .append(Base64.getEncoder().encodeToString(c.doFinal(token.getBytes(StandardCharsets.UTF_8))))
                        .append("</encodedExchangeToken><tokenValidityFrom>").append(stamp(now))
                        .append("</tokenValidityFrom><tokenValidityTo>").append(stamp(now + 300_000)).append("</tokenValidityTo>");
                break;
            }
            case "manageInvoice": {
                Long until = tokens.remove(u.login + "/" + text(req, API, "exchangeToken"));
                if (until == null || until < System.currentTimeMillis()) return null;
                String id = Long.toString(Math.abs(RND.nextLong()), 36).toUpperCase();
                Transaction t = new Transaction();
                for (Element o : children(req, "invoiceOperation")) {
                    if (o.getElementsByTagNameNS(API, "index").getLength() > 0) t.invoices.add(receive(o, id));
                }
                transactions.put(id, t);
                sb.append("<transactionId>").append(id).append("</transactionId>");
                break;
            }
            case "queryTransactionStatus": {
                Transaction t = transactions.get(text(req, API, "transactionId"));
                if (t == null) break;
                sb.append("<processingResults>");
                for (Invoice i : t.invoices) {
                    sb.append("<processingResult><index>").append(i.index).append("</index><invoiceStatus>")
                            .append(t.asked ? i.status : "RECEIVED").append("</invoiceStatus>");
                    if (t.asked && !i.message.isEmpty())
                        sb.append("<technicalValidationMessages><validationResultCode>ERROR</validationResultCode>"
                                + "<validationErrorCode>SCHEMA_VIOLATION</validationErrorCode><message>")
                                .append(esc(i.message)).append("</message></technicalValidationMessages>");
                    sb.append("<compressedContentIndicator>false</compressedContentIndicator></processingResult>");
                }
                t.asked = true;
                sb.append("<originalRequestVersion>3.0</originalRequestVersion></processingResults>");
                break;
            }
            case "queryInvoiceDigest": {
                String from = text(req, API, "dateFrom"), to = text(req, API, "dateTo"), orig = text(req, API, "originalInvoiceNumber");
                boolean out = text(req, API, "invoiceDirection").equals("OUTBOUND");
                List<Invoice> found = new ArrayList<>();
                for (Transaction t : transactions.values()) {
                    for (Invoice i : t.invoices) {
                        // invoiceDirection INBOUND, which NAV answers with invoices issued to the
                        // caller, skips every invoice here, so such a query always gets one empty
                        // page.
                        if (!t.asked || !i.status.equals("DONE") || !out || !i.supplierTax.equals(u.taxNumber)) continue;
                        // Only an invoiceIssueDate range or an originalInvoiceNumber is honoured.
                        // An insDate query, which NAV also accepts, carries no dateFrom or dateTo,
                        // so both bounds are "" and it matches only invoices whose issue date is
                        // empty.
                        if (orig.isEmpty() ? i.issueDate.compareTo(from) >= 0 && i.issueDate.compareTo(to) <= 0
                                : orig.equals(i.number) || orig.equals(i.original)) found.add(i);
                    }
                }
                int page = Integer.parseInt(text(req, API, "page"));
                sb.append("<invoiceDigestResult><currentPage>").append(page).append("</currentPage><availablePage>")
                        .append(Math.max(1, (found.size() + 99) / 100)).append("</availablePage>");
                for (Invoice i : found.subList(Math.min(found.size(), (page - 1) * 100), Math.min(found.size(), page * 100))) {
                    // invoiceCategory is always NORMAL here, where NAV reports SIMPLIFIED or
                    // AGGREGATE when the invoice data says so.
                    sb.append("<invoiceDigest><invoiceNumber>").append(esc(i.number)).append("</invoiceNumber><invoiceOperation>")
                            .append(i.operation).append("</invoiceOperation><invoiceCategory>NORMAL</invoiceCategory><invoiceIssueDate>")
                            .append(i.issueDate).append("</invoiceIssueDate><supplierTaxNumber>").append(u.taxNumber)
                            .append("</supplierTaxNumber><supplierName>").append(esc(i.supplierName)).append("</supplierName>")
                            .append(i.customerName.isEmpty() ? "" : "<customerName>" + esc(i.customerName) + "</customerName>")
                            .append("<insDate>").append(i.insDate).append("</insDate><invoiceNetAmount>").append(i.net)
                            .append("</invoiceNetAmount><invoiceVatAmount>").append(i.vat).append("</invoiceVatAmount>")
                            .append(i.original.isEmpty() ? "" : "<originalInvoiceNumber>" + esc(i.original) + "</originalInvoiceNumber>")
                            .append("<transactionId>").append(i.transactionId).append("</transactionId><index>").append(i.index)
                            .append("</index><completenessIndicator>false</completenessIndicator></invoiceDigest>");
                }
                sb.append("</invoiceDigestResult>");
                break;
            }
            case "queryInvoiceData": {
                // invoiceDirection and supplierTaxNumber are not read: only invoices the caller
                // issued are found, while NAV also returns inbound invoices by supplier tax
                // number.
                String number = text(req, API, "invoiceNumber");
                for (Transaction t : transactions.values()) {
                    for (Invoice i : t.invoices) {
                        if (t.asked && i.status.equals("DONE") && i.number.equals(number) && i.supplierTax.equals(u.taxNumber)) {
                            sb.setLength(0);
                            sb.append("<invoiceDataResult><invoiceData>").append(i.data).append("</invoiceData><auditData><insdate>")
                                    .append(i.insDate).append("</insdate><insCusUser>").append(u.login)
                                    .append("</insCusUser><source>MGM</source><transactionId>").append(i.transactionId)
                                    .append("</transactionId><index>").append(i.index)
                                    .append("</index><originalRequestVersion>3.0</originalRequestVersion></auditData>"
                                            + "<compressedContentIndicator>false</compressedContentIndicator></invoiceDataResult>");
                        }
                    }
                }
                break;
            }
            case "queryTaxpayer": {
                String[] tp = null;
                for (String[] f : taxpayers) if (f[1].equals(text(req, API, "taxNumber"))) tp = f;
                sb.append("<infoDate>").append(stamp(System.currentTimeMillis())).append("</infoDate><taxpayerValidity>")
                        .append(tp != null).append("</taxpayerValidity>");
                if (tp != null) {
                    sb.append("<taxpayerData><taxpayerName>").append(esc(tp[4])).append("</taxpayerName><taxpayerShortName>")
                            .append(esc(tp[5])).append("</taxpayerShortName><taxNumberDetail><ns3:taxpayerId>").append(tp[1])
                            .append("</ns3:taxpayerId><ns3:vatCode>").append(tp[2]).append("</ns3:vatCode><ns3:countyCode>")
                            .append(tp[3]).append("</ns3:countyCode></taxNumberDetail><incorporation>ORGANIZATION</incorporation>"
                                    + "<taxpayerAddressList><taxpayerAddressItem><taxpayerAddressType>HQ</taxpayerAddressType>"
                                    + "<taxpayerAddress><ns3:countryCode>HU</ns3:countryCode><ns3:postalCode>").append(tp[6])
                            .append("</ns3:postalCode><ns3:city>").append(esc(tp[7])).append("</ns3:city><ns3:streetName>")
                            .append(esc(tp[8])).append("</ns3:streetName><ns3:publicPlaceCategory>").append(esc(tp[9]))
                            .append("</ns3:publicPlaceCategory><ns3:number>").append(esc(tp[10]))
                            .append("</ns3:number></taxpayerAddress></taxpayerAddressItem></taxpayerAddressList></taxpayerData>");
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unknown operation " + op);
        }
        return response(req, name(req), "OK", "", "", sb.toString());
    }

    /** Decodes and parses one invoice of a manageInvoice request. */
    private static Invoice receive(Element o, String transactionId) {
        Invoice i = new Invoice();
        i.transactionId = transactionId;
        i.index = Integer.parseInt(text(o, API, "index"));
        i.operation = text(o, API, "invoiceOperation");
        i.data = text(o, API, "invoiceData");
        i.number = "";
        i.insDate = stamp(System.currentTimeMillis());
        try {
            // The data is always decoded as plain base64 XML; NAV also accepts gzip-compressed
            // invoice data flagged by compressedContentIndicator, which here fails to parse and
            // ends ABORTED.
            Element inv = parse(Base64.getDecoder().decode(i.data)).getDocumentElement();
            if (!DATA.equals(inv.getNamespaceURI()) || !inv.getLocalName().equals("InvoiceData"))
                throw new IllegalArgumentException("the root element is not InvoiceData");
            i.number = text(inv, DATA, "invoiceNumber");
            i.issueDate = text(inv, DATA, "invoiceIssueDate");
            i.original = text(inv, DATA, "originalInvoiceNumber");
            i.supplierTax = text((Element) inv.getElementsByTagNameNS(DATA, "supplierTaxNumber").item(0), BASE, "taxpayerId");
            i.supplierName = text(inv, DATA, "supplierName");
            i.customerName = text(inv, DATA, "customerName");
            i.net = text(inv, DATA, "invoiceNetAmount");
            i.vat = text(inv, DATA, "invoiceVatAmount");
            // Any well-formed InvoiceData root gives DONE; NAV also runs schema and business
            // validation and can return warnings or errors, which this stub never produces.
            i.status = "DONE";
        } catch (Exception e) {
            i.status = "ABORTED";
            i.message = String.valueOf(e.getMessage());
        }
        return i;
    }

    private static String error(Element req, String code, String message) {
        return response(req, "GeneralErrorResponse", "ERROR", code, message, "");
    }

    private static String name(Element req) {
        return req.getLocalName().replace("Request", "Response");
    }

    private static String response(Element req, String name, String funcCode, String errorCode, String message, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<" + name + " xmlns=\"" + API + "\" xmlns:ns2=\""
                + COMMON + "\" xmlns:ns3=\"" + BASE + "\" xmlns:ns4=\"" + DATA + "\"><ns2:header><ns2:requestId>"
                + esc(text(req, COMMON, "requestId")) + "</ns2:requestId><ns2:timestamp>" + stamp(System.currentTimeMillis())
                + "</ns2:timestamp><ns2:requestVersion>3.0</ns2:requestVersion><ns2:headerVersion>1.0</ns2:headerVersion>"
                + "</ns2:header><ns2:result><ns2:funcCode>" + funcCode + "</ns2:funcCode>"
                + (errorCode.isEmpty() ? "" : "<ns2:errorCode>" + errorCode + "</ns2:errorCode><ns2:message>" + esc(message)
                + "</ns2:message>") + "</ns2:result>" + content + "</" + name + ">";
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
        return b.parse(new ByteArrayInputStream(xml));
    }

    /** Text of the first element ns:name under e, or "". */
    private static String text(Element e, String ns, String name) {
        NodeList l = e.getElementsByTagNameNS(ns, name);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    private static List<Element> children(Element e, String name) {
        List<Element> r = new ArrayList<>();
        NodeList l = e.getElementsByTagNameNS(API, name);
        for (int n = 0; n < l.getLength(); n++) r.add((Element) l.item(n));
        return r;
    }

    private static String sha3(String s) {
        SHA3Digest d = new SHA3Digest(512);
        byte[] in = s.getBytes(StandardCharsets.UTF_8), out = new byte[64];
        d.update(in, 0, in.length);
        d.doFinal(out, 0);
        return hex(out);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String stamp(long ms) {
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date(ms));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
