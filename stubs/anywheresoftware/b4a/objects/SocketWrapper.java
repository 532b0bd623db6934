// Runtime replacement: TCP client/server and UDP sockets on java.net (members the app calls).
// Blocking work runs on background threads; events are raised on the main thread.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.net.HostMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketWrapper {
    private Socket socket;
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        socket = new Socket();
    }

    public boolean IsInitialized() {
        return socket != null;
    }

    /** Connects in the background and raises <ev>_connected(success). */
    public void Connect(BA ba, String host, int port, int timeout) {
        Socket s = socket;
        Thread t = new Thread(() -> {
            boolean ok = false;
            try {
                s.connect(new InetSocketAddress(HostMap.host(host, port), HostMap.port(host, port)), timeout);
                ok = true;
            } catch (IOException e) {
                ba.setLastException(e);
            }
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_connected", false, new Object[]{ok});
        }, "socket-connect");
        t.setDaemon(true);
        t.start();
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void Close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    /** The first IPv4 address of an up, non-loopback interface whose name starts with prefix (any when ""). */
    static String localAddress(String prefix) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback() || !ni.getName().startsWith(prefix)) {
                    continue;
                }
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (IOException ignored) {
            // no interfaces readable: fall through to loopback
        }
        return "127.0.0.1";
    }

    /** A listening TCP socket; each Listen accepts one connection. */
    public static class ServerSocketWrapper {
        private ServerSocket server;
        private BA ba;
        private String eventName;

        public void Initialize(BA ba, int port, String eventName) throws IOException {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(port));
        }

        public boolean IsInitialized() {
            return server != null;
        }

        /** Waits in the background for one connection; raises <ev>_newconnection(success, socket). */
        public void Listen() {
            ServerSocket ss = server;
            Thread t = new Thread(() -> {
                SocketWrapper sw = new SocketWrapper();
                boolean ok = false;
                try {
                    Socket s = ss.accept();
                    sw.socket = s;
                    ok = true;
                } catch (IOException e) {
                    if (ss.isClosed()) {
                        return; // closed by Close(): no event
                    }
                    ba.setLastException(e);
                }
                ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_newconnection", false,
                        new Object[]{ok, sw});
            }, "server-accept");
            t.setDaemon(true);
            t.start();
        }

        public void Close() throws IOException {
            if (server != null) {
                server.close();
            }
        }

        public String GetMyIP() {
            return localAddress("");
        }

        public String GetMyWifiIP() {
            return localAddress("wlan");
        }
    }

    /** A UDP socket that receives packets in the background and sends on a worker thread. */
    public static class UDPSocket {
        private DatagramSocket socket;
        private ExecutorService sender;

        /** Binds to port (0 = any) and raises <ev>_packetarrived(packet) for each packet received. */
        public void Initialize(BA ba, String eventName, int port, int receiveBufferSize) throws IOException {
            String ev = eventName.toLowerCase(BA.cul);
            DatagramSocket ds = new DatagramSocket(null);
            ds.setReuseAddress(true);
            ds.setBroadcast(true);
            ds.bind(new InetSocketAddress(port));
            socket = ds;
            sender = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "udp-send");
                t.setDaemon(true);
                return t;
            });
            int size = receiveBufferSize > 0 ? receiveBufferSize : 8192;
            Thread t = new Thread(() -> {
                while (!ds.isClosed()) {
                    DatagramPacket p = new DatagramPacket(new byte[size], size);
                    try {
                        ds.receive(p);
                    } catch (IOException e) {
                        return; // socket closed
                    }
                    UDPPacket packet = new UDPPacket();
                    packet.packet = p;
                    ba.raiseEventFromDifferentThread(this, null, 0, ev + "_packetarrived", false, new Object[]{packet});
                }
            }, "udp-receive");
            t.setDaemon(true);
            t.start();
        }

        public boolean IsInitialized() {
            return socket != null;
        }

        /** Sends the packet on the worker thread (the address is resolved there). */
        public void Send(UDPPacket packet) {
            DatagramSocket ds = socket;
            String host = packet.host;
            int port = packet.port;
            byte[] data = packet.packet.getData();
            int offset = packet.packet.getOffset();
            int length = packet.packet.getLength();
            sender.execute(() -> {
                try {
                    InetAddress a = InetAddress.getByName(HostMap.host(host, port));
                    ds.send(new DatagramPacket(data, offset, length, a, HostMap.port(host, port)));
                } catch (IOException e) {
                    BA.LogInfo("UDP send failed: " + e);
                }
            });
        }

        /** Closes the socket after the packets already queued for sending have gone. */
        public void Close() {
            if (socket != null) {
                DatagramSocket ds = socket;
                sender.execute(ds::close);
                sender.shutdown();
                socket = null;
            }
        }

        /** A datagram to send (Initialize) or one received (getters). */
        public static class UDPPacket {
            DatagramPacket packet;
            String host;
            int port;

            public void Initialize(byte[] data, String host, int port) {
                this.packet = new DatagramPacket(data, data.length);
                this.host = host;
                this.port = port;
            }

            public byte[] getData() {
                return packet.getData();
            }

            public int getOffset() {
                return packet.getOffset();
            }

            public int getLength() {
                return packet.getLength();
            }

            public String getHostAddress() {
                return packet.getAddress() == null ? host : packet.getAddress().getHostAddress();
            }
        }
    }
}
