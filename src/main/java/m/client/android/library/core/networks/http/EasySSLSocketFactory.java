package m.client.android.library.core.networks.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The https socket factory of the add-on downloads: TLS that accepts a server certificate only
 * when the platform trusts it and it names the host.
 */
public class EasySSLSocketFactory implements LayeredSocketFactory {
	private SSLContext sslContext = null;

	private SSLContext getSSLContext() throws IOException {
		if (sslContext == null) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, null, null);
				sslContext = context;
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
		return sslContext;
	}

	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		SSLSocket sslsock = (SSLSocket) (sock != null ? sock : createSocket());
		if (localAddress != null || localPort > 0) {
			sslsock.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		sslsock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		sslsock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return verified(sslsock, host);
	}

	private static Socket verified(Socket socket, String host) throws IOException {
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket) socket).getSession())) {
			socket.close();
			throw new SSLPeerUnverifiedException("certificate does not name " + host);
		}
		return socket;
	}

	public boolean isSecure(Socket socket) {
		return true;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return verified(getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose), host);
	}
}
