/*
 * Collects a customer's name, email, contact number and occupation, sends them to a SOAP service
 * and shows the outcome in a Snackbar. The button handler reads the trimmed fields, calls
 * sendCustomerDataOnServer and picks a message by searching the reply text. An "already exits"
 * reply, an "Update" reply (which also clears the form) and any other reply each get their own
 * message; the last case includes the empty string returned on failure. sendCustomerDataOnServer
 * encrypts the account number, PIN, each field and a fixed parameter with the session id from
 * GlobalData. It adds them, with the plain user and device ids, as named properties and returns
 * the response as text. The handler waits until the reply arrives or the call fails.
 */
package com.beldalix.app.android.restaurantposonline;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CustomerActivity extends AppCompatActivity {
    /**
     * One instance serves every Encrypt call in sendCustomerDataOnServer.
     */
    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer);
        new DatabaseHelper(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Customer Information");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final EditText nameET = (EditText) findViewById(R.id.editText8);
        final EditText emailET = (EditText) findViewById(R.id.editText10);
        final EditText noET = (EditText) findViewById(R.id.editText11);
        final EditText occuET = (EditText) findViewById(R.id.editText12);
        final Button button = (Button) findViewById(R.id.button2);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomerActivity.this.finish();

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden and the button restyled on each press, before the request
                // is sent.
                CustomerActivity.this.hideSoftKeyboard();
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape));
                button.setTextColor(Color.parseColor("#ffffff"));

                String name = nameET.getText().toString().trim();
                String email = emailET.getText().toString().trim();
                String no = noET.getText().toString().trim();
                String occu = occuET.getText().toString().trim();

                // Blocks until the server answers or the request fails; a failure comes back as ""
                // and falls through to the last branch.
                String res = sendCustomerDataOnServer(name,email,no,occu);

                // This check runs first, so a reply containing both this text and "Update" counts
                // as an existing customer. Each loop pass reads six '*'-separated tokens, the
                // first two being code and description, and shows one Snackbar per pass; a reply
                // of exactly six tokens gives one message.
                if(res.contains("Customer info  already exits")){

                    StringTokenizer token = new StringTokenizer(res, "*");
                    while (token.hasMoreElements()) {

                        String RSP_Code =  token.nextToken();

                        String RSP_Description =  token.nextToken();

                        token.nextToken();
                        token.nextToken();
                        token.nextToken();
                        token.nextToken();

                        Snackbar.make(findViewById(android.R.id.content),""+"Customer Already Exist", Snackbar.LENGTH_LONG).show();
                    }

                }else if(res.contains("Update")){
                    // A reply containing "Update" means the customer was saved. Each pass reads
                    // two '*'-separated tokens, so "code*description" gives one pass, one Snackbar
                    // and one form reset.
                    StringTokenizer token = new StringTokenizer(res, "*");
                    while (token.hasMoreElements()) {

                        String RSP_Code =  token.nextToken();

                        String RSP_Description =  token.nextToken();

                        Snackbar.make(findViewById(android.R.id.content),""+"Customer Added", Snackbar.LENGTH_LONG).show();

                        nameET.setText("");
                        emailET.setText("");
                        // Unlike the other three fields, the contact field is refilled with its
                        // preset prefix text instead of being emptied.
                        noET.setText("+880");
                        occuET.setText("");

                    }


                }
                else {
                    // Covers every other reply, including the empty string returned when the
                    // request throws.
                    Snackbar.make(findViewById(android.R.id.content),""+"Please try again!", Snackbar.LENGTH_LONG).show();
                }


            }
        });


    }



    /**
     * Returns the service reply as text, or "" if building, sending or reading the request throws
     * anything.
     */
    public String sendCustomerDataOnServer(String name,String email,String no,String occu) {

        String res;
        try {

            // Every encrypted value uses the session id held in GlobalData at call time as its
            // key.
            String E_AccountNo = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(),GlobalData.getStrSessionId());
            String E_PIN = encryptDecrypt.Encrypt(GlobalData.getStrPin(),GlobalData.getStrSessionId());
            String E_Name = encryptDecrypt.Encrypt(name,GlobalData.getStrSessionId());
            String E_Email = encryptDecrypt.Encrypt(email,GlobalData.getStrSessionId());
            String E_No = encryptDecrypt.Encrypt(no,GlobalData.getStrSessionId());
            String E_Occu = encryptDecrypt.Encrypt(occu,GlobalData.getStrSessionId());
            // The fixed parameter value is encrypted the same way as the user fields.
            String E_Parameter = encryptDecrypt.Encrypt("I",GlobalData.getStrSessionId());


            // Create Request
            SoapObject request = new SoapObject(GlobalData.getStrNamespace().replaceAll(" ", "%20"),"QPAY_Restaurent_Custoemr_Info");

            // Property which holds input parameters
            PropertyInfo E_AccountNoProp = new PropertyInfo();
            // Each property name is the service's parameter name and must match it exactly;
            // properties are serialized in the order they are added.
            E_AccountNoProp.setName("E_AccountNo");

            E_AccountNoProp.setValue(E_AccountNo);

            E_AccountNoProp.setType(String.class);
            request.addProperty(E_AccountNoProp);


            PropertyInfo E_PINProp = new PropertyInfo();
            E_PINProp.setName("E_PIN");
            E_PINProp.setValue(E_PIN);
            E_PINProp.setType(String.class);
            request.addProperty(E_PINProp);

            PropertyInfo E_NameProp = new PropertyInfo();
            E_NameProp.setName("E_Name");

            E_NameProp.setValue(E_Name);

            E_NameProp.setType(String.class);
            request.addProperty(E_NameProp);


            PropertyInfo E_EmailAddressProp = new PropertyInfo();
            E_EmailAddressProp.setName("E_EmailAddress");
            E_EmailAddressProp.setValue(E_Email);
            E_EmailAddressProp.setType(String.class);
            request.addProperty(E_EmailAddressProp);

            PropertyInfo E_ContactNoProp = new PropertyInfo();
            E_ContactNoProp.setName("E_ContactNo");

            E_ContactNoProp.setValue(E_No);

            E_ContactNoProp.setType(String.class);
            request.addProperty(E_ContactNoProp);


            PropertyInfo E_OccupationProp = new PropertyInfo();
            E_OccupationProp.setName("E_Occupation");
            E_OccupationProp.setValue(E_Occu);
            E_OccupationProp.setType(String.class);
            request.addProperty(E_OccupationProp);

            PropertyInfo E_ParameterProp = new PropertyInfo();
            E_ParameterProp.setName("E_Parameter");

            E_ParameterProp.setValue(E_Parameter);

            E_ParameterProp.setType(String.class);
            request.addProperty(E_ParameterProp);


            PropertyInfo UserIDProp = new PropertyInfo();
            UserIDProp.setName("UserID");
            // UserID and DeviceID are sent as plain values, unlike the encrypted fields above.
            UserIDProp.setValue(GlobalData.getStrUserId());
            UserIDProp.setType(String.class);
            request.addProperty(UserIDProp);

            PropertyInfo DeviceIDProp = new PropertyInfo();
            DeviceIDProp.setName("DeviceID");
            DeviceIDProp.setValue(GlobalData.getStrDeviceId());
            DeviceIDProp.setType(String.class);
            request.addProperty(DeviceIDProp);


            //Declare the version of the SOAP request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // dotNet switches ksoap2 to the serialization style .NET services expect;
            // implicitTypes below leaves out explicit type attributes on the values.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            envelope.implicitTypes = true;
            String SOAP_ACTION = "http://www.soap-actions.example/m2b/QPAY_Restaurent_Custoemr_Info";

            // The second argument is the timeout in milliseconds, here 100 seconds.
            HttpTransportSE androidHttpTransport = new   HttpTransportSE(GlobalData.getStrUrl().replaceAll(" ", "%20"),100000);

            androidHttpTransport.call(SOAP_ACTION, envelope);

            // The response is turned into its string form, which the caller splits on '*'.
            res = envelope.getResponse().toString();



        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed and "" is returned, so the caller shows "Please try
            // again!".
            res = "";
        }
        return res;
    }


    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
