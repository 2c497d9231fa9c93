// Stand-in for ksoap2 (outside code that can't be had here): a SOAP answer's simple value.
// toString() gives the result element's text, already unescaped.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String text;

    public SoapPrimitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
