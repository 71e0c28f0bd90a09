/*
 * Requests a session ID for an encrypted account, user and device, or checks an encrypted session
 * ID. Names and values pair by position, and the raw reply string is returned.
 */
package com.beldalix.app.android.restaurantposonline.utils;

public class CheckMasterKeyAndSessionId {

    public static String getSessionId(String strEncryptAccountNumber, String strUserId, String strDeviceId) {
        return SoapCall.call("QPAY_GetSessionID",
                new String[]{"E_AccountNumber", "UserID", "DeviceID"},
                new String[]{strEncryptAccountNumber, strUserId, strDeviceId});
    }

    public static String checkSessionId(String strEncryptSessionId, String strUserId, String strDeviceId) {
        return SoapCall.call("QPAY_CheckSessionID",
                new String[]{"E_SessionID", "UserID", "DeviceID"},
                new String[]{strEncryptSessionId, strUserId, strDeviceId});
    }
}
