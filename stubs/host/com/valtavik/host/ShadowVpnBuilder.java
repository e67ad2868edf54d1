// Stand-in for the phone's VPN interface (a device the JVM lacks): a Robolectric shadow of
// VpnService.Builder that takes LocalService's address and routes through the builder's own
// InetAddress methods and establishes a working descriptor, a temporary file, for the tunnel.
package com.valtavik.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws IOException {
        return realBuilder.addAddress(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws IOException {
        return realBuilder.addRoute(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        File device = File.createTempFile("tun", null);
        device.deleteOnExit();
        return ParcelFileDescriptor.open(device, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
