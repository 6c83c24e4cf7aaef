/*
 * Stand-in for the vendor-modified Paho MQTT client (see MqttCallback): connect settings.
 */
package org.eclipse.paho.client.mqttv3;

public class MqttConnectOptions {

    boolean cleanSession = true;
    int connectionTimeout = 30;
    int keepAliveInterval = 60;
    int keepAliveWaitSecs = 10;

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    /** Seconds to wait for the socket and the CONNACK. */
    public void setConnectionTimeout(int seconds) {
        this.connectionTimeout = seconds;
    }

    /** Seconds of silence after which a PINGREQ is sent; 0 turns keep-alive off. */
    public void setKeepAliveInterval(int seconds) {
        this.keepAliveInterval = seconds;
    }

    /** Seconds to wait for the PINGRESP before the connection counts as lost. */
    public void setKeepAliveWaitSecs(int seconds) {
        this.keepAliveWaitSecs = seconds;
    }
}
