/*
 * Declares a package-private class with no members.
 */
package kr.co.dorvanix.coremis.keyboard.ui.view;

class EmptyMarker
{

}
