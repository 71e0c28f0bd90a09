// Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: POSTs the envelope over HTTP.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, SAXException, ParserConfigurationException {
        SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(soapEnvelope.toRequestXml().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            Document reply;
            try {
                reply = factory.newDocumentBuilder().parse(in);
            } catch (IOException | SAXException | IllegalArgumentException e) {
                if (status >= 400) {
                    throw new SoapFault("HTTP " + status);
                }
                throw e;
            }
            // A soap:Fault is thrown here, during call, whereas ksoap2 stores it and throws it
            // from getResponse.
            soapEnvelope.readResponse(reply);
            if (status >= 400) {
                throw new SoapFault("HTTP " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
