// Stands in for ksoap2-android's org.ksoap2.SoapFault: a SOAP fault or HTTP error, faultstring as message.
package org.ksoap2;

import java.io.IOException;

/**
 * Unlike ksoap2's SoapFault, this keeps no faultcode or faultstring fields.
 */
public class SoapFault extends IOException {

    public SoapFault(String message) {
        super(message);
    }
}
