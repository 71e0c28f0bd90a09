/*
 * Requests the master key for a user ID; TagDevice keeps only the reply's text before the first
 * '*'.
 */
package com.beldalix.app.android.restaurantposonline.utils;

public class GetMasterKeyAndAccountNumber {

    public static String getMasterKeyByUserId(String strUserId, String strSecurityKey) {
        return SoapCall.call("QPAY_GetMasterKeyByUserID",
                new String[]{"UserID", "Securitykey"},
                new String[]{strUserId, strSecurityKey});
    }
}
