/*
 * Dismiss listener handed to the privacy dialog; it keeps the SplashActivity reference and
 * declares nothing else.
 */
package com.valtavik.vpnClient;

class SplashActivityCallback implements Dismissible {

    final SplashActivity activity;

    SplashActivityCallback(SplashActivity activity) {
        this.activity = activity;
    }

}
