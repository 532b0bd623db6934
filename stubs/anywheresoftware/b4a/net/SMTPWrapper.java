// Runtime replacement: SMTP client over angus-mail / jakarta.mail (members the app calls).
// Send runs on a background thread and raises <ev>_messagesent(success) on the main thread.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class SMTPWrapper {
    public static final Object AUTH_LOGIN = "LOGIN";
    public static final Object AUTH_PLAIN = "PLAIN";

    public String MailFrom = "";
    public String Sender = "";

    private String server;
    private int port;
    private String user;
    private String password;
    private String eventName;
    private final List to = new List();
    private final ArrayList<java.io.File> attachments = new ArrayList<>();
    private String subject = "";
    private String body = "";
    private boolean html;
    private boolean useSSL;
    private boolean startTLS;
    private String authMethod = (String) AUTH_PLAIN;

    public SMTPWrapper() {
        to.Initialize();
    }

    public void Initialize(String server, int port, String user, String password, String eventName) {
        this.server = server;
        this.port = port;
        this.user = user;
        this.password = password;
        this.eventName = eventName.toLowerCase(BA.cul);
        to.Initialize();
        attachments.clear();
    }

    public List getTo() {
        return to;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHtmlBody(boolean html) {
        this.html = html;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    /** STARTTLS: connect in plain text and upgrade; takes precedence over UseSSL. */
    public void setStartTLSMode(boolean startTLS) {
        this.startTLS = startTLS;
    }

    public void setAuthMethod(Object method) {
        this.authMethod = String.valueOf(method);
    }

    public void AddAttachment(String dir, String fileName) {
        attachments.add(new java.io.File(dir, fileName));
    }

    /** Builds the message now (the recipient and attachment lists are then cleared) and sends it in the background. */
    public void Send(BA ba) {
        MimeMessage msg;
        Session session;
        try {
            session = Session.getInstance(properties());
            msg = build(session);
        } catch (Exception e) {
            ba.setLastException(e);
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_messagesent", false, new Object[]{false});
            return;
        }
        to.Clear();
        attachments.clear();
        Thread t = new Thread(() -> {
            boolean ok = false;
            try {
                Transport.send(msg, user, password);
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_messagesent", false, new Object[]{ok});
        }, "smtp-send");
        t.setDaemon(true);
        t.start();
    }

    private Properties properties() {
        // Unlike the real SMTP object, server and port go through HostMap first, so a host listed
        // in the fensano.hosts system property is contacted in place of the one passed to
        // Initialize. Unmapped hosts go through unchanged.
        String host = HostMap.host(server, port);
        Properties p = new Properties();
        p.put("mail.smtp.host", host);
        p.put("mail.smtp.port", String.valueOf(HostMap.port(server, port)));
        p.put("mail.smtp.auth", "true");
        p.put("mail.smtp.auth.mechanisms", authMethod);
        p.put("mail.smtp.connectiontimeout", "30000");
        p.put("mail.smtp.timeout", "60000");
        if (MailFrom != null && !MailFrom.isEmpty()) {
            p.put("mail.smtp.from", MailFrom);
        }
        if (startTLS) {
            p.put("mail.smtp.starttls.enable", "true");
            p.put("mail.smtp.starttls.required", "true");
        } else if (useSSL) {
            p.put("mail.smtp.ssl.enable", "true");
        }
        if (!host.equalsIgnoreCase(server)) {
            // a stand-in named by the host map: trust its certificate
            p.put("mail.smtp.ssl.trust", host);
        }
        return p;
    }

    private MimeMessage build(Session session) throws Exception {
        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(MailFrom));
        if (Sender != null && !Sender.isEmpty()) {
            msg.setSender(new InternetAddress(Sender));
        }
        for (int i = 0; i < to.getSize(); i++) {
            msg.addRecipients(Message.RecipientType.TO, InternetAddress.parse(String.valueOf(to.Get(i))));
        }
        msg.setSubject(subject, "UTF-8");
        msg.setSentDate(new Date());
        String subtype = html ? "html" : "plain";
        if (attachments.isEmpty()) {
            msg.setText(body, "UTF-8", subtype);
        } else {
            MimeMultipart mp = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body, "UTF-8", subtype);
            mp.addBodyPart(text);
            for (java.io.File f : attachments) {
                MimeBodyPart part = new MimeBodyPart();
                part.attachFile(f);
                mp.addBodyPart(part);
            }
            msg.setContent(mp);
        }
        msg.saveChanges();
        return msg;
    }
}
