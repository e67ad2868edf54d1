/*
 * Empty interface typing the route dialog's callback; RouteItemClickListener casts it to
 * MainActivityCallback.
 */
package com.valtavik.vpnClient;

public interface RouteListener{
}
