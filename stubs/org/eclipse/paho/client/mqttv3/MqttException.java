/*
 * Stand-in for the vendor-modified Paho MQTT client (see MqttCallback). Reason codes 1-5 are the
 * broker's CONNACK refusals; the others are the client's own.
 */
package org.eclipse.paho.client.mqttv3;

public class MqttException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int REASON_CODE_CLIENT_TIMEOUT = 32000;
    public static final int REASON_CODE_SERVER_CONNECT_ERROR = 32103;
    public static final int REASON_CODE_CLIENT_NOT_CONNECTED = 32104;
    public static final int REASON_CODE_CONNECTION_LOST = 32109;
    public static final int REASON_CODE_SUBSCRIBE_FAILED = 128;

    private final int reasonCode;

    public MqttException(int reasonCode) {
        this(reasonCode, null);
    }

    public MqttException(int reasonCode, Throwable cause) {
        super("MQTT reason " + reasonCode, cause);
        this.reasonCode = reasonCode;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
