/*
 * Keeps process-wide state in static fields so screens can pass values to each other without
 * references. Service settings (endpoint URL, namespace, channel type and two keys) sit beside
 * session values such as user, device and PIN. It also holds the restaurant details and the order,
 * food and cart chosen on one screen and read on the next. Each value lasts until the process ends
 * or its setter replaces it, and nothing here is written to storage.
 */
package com.beldalix.app.android.restaurantposonline.utils;

public class GlobalData {
    /**
     * Public and not final, so code can change it directly as well as read it through
     * getStrRegistrationSecurityKey. TagDevice sends it with the master key request.
     */
    public static String strRegistrationSecurityKey = "pos-registration-key-2c9e";
    /**
     * Read once from the qpay.url system property when the class loads, with a built-in default
     * when the property is unset. setStrUrl replaces it for the rest of the process.
     */
    private static String strUrl = System.getProperty("qpay.url", "http://localhost:8089/QPAY.asmx");
    /**
     * These three are final and have getters only, so they cannot change at run time.
     */
    private static final String strNamespace = "http://tempuri.org/";
    private static final String strChannelType = "APP";
    private static final String strSecurityKey = "pos-app-key-7f3a";
    /**
     * An int, so it reads 0 until set; every String field below reads null until its setter runs.
     */
    private static int cartItemId;
    /**
     * The account holder name and account number appear on the pay-to-merchant screen.
     */
    private static String strAccountHolderName;
    private static String strAccountNumber;
    private static String strAccountStatus;
    private static String strAccountTypename;
    private static String strBillAmount;
    private static String strCallCenterPhoneNumber;
    private static String strCartNo;
    private static String strDeviceId;
    private static String strDeviceName;
    private static String strDiscountAmount;
    /**
     * The order details screen shows this field as its e-mail line.
     */
    private static String strEmailAddress;
    private static String strEncryptPin;
    /**
     * PaymentC2MActivity shows no amount line while this is null or empty. The order details
     * screen shows it as the total bill.
     */
    private static String strFinalBillAmount;
    /**
     * FoodPageActivity reads this once in onCreate, so it must be set before that screen opens.
     * The value is also parsed as an int when the edit screen is opened.
     */
    private static String strFoodId;
    private static String strGetAccountList;
    private static String strIndetificationInfoPicture;
    private static String strMasterKey;
    private static String strOderDevice;
    private static String strOderSmsStat;
    private static String strOderTime;
    private static String strOrderNo;
    private static String strPackage;
    private static String strPin;
    /**
     * MainActivity builds its QR bitmap from this in onCreate. A later change has no effect on the
     * bitmap until a new MainActivity is created.
     */
    private static String strQrCodeContent;
    private static String strResCustomerContactNo;
    private static String strResCustomerEmailAddress;
    private static String strResCustomerId;
    private static String strResCustomerName;
    private static String strResCustomerOccupation;
    /**
     * MainActivity.loadResInfo sets the restaurant name, address and contact number after each
     * load of the restaurant row, including after an edit.
     */
    private static String strRestaurantAddress;
    private static String strRestaurantContactNo;
    private static String strRestaurantName;
    private static String strSessionId;
    private static String strSideFoodId;
    private static String strTableNo;
    private static String strUserId;
    private static String strVatAmount;
    private static String strWallet;
    private static String strlastTransaction;

    public static String getStrUrl() {
        return strUrl;
    }

    /**
     * Changes the endpoint seen by every later reader of getStrUrl.
     */
    public static void setStrUrl(String strUrl) {
        GlobalData.strUrl = strUrl;
    }

    public static String getStrNamespace() {
        return strNamespace;
    }

    public static String getStrChannelType() {
        return strChannelType;
    }

    public static String getStrSecurityKey() {
        return strSecurityKey;
    }

    public static String getStrRegistrationSecurityKey() {
        return strRegistrationSecurityKey;
    }

    public static int getCartItemId() {
        return cartItemId;
    }

    public static void setCartItemId(int cartItemId) {
        GlobalData.cartItemId = cartItemId;
    }

    public static String getStrAccountHolderName() {
        return strAccountHolderName;
    }

    public static void setStrAccountHolderName(String strAccountHolderName) {
        GlobalData.strAccountHolderName = strAccountHolderName;
    }

    public static String getStrAccountNumber() {
        return strAccountNumber;
    }

    public static void setStrAccountNumber(String strAccountNumber) {
        GlobalData.strAccountNumber = strAccountNumber;
    }

    public static void setStrAccountStatus(String strAccountStatus) {
        GlobalData.strAccountStatus = strAccountStatus;
    }

    public static void setStrAccountTypename(String strAccountTypename) {
        GlobalData.strAccountTypename = strAccountTypename;
    }

    public static String getStrBillAmount() {
        return strBillAmount;
    }

    public static void setStrBillAmount(String strBillAmount) {
        GlobalData.strBillAmount = strBillAmount;
    }

    public static void setStrCallCenterPhoneNumber(String strCallCenterPhoneNumber) {
        GlobalData.strCallCenterPhoneNumber = strCallCenterPhoneNumber;
    }

    public static String getStrCartNo() {
        return strCartNo;
    }

    public static void setStrCartNo(String strCartNo) {
        GlobalData.strCartNo = strCartNo;
    }

    public static String getStrDeviceId() {
        return strDeviceId;
    }

    public static void setStrDeviceId(String strDeviceId) {
        GlobalData.strDeviceId = strDeviceId;
    }

    public static void setStrDeviceName(String strDeviceName) {
        GlobalData.strDeviceName = strDeviceName;
    }

    public static String getStrDiscountAmount() {
        return strDiscountAmount;
    }

