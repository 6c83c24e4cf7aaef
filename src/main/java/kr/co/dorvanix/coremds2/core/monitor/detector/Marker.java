/*
 * Empty package-private class declaring no fields or methods.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

class Marker {

}
