// Stand-in for ksoap2 (outside code that can't be had here): one named request property,
// filled by setName/setValue/setType and added to a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
