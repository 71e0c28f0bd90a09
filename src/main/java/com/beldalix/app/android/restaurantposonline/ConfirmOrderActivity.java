/*
 * Checkout screen for one cart: it sends the order and its cart rows to a SOAP service, prints a
 * customer or kitchen receipt on a paired Bluetooth printer, and shows a payment QR code. A
 * receipt button sets printRef and opens a device picker through upDevice. connect hands the
 * chosen device to PrinterSettings, whose success callback runs print or printKitchen. The order
 * call must run before the basket call because basket rows are sent under getOrderNo, and
 * basketReply records whether the service already has the cart so the two buttons do not send it
 * twice. Cart rows come from DatabaseHelper, totals and identities come from GlobalData statics,
 * and a separate AIDL printer service is bound in onCreate and unbound in onDestroy.
 */
package com.beldalix.app.android.restaurantposonline;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GenerateQrCode;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.PrinterSettings;
import com.smartdevice.aidl.IZKCService;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fields are public and several are static, so the printer service values (module_flag,
 * DEVICE_MODEL) and the database helper are held at class level rather than per screen instance.
 */
public class ConfirmOrderActivity extends AppCompatActivity {

    /**
     * A new spinner is built by every upDevice dialog. connect uses its selected position as an
     * index into mDeviceList, which works because the spinner's adapter is built from that same
     * list in the same order.
     */
    public Spinner bluetooth_spinner;
    public TextView textView, mLoginLabelTitle;
    public Button btnLogin, btnKitchenReceipt, btnReceipt;

    /**
     * Null when the device has no Bluetooth, so both receipt buttons check for null before
     * touching it.
     */
    public BluetoothAdapter mBluetoothAdapter;
    /**
     * mConnectingDlg is shown when a printer connection starts and dismissed on success, failure
     * or cancel, so it covers the whole connect-and-print step.
     */
    public ProgressDialog mConnectingDlg, mLoginDlg;
    public AlertDialog.Builder builder;
    /**
     * One connector serves both receipt layouts. print and printKitchen disconnect it when they
     * finish, so each print goes through the picker and a fresh connection.
     */
    public PrinterSettings mConnector;
    /**
     * Holds only bonded devices whose name matches the printer name in upDevice. It is cleared
     * before each refill so stale entries cannot shift spinner positions.
     */
    public ArrayList<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();
    /**
     * Static and replaced on every onCreate, so the helper created by the most recent screen is
     * the one in use.
     */
    public static DatabaseHelper databaseHelper;
    public ImageView imageViewQR;
    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();
    public boolean autoOutputPaper = false;

    /**
     * customerId is "" when the global customer has neither an email address nor a contact number;
     * otherwise it is the global customer id. It is stored with the local order record. getOrderNo
     * is the raw reply of the order call, and the basket rows are sent under it as the order id.
     */
    public String customerId, getOrderNo;
    // The basket reply for this screen's cart: once it is "Update" the service has the order, and
    // neither button sends it again.
    public String basketReply = "";
    public ArrayList<Integer> ids = new ArrayList<>();
    /**
     * module_flag is read from the launching intent and pushed to the printer service when it
     * connects. DEVICE_MODEL is the model that service reports.
     */
    public static int module_flag;
    public static String MODULE_FLAG = "module_flag";
    public static int DEVICE_MODEL;
    /**
     * Starts as "print", so a connection made without a button choice prints the customer receipt.
     */
    public String printRef ="print";

    /**
     * The bound interface is published through the static PrinterActivity.mIzkcService, which is
     * shared with that activity and cleared again when the service drops.
     */
    public ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            Log.e("client", "onServiceDisconnected");
            PrinterActivity.mIzkcService = null;
            Toast.makeText(ConfirmOrderActivity.this, "bind failed", Toast.LENGTH_SHORT).show();
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("client", "onServiceConnected");
            PrinterActivity.mIzkcService = IZKCService.Stub.asInterface(service);
            if (PrinterActivity.mIzkcService != null) {
                try {
                    Toast.makeText(ConfirmOrderActivity.this, "Printer Connected", Toast.LENGTH_SHORT).show();
                    // If getDeviceModel throws, DEVICE_MODEL keeps its old value and setModuleFlag
                    // is skipped; the RemoteException is only logged.
                    DEVICE_MODEL = PrinterActivity.mIzkcService.getDeviceModel();
                    PrinterActivity.mIzkcService.setModuleFlag(module_flag);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // A one-element array lets the QR click listener and its runnables store and read the
        // current dialog. A captured local variable could not be reassigned from inside them.
        final ProgressDialog[] mProgressDialog = {null};

        // Must be set before bindService on the next line, because onServiceConnected sends
        // module_flag to the service. A missing extra gives 8.
        module_flag = getIntent().getIntExtra(MODULE_FLAG, 8);
        bindService();
        mDeviceList.clear();
        // The permit-all policy stops StrictMode from rejecting network use on the main thread.
        // The SOAP calls made directly from click handlers and from print rely on this.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mLoginDlg = new ProgressDialog(this);
        mLoginDlg.setMessage("Please Wait logging In");
        mLoginDlg.setCancelable(false);
        databaseHelper = new DatabaseHelper(this);

        /*
         * Initialize connecting progress dialog
         */
        mConnectingDlg = new ProgressDialog(this);
        mConnectingDlg.setMessage("Printing...");
        mConnectingDlg.setCancelable(false);
        textView = (TextView) findViewById(R.id.textView10);
        mLoginLabelTitle = (TextView) findViewById(R.id.textView68);

        TextView merchantNAme = (TextView) findViewById(R.id.textView101);
        merchantNAme.setText("Merchant Name" + ": " + GlobalData.getStrAccountHolderName());
        TextView accountNo = (TextView) findViewById(R.id.textView102);
        accountNo.setText("Account No" + ": " + GlobalData.getStrAccountNumber());

        imageViewQR = (ImageView) findViewById(R.id.imageView);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The listener ties connection state to printing: the dialog tracks connection progress,
        // and a successful connection triggers the receipt chosen by printRef.
        mConnector = new PrinterSettings(new PrinterSettings.P25ConnectionListener() {

            @Override
            public void onStartConnecting() {
                mConnectingDlg.show();
            }

            @Override
            public void onConnectionSuccess() {
                Toast.makeText(ConfirmOrderActivity.this, "Printer Connected", Toast.LENGTH_SHORT).show();
                mConnectingDlg.dismiss();
                // printRef decides which layout prints once the connection comes up. Each button
                // sets it before listing the devices, so a cancelled or failed kitchen connection
                // does not turn the next customer receipt into a kitchen copy.
                if (printRef.equalsIgnoreCase("kitchen")) {
                    printKitchen();
                    printRef = "print";
                } else {
                    print();
                }
            }

            @Override
            public void onConnectionFailed(String error) {
                // Neither failure nor cancel prints anything. The error text is dropped, and the
                // user has to pick the device again.
                mConnectingDlg.dismiss();
            }

            @Override
            public void onConnectionCancelled() {
                mConnectingDlg.dismiss();
            }

            @Override
            public void onDisconnected() {
                // Only informs the user; it does not change printRef or basketReply.
                Toast.makeText(ConfirmOrderActivity.this, "Printer Disconnected", Toast.LENGTH_SHORT).show();
            }
        });

        btnKitchenReceipt = (Button) findViewById(R.id.receiptBtnKitchen);
        btnReceipt = (Button) findViewById(R.id.receiptBtn);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Payment");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Leaving through the toolbar finishes the activity, and onDestroy then unbinds the
        // printer service.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This button only starts device selection. Sending the order and building the receipt
        // happen in print once the connection succeeds.
        btnReceipt.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View v) {
                // The pressed style is applied on tap and is not reset anywhere in this class.
                btnReceipt.setBackgroundResource(R.drawable.shape);
                btnReceipt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));

