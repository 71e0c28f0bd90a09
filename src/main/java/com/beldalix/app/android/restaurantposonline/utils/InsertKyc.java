/*
 * Two thin wrappers over SoapCall: one uploads an image under a file name and the other fetches a
 * stored document by name. Both add the current user and device IDs from GlobalData and return the
 * SOAP response text, or an empty string on any failure.
 */
package com.beldalix.app.android.restaurantposonline.utils;

public class InsertKyc {

    public static String KycUploadImage(String strFileName, String strImage) {
        return SoapCall.call("QPAY_KYC_ImageUpload",
                new String[]{"FileName", "Image", "UserID", "DeviceID"},
                new String[]{strFileName, strImage, GlobalData.getStrUserId(), GlobalData.getStrDeviceId()});
    }

    public static String KycGetDocument(String strFileName) {
        return SoapCall.call("QPAY_KYC_GetDocument",
                new String[]{"FileName", "UserID", "DeviceID"},
                new String[]{strFileName, GlobalData.getStrUserId(), GlobalData.getStrDeviceId()});
    }
}
