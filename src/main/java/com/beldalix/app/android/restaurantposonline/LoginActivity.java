/*
 * Runs the sign-in screen of a point-of-sale app. On creation it registers the device with a SOAP
 * service and, if credentials were saved earlier, logs in at once; otherwise it waits for the
 * login button. Both paths fetch a master key for the device and user, encrypt the PIN with it and
 * call doLogin, which posts a SOAP login request, splits the '&'-separated reply, obtains and
 * checks a session id and may open the splash screen. The encrypted reply fields land in instance
 * fields, are decrypted by decryptionValues and copied into the static GlobalData store by
 * setGlobalValues, after which the default wallet is picked from the account list. Every network
 * call runs synchronously on the UI thread, which the relaxed StrictMode policy set in onCreate
 * permits.
 */
package com.beldalix.app.android.restaurantposonline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.utils.CheckDeviceActiveStatus;
import com.beldalix.app.android.restaurantposonline.utils.CheckMasterKeyAndSessionId;
import com.beldalix.app.android.restaurantposonline.utils.DeviceRegistration;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GetMasterKeyAndAccountNumber;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends AppCompatActivity {

    /**
     * Cipher helper used to encrypt the PIN and to decrypt the login reply fields and the session
     * id, in every case with mStrMasterKey as the key.
     */
    public EncryptionDecryption encryptDecrypt;

    public TextView textView;
    public EditText userName, userPass;
    public ImageView tagdevice;
    public CheckBox checkBoxLogedin;
    public RelativeLayout rellay1, rellay2;
    /**
     * Created during field initialisation on the main thread, so it posts to the main looper; it
     * runs the reveal runnable once, 2000 ms after onCreate.
     */
    public Handler handler = new Handler();

    /**
     * Preferences file "loginPrefs" holding the remembered pair under the keys "userName" and
     * "password"; onCreate reads them, and a non-null pair makes login() sign in without any
     * input.
     */
    public SharedPreferences loginDataSharedPreferences;
    public SharedPreferences.Editor editor;

    public Button btnLogin;
    /**
     * Parallel lists filled with one entry per account record in doLogin, so the same index in all
     * five refers to the same account; nothing in this class clears them before they are filled.
     */
    public ArrayList<String> arrayAccountName = new ArrayList<>();
    public ArrayList<String> arrayAccountDefuly = new ArrayList<>();
    public ArrayList<String> arrayBankAccountNo = new ArrayList<>();
    public ArrayList<String> arrayBankAccountStatus = new ArrayList<>();
    public ArrayList<String> arrayBankAccountIsVerified = new ArrayList<>();

    /**
     * Taken from the account record flagged "Y"; if several records carry the flag, the last one
     * parsed wins.
     */
    public String strSourceWallet, strDefultWalletBalance,strDefultWalletQRCode;

    public ProgressDialog mProgressDialog = null;
    public String mStrUserId;
    public String mStrEnycryptPin;
    public String mStrPin;
    public String mStrMasterKey;
    public String mStrAccountNumber;
    public String mStrAccountHolderName;
    public String mStrAccountRank;
    public String mstrAccountStatus;
    public String mStrPackage;
    public String mStrSessionId;
    /**
     * Assigned only when checkSessionId returns "Match"; otherwise it keeps its previous value
     * (null on the first attempt), and setGlobalValues still publishes it.
     */
    public String mStrDecryptSessionId;
    public String mStrDeviceId;
    public String mStrTerminalName;
    public String mStrLastTransaction;
    public String mStrIdentificationinfo;
    public String mStrAccountListString;
    public String mStrDeviceRegistrationStatus;
    /**
     * Outcome of the session step: one of the four server error texts, the checkSessionId reply,
     * or "Login Successfully" once a helpline number has been fetched.
     */
    public String mStrServerResponse;
    public String mTextViewShowServerResponse;
    public String mStrEncryptPackage;
    public String mStrEncryptAccountNumber;
    public String mStrEncryptAccountHolderName;
    public String mStrEncryptAccountRank;
    public String mstrEncryptedAccountStatus;
    public String mstrEncryptedIdentificationinfo;
    public String mStrEncryptAllAccountlist;
    public String mStrEncryptlastTransation;

    public String strCallNumber;

    /**
     * Builds the screen, schedules the delayed reveal, loads the saved credentials and the device
     * identity, runs the automatic login() and wires the image and button listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // permitAll lifts the ban on network access from the main thread
        // (NetworkOnMainThreadException on newer API levels); the SOAP calls in login() and in the
        // click handler depend on this because they run directly on the UI thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mTextViewShowServerResponse = "";
        encryptDecrypt = new EncryptionDecryption();
        rellay1 = (RelativeLayout) findViewById(R.id.rellay1);
        rellay2 = (RelativeLayout) findViewById(R.id.rellay2);

        textView = (TextView) findViewById(R.id.tv_login);

        userName = (EditText) findViewById(R.id.user);
        userPass = (EditText) findViewById(R.id.pass);
        btnLogin = (Button) findViewById(R.id.login);
        tagdevice = (ImageView) findViewById(R.id.imageView7);
        checkBoxLogedin = (CheckBox) findViewById(R.id.checkBox);

        // After 2000 ms the runnable makes rellay1, rellay2 and the title text visible.
        handler.postDelayed(runnable, 2000);
        loginDataSharedPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        editor = loginDataSharedPreferences.edit();

        // Both values are null unless an earlier login with the checkbox ticked stored them;
        // login() treats a null in either one as no saved credentials.
        mStrUserId = loginDataSharedPreferences.getString("userName", null);
        mStrPin = loginDataSharedPreferences.getString("password", null);

        // The model name is sent as the terminal name during registration, and ANDROID_ID is the
        // device id passed to every service call on this screen.
        mStrTerminalName = Build.MODEL;
        mStrDeviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Must come after the preferences and the device id are read, because login() depends on
        // mStrUserId, mStrPin and mStrDeviceId.
        login();

        tagdevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image opens TagDevice directly, without any lookup.
                startActivity(new Intent(LoginActivity.this, TagDevice.class));
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed look is applied on every tap, including taps that fail validation
                // below, and nothing here resets it.
                btnLogin.setBackgroundResource(R.drawable.btn_bg_click);
                btnLogin.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_text_font));

                mStrUserId = userName.getText().toString();
                mStrPin = userPass.getText().toString();

                // The user name is checked before the PIN, so with both fields empty only the
                // user-name prompt appears.
                if (mStrUserId.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Enter Username", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (mStrPin.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Enter Password", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    // clear() runs first in both branches so no stale keys survive; ticking the
                    // box stores the new pair, and unticking wipes the file, so the next launch
                    // will not log in automatically.
                    if (checkBoxLogedin.isChecked()) {
                        editor.clear();
                        editor.putString("userName", mStrUserId);
                        editor.putString("password", mStrPin);
                        editor.commit();

                    } else {
                        editor.clear();
                        editor.commit();
                    }

                    try {
                        mStrDeviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                        // getMasterKeyAndAccountNumberByDeviceId returns "" when its call throws,
                        // so an empty key sends the user to TagDevice.
                        mStrMasterKey = getMasterKeyAndAccountNumberByDeviceId(mStrDeviceId, mStrUserId, GlobalData.strRegistrationSecurityKey);
                        // The PIN is encrypted before the empty-key check; if Encrypt throws,
                        // control jumps to the catch snackbar instead of opening TagDevice.
                        String encryptedPin = encryptDecrypt.Encrypt(mStrPin, mStrMasterKey);

                        if ("".equals(mStrMasterKey)) {
                            startActivity(new Intent(LoginActivity.this, TagDevice.class));

                        } else if (!"".equals(mStrMasterKey)) {
                            // Second lookup, by user id alone; its reply is either an error text
                            // or a key and an encrypted account number joined by '*'.
                            String checkDeviceStatus = GetMasterKeyAndAccountNumber.getMasterKeyByUserId(mStrUserId, GlobalData.getStrRegistrationSecurityKey());
                            if(checkDeviceStatus.indexOf("\\*")==-1){
                                // Both known error texts produce the same generic message, so the
                                // user cannot tell which check failed.
                                if(checkDeviceStatus.equalsIgnoreCase("Master key is null")) {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                                    adb.setMessage("Invalid User ID or PIN");

                                    adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    });
                                    adb.create().show();
                                }else if(checkDeviceStatus.equalsIgnoreCase("Invalid Key")) {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                                    adb.setMessage("Invalid User ID or PIN");

                                    adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    });
                                    adb.create().show();
                                }else {
                                    // Example: a reply "K1*A9" yields master key "K1" and
                                    // encrypted account number "A9". A reply with no '*' that
                                    // matches neither error text yields one element, so index 1
                                    // throws ArrayIndexOutOfBoundsException and the catch snackbar
                                    // shows. Only code running after this point sees the new key;
                                    // encryptedPin was built before it.
                                    String[] arrsecurityKeyNad = checkDeviceStatus.split("\\*");
                                    mStrMasterKey = arrsecurityKeyNad[0];
                                    mStrEncryptAccountNumber = arrsecurityKeyNad[1];

                                    // The server compares the device id with the account bound to
                                    // this user; only "Match" leads to doLogin.
                                    String strCheckMasterKeyAndAccountNumber = CheckDeviceActiveStatus.checkDeviceIdByAccountNumber(mStrUserId, mStrDeviceId, mStrEncryptAccountNumber);

                                    if(strCheckMasterKeyAndAccountNumber.equalsIgnoreCase("Match")) {
                                        doLogin(mStrUserId, encryptedPin, mStrDeviceId);

                                    }else if(strCheckMasterKeyAndAccountNumber.equalsIgnoreCase("Please insert correct username and password.")){
                                        AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                                        adb.setMessage(strCheckMasterKeyAndAccountNumber);

                                        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();

                                            }
                                        });
                                        adb.create().show();
                                    }else {
                                        AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                                        adb.setMessage(strCheckMasterKeyAndAccountNumber);

                                        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(LoginActivity.this, TagDevice.class));
                                                finish();

                                            }
                                        });
                                        adb.create().show();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Covers network, split and cipher failures from the whole block; the same
                        // snackbar appears whatever the cause.
                        e.printStackTrace();

                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "First Login in Quickpay", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }
            }
        });
    }

    /**
     * Sends QPAY_GetMasterKeyAndAcctIDByDeviceID with Device_ID, UserID and Securitykey and
     * returns the reply as text; if the call or reading the response throws, it returns "", which
     * both callers treat as an untagged device.
     */
    public String getMasterKeyAndAccountNumberByDeviceId(String strDeviceId, String strUserId, String strSecurityKey) {
        String responseString = "";

        // Spaces are replaced with %20 so the namespace and the endpoint URL stay valid URIs.
        SoapObject soapRequest = new SoapObject(GlobalData.getStrNamespace().replaceAll(" ", "%20"), "QPAY_GetMasterKeyAndAcctIDByDeviceID");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo propInfo = new PropertyInfo ();
        propInfo.name = "Device_ID";
        propInfo.setValue(strDeviceId);
        propInfo.type = String.class;

        soapRequest.addProperty(propInfo);

        PropertyInfo propInfo1 = new PropertyInfo ();
        propInfo1.name = "UserID";
        propInfo1.setValue(strUserId);
        propInfo1.type = String.class;

        soapRequest.addProperty(propInfo1);

        PropertyInfo propInfo2 = new PropertyInfo ();
        propInfo2.name = "Securitykey";
        propInfo2.setValue(strSecurityKey);
        propInfo2.type = String.class;

        soapRequest.addProperty(propInfo2);

        // dotNet=true makes ksoap2 qualify the parameters with the namespace, as .NET ASMX
        // services expect; implicitTypes=true leaves out the xsi:type attributes.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapRequest);
        envelope.implicitTypes = true;

        try {
            // Timeout in milliseconds, ten times the 10000 used by doLogin; because the call
            // blocks the UI thread, the screen stays frozen while it waits.
            HttpTransportSE transportSE = new HttpTransportSE(GlobalData.getStrUrl().replaceAll(" ", "%20"), 100000);

            transportSE.call("http://www.qpay-host.example/m2b/QPAY_GetMasterKeyAndAcctIDByDeviceID", envelope);

            responseString = envelope.getResponse().toString();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return responseString;
    }

    /**
     * Posts QPAY_Login with the user id, the encrypted PIN and the device id. On a success reply
     * it stores the encrypted fields, fetches and checks a session id, decrypts and publishes the
     * fields and parses the account list. Any exception, including a reply with too few parts,
     * ends in the "Login Failed" snackbar.
     */
    public void doLogin(String strUserId, String strEncryptPin, String strDeviceId) {

        SoapObject soapRequest = new SoapObject(GlobalData.getStrNamespace().replaceAll(" ", "%20"), "QPAY_Login");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo propInfo = new PropertyInfo();
        propInfo.name = "UserID";
        propInfo.setValue(strUserId);
        propInfo.type = String.class;

        soapRequest.addProperty(propInfo);

        PropertyInfo propInfo1 = new PropertyInfo();
        propInfo1.name = "E_PIN";
        propInfo1.setValue(strEncryptPin);
        propInfo1.type = String.class;

        soapRequest.addProperty(propInfo1);

        PropertyInfo propInfo2 = new PropertyInfo();
        propInfo2.name = "DeviceID";
        propInfo2.setValue(strDeviceId);
        propInfo2.type = String.class;

        soapRequest.addProperty(propInfo2);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapRequest);
        envelope.implicitTypes = true;

        try {
            HttpTransportSE transportSE = new HttpTransportSE(GlobalData.getStrUrl().replaceAll(" ", "%20"), 10000);

            transportSE.call("http://www.qpay-host.example/m2b/QPAY_Login", envelope);

            String responseString = envelope.getResponse().toString();
            // Part 0 is the status, and parts 1 to 9 are encrypted fields in a fixed order. For
            // example "Login Successfully&p&a&h&r&s&t1&i&l&t2" gives ten parts; fewer than ten
            // throw in the else branch below. Part 6 is read only into a local, and the
            // last-transaction field comes from part 9.
            String[] arrsplit = responseString.split("\\&");

            String strStatus = arrsplit[0];

            // Success means the text appears anywhere in the reply, not only in part 0.
            if (responseString.indexOf("Login Successfully") == -1) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Login failed. Please insert correct User ID and PIN.", Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                mStrEncryptPackage = arrsplit[1];
                mStrEncryptAccountNumber = arrsplit[2];
                mStrEncryptAccountHolderName = arrsplit[3];
                mStrEncryptAccountRank = arrsplit[4];
                mstrEncryptedAccountStatus = arrsplit[5];
                String mstrEncryptedLastTransation = arrsplit[6];
                mstrEncryptedIdentificationinfo = arrsplit[7];
                mStrEncryptAllAccountlist = arrsplit[8];
                mStrEncryptlastTransation = arrsplit[9];

                // The session id is requested with the encrypted account number. If the reply is
                // one of the four known error texts, it is recorded and no navigation happens.
                mStrSessionId = CheckMasterKeyAndSessionId.getSessionId(mStrEncryptAccountNumber, mStrUserId, mStrDeviceId);

                if (mStrSessionId.toString().equalsIgnoreCase("Session key not update")) {
                    mStrServerResponse = "Session key not update";

                } else if (mStrSessionId.toString().equalsIgnoreCase("Session key null")) {
                    mStrServerResponse = "Session key null";

                } else if (mStrSessionId.toString().equalsIgnoreCase("Account null")) {
                    mStrServerResponse = "Account null";

                } else if (mStrSessionId.toString().equalsIgnoreCase("Invalid Key")) {
                    mStrServerResponse = "Invalid Key";

                } else {
                    // The server must confirm the session id with "Match" before it is decrypted
                    // with the master key.
                    String strCheckSessionId = CheckMasterKeyAndSessionId.checkSessionId(mStrSessionId, mStrUserId, mStrDeviceId);

                    if (strCheckSessionId.equalsIgnoreCase("Match")) {
                        mStrDecryptSessionId = encryptDecrypt.Decrypt(mStrSessionId, mStrMasterKey);

                        try {
                            // The splash opens only when a non-empty helpline number comes back;
                            // an empty number or an exception here silently keeps the user on this
                            // screen, and the code below still runs.
                            strCallNumber = CheckDeviceActiveStatus.GetHelpLinePhnoeNo(mStrUserId, mStrDeviceId);
                            if (!strCallNumber.equalsIgnoreCase("")) {

                                mStrServerResponse = "Login Successfully";

                                startActivity(new Intent(LoginActivity.this, SplashActivity.class));
                            }

                        } catch (Exception e) {

                        }

                    } else {
                        mStrServerResponse = strCheckSessionId.toString();
                    }
                }

                // Runs for every reply that contains the success text, even when the session steps
                // failed. decryptionValues must come before setGlobalValues, which publishes the
                // decrypted fields. startActivity above only queues the launch, so the splash
                // screen's code runs after these values are set.
                decryptionValues();
                setGlobalValues();

                // Reads back the decrypted list that setGlobalValues just stored; setting it again
                // leaves it unchanged.
                String accountLList = GlobalData.getStrGetAccountList();

                GlobalData.setStrGetAccountList(accountLList);

                if (accountLList != null && !accountLList.isEmpty()) {
                    // Only lists containing '*' are parsed, so a single record without '*' adds
                    // nothing and sets no default wallet.
                    if (accountLList.contains("*")) {
                        // Records are split on '*' and fields on ';', in the order name, default
                        // flag, bank account number, status, verified flag, service id, balance
                        // and QR code. For example "Main;Y;123;A;Y;S1;50;Q1*Alt;N;456;A;N;S2;0;Q2"
                        // adds two entries and makes 123 the wallet. StringTokenizer skips empty
                        // fields, so ";;" shifts later fields, and a record with fewer than eight
                        // fields throws NoSuchElementException, caught as "Login Failed".
                        StringTokenizer allAccountTokenizer = new StringTokenizer(accountLList, "*");

                        // The inner while drains the tokenizer on the first pass; countTokens then
                        // returns 0, so the outer loop ends after that one pass and each record is
                        // processed once.
                        for (int i = 0; i <= allAccountTokenizer.countTokens(); i++) {

                            while (allAccountTokenizer.hasMoreElements()) {
                                StringTokenizer tokenOfAccount = new StringTokenizer(allAccountTokenizer.nextToken(), ";");

                                String strAccountName = tokenOfAccount.nextToken();
                                String strDefuly = tokenOfAccount.nextToken();
                                String strBankAcctNo = tokenOfAccount.nextToken();
                                String strAccountStatus = tokenOfAccount.nextToken();
                                String strAccountIsVerfied = tokenOfAccount.nextToken();
                                String strServiceId = tokenOfAccount.nextToken();
                                String strAccountBalance = tokenOfAccount.nextToken();
                                String strQRcode = tokenOfAccount.nextToken();

                                arrayAccountName.add(strAccountName);
                                arrayAccountDefuly.add(strDefuly);
                                arrayBankAccountNo.add(strBankAcctNo);
                                arrayBankAccountStatus.add(strAccountStatus);
                                arrayBankAccountIsVerified.add(strAccountIsVerfied);

                                // The flag is compared case-insensitively, and each matching
                                // record overwrites the previous wallet values.
                                if (strDefuly.equalsIgnoreCase("Y")) {
                                    GlobalData.setStrWallet(strBankAcctNo);
                                    strSourceWallet = strBankAcctNo;
                                    strDefultWalletBalance = strAccountBalance;
                                    strDefultWalletQRCode = strQRcode;
                                    GlobalData.setStrAccountTypename(strAccountName);
                                    GlobalData.setStrQrCodeContent(strDefultWalletQRCode);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Login Failed", Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    /**
     * Decrypts the eight encrypted login fields with mStrMasterKey. If one call throws, the fields
     * after it keep their earlier values (null on the first login) and the error is only printed.
     */
    public final void decryptionValues() {
        try {
            mStrPackage = encryptDecrypt.Decrypt(mStrEncryptPackage, mStrMasterKey);
            mStrAccountNumber = encryptDecrypt.Decrypt(mStrEncryptAccountNumber, mStrMasterKey);
            mStrAccountHolderName = encryptDecrypt.Decrypt(mStrEncryptAccountHolderName, mStrMasterKey);
            mStrAccountRank = encryptDecrypt.Decrypt(mStrEncryptAccountRank, mStrMasterKey);
            mstrAccountStatus = encryptDecrypt.Decrypt(mstrEncryptedAccountStatus, mStrMasterKey);
            mStrIdentificationinfo = encryptDecrypt.Decrypt(mstrEncryptedIdentificationinfo, mStrMasterKey);
            mStrLastTransaction = encryptDecrypt.Decrypt(mStrEncryptlastTransation, mStrMasterKey);
            mStrAccountListString = encryptDecrypt.Decrypt(mStrEncryptAllAccountlist, mStrMasterKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the credentials, the device identity and the decrypted login data into GlobalData for
     * later screens. Values from steps that did not complete are published as they stand, for
     * example a null session id when checkSessionId did not return "Match".
     */
    public final void setGlobalValues() {
        GlobalData.setStrDeviceId(mStrDeviceId);
        GlobalData.setStrDeviceName(mStrTerminalName);
        GlobalData.setStrUserId(mStrUserId);
        GlobalData.setStrEncryptPin(mStrEnycryptPin);
        GlobalData.setStrMasterKey(mStrMasterKey);
        GlobalData.setStrPin(mStrPin);
        GlobalData.setStrAccountNumber(mStrAccountNumber);
        GlobalData.setStrAccountHolderName(mStrAccountHolderName);
        GlobalData.setStrPackage(mStrPackage);
        GlobalData.setStrSessionId(mStrDecryptSessionId);
        GlobalData.setStrAccountStatus(mstrAccountStatus);
        GlobalData.setStrGetAccountList(mStrAccountListString);
        GlobalData.setStrCallCenterPhoneNumber(strCallNumber);
        GlobalData.setStrlastTransaction(mStrLastTransaction);
        GlobalData.setStrIndetificationInfoPicture(mStrIdentificationinfo);

    }

    /**
     * Registers the device, then logs in automatically with the saved pair. An empty registration
     * reply shows a Network Error dialog and stops there. Without a saved pair it wipes the
     * preference file. Exceptions outside the inner try are swallowed.
     */
    public final void login() {
        try {

            // Runs on every onCreate before any login attempt, sending the model name, ANDROID_ID,
            // and the channel type and security key from GlobalData.
            mStrDeviceRegistrationStatus = DeviceRegistration.doDeviceRegistration(mStrTerminalName, mStrDeviceId, GlobalData.getStrChannelType(), GlobalData.getStrSecurityKey());

            if ("".equals(mStrDeviceRegistrationStatus)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("Network Error");
                builder.setMessage("Try Again");
                builder.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDoalog = builder.create();
                alertDoalog.show();
            } else {
                GlobalData.setStrDeviceId(mStrDeviceId);

                // Both saved values must be present; one on its own counts as none.
                if (mStrUserId != null && mStrPin != null) {
                    try {
                        mStrMasterKey = getMasterKeyAndAccountNumberByDeviceId(mStrDeviceId, mStrUserId, GlobalData.strRegistrationSecurityKey);
                        String encryptedPin = encryptDecrypt.Encrypt(mStrPin, mStrMasterKey);

                        // Unlike the button path, an empty key here shows a snackbar rather than
                        // opening TagDevice. A non-empty key goes straight to doLogin, skipping
                        // the user-id lookup and the device-to-account check that the button
                        // performs.
                        if ("".equals(mStrMasterKey)) {
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Tag Device With Quick Pay", Snackbar.LENGTH_LONG);
                            snackbar.show();

                        } else if (!"".equals(mStrMasterKey)) {

                            doLogin(mStrUserId, encryptedPin, mStrDeviceId);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "First Login in Quickpay", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                } else {
                    // Wiped so that a single leftover key cannot survive to the next launch.
                    editor.clear();
                    editor.commit();
                }
            }
        } catch (Exception ex) {
            // fillInStackTrace only records the trace and prints nothing, so failures here are
            // silent.
            ex.fillInStackTrace();
        }
    }

    /**
     * Reveal step posted once from onCreate; it changes views, so it must run on the main thread,
     * which the handler's looper ensures.
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            rellay1.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            rellay2.setVisibility(View.VISIBLE);
        }
    };

}