    public static void setStrDiscountAmount(String strDiscountAmount) {
        GlobalData.strDiscountAmount = strDiscountAmount;
    }

    public static String getStrEmailAddress() {
        return strEmailAddress;
    }

    public static void setStrEmailAddress(String strEmailAddress) {
        GlobalData.strEmailAddress = strEmailAddress;
    }

    public static void setStrEncryptPin(String strEncryptPin) {
        GlobalData.strEncryptPin = strEncryptPin;
    }

    public static String getStrFinalBillAmount() {
        return strFinalBillAmount;
    }

    public static void setStrFinalBillAmount(String strFinalBillAmount) {
        GlobalData.strFinalBillAmount = strFinalBillAmount;
    }

    public static String getStrFoodId() {
        return strFoodId;
    }

    public static void setStrFoodId(String strFoodId) {
        GlobalData.strFoodId = strFoodId;
    }

    public static String getStrGetAccountList() {
        return strGetAccountList;
    }

    public static void setStrGetAccountList(String strGetAccountList) {
        GlobalData.strGetAccountList = strGetAccountList;
    }

    public static void setStrIndetificationInfoPicture(String strIndetificationInfoPicture) {
        GlobalData.strIndetificationInfoPicture = strIndetificationInfoPicture;
    }

    public static void setStrMasterKey(String strMasterKey) {
        GlobalData.strMasterKey = strMasterKey;
    }

    public static String getStrOderDevice() {
        return strOderDevice;
    }

    public static void setStrOderDevice(String strOderDevice) {
        GlobalData.strOderDevice = strOderDevice;
    }

    public static String getStrOderSmsStat() {
        return strOderSmsStat;
    }

    public static void setStrOderSmsStat(String strOderSmsStat) {
        GlobalData.strOderSmsStat = strOderSmsStat;
    }

    public static String getStrOderTime() {
        return strOderTime;
    }

    public static void setStrOderTime(String strOderTime) {
        GlobalData.strOderTime = strOderTime;
    }

    public static String getStrOrderNo() {
        return strOrderNo;
    }

    public static void setStrOrderNo(String strOrderNo) {
        GlobalData.strOrderNo = strOrderNo;
    }

    public static void setStrPackage(String strPackage) {
        GlobalData.strPackage = strPackage;
    }

    public static String getStrPin() {
        return strPin;
    }

    public static void setStrPin(String strPin) {
        GlobalData.strPin = strPin;
    }

    public static String getStrQrCodeContent() {
        return strQrCodeContent;
    }

    public static void setStrQrCodeContent(String strQrCodeContent) {
        GlobalData.strQrCodeContent = strQrCodeContent;
    }

    public static String getStrResCustomerContactNo() {
        return strResCustomerContactNo;
    }

    public static void setStrResCustomerContactNo(String strResCustomerContactNo) {
        GlobalData.strResCustomerContactNo = strResCustomerContactNo;
    }

    public static String getStrResCustomerEmailAddress() {
        return strResCustomerEmailAddress;
    }

    public static void setStrResCustomerEmailAddress(String strResCustomerEmailAddress) {
        GlobalData.strResCustomerEmailAddress = strResCustomerEmailAddress;
    }

    public static String getStrResCustomerId() {
        return strResCustomerId;
    }

    public static void setStrResCustomerId(String strResCustomerId) {
        GlobalData.strResCustomerId = strResCustomerId;
    }

    public static String getStrResCustomerName() {
        return strResCustomerName;
    }

    public static void setStrResCustomerName(String strResCustomerName) {
        GlobalData.strResCustomerName = strResCustomerName;
    }

    public static String getStrResCustomerOccupation() {
        return strResCustomerOccupation;
    }

    public static void setStrResCustomerOccupation(String strResCustomerOccupation) {
        GlobalData.strResCustomerOccupation = strResCustomerOccupation;
    }

    public static String getStrRestaurantAddress() {
        return strRestaurantAddress;
    }

    public static void setStrRestaurantAddress(String strRestaurantAddress) {
        GlobalData.strRestaurantAddress = strRestaurantAddress;
    }

    public static String getStrRestaurantContactNo() {
        return strRestaurantContactNo;
    }

    public static void setStrRestaurantContactNo(String strRestaurantContactNo) {
        GlobalData.strRestaurantContactNo = strRestaurantContactNo;
    }

    public static String getStrRestaurantName() {
        return strRestaurantName;
    }

    public static void setStrRestaurantName(String strRestaurantName) {
        GlobalData.strRestaurantName = strRestaurantName;
    }

    public static String getStrSessionId() {
        return strSessionId;
    }

    public static void setStrSessionId(String strSessionId) {
        GlobalData.strSessionId = strSessionId;
    }

    public static String getStrSideFoodId() {
        return strSideFoodId;
    }

    public static void setStrSideFoodId(String strSideFoodId) {
        GlobalData.strSideFoodId = strSideFoodId;
    }

    public static String getStrTableNo() {
        return strTableNo;
    }

    public static void setStrTableNo(String strTableNo) {
        GlobalData.strTableNo = strTableNo;
    }

    public static String getStrUserId() {
        return strUserId;
    }

    public static void setStrUserId(String strUserId) {
        GlobalData.strUserId = strUserId;
    }

    public static String getStrVatAmount() {
        return strVatAmount;
    }

    public static void setStrVatAmount(String strVatAmount) {
        GlobalData.strVatAmount = strVatAmount;
    }

    public static String getStrWallet() {
        return strWallet;
    }

    public static void setStrWallet(String strWallet) {
        GlobalData.strWallet = strWallet;
    }

    public static String getStrlastTransaction() {
        return strlastTransaction;
    }

    public static void setStrlastTransaction(String strlastTransaction) {
        GlobalData.strlastTransaction = strlastTransaction;
    }
}
