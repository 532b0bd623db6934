// Stand-in: the company's mail server (host smtp.example), an SMTP server from subethasmtp on loopback. It takes any
// login and keeps each message it receives (raw MIME) in memory and as target/mail/msg-N.eml.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.server.SMTPServer;

public final class SmtpServer {
    public static final String HOST = "smtp.example";
    private static final List<byte[]> messages = new ArrayList<>();

    private SmtpServer() {
    }

    static int start() {
        File dir = new File(System.getProperty("fensano.mail.dir", "target/mail"));
        dir.mkdirs();
        SMTPServer server = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress())
                .authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> { }))
                .simpleMessageListener(new org.subethamail.smtp.helper.SimpleMessageListener() {
                    public boolean accept(String from, String to) {
                        return true;
                    }

                    public void deliver(String from, String to, java.io.InputStream data) throws java.io.IOException {
                        ByteArrayOutputStream b = new ByteArrayOutputStream();
                        data.transferTo(b);
                        synchronized (messages) {
                            messages.add(b.toByteArray());
                            Files.write(new File(dir, "msg-" + messages.size() + ".eml").toPath(), b.toByteArray());
                        }
                    }
                }).build();
        server.start();
        return server.getPortAllocated();
    }

    /** The messages received so far (raw MIME). */
    public static List<byte[]> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
