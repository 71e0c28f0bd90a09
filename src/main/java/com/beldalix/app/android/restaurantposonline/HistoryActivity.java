package com.beldalix.app.android.restaurantposonline;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.adapter.HistoryAdapter;
import com.beldalix.app.android.restaurantposonline.adapter.SpinnerAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.model.HistoryModel;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HistoryActivity extends AppCompatActivity {

    public String tableID = "";
    public String customerID = "";
    public DatabaseHelper databaseHelper;
    public static List<String> tabitemIdList;
    public static List<String> tabitemNameList;
    public ArrayList<HistoryModel> historyModels = new ArrayList<>();
    public ArrayList<Integer> allId = new ArrayList<>();
    public HistoryAdapter historyAdapter;
    public ProgressDialog mProgressDialog;
    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();
    public EditText edittext, edittextTo,value;
    public Button btnSearch;
    public TextView textViewTotalAmount;
    public String[] searchTypes ={"All","Table","Customer","My Device","Select Search"};
    public Calendar myCalendar;
    public String fromDate;
    public String toDate;
    public String parameter;
    public Double totalAmount = 0.00;
    public int total;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        this.databaseHelper = new DatabaseHelper(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Order History");
        setSupportActionBar(toolbar);

        final Spinner spinner = findViewById(R.id.spinner5);
        final SpinnerAdapter spinnerAdapterSearch =
                new SpinnerAdapter(HistoryActivity.this, R.layout.simple_spinner_list_center, searchTypes);
        spinner.setAdapter(spinnerAdapterSearch);
        // Selecting index getCount() points at the last entry, "Select Search", assuming
        // SpinnerAdapter reports one less than the array length so that entry acts as a hint.
        spinner.setSelection(spinnerAdapterSearch.getCount());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myCalendar = Calendar.getInstance();

        tabitemIdList = new ArrayList<>();
        tabitemNameList = new ArrayList<>();

        Cursor data = databaseHelper.getResTableData();
        if (data.getCount() >= 1) {
            while (data.moveToNext()) {
                String Res_Table_ID = data.getString(0);
                String Res_Table_No = data.getString(1);
                tabitemIdList.add(Res_Table_ID);
                tabitemNameList.add(Res_Table_No);
            }
        }
        data.close();

        // The empty ID paired with "Select Table" is the placeholder the search check relies on;
        // it must stay the last entry so the initial selection lands on it.
        tabitemIdList.add("");
        tabitemNameList.add("Select Table");
        final Spinner spinnertable = findViewById(R.id.spinner6);
        final SpinnerAdapter spinnerAdaptertable = new SpinnerAdapter(
                HistoryActivity.this, R.layout.simple_spinner_list_center, tabitemNameList);
        spinnerAdaptertable.setDropDownViewResource(R.layout.spinner_item);
        spinnertable.setAdapter(spinnerAdaptertable);
        // The table spinner stays disabled until "Table" is chosen as the search type.
        spinnertable.setEnabled(false);
        // Same hint pattern as the search spinner: the initial selection is the trailing "Select
        // Table" placeholder.
        spinnertable.setSelection(spinnerAdaptertable.getCount());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearGlobalData();
                finish();
            }
        });

        btnSearch = findViewById(R.id.button9);
        edittext = findViewById(R.id.editText4);
        edittextTo = findViewById(R.id.editText5);
        edittextTo.setText("");
        value = findViewById(R.id.editText21);
        ListView listView = findViewById(R.id.historylist);
        textViewTotalAmount = findViewById(R.id.textView122);

        // Shows "0 Tk" until the first successful search fills in the total.
        textViewTotalAmount.setText(String.valueOf(total) + " Tk");

        historyAdapter = new HistoryAdapter(HistoryActivity.this, R.layout.order_history_item, historyModels);
        listView.setAdapter(historyAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Selected order details go through GlobalData for SingelHistoryActivity to read;
                // clearGlobalData resets them when leaving this screen.
                GlobalData.setStrOderTime(historyModels.get(i).getDateTime());
                GlobalData.setStrOrderNo(historyModels.get(i).getOrder_No());
                GlobalData.setStrTableNo(historyModels.get(i).getTable_No());
                GlobalData.setStrResCustomerName(historyModels.get(i).getCustomer_Id());
                GlobalData.setStrResCustomerContactNo(historyModels.get(i).getCustomer_phn());
                GlobalData.setStrEmailAddress(historyModels.get(i).getCustomer_Email());
                GlobalData.setStrOderSmsStat(historyModels.get(i).getSMS());
                GlobalData.setStrOderDevice(historyModels.get(i).getTerminal());
                GlobalData.setStrBillAmount(historyModels.get(i).getTotal_Price());
                GlobalData.setStrVatAmount(historyModels.get(i).getTotal_Vat());
                GlobalData.setStrDiscountAmount(historyModels.get(i).getDiscount());
                GlobalData.setStrFinalBillAmount(historyModels.get(i).getTotal_Bill());
                startActivity(new Intent(HistoryActivity.this, SingelHistoryActivity.class));

            }
        });

        updateview();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Both date listeners write into the same myCalendar, so picking one date also
                // becomes the starting point shown by the other picker.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                edittext.setText(updateLabel());
            }

        };

        final DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                edittextTo.setText(updateLabel());
            }

        };

        edittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(HistoryActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        edittextTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(HistoryActivity.this, dateTo, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Spinner items are compared with ==, which works here only because both sides are
                // the same string literals from the searchTypes array.
                if (spinner.getSelectedItem().toString() == "Customer"){
                    value.setVisibility(View.VISIBLE);
                    value.setEnabled(true);
                    value.setText("");
                }else if (spinner.getSelectedItem().toString() == "Table"){
                    value.setVisibility(View.GONE);
                    value.setEnabled(false);
                    spinnertable.setEnabled(true);
                    spinnertable.setVisibility(View.VISIBLE);

                }
                else{
                    value.setVisibility(View.GONE);
                    value.setEnabled(false);
                    spinnertable.setEnabled(false);
                    spinnertable.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnertable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                tableID = tabitemIdList.get(position);
                parameter = "table";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDate = edittext.getText().toString().trim();
                toDate = edittextTo.getText().toString().trim();

                // parameter is set to "table" here as well as by the table spinner's listener, so
                // a table search after a customer search is not sent as a customer search.
                if (spinner.getSelectedItem().toString() == "Table"){
                    parameter = "table";
                    // tableID keeps its last chosen value, so choosing "Select Table" again after
                    // a real table still passes this check and searches the earlier table.
                    if (tableID.equalsIgnoreCase(""))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                        builder.setMessage("Enter Table No");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }

                }else if (spinner.getSelectedItem().toString() == "Customer"){
                    customerID = value.getText().toString().trim();
                    parameter = "customer";
                    if (customerID.equalsIgnoreCase(""))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                        builder.setMessage("Enter Customer No");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }

                }else if (spinner.getSelectedItem().toString() == "My Device"){

                    parameter = "device";

                }else if (spinner.getSelectedItem().toString() == "All"){
                    parameter = "all";

                }else if (spinner.getSelectedItem().toString() == "Select Search"){
                    AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                    builder.setMessage("Please Select Search");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return;

                }

                mProgressDialog = ProgressDialog.show(HistoryActivity.this, null,
                        "Processing request...", false, true);
                mProgressDialog.setCancelable(true);
                new Thread(new Runnable() {
                    public void run() {

                        // The SOAP call runs off the UI thread; all view and adapter changes are
                        // posted back with runOnUiThread.
                        final String strResponse = searchData(tableID,customerID,parameter,fromDate,toDate);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    // Results are applied only while the progress dialog is still
                                    // showing; if the user cancelled it, the response is dropped
                                    // and the list keeps its previous contents.
                                    if (mProgressDialog != null
                                            && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();

                                        // The service signals an empty result through text
                                        // containing "No data found"; that check runs before the
                                        // "*" check, so such a message is never parsed as records.
                                        if (strResponse.contains("No data found")) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                                            builder.setMessage(strResponse);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.cancel();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }else if (strResponse.contains("*")){

                                            // The list and running total are reset only when a
                                            // parseable response arrives, so failed or empty
                                            // searches leave the previous results on screen.
                                            historyModels.clear();
                                            total = 0;

                                            // Orders are separated by "&&", their fields by "*"
                                            if (strResponse.contains("&&")){

                                                // "&&" is swapped for one character no field holds,
                                                // so only the two-character separator splits records
                                                // and a single "&" inside a field stays in it.
                                                // Each record's fields are split with a limit of -1,
                                                // so an empty field keeps its place.
                                                StringTokenizer mainTokenizer = new StringTokenizer(strResponse.replace("&&", "\u0000"), "\u0000");

                                                // The inner while loop drains the tokenizer on the
                                                // first pass, so this outer loop adds nothing beyond
                                                // its first iteration; each record is parsed exactly
                                                // once.
                                                for (int i = 0; i<= mainTokenizer.countTokens(); i++){

                                                    while(mainTokenizer.hasMoreElements()){
                                                        // Each record must carry at least twelve
                                                        // "*"-separated fields in this order; fewer throws
                                                        // ArrayIndexOutOfBoundsException, and the outer catch shows
                                                        // the orders read so far and "Please Try Again!".
                                                        String[] fields = mainTokenizer.nextToken().split("\\*", -1);
                                                        String receivedOrderNo = fields[0];
                                                        String receivedTableNo = fields[1];
                                                        String receivedCustomerId = fields[2];
                                                        String receivedSMS = fields[3];
                                                        String receivedCustomerPhn = fields[4];
                                                        String receivedCustomerEmail = fields[5];
                                                        String receivedTotalPrice = fields[6];
                                                        String receivedTotalVat = fields[7];
                                                        String receivedDiscount = fields[8];
                                                        String newTotalBill = fields[9];
                                                        String receivedDateTime = fields[10];
                                                        String receivedTerminal = fields[11];

                                                        HistoryModel model = new HistoryModel(receivedTableNo,
                                                                receivedOrderNo, receivedCustomerId, receivedCustomerPhn,
                                                                receivedCustomerEmail, receivedTotalPrice, receivedTotalVat,
                                                                receivedDiscount, receivedSMS, receivedDateTime,
                                                                receivedTerminal, newTotalBill );
                                                        historyModels.add(model);
                                                        int temp;
                                                        try{
                                                            // Only whole numbers count toward the total; a price
                                                            // such as "120.50" fails to parse and adds 0, so the
                                                            // label can be lower than the sum of the listed
                                                            // prices.
                                                            temp = Integer.parseInt(receivedTotalPrice);
                                                        }catch (NumberFormatException ex){
                                                            ex.printStackTrace();
                                                            temp=0;
                                                        }
                                                        total += temp;

                                                    }
                                                }
                                            }else{

                                                // A response with "*" but no "&&" is taken as
                                                // exactly one order; any fields past the twelfth are
                                                // ignored.
                                                String[] singleFields = strResponse.split("\\*", -1);
                                                String receivedOrderNo = singleFields[0];
                                                String receivedTableNo = singleFields[1];
                                                String receivedCustomerId = singleFields[2];
                                                String receivedSMS = singleFields[3];
                                                String receivedCustomerPhn = singleFields[4];
                                                String receivedCustomerEmail = singleFields[5];
                                                String receivedTotalPrice = singleFields[6];
                                                String receivedTotalVat = singleFields[7];
                                                String receivedDiscount = singleFields[8];
                                                String newTotalBill = singleFields[9];
                                                String receivedDateTime = singleFields[10];
                                                String receivedTerminal = singleFields[11];

                                                HistoryModel model = new HistoryModel(receivedTableNo,
                                                        receivedOrderNo, receivedCustomerId, receivedCustomerPhn,
                                                        receivedCustomerEmail, receivedTotalPrice, receivedTotalVat,
                                                        receivedDiscount, receivedSMS, receivedDateTime,
                                                        receivedTerminal, newTotalBill );
                                                historyModels.add(model);
                                                int temp = 0;
                                                try{
                                                    temp = Integer.parseInt(receivedTotalPrice);
                                                }catch (NumberFormatException ex){
                                                    ex.printStackTrace();
                                                }
                                                total += temp;
                                            }


                                            textViewTotalAmount.setText(String.valueOf(total) + " Tk");

                                            historyAdapter.notifyDataSetChanged();
                                        }

                                        else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                                            builder.setMessage("Please Try Again!");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.cancel();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }

                                    }
                                } catch (Exception e) {
                                    textViewTotalAmount.setText(String.valueOf(total) + " Tk");
                                    historyAdapter.notifyDataSetChanged();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                                    builder.setMessage("Please Try Again!");
                                    builder.setPositiveButton("Ok", null);
                                    builder.create().show();
                                }
                            }

                        });
                    }
                }).start();

            }
        });
    }

    /**
     * Formats myCalendar as, for example, "05-Mar-2024"; Locale.US keeps English month
     * abbreviations whatever the device language.
     */
    public final String updateLabel() {

        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        return sdf.format(myCalendar.getTime());

    }

    /**
     * Fills both date fields with the same day, so the default search covers only the current
     * date.
     */
    public final void updateview() {

        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edittext.setText(sdf.format(myCalendar.getTime()));
        edittextTo.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Returns the raw service response, or "" on any failure; the caller treats "" as a generic
     * error, since it contains neither "No data found" nor "*".
     */
    public String searchData(String tableId, String customerId, String parameter, String fromDate, String toDate) {

        String response = "";

        try {
            // Every field except UserID and DeviceID is encrypted with the current session ID as
            // key, so a stale session produces values the service cannot read.
            String E_AccountNo = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
            String E_PIN = encryptDecrypt.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());
            String E_TableID = encryptDecrypt.Encrypt(tableId, GlobalData.getStrSessionId());
            String E_CustomerID = encryptDecrypt.Encrypt(customerId, GlobalData.getStrSessionId());
            String E_FromDate = encryptDecrypt.Encrypt(fromDate, GlobalData.getStrSessionId());
            String E_ToDate = encryptDecrypt.Encrypt(toDate, GlobalData.getStrSessionId());
            String E_Parameter = encryptDecrypt.Encrypt(parameter, GlobalData.getStrSessionId());

            final String SOAP_ACTION = "http://www.posvendor.example/m2b/QPAY_Restaurent_Order_Get";
            final String METHOD_NAME = "QPAY_Restaurent_Order_Get";

            String NAMESPACE = GlobalData.getStrNamespace();
            String URL = GlobalData.getStrUrl();

            // Spaces are escaped as %20 because the namespace and URL come from stored settings
            // that may contain them.
            SoapObject request = new SoapObject(NAMESPACE.replaceAll(" ", "%20"), METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


            PropertyInfo propE_AccountNo = new PropertyInfo();
            propE_AccountNo.setName("E_AccountNo");
            propE_AccountNo.setValue(E_AccountNo);
            propE_AccountNo.setType(String.class);
            request.addProperty(propE_AccountNo);

            PropertyInfo propE_PIN = new PropertyInfo();
            propE_PIN.setName("E_PIN");
            propE_PIN.setValue(E_PIN);
            propE_PIN.setType(String.class);
            request.addProperty(propE_PIN);

            PropertyInfo propE_TableID = new PropertyInfo();
            propE_TableID.setName("E_TableID");
            propE_TableID.setValue(E_TableID);
            propE_TableID.setType(String.class);
            request.addProperty(propE_TableID);

            PropertyInfo propE_CustomerID = new PropertyInfo();
            // The property name must match the service's parameter name exactly as spelled here;
            // correcting its spelling on this side alone would stop the customer ID from arriving.
            propE_CustomerID.setName("E_CustoemrID");
            propE_CustomerID.setValue(E_CustomerID);
            propE_CustomerID.setType(String.class);
            request.addProperty(propE_CustomerID);

            PropertyInfo propE_FromDate = new PropertyInfo();
            propE_FromDate.setName("E_FromDate");
            propE_FromDate.setValue(E_FromDate);
            propE_FromDate.setType(String.class);
            request.addProperty(propE_FromDate);

            PropertyInfo propE_ToDate = new PropertyInfo();
            propE_ToDate.setName("E_ToDate");
            propE_ToDate.setValue(E_ToDate);
            propE_ToDate.setType(String.class);
            request.addProperty(propE_ToDate);

            PropertyInfo propE_Parameter = new PropertyInfo();
            propE_Parameter.setName("E_Parameter");
            propE_Parameter.setValue(E_Parameter);
            propE_Parameter.setType(String.class);
            request.addProperty(propE_Parameter);

            PropertyInfo propUserID = new PropertyInfo();
            propUserID.setName("UserID");
            propUserID.setValue(GlobalData.getStrUserId());
            propUserID.setType(String.class);
            request.addProperty(propUserID);

            PropertyInfo propDeviceID = new PropertyInfo();
            propDeviceID.setName("DeviceID");
            propDeviceID.setValue(GlobalData.getStrDeviceId());
            propDeviceID.setType(String.class);
            request.addProperty(propDeviceID);

            // dotNet and implicitTypes shape the envelope for the .NET-style service: namespaced
            // parameters and no xsi type attributes.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.implicitTypes = true;


            // Timeout of 100000 ms, i.e. 100 seconds, during which the progress dialog stays up
            // unless cancelled.
            HttpTransportSE httpTransport = new HttpTransportSE(URL.replaceAll(" ", "%20"), 100000);
            httpTransport.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();


        } catch (Exception exception) {


            exception.printStackTrace();

            response = "";
        }
        return response;
    }

    /**
     * Empties every GlobalData field set by the item click handler, so stale order details don't
     * carry into a later screen.
     */
    public final void clearGlobalData() {
        GlobalData.setStrOderTime("");
        GlobalData.setStrOrderNo("");
        GlobalData.setStrTableNo("");
        GlobalData.setStrResCustomerName("");
        GlobalData.setStrResCustomerContactNo("");
        GlobalData.setStrEmailAddress("");
        GlobalData.setStrOderSmsStat("");
        GlobalData.setStrOderDevice("");
        GlobalData.setStrBillAmount("");
        GlobalData.setStrVatAmount("");
        GlobalData.setStrDiscountAmount("");
        GlobalData.setStrFinalBillAmount("");
    }

    @Override
    public void onBackPressed() {
        // Clears the shared order details before leaving, matching the toolbar back button.
        clearGlobalData();
        super.onBackPressed();
    }

}