                if (mBluetoothAdapter == null) {
                    Toast.makeText(getApplicationContext(), "Bluetooth is unsupported by this device", Toast.LENGTH_SHORT).show();
                } else {
                    printRef = "print";
                    if (mBluetoothAdapter.isEnabled()) {
                        upDevice();

                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                        // Request code 1000 starts the system prompt. The device listing below
                        // does not wait for its result; it fires after a fixed 5000 ms, whether or
                        // not Bluetooth was turned on by then.
                        startActivityForResult(enableBtIntent, 1000);
                        // Give the user time to enable Bluetooth before listing devices
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                upDevice();
                            }
                        }, 5000);
                    }

                }
            }
        });

        // Unlike the customer button, this one also sends the order and cart to the service during
        // the same click. A later print can then find basketReply already "Update" and skip
        // resending.
        btnKitchenReceipt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnKitchenReceipt.setBackgroundResource(R.drawable.shape);
                btnKitchenReceipt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));

                if (mBluetoothAdapter == null) {
                    Toast.makeText(getApplicationContext(), "Bluetooth is unsupported by this device", Toast.LENGTH_SHORT).show();
                } else {
                    printRef = "kitchen";
                    if (mBluetoothAdapter.isEnabled()) {
                        upDevice();

                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                        startActivityForResult(enableBtIntent, 1000);
                        // Give the user time to enable Bluetooth before listing devices
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                upDevice();
                            }
                        }, 5000);
                    }

                }

                // The same customer rule that print uses: a customer with neither email nor
                // contact number is recorded with an empty id.
                if(GlobalData.getStrResCustomerEmailAddress() == null && GlobalData.getStrResCustomerContactNo() == null){
                    customerId = "";
                }else{
                    customerId = GlobalData.getStrResCustomerId();
                }

                // The order must be sent before the basket. The basket request reads getOrderNo,
                // which the order call fills in. A cart the service has already taken is not sent
                // again.
                if (!basketReply.equalsIgnoreCase("Update")) {
                    // The kitchen ticket does not depend on these calls' outcome. printKitchen
                    // prints the cart even when basketReply comes back empty, and the calls block
                    // the main thread until both finish.
                    sendOrderDataOnServer();

                    basketReply = sendBasketDataOnServer();
                }
            }
        });

        btnLogin = (Button) findViewById(R.id.QPAY_LOGIN);

        // Shows the payment QR code built from the global QR content. The button has no other
        // effect on the order or printing.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View v) {
                btnLogin.setBackgroundResource(R.drawable.shape);
                btnLogin.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));

                // Read on the main thread before the worker starts, so the worker uses the content
                // as it was at the tap.
                final String mStrQrCodeContent = GlobalData.getStrQrCodeContent();
                mProgressDialog[0] = ProgressDialog.show(ConfirmOrderActivity.this, null, "Loading...", false, true);
                mProgressDialog[0].setCancelable(true);

                // Generate the QR code off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Bitmap generation is the only work done on the worker thread. The result
                        // is handed back to the main thread, which updates the views.
                        final Bitmap mBitmapQrCode = GenerateQrCode.generateQrCode(mStrQrCodeContent);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // The code is shown only while the loading dialog is still up.
                                    // Because the dialog is cancelable, cancelling it discards the
                                    // generated bitmap. Any exception during this update is
                                    // swallowed.
                                    if (mProgressDialog[0] != null && mProgressDialog[0].isShowing()) {
                                        mProgressDialog[0].dismiss();
                                        imageViewQR.setImageBitmap(mBitmapQrCode);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Builds the device picker from bonded devices only; it does not scan for new ones.
     */
    public final void upDevice() {
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();

        if (devices != null) {
            mDeviceList.clear();

            List<String> deviceNames = new ArrayList<String>();
            for (BluetoothDevice bt : devices) {
                deviceNames.add(bt.getName());
                // The name must match exactly, case included, and other bonded devices are not
                // offered. For example, bonded devices named "Qsprinter" and "Speaker" give a
                // one-entry spinner.
                if (bt.getName().equals("Qsprinter")) {//change your printer name
                    mDeviceList.add(bt);
                }
            }

            // The spinner lists names taken from mDeviceList itself, so spinner position 0 is
            // mDeviceList.get(0).
            ArrayAdapter deviceAdapter = new ArrayAdapter<String>(ConfirmOrderActivity.this, android.R.layout.simple_list_item_1, getArray(mDeviceList));

            builder = new AlertDialog.Builder(ConfirmOrderActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.bluetooth_spinner, null);
            bluetooth_spinner = (Spinner) dialogView.findViewById(R.id.spinner2);
            bluetooth_spinner.setAdapter(deviceAdapter);
            // With no matching device the spinner is empty and OK does nothing, because connect
            // returns at once for an empty list.
            bluetooth_spinner.setSelection(0);

            builder.setView(dialogView);
            builder.setTitle("Select Bluetooth Device");

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Errors from connect are only logged, so a failed choice closes the dialog without
            // any message.
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final AlertDialog ad = builder.create();
            ad.show();
        }
    }

    /**
     * Works as a toggle. When the connector is already connected, OK disconnects and reports it
     * instead of printing; only a connect from the disconnected state leads to onConnectionSuccess
     * and printing. For example, pressing OK while an earlier connection is still up disconnects
     * the printer.
     */
    public final void connect() throws Exception {
        if (mDeviceList == null || mDeviceList.size() == 0) {
            return;
        }

        BluetoothDevice bdDevice = mDeviceList.get(bluetooth_spinner.getSelectedItemPosition());
        // Only unpaired devices go through createBond. A pairing error shows a toast and stops
        // before any connect attempt.
        if (bdDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            try {
                createBond(bdDevice);
            } catch (Exception e) {
                Toast.makeText(this, "Failed to pair device", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        try {
            if (!mConnector.isConnected()) {
                mConnector.connect(bdDevice);
            } else {
                mConnector.disconnect();
                showDisonnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns names in list order, or an empty array for a null list, which keeps spinner
     * positions aligned with mDeviceList.
     */
    public final String[] getArray(ArrayList<BluetoothDevice> list) {
        if (list == null) {
            return new String[0];
        }

        int size = list.size();
        String[] out = new String[size];
        for (int i = 0; i < size; i++) {
            out[i] = list.get(i).getName();
        }
        return out;
    }

    /**
     * Called only after connect disconnects. It re-enables the spinner from the last device
     * dialog.
     */
    public final void showDisonnected() {

        Toast.makeText(this, "Disconnected", Toast.LENGTH_SHORT).show();

        bluetooth_spinner.setEnabled(true);
    }

    // Pairs the device through the hidden BluetoothDevice.createBond method
    public final void createBond(BluetoothDevice btDevice) throws Exception {
        try {
            // Looks up the public no-argument createBond method by name and invokes it on the
            // device. Its boolean result is ignored. Any reflection or invocation error is logged
            // and rethrown so connect can show its pairing toast.
            Class<?> class1 = Class.forName("android.bluetooth.BluetoothDevice");
            Method createBondMethod = class1.getMethod("createBond");
            createBondMethod.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Every receipt goes through here with the same fixed size, code page, font size and alignment
     * arguments. A send failure propagates to the caller's catch.
     */
    public final void printText(String msg) throws Exception {

        byte[] buf = printfont(msg, (byte) 0x01, (byte) 0x30, (byte) 26, (byte) 0);
        sendData(buf);

    }

    // Returns the printer bytes for the text plus a newline, or null for empty text
    public static byte[] printfont(String msg, byte size, byte codepage, byte fontsize, byte align) {
        if (msg != null && msg.length() > 0) {
            msg += "\n";
            return PrinterSettings.convertPrintData(msg, 0, msg.length(), align, size, codepage, fontsize);
        } else {
            return null;
        }
    }

    /**
     * Send failures are logged and thrown on, so callers stop before treating the data as printed.
     */
    public final void sendData(byte[] buf) throws Exception {
        try {
            mConnector.sendData(buf);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker in the default locale. A time of 14:05:09 comes
     * out as 02:05:09 PM after the day/month/year part.
     */
    public static String getDateAndTime() {
        String pattern = "dd/MM/yyyy hh:mm:ss a";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        return format.format(now);
    }

    /**
     * The action plus the explicit package name identify the service to bind. BIND_AUTO_CREATE
     * starts the service if needed, and the returned success flag is not checked.
     */
    public void bindService() {
        Intent intent = new Intent("com.zkc.aidl.all");
        intent.setPackage("com.smartdevice.aidl");
        bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        unbindService(mServiceConn);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Undoes the bind from onCreate before the activity is torn down.
        unbindService();
        super.onDestroy();
    }

    /**
     * Sends the order and every cart row, unless the kitchen button already had them taken, then
     * prints only if the basket reply equals "Update", ignoring case. Only the last cart row's
     * reply is checked. An empty cart returns "" and shows the error dialog.
     */
    public final void print(){

        // Repeated here because print can run without the kitchen button ever having set
        // customerId.
        if (GlobalData.getStrResCustomerEmailAddress() == null && GlobalData.getStrResCustomerContactNo() == null) {
            customerId = "";
        } else {
            customerId = GlobalData.getStrResCustomerId();
        }

        // When the kitchen button already got "Update" back, the cart is not sent twice. Otherwise
        // the order and then the cart are sent now, on the main thread.
        if (!basketReply.equalsIgnoreCase("Update")) {
            sendOrderDataOnServer();

            basketReply = sendBasketDataOnServer();
        }

        if (basketReply.equalsIgnoreCase("Update")) {

            try {
                String resCompanyName = GlobalData.getStrRestaurantName();
                String resCompanyAddress = GlobalData.getStrRestaurantAddress();
                String resCompanyContactNo = GlobalData.getStrRestaurantContactNo();
                String dateAndTime = getDateAndTime();
                String splitter = "--------------------------------";

                String oderParticularsText = "";

                // The customer line prints the global customer id directly, not customerId. It
                // therefore shows the id even when the local order record was stored with an empty
                // one.
                oderParticularsText =
                        resCompanyName+"\n"+
                                resCompanyAddress+"\n"+
                                "Contact No: "+resCompanyContactNo+"\n"+
                                "Date: "+dateAndTime+"\n"+"\n"+
                                "Order No: "+getOrderNo+
                                "        Table No: "+GlobalData.getStrTableNo()+
                                "\nCustomer: "+GlobalData.getStrResCustomerId()+"\n";

                StringBuilder msgFood = new StringBuilder();

                // Header columns are 16, 8 and 8 characters wide.
                String particularsHead = "Product         Qty     Total   ";

                msgFood.append(splitter + "\n" + particularsHead + "\n" + splitter);

                // A cart number that is not an integer throws NumberFormatException here, and the
                // outer catch turns it into the "Failed to print" toast.
                Cursor cursor1 = databaseHelper.getcart(Integer.parseInt(GlobalData.getStrCartNo()));
                if (cursor1.moveToFirst()) {

                    do {
                        // Columns are read by position from the cart cursor. This layout uses only
                        // the food id, quantity, price and VAT, plus the extra item's name, VAT
                        // and price.
                        String FoodId = cursor1.getString(1);
                        int Qty = cursor1.getInt(2);
                        int totalPriceOne = cursor1.getInt(3);
                        int totalVat = cursor1.getInt(4);
                        String extraItemName = cursor1.getString(5);
                        int extraItemQty = cursor1.getInt(6);
                        int extraItemVat = cursor1.getInt(7);
                        int extraItemTotalPrice = cursor1.getInt(8);
                        int totalBillAmount = cursor1.getInt(9);
                        int totalVatAmount = cursor1.getInt(10);
                        int totalBusketBillAmount = cursor1.getInt(11);

                        String foodName=null;

                        // If the lookup returns several rows, the last one sets foodName. For
                        // example, an 11-character name gets 3 spaces to reach 14, and a
                        // 20-character name is cut to its first 14.
                        Cursor cursorFood = databaseHelper.getafoodforlist(FoodId);

                        // Cut or pad the food name to a fixed column width of 14
                        while(cursorFood.moveToNext()){
                            String msg1 = cursorFood.getString(1);
                            if(msg1.length()>14){
                                foodName = msg1.substring(0,14);

                            }else{


                                int counte = 14 - msg1.length();

                                StringBuilder msgNew = new StringBuilder(msg1);

                                for(int i = 0; i<counte; i++)
                                    msgNew.append(" ");

                                foodName = String.valueOf(msgNew);



                            }

                        }
                        cursorFood.close();


                        String orderParticularsText = "";


                        // Extras get their own indented lines only when the extra's total price is
                        // above zero. For example, an extra "Cheese" priced 30 with VAT 5 prints
                        // "extra: Cheese" and "Price: 30 Tk + Vat 5 Tk".
                        if (extraItemTotalPrice > 0) {
                            orderParticularsText = "\n  extra: " + extraItemName + "\n  Price:" + " " + extraItemTotalPrice + " Tk" + " +" + " Vat " + extraItemVat + " Tk" + "\n";
                        } else {
                            orderParticularsText = "\n";
                        }
                        // The line total is the row's price plus its VAT. For example, 120 and 18
                        // print as "138 Tk" after the padded name and the quantity.
                        msgFood.append(foodName+"   "+Qty+"      "+new DecimalFormat("##").format(totalPriceOne+totalVat)+" Tk"+orderParticularsText);

                    } while (cursor1.moveToNext());
                }
                cursor1.close();

                String splitter2 = "\nAmount:                ";
                String splitter3 = " Tk"+"\nVat:                   ";
                String splitter5 = " Tk"+"\nDiscount:              ";
                String splitter4 = " Tk"+"\nToal Bill Amount:      ";
                // Summary amounts come from GlobalData as stored strings and are not recomputed
                // from the cart rows above.
                String splitterAmount = GlobalData.getStrBillAmount();
                String splitterVat = GlobalData.getStrVatAmount();
                String splitterDiscount = GlobalData.getStrDiscountAmount();
                String splitterTotalBillAmount = GlobalData.getStrFinalBillAmount();

                msgFood.append(splitter+splitter2+splitterAmount+splitter3+splitterVat+splitter5+splitterDiscount+splitter4+splitterTotalBillAmount+" Tk");
                msgFood.append("\n\n" + splitter + "\n" + "    " + "Software By Acme Soft Inc" + "   " + "\n" + "   " + "Contact No: +8800000000000" + "   ");
                msgFood.append("\n" + splitter + "\n");

                // Header and body go out in one send. If it throws, the cart and totals below are
                // kept and basketReply stays "Update", so a retry prints without sending the order
                // again.
                printText(oderParticularsText + msgFood);
                databaseHelper.clearcart(Integer.parseInt(GlobalData.getStrCartNo()));

                // Resetting basketReply lets the next cart be sent as a new order, and the totals
                // are blanked for the same reason.
                basketReply = "";
                GlobalData.setStrBillAmount("");
                GlobalData.setStrVatAmount("");
                GlobalData.setStrDiscountAmount("");
                GlobalData.setStrFinalBillAmount("");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to print", Toast.LENGTH_SHORT).show();
            }

        } else {

            // Reached when the reply is anything but "Update", including no order number, an empty
            // cart or a failed call. Nothing is printed and the cart is kept.
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("Error!");

            alertDialogBuilder.setMessage("Failed to send data on server");

            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            // create alert dialog
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }

        // Disconnect the printer after printing
        try {
            // Runs on both branches, so the printer is released even when nothing was printed.
            mConnector.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // kitchen printer

    public final void printKitchen(){

        // Prints a kitchen ticket from the current cart with quantities and extras but no prices.
        // It makes no server call and does not clear the cart or totals, so the customer receipt
        // can still be printed from the same cart afterwards.
        try {

            String resCompanyName = GlobalData.getStrRestaurantName();
            String resCompanyAddress = GlobalData.getStrRestaurantAddress();
            String resCompanyContactNo = GlobalData.getStrRestaurantContactNo();
            String dateAndTime = getDateAndTime();
            String splitter = "--------------------------------";

            String oderParticularsText = "";

            oderParticularsText =
                    resCompanyName+"\n"+
                            resCompanyAddress+"\n"+
                            "Contact No: "+resCompanyContactNo+"\n"+
                            "Date: "+dateAndTime+"\n"+"\n"+
                            "Table No: "+GlobalData.getStrTableNo()+
                            "\nKitchen Copy"+
                            GlobalData.getStrTableNo()+"\n";

            StringBuilder msgFood = new StringBuilder();

            String particularsHead = "Product                  Qty    ";

            msgFood.append(splitter + "\n" + particularsHead + "\n" + splitter);

            Cursor cursor1 = databaseHelper.getcart(Integer.parseInt(GlobalData.getStrCartNo()));
            if (cursor1.moveToFirst()) {

                do {

                    String FoodId = cursor1.getString(1);
                    int Qty = cursor1.getInt(2);
                    int totalPriceOne = cursor1.getInt(3);
                    int totalVat = cursor1.getInt(4);
                    String extraItemName = cursor1.getString(5);
                    int extraItemQty = cursor1.getInt(6);
                    int extraItemVat = cursor1.getInt(7);
                    int extraItemTotalPrice = cursor1.getInt(8);
                    int totalBillAmount = cursor1.getInt(9);
                    int totalVatAmount = cursor1.getInt(10);
                    int totalBusketBillAmount = cursor1.getInt(11);

                    String foodName=null;

                    // The same lookup as in print, but with width 18: an 11-character name gets 7
                    // spaces, and a 25-character name keeps its first 18.
                    Cursor cursorFood = databaseHelper.getafoodforlist(FoodId);

                    // Cut or pad the food name to a fixed column width of 18
                    while(cursorFood.moveToNext()){
                        String msg1 = cursorFood.getString(1);
                        if(msg1.length()>18){
                            foodName = msg1.substring(0,18);

                        }else{


                            int counte = 18 - msg1.length();

                            StringBuilder msgNew = new StringBuilder(msg1);

                            for(int i = 0; i<counte; i++)
                                msgNew.append(" ");

                            foodName = String.valueOf(msgNew);



                        }

                    }
                    cursorFood.close();


                    String extraName="";


                    // Extra names are cut or padded to 14. An empty name stays "", and a
                    // 20-character name keeps its first 14.
                    if(extraItemName.length()>14){
                        extraName = extraItemName.substring(0,14);

                    }else if(extraItemName.length()==0){

                        extraName = "";

                    }else{
                        int counte = 14 - extraItemName.length();

                        StringBuilder msgNew = new StringBuilder(extraItemName);

                        for(int i = 0; i<counte; i++)
                            msgNew.append(" ");

                        extraName = String.valueOf(msgNew);
                    }

                    String orderParticularsText = "";

                    // The extras line is printed only when the extra's price is above zero, and it
                    // shows the name and quantity without a price.
                    if (extraItemTotalPrice > 0) {
                        orderParticularsText = "\n  extra: " + extraName + "   " + extraItemQty+"  "+ "\n";
                    } else {
                        orderParticularsText = "\n";
                    }
                    msgFood.append(foodName+"        "+Qty+"    "+orderParticularsText);



                } while (cursor1.moveToNext());
            }
            cursor1.close();

            msgFood.append(splitter + "\n" + "    " + "Software By Acme Soft Inc" + "   " + "\n" + "   " + "Contact No: +8800000000000" + "   ");
            // The footer ends with blank lines after the last dash line.
            msgFood.append("\n" + splitter + "\n\n\n");


            // A failure here shows "Failed to print" and leaves all state as it was, since this
            // method changes nothing else.
            printText(oderParticularsText + msgFood);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to print", Toast.LENGTH_SHORT).show();
        }

        // Disconnect the printer after printing
        try {
            mConnector.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Soap Property ......................................................................
    public final void sendOrderDataOnServer(){
        try {
            String TableId = null;
            // When several rows match the table number, the last row's id wins. When none matches,
            // TableId stays null and is passed to Encrypt as is.
            Cursor cursor2 = databaseHelper.ifResTableExists(GlobalData.getStrTableNo());
            while (cursor2.moveToNext()) {
                TableId = cursor2.getString(0);
            }
            cursor2.close();

            // Every business field is encrypted with the session id as the key, while UserID and
            // DeviceID are sent in the clear.
            String AccountNo = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
            String PIN = encryptDecrypt.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());
            String TableID = encryptDecrypt.Encrypt(TableId, GlobalData.getStrSessionId());
            String CustomerID = encryptDecrypt.Encrypt(GlobalData.getStrResCustomerId(), GlobalData.getStrSessionId());
            String TotalPrice = encryptDecrypt.Encrypt(GlobalData.getStrBillAmount(), GlobalData.getStrSessionId());
            String TotalVat = encryptDecrypt.Encrypt(GlobalData.getStrVatAmount(), GlobalData.getStrSessionId());
            String Discount = encryptDecrypt.Encrypt(GlobalData.getStrDiscountAmount(), GlobalData.getStrSessionId());
            String TotalBillAmount = encryptDecrypt.Encrypt(GlobalData.getStrFinalBillAmount(), GlobalData.getStrSessionId());
            // Fixed flag values that are sent with every order from this screen.
            String SendSMS = encryptDecrypt.Encrypt("N", GlobalData.getStrSessionId());
            String Parameter = encryptDecrypt.Encrypt("I", GlobalData.getStrSessionId());
            String UserID = GlobalData.getStrUserId();
            String DeviceID = GlobalData.getStrDeviceId();


            // getOrderNo receives the raw reply, or "" if the call failed. The basket request that
            // follows sends it as the order id, and sends no rows while it is empty.
            getOrderNo = restaurantOrder(AccountNo,PIN,TableID,CustomerID,TotalPrice,TotalVat,Discount,TotalBillAmount,SendSMS,Parameter,UserID, DeviceID);
            // A confirmed order is kept locally, with its customer, for OrderReadyActivity.
            if (!getOrderNo.isEmpty()) {
                // Date and time come from two separate Date objects, formatted as yyyyMMdd and
                // HH:mm:ss.
                databaseHelper.addOrder(new SimpleDateFormat("yyyyMMdd").format(new Date()), new SimpleDateFormat("HH:mm:ss").format(new Date()),
                        getOrderNo, GlobalData.getStrTableNo(), customerId, GlobalData.getStrBillAmount(), GlobalData.getStrVatAmount(),
                        GlobalData.getStrFinalBillAmount(), GlobalData.getStrDiscountAmount(), GlobalData.getStrResCustomerName(),
                        GlobalData.getStrResCustomerEmailAddress(), GlobalData.getStrResCustomerContactNo());
            }

        }catch (Exception e){
            // Any failure is only logged. Callers learn of it only through getOrderNo and the
            // later basket reply.
            e.printStackTrace();
        }

    }

    /**
     * Sends each cart row as its own SOAP request under getOrderNo and returns the reply to the
     * last request that completed; the caller treats "Update" as acceptance of the whole cart. An
     * exception ends the loop and is logged, leaving the result at the previous row's reply, or ""
     * if none finished.
     */
    public final String sendBasketDataOnServer(){
        String result = "";
        try {

            // Account, PIN and parameter are the same for every row, so they are encrypted once,
            // outside the loop.
            String AccountNo = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
            String PIN = encryptDecrypt.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());
            String Parameter = encryptDecrypt.Encrypt("I", GlobalData.getStrSessionId());

            Cursor cursor1 = databaseHelper.getcart(Integer.parseInt(GlobalData.getStrCartNo()));

            // Without an order number from the service no row is sent, and the reply stays "".
            if (getOrderNo != null && !getOrderNo.isEmpty() && cursor1.moveToFirst()) {

                do {

                    String FoodId = cursor1.getString(1);
                    int Qty = cursor1.getInt(2);
                    int totalPriceOne = cursor1.getInt(3);
                    int totalVat = cursor1.getInt(4);
                    String extraItemName = cursor1.getString(5);
                    int extraItemQty = cursor1.getInt(6);
                    int extraItemVat = cursor1.getInt(7);
                    int extraItemTotalPrice = cursor1.getInt(8);
                    int totalBillAmount = cursor1.getInt(9);
                    int totalVatAmount = cursor1.getInt(10);
                    int totalBusketBillAmount = cursor1.getInt(11);

                    String FoodID = encryptDecrypt.Encrypt(FoodId, GlobalData.getStrSessionId());
                    String Foodqnty = encryptDecrypt.Encrypt(String.valueOf(Qty), GlobalData.getStrSessionId());
                    String AdditionalFoodItem = encryptDecrypt.Encrypt(extraItemName, GlobalData.getStrSessionId());
                    String AdditionalFood_Itm_Qnty = encryptDecrypt.Encrypt(String.valueOf(extraItemQty), GlobalData.getStrSessionId());
                    String AdditionalFoodItemPrice = encryptDecrypt.Encrypt(String.valueOf(extraItemTotalPrice), GlobalData.getStrSessionId());
                    String AdditionalFoodItemVat = encryptDecrypt.Encrypt(String.valueOf(extraItemVat), GlobalData.getStrSessionId());
                    // The row price sent is price plus VAT; for example, 120 and 18 give "138",
                    // matching the per-row total on the customer receipt.
                    String FoodItemPrice = encryptDecrypt.Encrypt(String.valueOf(totalVat+totalPriceOne), GlobalData.getStrSessionId());
                    // Column 11 supplies the basket total and column 10 the VAT total, and both
                    // are stored on each row.
                    String TotlePrice = encryptDecrypt.Encrypt(String.valueOf(totalBusketBillAmount), GlobalData.getStrSessionId());
                    String TotalVat = encryptDecrypt.Encrypt(String.valueOf(totalVatAmount), GlobalData.getStrSessionId());
                    String BusketNo = encryptDecrypt.Encrypt(GlobalData.getStrCartNo(), GlobalData.getStrSessionId());
                    String OrderID = encryptDecrypt.Encrypt(getOrderNo, GlobalData.getStrSessionId());


                    // A new request and envelope are built for each row. Spaces in the namespace
                    // and the URL are replaced with %20 before use.
                    SoapObject soapRequestObject = new SoapObject(GlobalData.getStrNamespace().replaceAll(" ", "%20"), "QPAY_Restaurent_FoodBusket");

                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                    PropertyInfo unamePI = new PropertyInfo();
                    unamePI.setName("E_AccountNo");
                    unamePI.setValue(AccountNo);
                    unamePI.setType(String.class);
                    soapRequestObject.addProperty(unamePI);

                    PropertyInfo upassPI = new PropertyInfo();
                    upassPI.setName("E_PIN");
                    upassPI.setValue(PIN);
                    upassPI.setType(String.class);
                    soapRequestObject.addProperty(upassPI);

                    PropertyInfo E_FoodIDPI = new PropertyInfo();
                    E_FoodIDPI.setName("E_FoodID");
                    E_FoodIDPI.setValue(FoodID);
                    E_FoodIDPI.setType(String.class);
                    soapRequestObject.addProperty(E_FoodIDPI);

                    PropertyInfo E_Food_qntyPI = new PropertyInfo();
                    E_Food_qntyPI.setName("E_Food_qnty");
                    E_Food_qntyPI.setValue(Foodqnty);
                    E_Food_qntyPI.setType(String.class);
                    soapRequestObject.addProperty(E_Food_qntyPI);

                    PropertyInfo E_AdditionalFoodItemPI = new PropertyInfo();
                    E_AdditionalFoodItemPI.setName("E_AdditionalFoodItem");
                    E_AdditionalFoodItemPI.setValue(AdditionalFoodItem);
                    E_AdditionalFoodItemPI.setType(String.class);
                    soapRequestObject.addProperty(E_AdditionalFoodItemPI);

                    PropertyInfo E_AdditionalFood_Itm_QntyPI = new PropertyInfo();
                    E_AdditionalFood_Itm_QntyPI.setName("E_AdditionalFood_Itm_Qnty");
                    E_AdditionalFood_Itm_QntyPI.setValue(AdditionalFood_Itm_Qnty);
                    E_AdditionalFood_Itm_QntyPI.setType(String.class);
                    soapRequestObject.addProperty(E_AdditionalFood_Itm_QntyPI);

                    PropertyInfo E_AdditionalFoodItemPricePI = new PropertyInfo();
                    E_AdditionalFoodItemPricePI.setName("E_AdditionalFoodItemPrice");
                    E_AdditionalFoodItemPricePI.setValue(AdditionalFoodItemPrice);
                    E_AdditionalFoodItemPricePI.setType(String.class);
                    soapRequestObject.addProperty(E_AdditionalFoodItemPricePI);

                    PropertyInfo E_AdditionalFoodItemVatPI = new PropertyInfo();
                    E_AdditionalFoodItemVatPI.setName("E_AdditionalFoodItemVat");
                    E_AdditionalFoodItemVatPI.setValue(AdditionalFoodItemVat);
                    E_AdditionalFoodItemVatPI.setType(String.class);
                    soapRequestObject.addProperty(E_AdditionalFoodItemVatPI);

                    PropertyInfo E_foodItemPricePI = new PropertyInfo();
                    E_foodItemPricePI.setName("E_foodItemPrice");
                    E_foodItemPricePI.setValue(FoodItemPrice);
                    E_foodItemPricePI.setType(String.class);
                    soapRequestObject.addProperty(E_foodItemPricePI);

                    PropertyInfo E_Totle_PricePI = new PropertyInfo();
                    E_Totle_PricePI.setName("E_Totle_Price");
                    E_Totle_PricePI.setValue(TotlePrice);
                    E_Totle_PricePI.setType(String.class);
                    soapRequestObject.addProperty(E_Totle_PricePI);

                    PropertyInfo E_TotalVatPI = new PropertyInfo();
                    E_TotalVatPI.setName("E_TotalVat");
                    E_TotalVatPI.setValue(TotalVat);
                    E_TotalVatPI.setType(String.class);
                    soapRequestObject.addProperty(E_TotalVatPI);

                    PropertyInfo E_Busket_NoPI = new PropertyInfo();
                    E_Busket_NoPI.setName("E_Busket_No");
                    E_Busket_NoPI.setValue(BusketNo);
                    E_Busket_NoPI.setType(String.class);
                    soapRequestObject.addProperty(E_Busket_NoPI);

                    PropertyInfo E_OrderIDPI = new PropertyInfo();
                    E_OrderIDPI.setName("E_OrderID");
                    E_OrderIDPI.setValue(OrderID);
                    E_OrderIDPI.setType(String.class);
                    soapRequestObject.addProperty(E_OrderIDPI);

                    PropertyInfo E_ParameterPI = new PropertyInfo();
                    E_ParameterPI.setName("E_Parameter");
                    E_ParameterPI.setValue(Parameter);
                    E_ParameterPI.setType(String.class);
                    soapRequestObject.addProperty(E_ParameterPI);

                    PropertyInfo UserIDPI = new PropertyInfo();
                    UserIDPI.setName("UserID");
                    UserIDPI.setValue(GlobalData.getStrUserId());
                    UserIDPI.setType(String.class);
                    soapRequestObject.addProperty(UserIDPI);

                    PropertyInfo DeviceIDPI = new PropertyInfo();
                    DeviceIDPI.setName("DeviceID");
                    DeviceIDPI.setValue(GlobalData.getStrDeviceId());
                    DeviceIDPI.setType(String.class);
                    soapRequestObject.addProperty(DeviceIDPI);

                    // dotNet set to true gives the envelope .NET-style encoding, and implicitTypes
                    // set to true leaves type attributes off the properties. The transport timeout
                    // below is 100000 ms.
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(soapRequestObject);
                    soapEnvelope.implicitTypes = true;
                    HttpTransportSE httpTransport = new HttpTransportSE(GlobalData.getStrUrl().replaceAll(" ", "%20"), 100000);
                    String soapAction = "http://www.pos-vendor.example/m2b/QPAY_Restaurent_FoodBusket";
                    httpTransport.call(soapAction, soapEnvelope);
                    // Each row overwrites result, so only the last reply reaches the caller.
                    Object res = soapEnvelope.getResponse();
                    result = res.toString();

                } while (cursor1.moveToNext());
            }

            cursor1.close();

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds and sends one QPAY_Restaurent_Order request from already encrypted arguments and
     * returns the response as text, or "" when the call or reading the response fails. Exceptions
     * raised while building the request, before the try, reach the caller instead.
     */
    public String restaurantOrder (
            String accountNo,
            String PIN,
            String TableID,
            String CustomerID,
            String TotlePrice,
            String TotalVat,
            String Discount,
            String TotalBillAmount,
            String SendSMS,
            String Parameter,
            String UserID,
            String DeviceID
    ) {

        SoapObject soapRequestObject = new SoapObject(GlobalData.getStrNamespace().replaceAll(" ", "%20"), "QPAY_Restaurent_Order");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo unamePI = new PropertyInfo();
        unamePI.setName("E_AccountNo");
        unamePI.setValue(accountNo);
        unamePI.setType(String.class);
        soapRequestObject.addProperty(unamePI);

        PropertyInfo upassPI = new PropertyInfo();
        upassPI.setName("E_PIN");
        upassPI.setValue(PIN);
        upassPI.setType(String.class);
        soapRequestObject.addProperty(upassPI);

        PropertyInfo E_TableIDPI = new PropertyInfo();
        E_TableIDPI.setName("E_TableID");
        E_TableIDPI.setValue(TableID);
        E_TableIDPI.setType(String.class);
        soapRequestObject.addProperty(E_TableIDPI);

        PropertyInfo E_CustoemrIDPI = new PropertyInfo();
        E_CustoemrIDPI.setName("E_CustoemrID");
        E_CustoemrIDPI.setValue(CustomerID);
        E_CustoemrIDPI.setType(String.class);
        soapRequestObject.addProperty(E_CustoemrIDPI);

        PropertyInfo E_TotlePricePI = new PropertyInfo();
        E_TotlePricePI.setName("E_TotlePrice");
        E_TotlePricePI.setValue(TotlePrice);
        E_TotlePricePI.setType(String.class);
        soapRequestObject.addProperty(E_TotlePricePI);

        PropertyInfo E_TotleVatPI = new PropertyInfo();
        E_TotleVatPI.setName("E_TotleVat");
        E_TotleVatPI.setValue(TotalVat);
        E_TotleVatPI.setType(String.class);
        soapRequestObject.addProperty(E_TotleVatPI);

        PropertyInfo E_TotleBillAmountPI = new PropertyInfo();
        E_TotleBillAmountPI.setName("E_TotleBillAmount");
        E_TotleBillAmountPI.setValue(TotalBillAmount);
        E_TotleBillAmountPI.setType(String.class);
        soapRequestObject.addProperty(E_TotleBillAmountPI);

        PropertyInfo E_SendSMSPI = new PropertyInfo();
        E_SendSMSPI.setName("E_SendSMS");
        E_SendSMSPI.setValue(SendSMS);
        E_SendSMSPI.setType(String.class);
        soapRequestObject.addProperty(E_SendSMSPI);

        // Properties go out in the order they are added, so Discount follows SendSMS here rather
        // than sitting beside the other amounts.
        PropertyInfo E_DiscountPI = new PropertyInfo();
        E_DiscountPI.setName("E_Discount");
        E_DiscountPI.setValue(Discount);
        E_DiscountPI.setType(String.class);
        soapRequestObject.addProperty(E_DiscountPI);

        PropertyInfo E_ParameterPI = new PropertyInfo();
        E_ParameterPI.setName("E_Parameter");
        E_ParameterPI.setValue(Parameter);
        E_ParameterPI.setType(String.class);
        soapRequestObject.addProperty(E_ParameterPI);

        PropertyInfo UserIDPI = new PropertyInfo();
        UserIDPI.setName("UserID");
        UserIDPI.setValue(UserID);
        UserIDPI.setType(String.class);
        soapRequestObject.addProperty(UserIDPI);

        PropertyInfo DeviceIDPI = new PropertyInfo();
        DeviceIDPI.setName("DeviceID");
        DeviceIDPI.setValue(DeviceID);
        DeviceIDPI.setType(String.class);
        soapRequestObject.addProperty(DeviceIDPI);

        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapRequestObject);
        soapEnvelope.implicitTypes = true;
        String result = "";
        try {
            // Only this call and the reading of the response are guarded. A null response also
            // lands in the catch, because toString then throws and result stays "".
            HttpTransportSE httpTransport = new HttpTransportSE(GlobalData.getStrUrl().replaceAll(" ", "%20"), 100000);
            String soapAction = "http://www.pos-vendor.example/m2b/QPAY_Restaurent_Order";
            httpTransport.call(soapAction, soapEnvelope);
            Object res = soapEnvelope.getResponse();
            result = res.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
