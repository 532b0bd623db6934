// Stand-in: the vendor's FTP server (www.vendor.example and ftp.example port 21), Apache FtpServer on loopback with
// the users the app logs in with, the help PDF in its demo folder and the DBUP folders that take the uploads.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public final class VendorFtp {
    private static Path root;

    private VendorFtp() {
    }

    /** Starts the server on an ephemeral loopback port over a fresh folder, with the help PDF at hand; returns the port. */
    static int start(Path helpPdf) throws Exception {
        root = Files.createTempDirectory("fensano-ftp");
        for (String d : new String[] {"vendor.example/fensano/demo", "vendor.example/fensano/DBUP", "ftp.example/fensano/DBUP"})
            Files.createDirectories(root.resolve(d));
        Files.copy(helpPdf, root.resolve("vendor.example/fensano/demo/fensano.pdf"));
        FtpServerFactory f = new FtpServerFactory();
        ListenerFactory l = new ListenerFactory();
        l.setServerAddress("127.0.0.1");
        l.setPort(0);
        f.addListener("default", l.createListener());
        user(f, "FTP_USER", "FTP_PASSWORD");
        user(f, "ftpuser", "<FTP_PASSWORD>");
        DefaultFtpServer s = (DefaultFtpServer) f.createServer();
        s.start();
        return s.getListener("default").getPort();
    }

    private static void user(FtpServerFactory f, String name, String password) throws Exception {
        BaseUser u = new BaseUser();
        u.setName(name);
        u.setPassword(password);
        u.setHomeDirectory(root.toString());
        u.setAuthorities(List.of(new WritePermission()));
        f.getUserManager().save(u);
    }

    /** A file on the server, by its path from the server's root (e.g. "vendor.example/fensano/DBUP/x.DB"). */
    public static Path file(String path) {
        return root.resolve(path);
    }
}
