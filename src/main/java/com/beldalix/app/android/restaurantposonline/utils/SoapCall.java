/*
 * Makes one SOAP 1.1 call with ksoap2 against the endpoint and namespace held in GlobalData. It
 * sends each names[i] with values[i] as a string property. It returns the response's string form,
 * or an empty string on any exception.
 */
package com.beldalix.app.android.restaurantposonline.utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public final class SoapCall {

    public static String call(String method, String[] names, String[] values) {
        String responseString = "";

        // Spaces in the namespace become %20 for the request object, while the SOAPAction below
        // uses the raw namespace joined to the method name.
        SoapObject soapRequest = new SoapObject(GlobalData.getStrNamespace().replaceAll(" ", "%20"), method);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        // Names and values are paired by index, so values needs at least as many entries as names.
        for (int i = 0; i < names.length; i++) {
            PropertyInfo propInfo = new PropertyInfo();
            propInfo.name = names[i];
            propInfo.setValue(values[i]);
            propInfo.type = String.class;

            soapRequest.addProperty(propInfo);
        }

        // dotNet and implicitTypes shape the envelope for .NET-style services, leaving out type
        // attributes.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapRequest);
        envelope.implicitTypes = true;

        try {
            // The timeout is 100000 ms.
            HttpTransportSE transportSE = new HttpTransportSE(GlobalData.getStrUrl().replaceAll(" ", "%20"), 100000);

            transportSE.call(GlobalData.getStrNamespace() + method, envelope);

            responseString = envelope.getResponse().toString();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return responseString;
    }
}
