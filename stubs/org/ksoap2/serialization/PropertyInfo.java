// Stands in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (only what the app uses).
package org.ksoap2.serialization;

public class PropertyInfo {

    public String name;
    public Object type;
    private Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
