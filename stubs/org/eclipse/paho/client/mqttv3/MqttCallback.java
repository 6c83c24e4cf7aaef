/*
 * Stand-in for the vendor-modified Paho MQTT client that the push library was built against
 * (stock Paho lacks its manual acknowledgement, ping and keep-alive wait, and cannot sit beside it
 * under the same names). A small MQTT 3.1.1 client of our own; only the members the push library
 * calls.
 */
package org.eclipse.paho.client.mqttv3;

/**
 * Receives the client's events on its reader thread.
 */
public interface MqttCallback {

    /** The connection dropped without disconnect() being called. */
    void connectionLost(Throwable cause);

    /** A PUBLISH arrived on a subscribed topic. Throwing closes the connection. */
    void messageArrived(String topic, MqttMessage message) throws Exception;
}
