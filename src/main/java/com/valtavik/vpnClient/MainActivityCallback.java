/*
 * Route listener that holds a MainActivity reference; its body declares nothing beyond that.
 */
package com.valtavik.vpnClient;

class MainActivityCallback implements RouteListener {

    final MainActivity activity;

    MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

}
