/*
 * Fetches key material from a server over a framed socket protocol and writes it to files under a
 * directory chosen from the key's label. ensureConnection opens the connection lazily and runs the
 * connect exchange with one retry. connectAndVerify then reads server data, requests keys, parses
 * them, saves them and wipes them from memory. loadSecret runs a separate handshake exchange and
 * returns its response as text. releaseOnFinish is set when this loader opens its own connection
 * and decides whether it is closed after work or on failure.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;
import android.os.Environment;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

public final class SecureFileLoader extends LoaderBase {
    private Context context = null;
    private boolean releaseOnFinish;
    private boolean initialized;
    private String serverAddress;
    private int serverPort;
    private String clientId;
    private int options;
    private ServerConnection connection;
    /**
     * Holds the latest status from the connect exchange or the key response, shared by
     * ensureConnection and connectAndVerify.
     */
    private int resultCode;
    /**
     * Once true, ensureConnection skips the connect exchange. releaseConnection clears it so the
     * next use reconnects.
     */
    private boolean loaded;
    private static final String emptyString = "";

    public SecureFileLoader(String name, String serverAddress, int serverPort, String clientId, int options, Context context) {
        super(name, context);
        this.context = context;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.clientId = clientId;
        this.options = options;
    }

    public SecureFileLoader(String serverAddress, int serverPort, String clientId, int options, Context context) {
        super(context);
        this.context = context;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.clientId = clientId;
        this.options = options;
    }

    public void setReleaseOnFinish(boolean releaseOnFinish) {
        this.releaseOnFinish = releaseOnFinish;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public int connectAndVerify() {
        try {
            this.ensureConnection();
        } catch (Exception e) {
            // A connect failure returns -207 without releasing the connection.
            return -207;
        }

        byte[] frame;
        try {
            this.setInitialized(true);
            // Order matters: the first server frame is handled before the key request with command
            // 105 is sent, and its reply is parsed before saving.
            frame = this.readFrame();
            this.handleServerData(frame);
            this.sendFrame(this.createKeyRequest(), 105);
            frame = this.readFrame();
            this.resultCode = this.parseKeyResponse(frame);
            boolean saved = this.saveKeys();
            if (!saved) {
                // This return still runs the finally block, so a loader-owned connection is
                // released.
                return -208;
            }
        } catch (IOException e) {
            // I/O failures give -208 when the loader owns the connection, or -209 otherwise, and
            // then fall through to return resultCode.
            if (this.releaseOnFinish) {
                this.resultCode = -208;
            } else {
                this.resultCode = -209;
            }
        } catch (Exception e) {
            this.resultCode = -210;
            return this.resultCode;
        } finally {
            if (this.releaseOnFinish) {
                this.releaseConnection();
            }

        }

        return this.resultCode;
    }

    private boolean saveKeys() throws IOException {
        try {
            // The bundle is built from the primary key and supplies the label and the subdirectory
            // name.
            KeyBundle keyBundle = new KeyBundle(this.primaryKey);
            TraceLog.debug(ErrorMessages.decode(""));
            String label = new String(keyBundle.label.getValue());
            TraceLog.debug(ProtocolException2.decode(""));
            String baseDir;
            if (label.equals("")) {
                baseDir = "";
            } else if (label.equals("")) {
                baseDir = "";
            } else if (label.equals("")) {
                baseDir = "";
            } else if (label.equals("")) {
                baseDir = "";
            } else if (label.equals("")) {
                baseDir = "";
            } else if (label.equals("")) {
                baseDir = "";
            } else {
                // Labels not matched above become a directory name, so they are first rejected if
                // they could escape the parent directory.
                checkPathComponent(label);
                baseDir = ErrorMessages.decode("") + label + "" + "";
                File dir = new File(ProtocolException2.decode("") + label);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                dir = new File(baseDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
            TraceLog.debug(ErrorMessages.decode(""));
            SessionState.prepare();
            TraceLog.debug(ProtocolException2.decode(""));
            String keyDir = baseDir + "" + keyBundle.getDirectoryName();
            (new File(keyDir)).mkdir();
            TraceLog.debug(ErrorMessages.decode("") + keyDir + ProtocolException2.decode(""));
            TraceLog.debug(ErrorMessages.decode(""));
            TraceLog.debug(ProtocolException2.decode(""));
            Base64Codec.writeFile(keyDir + ErrorMessages.decode(""), this.primaryKey, false);
            Base64Codec.writeFile(keyDir + ProtocolException2.decode(""), this.secondaryKey, false);
            int i;
            // Both key arrays are zeroed and then dropped after being written, so a second save
            // without new keys has nothing to write.
            for(i = 0; i < this.primaryKey.length; ++i) {
                this.primaryKey[i] = 0;
            }
            TraceLog.debug(ErrorMessages.decode(""));
            TraceLog.dump(ProtocolException2.decode(""), this.primaryKey);
            this.primaryKey = null;

            for(i = 0; i < this.secondaryKey.length; ++i) {
                this.secondaryKey[i] = 0;
            }
            TraceLog.debug(ErrorMessages.decode(""));
            TraceLog.dump(ProtocolException2.decode(""), this.secondaryKey);
            this.secondaryKey = null;
            TraceLog.debug(ErrorMessages.decode(""));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void checkPathComponent(String name) throws IOException {
        // Allows only a single path component: separators, NUL, "." and ".." would let the label
        // point outside the intended parent.
        if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0
                || name.equals(".") || name.equals("..")) {
            throw new IOException(name);
        }
    }

    // frame layout: command byte followed by a 16-bit big-endian payload length
    private void sendFrame(byte[] payload, int command) throws IOException, ProtocolException2, Exception {
        // The header holds only the low 16 bits of the length. A 300-byte payload gives header
        // bytes 0x01 and 0x2C.
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte)command;
        int length = payload.length;
        frame[1] = (byte)(length >>> 8 & 255);
        frame[2] = (byte)(length & 255);
        System.arraycopy(payload, 0, frame, 3, payload.length);
        this.connection.write(frame);
    }

    private byte[] readFrame() throws EOFException, IOException, Exception, ProtocolException2 {
        byte[] frame = new byte[3];
        this.connection.readFully(frame);
        // The two bytes give 0 to 65535, and anything over 8192 is refused before allocating. The
        // command byte in the header is not examined here.
        int size = (frame[1] & 255) * 256 + (frame[2] & 255);
        if (size >= 0 && size <= 8192) {
            frame = new byte[size];
            this.connection.readFully(frame);
            return frame;
        } else {
            throw new Exception(ProtocolException2.decode("") + size);
        }
    }

    public int connectOnce() throws IOException, Exception, ProtocolException2 {
        byte[] frame = this.createConnectRequest();
        // Command 1 opens the session, and the reply is turned into a status code.
        this.sendFrame(frame, 1);
        frame = this.readFrame();
        int status = this.parseConnectResponse(frame);
        return status;
    }

    public void ensureConnection() throws IOException, Exception, ProtocolException2 {
        if (this.connection == null) {
            this.connection = new ServerConnection(this.serverAddress, this.serverPort, this.clientId, this.options);
            // A connection this loader opened itself is marked to be released after
            // connectAndVerify or on a loadSecret failure.
            this.setReleaseOnFinish(true);
        }

        if (!this.loaded) {
            this.resultCode = this.connectOnce();
            // A status of -100 triggers exactly one more attempt. If that still returns a negative
            // status, the exception below is thrown.
            if (this.resultCode == -100) {
                this.resultCode = this.connectOnce();
            } else if (this.resultCode > 0) {
                this.loaded = true;
            }
            if (this.resultCode < 0) {
                throw new ProtocolException2("connect refused: " + this.resultCode);
            }
        }

        // Reached also for a status of 0, which marks the session as loaded even though the branch
        // above does not.
        this.loaded = true;
    }

    public void releaseConnection() {
        try {
            this.connection.close();
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        // Dropping the connection and the loaded flag makes the next ensureConnection open a fresh
        // connection and redo the connect exchange.
        this.connection = null;
        this.loaded = false;

    }

    public String loadSecret() throws ProtocolException2 {
        TraceLog.info("", ErrorMessages.decode(""));
        String state = Environment.getExternalStorageState();
        // Proceeds only when the external storage state equals the expected decoded value, and
        // otherwise throws.
        if (!state.equals(ProtocolException2.decode(""))) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        } else {
            TraceLog.info("", ProtocolException2.decode(""));

            try {
                TraceLog.debug(ErrorMessages.decode(""));
                this.ensureConnection();
                TraceLog.debug(ProtocolException2.decode(""));
                byte[] frame = this.createHandshakeRequest();
                // The exchange runs handshake request with command 101, then the reply, then an
                // acknowledgement with command 103. The text response is returned only after the
                // acknowledgement is sent.
                this.sendFrame(frame, 101);
                TraceLog.debug(ErrorMessages.decode(""));
                frame = this.readFrame();
                frame = this.parseHandshakeResponse(frame);
                String response = new String(frame);
                TraceLog.debug(ProtocolException2.decode(""));
                this.loaded = true;
                TraceLog.debug(ErrorMessages.decode(""));
                frame = this.createHandshakeAck();
                this.sendFrame(frame, 103);
                TraceLog.debug(ProtocolException2.decode(""));
                return response;
            } catch (IOException e) {
                // Each failure clears releaseOnFinish before releasing. A later ensureConnection
                // sets it again when it opens a new connection. Every failure is reported as null.
                if (this.releaseOnFinish) {
                    this.releaseOnFinish = false;
                    this.releaseConnection();
                }

                return null;
            } catch (ProtocolException2 e) {
                if (this.releaseOnFinish) {
                    this.releaseOnFinish = false;
                    this.releaseConnection();
                }

                return null;
            } catch (Exception e) {
                if (this.releaseOnFinish) {
                    this.releaseOnFinish = false;
                    this.releaseConnection();
                }

                return null;
            }
        }
    }
}
