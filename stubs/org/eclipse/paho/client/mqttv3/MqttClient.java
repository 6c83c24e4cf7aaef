/*
 * Stand-in for the vendor-modified Paho MQTT client (see MqttCallback): a blocking MQTT 3.1.1
 * client over a plain socket. CONNECT/CONNACK, SUBSCRIBE/SUBACK, incoming PUBLISH at QoS 0 and 1
 * (acknowledged at once, or by pubAck when built with manualAck), PINGREQ/PINGRESP keep-alive and
 * DISCONNECT.
 */
package org.eclipse.paho.client.mqttv3;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;

import org.eclipse.paho.client.mqttv3.internal.MemoryPersistence;

public class MqttClient {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private static final int CONNECT = 1, CONNACK = 2, PUBLISH = 3, PUBACK = 4, SUBSCRIBE = 8,
            SUBACK = 9, PINGREQ = 12, PINGRESP = 13, DISCONNECT = 14;

    private final String host;
    private final int port;
    private final String clientId;
    private final boolean manualAck;

    private MqttCallback callback;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private volatile boolean connected;
    private volatile long lastSent;
    private volatile long pingSentAt;
    private int nextId = 1;
    private final Object subAckLock = new Object();
    private int subAckId = -1;
    private int subAckCode;

    public MqttClient(String serverURI, String clientId, MemoryPersistence persistence) throws MqttException {
        this(serverURI, clientId, persistence, false);
    }

