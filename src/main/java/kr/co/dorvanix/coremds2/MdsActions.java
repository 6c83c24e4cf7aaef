/*
 * Defines two public intent action strings, each namespaced under this package name.
 */
package kr.co.dorvanix.coremds2;

public class MdsActions {
    static public final String ACTION_BACK_OR_CLOSE = "kr.co.dorvanix.coremds2.action.background.or.close";
    static public final String ACTION_MDS_CONNECT_USB = "kr.co.dorvanix.coremds2.action.mds.usb.connect";
}
