// Runtime replacement: FTP client over commons-net FTPClient (members the app calls).
// Each task runs on a background thread; its events are raised on the main thread with the task as sender.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Offers only PassiveMode, DownloadFile, UploadFile, List and Close, whereas the B4A FTP object
 * also has DeleteFile, SendCommand and CloseNow; calling one of those fails here instead of
 * running an FTP command.
 */
public class FTPWrapper {
    private String eventName;
    private String host;
    private int port;
    private String user;
    private String password;
    private boolean passive;
    private FTPClient client;
    private ExecutorService worker;

    public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
        this.eventName = eventName.toLowerCase(BA.cul);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "ftp-" + host);
            t.setDaemon(true);
            return t;
        });
    }

    public void setPassiveMode(boolean passive) {
        this.passive = passive;
    }

    /** Starts a download; raises <ev>_downloadprogress and <ev>_downloadcompleted(serverPath, success). */
    public Object DownloadFile(BA ba, String serverPath, boolean asciiFile, String dir, String fileName) {
        Object task = new Object();
        worker.execute(() -> {
            boolean ok = false;
            try {
                FTPClient c = connected(asciiFile);
                long total = -1;
                FTPFile[] info = c.listFiles(serverPath);
                if (info != null && info.length == 1 && info[0] != null) {
                    total = info[0].getSize();
                }
                final long size = total;
                c.setCopyStreamListener(progress(ba, task, "_downloadprogress", serverPath, size));
                java.io.File target = new java.io.File(dir, fileName);
                java.io.File part = new java.io.File(dir, fileName + ".part");
                try (OutputStream out = new FileOutputStream(part)) {
                    ok = c.retrieveFile(serverPath, out);
                } finally {
                    c.setCopyStreamListener(null);
                }
                if (!ok) {
                    part.delete();
                    throw new IOException("Download failed: " + c.getReplyString());
                }
                target.delete();
                if (!part.renameTo(target)) {
                    ok = false;
                    throw new IOException("Cannot write " + target);
                }
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventFromDifferentThread(task, null, 0, eventName + "_downloadcompleted", false,
                    new Object[]{serverPath, ok});
        });
        return task;
    }

    /** Starts an upload; raises <ev>_uploadprogress and <ev>_uploadcompleted(serverPath, success). */
    public Object UploadFile(BA ba, String dir, String fileName, boolean asciiFile, String serverPath) {
        Object task = new Object();
        worker.execute(() -> {
            boolean ok = false;
            try {
                FTPClient c = connected(asciiFile);
                java.io.File f = new java.io.File(dir, fileName);
                c.setCopyStreamListener(progress(ba, task, "_uploadprogress", serverPath, f.length()));
                try (InputStream in = new FileInputStream(f)) {
                    ok = c.storeFile(serverPath, in);
                } finally {
                    c.setCopyStreamListener(null);
                }
                if (!ok) {
                    throw new IOException("Upload failed: " + c.getReplyString());
                }
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventFromDifferentThread(task, null, 0, eventName + "_uploadcompleted", false,
                    new Object[]{serverPath, ok});
        });
        return task;
    }

    /** Lists a folder; raises <ev>_listcompleted(serverPath, success, folders[], files[]). */
    public Object List(BA ba, String serverPath) {
        Object task = new Object();
        worker.execute(() -> {
            boolean ok = false;
            ArrayList<FTPFileWrapper> folders = new ArrayList<>();
            ArrayList<FTPFileWrapper> files = new ArrayList<>();
            try {
                FTPClient c = connected(false);
                FTPFile[] list = c.listFiles(serverPath);
                if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
                    throw new IOException("List failed: " + c.getReplyString());
                }
                for (FTPFile f : list) {
                    if (f == null || f.getName().equals(".") || f.getName().equals("..")) {
                        continue;
                    }
                    (f.isDirectory() ? folders : files).add(new FTPFileWrapper(f));
                }
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
                folders.clear();
                files.clear();
            }
            ba.raiseEventFromDifferentThread(task, null, 0, eventName + "_listcompleted", false,
                    new Object[]{serverPath, ok, folders.toArray(new FTPFileWrapper[0]),
                            files.toArray(new FTPFileWrapper[0])});
        });
        return task;
    }

    /** Closes the connection after the queued tasks have finished. */
    public void Close() {
        if (worker == null) {
            return;
        }
        worker.execute(this::disconnect);
        worker.shutdown();
    }

    private void disconnect() {
        if (client != null && client.isConnected()) {
            try {
                client.logout();
            } catch (IOException ignored) {
                // the server may already have dropped the connection
            }
            try {
                client.disconnect();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
        client = null;
    }

    /** The logged-in client (connecting on first use, reconnecting if the server dropped it). */
    private FTPClient connected(boolean ascii) throws IOException {
        if (client != null && client.isConnected()) {
            try {
                if (!client.sendNoOp()) {
                    disconnect();
                }
            } catch (IOException e) {
                disconnect();
            }
        }
        if (client == null) {
            FTPClient c = new FTPClient();
            c.setConnectTimeout(30000);
            c.connect(HostMap.host(host, port), HostMap.port(host, port));
            if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
                c.disconnect();
                throw new IOException("FTP server refused connection: " + c.getReplyString());
            }
            if (!c.login(user, password)) {
                String reply = c.getReplyString();
                c.disconnect();
                throw new IOException("FTP login failed: " + reply);
            }
            client = c;
        }
        if (passive) {
            client.enterLocalPassiveMode();
        } else {
            client.enterLocalActiveMode();
        }
        client.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
        return client;
    }

    /** Raises progress events, at most one per 64 KB transferred, plus the last one. */
    private CopyStreamAdapter progress(BA ba, Object task, String suffix, String serverPath, long total) {
        return new CopyStreamAdapter() {
            private long lastReported;

            @Override
            public void bytesTransferred(long totalBytes, int bytes, long streamSize) {
                if (totalBytes - lastReported >= 65536 || (total > 0 && totalBytes >= total)) {
                    lastReported = totalBytes;
                    ba.raiseEventFromDifferentThread(task, null, 0, eventName + suffix, false,
                            new Object[]{serverPath, totalBytes, total});
                }
            }
        };
    }

    /** One entry of a folder listing. */
    public static class FTPFileWrapper {
        private final FTPFile file;

        FTPFileWrapper(FTPFile file) {
            this.file = file;
        }

        public String getName() {
            return file.getName();
        }

        public long getSize() {
            return file.getSize();
        }

        /** Modification time in ms since the epoch (0 when the server gave none). */
        public long getTimestamp() {
            return file.getTimestamp() == null ? 0 : file.getTimestamp().getTimeInMillis();
        }
    }
}
