/*
 * Stand-in for the vendor-modified Paho MQTT client (see MqttCallback): the client keeps its
 * in-flight state in memory only, so this marker holds nothing.
 */
package org.eclipse.paho.client.mqttv3.internal;

public class MemoryPersistence {
}
