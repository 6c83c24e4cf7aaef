/*
 * Stand-in for a missing interface of the report viewer SDK. It is the same callback set as
 * OZLocationManager$OZLocationOnUpdateListener, so it extends it and either can be handed on.
 */
package oz.main;

import oz.util.OZLocationManager$OZLocationOnUpdateListener;

public interface OZLocationListener extends OZLocationManager$OZLocationOnUpdateListener {
}
