// Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject: a SOAP request (method and its properties).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * This returns nothing, whereas ksoap2's addProperty returns the SoapObject so that calls can
     * be chained.
     */
    public void addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
    }

    String toXml() {
        StringBuilder xml = new StringBuilder("<").append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (PropertyInfo p : properties) {
            Object value = p.getValue();
            xml.append('<').append(p.name).append('>');
            if (value != null) {
                xml.append(escape(value.toString()));
            }
            xml.append("</").append(p.name).append('>');
        }
        return xml.append("</").append(name).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
