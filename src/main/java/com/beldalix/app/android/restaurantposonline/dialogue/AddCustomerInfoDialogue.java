/*
 * Shows a form for the customer's name, address, contact number and occupation. On OK it hands the
 * first three values to the host activity, saves all four in GlobalData, and then sends them to a
 * SOAP service inside the click handler. The service's reply decides the customer id that is
 * stored back in GlobalData. onAttach must have set the listener before OK is pressed.
 * sendCustomerDataOnServer reads its inputs only from GlobalData, so the click handler stores the
 * values there before calling it.
 */
package com.beldalix.app.android.restaurantposonline.dialogue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddCustomerInfoDialogue extends AppCompatDialogFragment {

    /**
     * Input fields are filled in onCreateDialog and read only when the positive button is clicked;
     * the TextView labels are looked up but not changed here.
     */
    public EditText CusName, CusAddr, CusCon, CusOcc;
    public TextView tvName, tvAddr, tvCon, tvOcc;

    /**
     * Set from the host context in onAttach, which runs before onCreateDialog, so it is non-null
     * by the time OK can be pressed.
     */
    public addCusInfoListner listner;

    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.contact_info, null);

        // Initialize Views
        tvName = view.findViewById(R.id.textView22);
        tvAddr = view.findViewById(R.id.textView23);
        tvCon = view.findViewById(R.id.textView24);
        tvOcc = view.findViewById(R.id.textView99);
        CusName = view.findViewById(R.id.editText);
        CusAddr = view.findViewById(R.id.editText2);
        CusCon = view.findViewById(R.id.editText3);
        CusOcc = view.findViewById(R.id.editText22);


        builder.setView(view)
                .setTitle("Customer Information")//set title for dialogue box
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {


                        //dialogue closed//
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String CusName1 = CusName.getText().toString();
                        String CusAddr1 = CusAddr.getText().toString();
                        String CusCon1 = CusCon.getText().toString();
                        String CusOcc1 = CusOcc.getText().toString();

                        // The listener receives name, address and contact only; occupation goes
                        // only to GlobalData and the server. This runs before the GlobalData
                        // setters, so the host still sees the previous GlobalData values during
                        // this call.
                        listner.applyTexts(CusName1,CusAddr1,CusCon1);

                        GlobalData.setStrResCustomerName(CusName1);
                        // The address field's text is stored under the email-address key and is
                        // later sent as E_EmailAddress.
                        GlobalData.setStrResCustomerEmailAddress(CusAddr1);
                        GlobalData.setStrResCustomerContactNo(CusCon1);
                        GlobalData.setStrResCustomerOccupation(CusOcc1);

                        //store customer data on server
                        sendCustomerDataOnServer();


                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {

            // The host activity must implement addCusInfoListner; any other context fails here
            // when the dialog is attached.
            listner = (addCusInfoListner) context;

        }catch (ClassCastException e){

            throw new ClassCastException(context.toString() + "must implement addResInfoListner");

        }

    }

    /**
     * Callback contract for the hosting activity, which gets the entered values when OK is
     * pressed.
     */
    public interface addCusInfoListner{

        void applyTexts(String customerName, String customerAddress, String customerPhone);

    }

    /**
     * Runs synchronously on the caller's thread. HttpTransportSE.call waits for the reply or the
     * 100000 ms timeout. The method ends by always setting the customer id in GlobalData to a
     * parsed id or to "".
     */
    public void sendCustomerDataOnServer(){
        //send customer information to QPAY server
        SoapObject request1;

        SoapSerializationEnvelope envelope1;
        HttpTransportSE transportSE1;
        PropertyInfo namePI, emailPI, contactPI, occupationPI, parameterPI, uIdPI, dIdPI;
        String soapAction;
        String result = "";

        // Every value sent under an E_ name, including the fixed parameter "I", is encrypted with
        // the session id as the key. UserID and DeviceID below are sent as plain values.
        try {
            //Encrypt data for server
            String encAccNo = encryptDecrypt.Encrypt((GlobalData.getStrAccountNumber()),GlobalData.getStrSessionId());
            String encPin = encryptDecrypt.Encrypt(GlobalData.getStrPin(),GlobalData.getStrSessionId());
            String encName = encryptDecrypt.Encrypt(GlobalData.getStrResCustomerName(),GlobalData.getStrSessionId());
            String encEmailaddr = encryptDecrypt.Encrypt(GlobalData.getStrResCustomerEmailAddress(),GlobalData.getStrSessionId());
            String encContactNo = encryptDecrypt.Encrypt(GlobalData.getStrResCustomerContactNo(),GlobalData.getStrSessionId());
            String encOccupation = encryptDecrypt.Encrypt(GlobalData.getStrResCustomerOccupation(),GlobalData.getStrSessionId());
            String encParameter = encryptDecrypt.Encrypt("I",GlobalData.getStrSessionId());

            // Spaces in the configured namespace are percent-encoded as %20, and the operation
            // name must match the server's spelling exactly.
            request1 = new SoapObject(
                    ((GlobalData.getStrNamespace()).replaceAll(
                            " ", "%20")), "QPAY_Restaurent_Custoemr_Info");

            envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 format the request for .NET-style SOAP services. implicitTypes
            // leaves out xsi:type attributes on the properties.
            envelope1.dotNet = true;
            envelope1.setOutputSoapObject(request1);
            envelope1.implicitTypes = true;

            // Properties go out in the order they are added, and that order is the parameter order
            // the service receives.
            uIdPI = new PropertyInfo();
            uIdPI.setName("E_AccountNo");
            uIdPI.setValue(encAccNo);
            uIdPI.setType(String.class);
            request1.addProperty(uIdPI);

            dIdPI = new PropertyInfo();
            dIdPI.setName("E_PIN");
            dIdPI.setValue(encPin);
            dIdPI.setType(String.class);
            request1.addProperty(dIdPI);

            namePI = new PropertyInfo();
            namePI.setName("E_Name");
            namePI.setValue(encName);
            namePI.setType(String.class);
            request1.addProperty(namePI);

            emailPI = new PropertyInfo();
            emailPI.setName("E_EmailAddress");
            emailPI.setValue(encEmailaddr);
            emailPI.setType(String.class);
            request1.addProperty(emailPI);

            contactPI = new PropertyInfo();
            contactPI.setName("E_ContactNo");
            contactPI.setValue(encContactNo);
            contactPI.setType(String.class);
            request1.addProperty(contactPI);

            occupationPI = new PropertyInfo();
            occupationPI.setName("E_Occupation");
            occupationPI.setValue(encOccupation);
            occupationPI.setType(String.class);
            request1.addProperty(occupationPI);

            parameterPI = new PropertyInfo();
            parameterPI.setName("E_Parameter");
            parameterPI.setValue(encParameter);
            parameterPI.setType(String.class);
            request1.addProperty(parameterPI);

            // uIdPI and dIdPI are given new PropertyInfo objects here, so the E_AccountNo and
            // E_PIN properties already added keep their values.
            uIdPI = new PropertyInfo();
            uIdPI.setName("UserID");
            uIdPI.setValue(GlobalData.getStrUserId());
            uIdPI.setType(String.class);
            request1.addProperty(uIdPI);

            dIdPI = new PropertyInfo();
            dIdPI.setName("DeviceID");
            dIdPI.setValue(GlobalData.getStrDeviceId());
            dIdPI.setType(String.class);
            request1.addProperty(dIdPI);

            soapAction = "http://www.qpay-service.example/m2b/QPAY_Restaurent_Custoemr_Info";
            // The second argument is the timeout in milliseconds, 100000 ms or 100 seconds.
            transportSE1 = new HttpTransportSE(
                    ((GlobalData.getStrUrl()).replaceAll(
                            " ", "%20")), 100000);

            transportSE1.call(soapAction, envelope1);
            // The reply is handled as one plain string and parsed below by substring matching and
            // splitting on '*'.
            result = envelope1.getResponse().toString();

        } catch (Exception e) {
            // The user is told; result stays "" and the final branch resets the customer id to an
            // empty string.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please try again!", Toast.LENGTH_SHORT).show();
        }

        // The match text, including its double space, must equal the server's reply. The reply is
        // read as groups of six '*'-separated tokens, and the second token of each group is the
        // id, so the last group's id wins. For example, tokens A*17*B*C*D*E give the id 17. A
        // token count that is not a multiple of six makes nextToken throw NoSuchElementException.
        if (result.contains("Customer info  already exits")){
            StringTokenizer token = new StringTokenizer(result, "*");

            // Initializing variable to store the customer id after data parsing
            String strCusId = "";

            // Parsing response string
            while (token.hasMoreElements()) {
                token.nextToken();
                strCusId = token.nextToken();
                token.nextToken();
                token.nextToken();
                token.nextToken();
                token.nextToken();

                //set customer id
                GlobalData.setStrResCustomerId(strCusId);
            }
        }else {
            // Here the reply is read as pairs of tokens, and the second token of each pair is the
            // id. For example, Update*42 stores 42. An odd token count makes nextToken throw.
            if (result.contains("Update")){
                StringTokenizer token = new StringTokenizer(result, "*");
                // Initializing variable to store the customer id after data parsing
                String strCusId = "";

                // Parsing response string
                while (token.hasMoreElements()) {
                    token.nextToken();
                    strCusId = token.nextToken();
                    //set customer id
                    GlobalData.setStrResCustomerId(strCusId);
                }
            }else {
                //set customer id
                GlobalData.setStrResCustomerId("");
            }
        }
    }

}
