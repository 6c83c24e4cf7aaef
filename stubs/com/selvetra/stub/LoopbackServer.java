/*
 * Part of the stand-ins for outside servers: a TCP server on 127.0.0.1 that serves one connection
 * at a time on its own thread.
 */
package com.selvetra.stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

abstract class LoopbackServer implements Runnable {
	private final ServerSocket socket;
	private final Thread thread;

	LoopbackServer(String name) throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		thread = new Thread(this, name);
		thread.setDaemon(true);
	}

	/** Called last by the subclass's constructor, so that the server thread sees its fields. */
	void start() {
		thread.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** Closes the port and waits until it no longer accepts. */
	public void stop() throws IOException {
		socket.close();
		try {
			thread.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				try {
					serve(s);
				} finally {
					s.close();
				}
			} catch (Exception e) {
				// closed, or a client went away
			}
		}
	}

	abstract void serve(Socket s) throws Exception;
}
