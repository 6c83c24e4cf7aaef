/*
 * Stand-in for the vendor-modified Paho MQTT client (see MqttCallback): an incoming message.
 */
package org.eclipse.paho.client.mqttv3;

public class MqttMessage {

    private final byte[] payload;
    private final int id;

    MqttMessage(byte[] payload, int id) {
        this.payload = payload;
        this.id = id;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** The MQTT packet identifier (0 for QoS 0): what MqttClient.pubAck acknowledges. */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return new String(payload, MqttClient.UTF8);
    }
}
