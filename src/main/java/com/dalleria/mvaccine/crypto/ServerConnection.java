/*
 * Owns one TCP socket and its data streams for a server protocol of frames made of a one-byte
 * type, a two-byte big-endian length and a payload. The four-argument constructor tries a primary
 * address, then a fallback if that fails, and sets a 300000 ms read timeout. The two-argument
 * constructor connects once with no timeout. send and receive move whole frames, and receive
 * records each frame's type in messageType. readInto and write give raw access to the same
 * streams, and close releases them.
 */
package com.dalleria.mvaccine.crypto;

import com.solrelia.smartmedic.core.AutoConnections;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Socket I/O for server communication: send/receive framed type-length-value messages.
 */
public final class ServerConnection {

    /**
     * Overwritten by each receive with the type of the most recent frame.
     */
    protected byte messageType;

    protected Socket socket = null;
    protected DataOutputStream mOutStream = null;
    protected DataInputStream mInStream = null;

    /**
     * Set only by the primary attempt; it stays false when the fallback connects.
     */
    private boolean connected = false;

    /**
     * 300000 ms is five minutes.
     */
    public static final int TIMEOUT_MS = 300000;
    
    public ServerConnection(String primaryAddr, int primaryPort, String fallbackAddr, int fallbackPort)
        throws ConnectionException {

        try {
            InetAddress inet = InetAddress.getByName(primaryAddr);
            // Any IOException, such as an unknown host or a refused connection, is swallowed so
            // the fallback can be tried.
            socket = new Socket(inet, primaryPort);
            mOutStream = new DataOutputStream(socket.getOutputStream());
            mInStream = new DataInputStream(socket.getInputStream());
            connected = true;
        } catch (IOException ex1) {
        }

        TraceLog.log("", AutoConnections.decode("") + connected);

        if (!connected) {
            try {
                InetAddress fallBackIp = InetAddress.getByName(fallbackAddr);

                TraceLog.log("", Asn1Codec.decode(""));
                TraceLog.log("", AutoConnections.decode("") + fallBackIp + Asn1Codec.decode("") + fallbackPort);

                socket = new Socket(fallBackIp, fallbackPort);
                TraceLog.log("", AutoConnections.decode(""));
                mOutStream = new DataOutputStream(socket.getOutputStream());
                mInStream = new DataInputStream(socket.getInputStream());
            } catch (IOException ex1) {
                // Only a failure of the fallback reaches the caller.
                throw new ConnectionException(Asn1Codec.decode(""));
            }
        }

        try {
            // A SocketException is only printed, so the object is still built, without a timeout.
            socket.setSoTimeout(TIMEOUT_MS);
        } catch (SocketException se) {
            se.printStackTrace();
        }
    }

    public ServerConnection(String address, int port) throws ConnectionException {
        try {
            InetAddress inetaddr = InetAddress.getByName(address);
            // No timeout is set on this path, so reads can block indefinitely.
            socket = new Socket(inetaddr, port);
            mOutStream = new DataOutputStream(socket.getOutputStream());
            mInStream = new DataInputStream(socket.getInputStream());
        } catch (IOException ex) {
            throw new ConnectionException(Asn1Codec.decode(""));
        }
    }

    public void send(byte[] payload, byte type) throws ConnectionException {
        try {
            int pktSize = payload.length + 3;
            byte packet[] = new byte[pktSize];
            packet[0] = type;
            // The length fits in two bytes, so only payloads up to 65535 bytes round-trip intact.
            packet[1] = (byte)(payload.length >> 8 & 0xff);
            packet[2] = (byte)(payload.length & 0xff);
            System.arraycopy(payload, 0, packet, 3, payload.length);
            mOutStream.write(packet);
        } catch (IOException ex) {
            throw new ConnectionException(Asn1Codec.decode(""));
        }
    }

    public byte[] receive() throws ConnectionException {
        byte inBuf[] = new byte[3];
        try {
            mInStream.readFully(inBuf);
            messageType = inBuf[0];
            // For example, header bytes 0x01 0x2C give 1 * 256 + 44 = 300.
            int payloadLen = (inBuf[1] & 0xff) * 256 + (inBuf[2] & 0xff);
            if (payloadLen < 0 || payloadLen > 65536)
                throw new ConnectionException(Asn1Codec.decode("") + payloadLen);
            // An empty frame yields null rather than an empty array, so callers must check for
            // null.
            if (payloadLen == 0) {
                return null;
            } else {
                byte outBuf[] = new byte[payloadLen];
                mInStream.readFully(outBuf);
                return outBuf;
            }
        } catch (IOException ex) {
            // Any IOException, including end of stream during readFully, surfaces as
            // ConnectionException.
            throw new ConnectionException(AutoConnections.decode(""));
        }
    }

    /**
     * Unlike DataInputStream.readFully, this stops without error at end of stream and leaves the
     * rest of buf untouched.
     */
    public void readFully(byte[] buf) throws IOException {
        int remaining = buf.length;
        int offset = 0;

        do {
            if (remaining <= 0)
                break;
            int bytesRead = mInStream.read(buf, offset, remaining);
            if (bytesRead == -1)
                break;
            remaining -= bytesRead;
            offset += bytesRead;
        } while (true);
    }

    /**
     * If one close throws, the later closes are skipped.
     */
    public void close() throws ConnectionException {
        try {
            if (mInStream != null)
                mInStream.close();
            if (mOutStream != null)
                mOutStream.close();
            if (socket != null)
                socket.close();
        } catch (IOException ex) {
            throw new ConnectionException(AutoConnections.decode("") + ex.getMessage());
        }
    }
    
    public void readInto(byte[] buf)
                throws Exception, IOException {
            // Throws EOFException if the stream ends before buf is full.
            mInStream.readFully(buf);
    }

    public void write(byte[] data)
            throws IOException {
        mOutStream.write(data);
    }

}
