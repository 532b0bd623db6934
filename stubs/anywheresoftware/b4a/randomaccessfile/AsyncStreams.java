// Runtime replacement: asynchronous stream reader/writer with 4-byte length-prefix framing
// (members the app calls). Reading and writing run on background threads; events go to the main thread.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;

public class AsyncStreams {
    private static final byte[] STOP = new byte[0];
    private static final byte[] LAST = new byte[0];
    private static final int MAX_MESSAGE = 100 * 1024 * 1024;

    private Session session;

    /**
     * Each message is a 4-byte length (big-endian when bigEndian is true, else little-endian) followed
     * by the payload. Raises <ev>_newdata(byte[]) per message, <ev>_terminated when the other side
     * closes, <ev>_error on an I/O error (then the streams are closed). in or out may be null.
     */
    public void InitializePrefix(BA ba, Object in, boolean bigEndian, Object out, String eventName) {
        Close();
        session = new Session(ba, eventName.toLowerCase(BA.cul), bigEndian,
                (InputStream) unwrap(in), (OutputStream) unwrap(out));
        session.start();
    }

    /** Without framing: <ev>_newdata gets the bytes as they arrive, Write sends the bytes as they are. */
    public void Initialize(BA ba, Object in, Object out, String eventName) {
        Close();
        session = new Session(ba, eventName.toLowerCase(BA.cul), true,
                (InputStream) unwrap(in), (OutputStream) unwrap(out));
        session.prefix = false;
        session.start();
    }

    public boolean IsInitialized() {
        return session != null && !session.closed;
    }

    /** Queues one message; returns at once. */
    public void Write(byte[] data) {
        // Write returns nothing in this stub, unlike B4A's AsyncStreams, where Write returns a
        // Boolean that is False when the data could not be queued.
        if (!IsInitialized() || session.queue == null) {
            throw new IllegalStateException("AsyncStreams is not initialized or closed.");
        }
        session.queue.add(data.clone());
    }

    /** Sends what is queued, then closes and raises <ev>_terminated. */
    public void SendAllAndClose() {
        if (IsInitialized() && session.queue != null) {
            session.queue.add(LAST);
        }
    }

    /** Closes both streams; no further events are raised. */
    public void Close() {
        if (session != null) {
            session.close();
        }
    }

    /** One InitializePrefix..Close lifetime: its streams, threads and state. */
    private final class Session {
        final BA ba;
        final String eventName;
        final ByteOrder order;
        final InputStream in;
        final OutputStream out;
        final LinkedBlockingQueue<byte[]> queue;
        volatile boolean closed;
        boolean prefix = true;

        Session(BA ba, String eventName, boolean bigEndian, InputStream in, OutputStream out) {
            this.ba = ba;
            this.eventName = eventName;
            this.order = bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
            this.in = in;
            this.out = out;
            this.queue = out == null ? null : new LinkedBlockingQueue<>();
        }

        void start() {
            if (in != null) {
                Thread reader = new Thread(this::readLoop, "astream-read");
                reader.setDaemon(true);
                reader.start();
            }
            if (out != null) {
                Thread writer = new Thread(this::writeLoop, "astream-write");
                writer.setDaemon(true);
                writer.start();
            }
        }

        void close() {
            if (closed) {
                return;
            }
            closed = true;
            if (queue != null) {
                queue.add(STOP);
            }
            closeQuietly(in);
            closeQuietly(out);
        }

        void readLoop() {
            DataInputStream din = new DataInputStream(in);
            byte[] len = new byte[4];
            try {
                while (!closed && !prefix) {
                    byte[] buf = new byte[8192];
                    int n = in.read(buf);
                    if (n < 0) {
                        raise("_terminated", new Object[0]);
                        close();
                        return;
                    }
                    raise("_newdata", new Object[]{java.util.Arrays.copyOf(buf, n)});
                }
                while (!closed) {
                    try {
                        din.readFully(len);
                    } catch (EOFException e) {
                        raise("_terminated", new Object[0]);
                        close();
                        return;
                    }
                    int n = ByteBuffer.wrap(len).order(order).getInt();
                    if (n < 0 || n > MAX_MESSAGE) {
                        throw new IOException("Invalid message length: " + n);
                    }
                    byte[] data = new byte[n];
                    din.readFully(data);
                    raise("_newdata", new Object[]{data});
                }
            } catch (IOException e) {
                failed(e);
            }
        }

        void writeLoop() {
            try {
                while (true) {
                    byte[] data = queue.take();
                    if (data == STOP) {
                        return;
                    }
                    if (data == LAST) {
                        out.flush();
                        raise("_terminated", new Object[0]);
                        close();
                        return;
                    }
                    if (prefix) {
                        out.write(ByteBuffer.allocate(4).order(order).putInt(data.length).array());
                    }
                    out.write(data);
                    out.flush();
                }
            } catch (IOException e) {
                failed(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        void failed(IOException e) {
            if (!closed) {
                ba.setLastException(e);
                raise("_error", new Object[0]);
                close();
            }
        }

        void raise(String suffix, Object[] params) {
            if (!closed) {
                ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, eventName + suffix, false, params);
            }
        }
    }

    private static Object unwrap(Object o) {
        while (o instanceof AbsObjectWrapper) {
            o = ((AbsObjectWrapper<?>) o).getObject();
        }
        return o;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
