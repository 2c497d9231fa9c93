// Stand-in for ksoap2 (outside code that can't be had here): holds the request (bodyOut) and,
// after HttpTransportSE.call, the answer (bodyIn, a SoapPrimitive that getResponse() gives).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET services: the properties are written in the method's namespace. */
    public boolean dotNet;

    private Object bodyOut;
    /** The answer, set by HttpTransportSE.call. */
    public Object bodyIn;

    boolean base64Bytes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The answer of the last call: a SoapPrimitive, or null when there is none. */
    public Object getResponse() {
        return bodyIn;
    }

    /** The SOAP 1.1 request text for bodyOut, as the transport sends it. */
    public String requestXml() throws IOException {
        if (version != VER11) {
            throw new IOException("Only SOAP 1.1 is supported");
        }
        if (!(bodyOut instanceof SoapObject)) {
            throw new IOException("No SoapObject set as output");
        }
        StringBuilder out = new StringBuilder();
        out.append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>");
        ((SoapObject) bodyOut).write(out, this);
        out.append("</soap:Body></soap:Envelope>");
        return out.toString();
    }
}
