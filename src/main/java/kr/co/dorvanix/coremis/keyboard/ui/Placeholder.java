/*
 * An empty class with no fields or methods.
 */
package kr.co.dorvanix.coremis.keyboard.ui;

class Placeholder {
}
