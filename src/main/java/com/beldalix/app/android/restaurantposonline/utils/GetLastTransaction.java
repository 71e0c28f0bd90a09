package com.beldalix.app.android.restaurantposonline.utils;

public class GetLastTransaction {

    // The service takes only the account and PIN: the date range, access code and parameter are not sent.
    public static String getLastTransaction(String strEncryptAccountNumber, String strEncryptPin, String strEncryptFromDate, String strEncryptToDate,
                                            String strEncryptAccessCode, String strEncryptParameter, String strUserId, String strDeviceId) {
        // Values are sent in user, device, account, PIN order. The account and PIN are already
        // encrypted.
        return SoapCall.call("QPAY_GetLastTransaction",
                new String[]{"UserID", "DeviceID", "E_AccountNumber", "E_PIN"},
                new String[]{strUserId, strDeviceId, strEncryptAccountNumber, strEncryptPin});
    }
}
