/*
 * Registers a terminal: its name, device ID, channel type and security key go to SoapCall by
 * position, and the reply is returned unparsed.
 */
package com.beldalix.app.android.restaurantposonline.utils;

public class DeviceRegistration {

    public static String doDeviceRegistration(String strTerminalName, String strDeviceId, String strChannelType, String strSecurityKey) {
        return SoapCall.call("QPAY_DeviceRegistration",
                new String[]{"TerminalName", "DeviceID", "ChannelType", "Securitykey"},
                new String[]{strTerminalName, strDeviceId, strChannelType, strSecurityKey});
    }
}
