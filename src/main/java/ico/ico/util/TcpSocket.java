/*
 * Runs a connect-then-read loop on its own thread once started. It connects with a 10-second
 * timeout and either reports connectFail and ends, or reports connectSuccess and hands each chunk
 * read to receive. The loop ends when the peer closes, a read fails or close is called, and the
 * thread then closes the socket and reports connectDisconnect. All callbacks run on this thread,
 * not on the caller's.
 */
package ico.ico.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * TCP client: connects on its own thread, hands each read to the callback and reports the
 * connection's start, failure and end.
 */
public class TcpSocket extends IcoThread {
    public String host;
    public int port;
    public TcpCallback callback;
    private Socket socket;

    public TcpSocket(String host, int port, TcpCallback callback) {
        this.host = host;
        this.port = port;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 10000);
        } catch (IOException e) {
            callback.connectFail(this);
            return;
        }
        callback.connectSuccess(this);
        try {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while (!isClosed() && (len = in.read(buffer)) != -1) {
                // Copies only the bytes actually read, so the callback can keep the array while
                // the buffer is reused.
                callback.receive(Arrays.copyOf(buffer, len));
            }
        } catch (IOException e) {
            LogI.w("连接已断开:" + e, TcpSocket.class.getSimpleName(), "run");
        }
        // close runs before connectDisconnect, so the socket is already shut when the callback
        // sees the disconnect.
        close();
        callback.connectDisconnect(this);
    }

    public void send(byte[] data) throws IOException {
        // Writes on the caller's thread and needs the connection made in run, i.e. a call after
        // connectSuccess.
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    @Override
    public void close() {
        super.close();
        try {
            if (socket != null) {
                // Closing the socket unblocks a pending read, which interrupt() alone does not, so
                // close ends the loop promptly.
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
