/*
 * Callbacks for connect success, failure, disconnect and received bytes.
 */
package ico.ico.util;

public interface TcpCallback {
    void connectSuccess(TcpSocket socket);
    void connectFail(TcpSocket socket);
    void connectDisconnect(TcpSocket socket);
    void receive(byte[] data);
}