    public MqttClient(String serverURI, String clientId, MemoryPersistence persistence, boolean manualAck)
            throws MqttException {
        URI uri;
        try {
            uri = new URI(serverURI);
        } catch (Exception e) {
            throw new IllegalArgumentException(serverURI, e);
        }
        if (!"tcp".equals(uri.getScheme()) || uri.getHost() == null) {
            throw new IllegalArgumentException(serverURI);
        }
        this.host = uri.getHost();
        this.port = uri.getPort() > 0 ? uri.getPort() : 1883;
        this.clientId = clientId;
        this.manualAck = manualAck;
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect(MqttConnectOptions options) throws MqttException {
        if (connected) {
            return;
        }
        byte[] id = clientId.getBytes(UTF8);
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), options.connectionTimeout * 1000);
            socket.setSoTimeout(options.connectionTimeout * 1000);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            byte[] body = new byte[10 + 2 + id.length];
            byte[] head = {0, 4, 'M', 'Q', 'T', 'T', 4, (byte) (options.cleanSession ? 2 : 0),
                    (byte) (options.keepAliveInterval >> 8), (byte) options.keepAliveInterval};
            System.arraycopy(head, 0, body, 0, 10);
            body[10] = (byte) (id.length >> 8);
            body[11] = (byte) id.length;
            System.arraycopy(id, 0, body, 12, id.length);
            send(CONNECT << 4, body);
            int type = in.readUnsignedByte() >> 4;
            byte[] ack = readBody();
            if (type != CONNACK || ack.length < 2) {
                throw new IOException("no CONNACK");
            }
            if (ack[1] != 0) {
                close();
                throw new MqttException(ack[1]);
            }
            socket.setSoTimeout(0);
        } catch (IOException e) {
            close();
            throw new MqttException(MqttException.REASON_CODE_SERVER_CONNECT_ERROR, e);
        }
        connected = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "MQTT reader " + clientId);
        reader.setDaemon(true);
        reader.start();
        if (options.keepAliveInterval > 0) {
            startKeepAlive(options.keepAliveInterval * 1000L, options.keepAliveWaitSecs * 1000L);
        }
    }

    public void subscribe(String topic, int qos) throws MqttException {
        if (!connected) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        byte[] t = topic.getBytes(UTF8);
        int packetId;
        synchronized (subAckLock) {
            packetId = nextId++;
            subAckId = -1;
        }
        byte[] body = new byte[2 + 2 + t.length + 1];
        body[0] = (byte) (packetId >> 8);
        body[1] = (byte) packetId;
        body[2] = (byte) (t.length >> 8);
        body[3] = (byte) t.length;
        System.arraycopy(t, 0, body, 4, t.length);
        body[body.length - 1] = (byte) qos;
        sendOrLose((SUBSCRIBE << 4) | 2, body);
        long deadline = System.currentTimeMillis() + 10000;
        synchronized (subAckLock) {
            while (subAckId != packetId && connected) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new MqttException(MqttException.REASON_CODE_CLIENT_TIMEOUT);
                }
                try {
                    subAckLock.wait(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new MqttException(MqttException.REASON_CODE_CLIENT_TIMEOUT, e);
                }
            }
            if (subAckId != packetId) {
                throw new MqttException(MqttException.REASON_CODE_CONNECTION_LOST);
            }
            if ((subAckCode & 0x80) != 0) {
                throw new MqttException(MqttException.REASON_CODE_SUBSCRIBE_FAILED);
            }
        }
    }

    /** Acknowledges a QoS 1 message that arrived while manual acknowledgement is on. */
    public void pubAck(String msgId) throws MqttException {
        int id = Integer.parseInt(msgId);
        sendOrLose(PUBACK << 4, new byte[] {(byte) (id >> 8), (byte) id});
    }

    public void ping() throws MqttException {
        pingSentAt = System.currentTimeMillis();
        sendOrLose(PINGREQ << 4, new byte[0]);
    }

    public void disconnect(long quiesceTimeout) throws MqttException {
        if (!connected) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        connected = false;
        try {
            send(DISCONNECT << 4, new byte[0]);
        } catch (IOException ignored) {
            // the socket is closed below either way
        }
        close();
    }

    private void startKeepAlive(final long intervalMs, final long waitMs) {
        Thread pinger = new Thread(new Runnable() {
            @Override
            public void run() {
                while (connected) {
                    try {
                        Thread.sleep(Math.max(50, Math.min(1000, intervalMs / 4)));
                        long now = System.currentTimeMillis();
                        if (pingSentAt != 0 && now - pingSentAt > waitMs) {
                            lose(new MqttException(MqttException.REASON_CODE_CLIENT_TIMEOUT));
                        } else if (pingSentAt == 0 && now - lastSent >= intervalMs) {
                            ping();
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (MqttException e) {
                        return;
                    }
                }
            }
        }, "MQTT ping " + clientId);
        pinger.setDaemon(true);
        pinger.start();
    }

    private void readLoop() {
        try {
            while (connected) {
                int first = in.readUnsignedByte();
                byte[] body = readBody();
                int type = first >> 4;
                if (type == PUBLISH) {
                    int qos = (first >> 1) & 3;
                    int topicLen = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                    String topic = new String(body, 2, topicLen, UTF8);
                    int pos = 2 + topicLen;
                    int id = 0;
                    if (qos > 0) {
                        id = ((body[pos] & 0xff) << 8) | (body[pos + 1] & 0xff);
                        pos += 2;
                    }
                    byte[] payload = new byte[body.length - pos];
                    System.arraycopy(body, pos, payload, 0, payload.length);
                    if (callback != null) {
                        callback.messageArrived(topic, new MqttMessage(payload, id));
                    }
                    if (qos == 1 && !manualAck) {
                        pubAck(String.valueOf(id));
                    }
                } else if (type == SUBACK) {
                    synchronized (subAckLock) {
                        subAckId = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                        subAckCode = body.length > 2 ? body[2] & 0xff : 0x80;
                        subAckLock.notifyAll();
                    }
                } else if (type == PINGRESP) {
                    pingSentAt = 0;
                }
            }
        } catch (Throwable e) {
            lose(e);
        }
    }

    private void lose(Throwable cause) {
        boolean wasConnected;
        synchronized (this) {
            wasConnected = connected;
            connected = false;
        }
        close();
        synchronized (subAckLock) {
            subAckLock.notifyAll();
        }
        if (wasConnected && callback != null) {
            callback.connectionLost(cause);
        }
    }

    private byte[] readBody() throws IOException {
        int len = 0;
        int shift = 0;
        int b;
        do {
            b = in.readUnsignedByte();
            len |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        byte[] body = new byte[len];
        in.readFully(body);
        return body;
    }

    private void sendOrLose(int first, byte[] body) throws MqttException {
        if (!connected) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        try {
            send(first, body);
        } catch (IOException e) {
            lose(e);
            throw new MqttException(MqttException.REASON_CODE_CONNECTION_LOST, e);
        }
    }

    private void send(int first, byte[] body) throws IOException {
        byte[] packet = new byte[1 + 4 + body.length];
        int n = 0;
        packet[n++] = (byte) first;
        int len = body.length;
        do {
            int b = len & 0x7f;
            len >>>= 7;
            packet[n++] = (byte) (len > 0 ? b | 0x80 : b);
        } while (len > 0);
        System.arraycopy(body, 0, packet, n, body.length);
        synchronized (out) {
            out.write(packet, 0, n + body.length);
            out.flush();
        }
        lastSent = System.currentTimeMillis();
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
