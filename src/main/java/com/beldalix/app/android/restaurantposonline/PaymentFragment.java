/*
 * Shows the merchant's name and account, a QR image and the last transaction text, and prints that
 * text as a receipt. onCreateView relaxes StrictMode and builds a Bluetooth printer connector.
 * When that connector connects, it prints a receipt built from GlobalData and then disconnects.
 * onCreateView also fills the labels from GlobalData, wires the pay, refresh and print buttons,
 * and warns when there is no network. Refresh spins its icon, runs the network check, then calls
 * loadLastTransactionDetails, which encrypts the request fields with the session id and fetches
 * the text on the calling thread. The print icon builds its own receipt from MainActivity's fields
 * and passes it to MainActivity.PrintText, not to mConnector.
 */
package com.beldalix.app.android.restaurantposonline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GetLastTransaction;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.PrinterSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PaymentFragment extends Fragment implements Animation.AnimationListener {

    public TextView mTextViewLastTransaction;

    public ProgressDialog mProgressDialog = null;
    public ProgressDialog mProgressDialog1 = null;

    public ArrayList<String> arrayAccountName = new ArrayList<>();
    public ArrayList<String> arrayAccountDefuly = new ArrayList<>();
    public ArrayList<String> arrayBankAccountNo = new ArrayList<>();
    public ArrayList<String> arrayBankAccountStatus = new ArrayList<>();
    public ArrayList<String> arrayBankAccountIsVerified = new ArrayList<>();
    public ArrayList<String> arrayBankID = new ArrayList<>();

    /**
     * Filled on each call to loadLastTransactionDetails, each encrypted with the current session
     * id as the key.
     */
    public String mStrEncryptAccountNumber, mStrEncryptPin, mStrEncryptFromDate, mStrEncryptToDate, mStrEncryptParameter, mStrEncryptAccessCode;

    public EncryptionDecryption encryption = new EncryptionDecryption();

    public PaymentFragment() {
    }

    /**
     * Replaced by a new rotate animation on every refresh click.
     */
    public Animation anim;

    public BluetoothAdapter mBluetoothAdapter;
    public ArrayList<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();
    public ProgressDialog mConnectingDlg;
    /**
     * Its listener drives mConnectingDlg: shown when connecting starts and dismissed on success,
     * failure or cancellation.
     */
    public PrinterSettings mConnector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);

        // permitAll turns off the StrictMode checks for this thread, including the
        // network-on-main-thread check, so the synchronous fetch in loadLastTransactionDetails run
        // from a click handler is not stopped by it.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Not cancelable, so the user cannot dismiss it while a connection attempt is running.
        mConnectingDlg = new ProgressDialog(getContext());
        mConnectingDlg.setMessage("Printing...");
        mConnectingDlg.setCancelable(false);

        mConnector = new PrinterSettings(new PrinterSettings.P25ConnectionListener() {

            @Override
            public void onStartConnecting() {
                mConnectingDlg.show();
            }

            @Override
            public void onConnectionSuccess() {
                mConnectingDlg.dismiss();
                Toast.makeText(getContext(), "Printer Connected", Toast.LENGTH_SHORT).show();
                try {
                    // Print receipt with the last transaction
                    String name = GlobalData.getStrRestaurantName();
                    String address = GlobalData.getStrRestaurantAddress();
                    String contact = GlobalData.getStrRestaurantContactNo();

                    // Header lines for restaurant name, address, contact and print time, then the
                    // shown transaction text and a fixed footer.
                    String receipt = name + "\n" + address + "\nContact No: " + contact + "\nDate: " + getDateAndTime() + "\n\n";
                    receipt = receipt + ("" + mTextViewLastTransaction.getText() + "\n" + "\n" +
                            "--------------------------------" + "\n" +
                            "    Software By Nordwind Labs   " + "\n" +
                            "   Contact No: +0000000000000   " + "\n" +
                            "--------------------------------" + "\n");

                    printText(receipt);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Kept in its own try so the printer is disconnected even when building or sending
                // the receipt throws.
                try {
                    mConnector.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionFailed(String error) {
                // The error text is dropped; only the progress dialog is closed.
                mConnectingDlg.dismiss();
            }

            @Override
            public void onConnectionCancelled() {
                mConnectingDlg.dismiss();
            }

            @Override
            public void onDisconnected() {
                Toast.makeText(getContext(), "Printer Disconnected", Toast.LENGTH_SHORT).show();
            }
        });


        ((TextView) rootView.findViewById(R.id.textView10)).setText("Merchant Name: " + GlobalData.getStrAccountHolderName());
        ((TextView) rootView.findViewById(R.id.textView86)).setText("Account No: " + GlobalData.getStrAccountNumber());

        mTextViewLastTransaction = (TextView) rootView.findViewById(R.id.textView75);

        // Starts with the cached value from GlobalData until a refresh fetches a new one.
        mTextViewLastTransaction.setText(GlobalData.getStrlastTransaction());
        mTextViewLastTransaction.setMovementMethod(new ScrollingMovementMethod());

        ImageView imageViewQRImagePayment = (ImageView) rootView.findViewById(R.id.imageView);
        Button btnPayToMerchant = (Button) rootView.findViewById(R.id.button5);
        final ImageView refresh = (ImageView) rootView.findViewById(R.id.imageView3);
        ImageView print = (ImageView) rootView.findViewById(R.id.imageView6);

        btnPayToMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PaymentC2MActivity.class));
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                // The fragment listens to the animation, but its listener methods do nothing.
                anim.setAnimationListener(PaymentFragment.this);
                refresh.startAnimation(anim);
                // checkInternet only shows a dialog; the load below runs anyway, and if it fails
                // the text falls back to "No Transaction Info Found.".
                checkInternet();
                loadLastTransactionDetails();
            }
        });

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These come from MainActivity's static fields, not from the GlobalData getters
                // used by the connector's receipt.
                String name = MainActivity.resName;
                String address = MainActivity.resAddrss;
                String contact = MainActivity.resCNo;

                String receipt = name + "\n" + address + "\nContact No: " + contact + "\nDate: " + getDateAndTime() + "\n\n";
                receipt = receipt + ("" + mTextViewLastTransaction.getText() + "\n" + "\n" +
                        "--------------------------------" + "\n" +
                        "    Software By Nordwind Labs   " + "\n" +
                        "   Contact No: +0000000000000   " + "\n" +
                        "--------------------------------" + "\n" + "\n" + "\n");

                MainActivity.PrintText(receipt);
            }
        });

        checkInternet();
        imageViewQRImagePayment.setImageBitmap(MainActivity.mBitmapQrCode);

        return rootView;
    }

    /**
     * Clears the text, encrypts the account number, PIN, time range, access code and parameter
     * with the session id, calls GetLastTransaction, and shows the reply or a fallback message.
     */
    public final void loadLastTransactionDetails() {
        try {
            mTextViewLastTransaction.setText("");
            // Only the time of day is taken, and both ends of the range get that same value.
            String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
            mStrEncryptAccountNumber = encryption.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
            mStrEncryptPin = encryption.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());

            mStrEncryptFromDate = encryption.Encrypt(time, GlobalData.getStrSessionId());
            mStrEncryptToDate = encryption.Encrypt(time, GlobalData.getStrSessionId());
            mStrEncryptAccessCode = encryption.Encrypt("all", GlobalData.getStrSessionId());
            mStrEncryptParameter = encryption.Encrypt("1", GlobalData.getStrSessionId());

            String lastTransactionDetails = GetLastTransaction.getLastTransaction(mStrEncryptAccountNumber, mStrEncryptPin, mStrEncryptFromDate, mStrEncryptToDate, mStrEncryptAccessCode, mStrEncryptParameter, GlobalData.getStrUserId(), GlobalData.getStrDeviceId());

            // Any of four replies counts as no data: null, empty, "No data found" or "anyType{}",
            // compared ignoring case. All four are replaced with one user-facing message.
            if (lastTransactionDetails == null || lastTransactionDetails.isEmpty() || lastTransactionDetails.equalsIgnoreCase("No data found") || lastTransactionDetails.equalsIgnoreCase("anyType{}"))
                lastTransactionDetails = "No Transaction Info Found.";

            mTextViewLastTransaction.setText(lastTransactionDetails);
            mTextViewLastTransaction.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            mTextViewLastTransaction.setText("No Transaction Info Found.");
        }
    }

    public static String getDateAndTime() {
        // hh is the 12-hour clock that goes with the "a" marker, for example "02:05 PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    /**
     * Warns only; it neither blocks nor retries, and callers carry on after the dialog is shown.
     */
    public final void checkInternet() {
        if (!isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("No Internet Connection");
            builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // True whenever some active network is reported, without checking that it is actually
        // connected.
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Sends the message with one fixed set of style bytes; printfont appends the trailing newline.
     */
    public final void printText(String message) throws Exception {
        sendData(printfont(message, (byte) 0x01, (byte) 48,
                (byte) 0x1A, (byte) 0x00));
    }

    /**
     * Failures from the connector are printed and not passed on, so a failed send is not reported
     * to callers.
     */
    public final void sendData(byte[] bs) throws Exception {
        try {
            mConnector.sendData(bs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null or empty input. Otherwise it appends a newline and converts the whole
     * string, so "abc" becomes "abc\n" and is passed with offset 0 and length 4.
     */
    public static byte[] printfont(String str, byte printFont, byte charSpace,
                                   byte lineSpace, byte emphasize) {
        if (str != null) {
            if (str.length() > 0) {
                str = str + "\n";
                return PrinterSettings.convertPrintData(str, 0,
                        str.length(), emphasize, printFont, charSpace,
                        lineSpace);
            }

        } else {
            return null;
        }
        return null;
    }

    /**
     * Required by Animation.AnimationListener, which the refresh animation is registered with; no
     * step of the refresh depends on these callbacks.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
