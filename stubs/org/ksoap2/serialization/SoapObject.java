// Stand-in for ksoap2 (outside code that can't be had here): a SOAP request, that is the
// method's namespace and name and its properties in order. The transport writes it as
// <Method xmlns="namespace"><Prop>value</Prop>...</Method>.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.setName(name);
        info.setValue(value);
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    /** Writes the method element; with dotNet the properties are in the method's namespace. */
    void write(StringBuilder out, SoapSerializationEnvelope envelope) throws IOException {
        if (envelope.dotNet) {
            out.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
        } else {
            out.append("<n0:").append(name).append(" xmlns:n0=\"").append(escape(namespace)).append("\">");
        }
        for (PropertyInfo p : properties) {
            if (p.value == null) {
                out.append('<').append(p.name).append(" />");
                continue;
            }
            String text;
            if (p.value instanceof byte[]) {
                if (!envelope.base64Bytes) {
                    // This stub throws a checked IOException for a byte[] value without
                    // MarshalBase64, whereas ksoap2 fails such a value with a RuntimeException
                    // saying it cannot serialize it.
                    throw new IOException("Cannot send byte[] property " + p.name + " without MarshalBase64");
                }
                text = java.util.Base64.getEncoder().encodeToString((byte[]) p.value);
            } else {
                text = p.value.toString();
            }
            // Each property is written bare, with no xsi:type attribute, and its type from setType
            // is ignored; ksoap2 writes xsi:type attributes unless the envelope's implicitTypes is
            // set.
            out.append('<').append(p.name).append('>').append(escape(text))
                    .append("</").append(p.name).append('>');
        }
        out.append(envelope.dotNet ? "</" + name + ">" : "</n0:" + name + ">");
    }

    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** For logging: Method{Prop=value; ...} */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            b.append(p.name).append('=').append(p.value).append("; ");
        }
        return b.append('}').toString();
    }
}
