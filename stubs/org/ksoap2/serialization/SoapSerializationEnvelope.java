// Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: builds the SOAP 1.1
// request text and reads the first result element of the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Neither flag changes the request text in this stub, though ksoap2 uses both when it writes
     * the request.
     */
    public boolean dotNet;
    public boolean implicitTypes;
    private SoapObject request;
    private Object response;

    /**
     * The version is ignored, and SOAP 1.1 is always written.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    public Object getResponse() throws SoapFault {
        return response;
    }

    public String toRequestXml() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + request.toXml() + "</soap:Body></soap:Envelope>";
    }

    /** Reads a parsed reply: throws on a soap:Fault, else keeps the first result element's text. */
    public void readResponse(Document reply) throws SoapFault {
        NodeList faults = reply.getElementsByTagNameNS(SOAP_NS, "Fault");
        if (faults.getLength() > 0) {
            NodeList faultString = ((Element) faults.item(0)).getElementsByTagName("faultstring");
            throw new SoapFault(faultString.getLength() > 0 ? faultString.item(0).getTextContent() : "SOAP fault");
        }
        Element body = (Element) reply.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        Element methodResponse = firstElement(body);
        Element result = methodResponse == null ? null : firstElement(methodResponse);
        if (result == null) {
            response = null;
            return;
        }
        String text = "";
        for (Node n = result.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text += n.getNodeValue();
            }
        }
        // This keeps the text as a String, where ksoap2's getResponse gives a SoapPrimitive.
        response = text;
    }

    private static Element firstElement(Node parent) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }
}
