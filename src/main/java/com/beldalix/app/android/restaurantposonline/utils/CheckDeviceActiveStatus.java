/*
 * Static wrappers for two service operations: checking a device against a user and an encrypted
 * account number, and fetching the help-line number. Each returns SoapCall's raw reply.
 */
package com.beldalix.app.android.restaurantposonline.utils;

public class CheckDeviceActiveStatus {

    public static String checkDeviceIdByAccountNumber(String strUserId, String strDeviceId, String strEncryptAccountNumber) {
        return SoapCall.call("QPAY_CheckDeviceIDByAccount",
                new String[]{"UserID", "DeviceID", "E_AccountNumber"},
                new String[]{strUserId, strDeviceId, strEncryptAccountNumber});
    }

    public static String GetHelpLinePhnoeNo(String strUserId, String strDeviceId) {
        return SoapCall.call("QPAY_GetHelpLinePhoneNo",
                new String[]{"UserID", "DeviceID"},
                new String[]{strUserId, strDeviceId});
    }
}
