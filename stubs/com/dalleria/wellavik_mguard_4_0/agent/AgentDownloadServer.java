package com.dalleria.wellavik_mguard_4_0.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * REPLACEMENT for the mGuard server's agent download (GET {@code <serverUrl>/all/files/androidDownloadAgent.do},
 * optional {@code ?companyKey=}), which can't be had. A small HTTP/1.1 server bound to 127.0.0.1 that
 * serves registered files by path and honours {@code Range: bytes=N-} (206, or 416 past the end), as
 * DownloadProcessor's resume expects. Start command: {@code AgentDownloadServer <port> <apk file>}.
 */
public class AgentDownloadServer implements Runnable {
    public static final String AGENT_PATH = "/all/files/androidDownloadAgent.do";

    private final ServerSocket mServer;
    private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();

    public AgentDownloadServer(int port) throws IOException {
        mServer = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "agent-download-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void put(String path, byte[] content) {
        synchronized (mFiles) {
            mFiles.put(path, content);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getLocalPort();
    }

    public void close() throws IOException {
        mServer.close();
    }

    public void run() {
        while (!mServer.isClosed()) {
            try {
                final Socket socket = mServer.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            String requestLine = in.readLine();
            if (requestLine == null) return;
            String range = null;
            String line;
            while ((line = in.readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = line.substring(colon + 1).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            int query = path.indexOf('?');
            if (query >= 0) path = path.substring(0, query);
            byte[] body;
            synchronized (mFiles) {
                body = mFiles.get(path);
            }
            OutputStream out = socket.getOutputStream();
            boolean head = parts[0].equals("HEAD");
            if (body == null) {
                write(out, "404 Not Found", null, new byte[0], 0, 0, head);
            } else if (range != null && range.startsWith("bytes=")) {
                String spec = range.substring(6);
                int dash = spec.indexOf('-');
                long start = Long.parseLong(spec.substring(0, dash).trim());
                long end = dash + 1 < spec.length() ? Long.parseLong(spec.substring(dash + 1).trim()) : body.length - 1;
                if (start >= body.length) {
                    write(out, "416 Range Not Satisfiable", "Content-Range: bytes */" + body.length, new byte[0], 0, 0, head);
                } else {
                    end = Math.min(end, body.length - 1);
                    write(out, "206 Partial Content", "Content-Range: bytes " + start + "-" + end + "/" + body.length,
                            body, (int) start, (int) (end - start + 1), head);
                }
            } else {
                write(out, "200 OK", null, body, 0, body.length, head);
            }
        } catch (Exception e) {
            // a broken request closes its connection
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private static void write(OutputStream out, String status, String extra, byte[] body, int off, int len, boolean head) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(status).append("\r\n");
        sb.append("Content-Type: application/vnd.android.package-archive\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        if (extra != null) sb.append(extra).append("\r\n");
        sb.append("Content-Length: ").append(len).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("ISO-8859-1"));
        if (!head) out.write(body, off, len);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        AgentDownloadServer server = new AgentDownloadServer(port);
        if (args.length > 1) {
            File file = new File(args[1]);
            byte[] data = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            try {
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) break;
                    n += r;
                }
            } finally {
                in.close();
            }
            server.put(AGENT_PATH, data);
        }
        System.out.println("agent download server on " + server.getUrl() + AGENT_PATH);
        Thread.currentThread().join();
    }
}
