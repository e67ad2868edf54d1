/*
 * Empty marker interface with no methods.
 */
package com.valtavik.vpnClient;

public interface Dismissible {
}
