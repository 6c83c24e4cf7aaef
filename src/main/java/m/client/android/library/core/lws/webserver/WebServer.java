package m.client.android.library.core.lws.webserver;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.PLog;

/**
 * The local web server that the pages are loaded from: an HttpCore HttpService on the host and
 * port of the settings (loopback; port 0 takes a free port) that hands every request to
 * HomePageHandler.
 */
public class WebServer {
	private static final String TAG = "WebServer";

	private final Context context;
	private ServerSocket serverSocket = null;
	private Thread thread = null;
	private volatile boolean running = false;

	public WebServer(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Opens the socket, records the port in CommonLibHandler and serves on a thread. */
	public synchronized void startThread() {
		if (running) return;
		CommonLibHandler handler = CommonLibHandler.getInstance();
		try {
			serverSocket = new ServerSocket(handler.g_nWebServerPort, 50, InetAddress.getByName(handler.g_strWebServerHost));
		} catch (IOException e) {
			PLog.printTrace(e);
			return;
		}
		handler.g_nWebServerPort = serverSocket.getLocalPort();
		UriHttpRequestHandlerMapper mapper = new UriHttpRequestHandlerMapper();
		mapper.register("*", new HomePageHandler(context));
		final HttpService service = new HttpService(HttpProcessorBuilder.create().add(new ResponseDate())
				.add(new ResponseServer("Morpheus")).add(new ResponseContent()).add(new ResponseConnControl()).build(), mapper);
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					try {
						final Socket socket = serverSocket.accept();
						Thread worker = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(service, socket);
							}
						});
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						if (running) PLog.printTrace(e);
					}
				}
			}
		}, TAG);
		thread.setDaemon(true);
		thread.start();
		PLog.i(TAG, "listening on " + handler.g_strWebServerHost + ":" + handler.g_nWebServerPort);
	}

	private void serve(HttpService service, Socket socket) {
		DefaultBHttpServerConnection conn = new DefaultBHttpServerConnection(8 * 1024);
		try {
			conn.bind(socket);
			while (running && conn.isOpen()) {
				service.handleRequest(conn, new org.apache.http.protocol.BasicHttpContext());
			}
		} catch (ConnectionClosedException e) {
			// the client closed the connection
		} catch (IOException e) {
			// the connection broke
		} catch (HttpException e) {
			PLog.printTrace(e);
		} finally {
			try {
				conn.shutdown();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public synchronized void stopThread() {
		running = false;
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				PLog.printTrace(e);
			}
			serverSocket = null;
		}
		thread = null;
	}

	/** The port that the server listens on (-1 when stopped). */
	public int getPort() {
		ServerSocket socket = serverSocket;
		return socket == null ? -1 : socket.getLocalPort();
	}

	public boolean isRunning() {
		return running;
	}
}
