/*
 * Declares an empty class with no fields or methods.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.site;

public class SiteManager
{
}
