// Stand-in for ksoap2 (outside code that can't be had here): sends an envelope as a SOAP 1.1
// POST over HttpURLConnection (Content-Type text/xml; charset=utf-8, quoted SOAPAction) and
// reads the answer: the text of the first element inside the first element of soap:Body
// becomes the envelope's response. A soap:Fault or a status other than 200 is an IOException.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final int TIMEOUT = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        envelope.bodyIn = null;
        byte[] request = envelope.requestXml().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        byte[] answer;
        int status;
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            answer = in == null ? new byte[0] : readAll(in);
        } finally {
            connection.disconnect();
        }

        Element body;
        try {
            body = body(answer);
        } catch (IOException e) {
            if (status == HttpURLConnection.HTTP_OK) {
                throw e;
            }
            body = null;
        }
        Element first = body == null ? null : firstElement(body);
        if (first != null && SOAP_NS.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            throw new IOException("SOAP fault: " + faultString(first));
        }
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        if (body == null) {
            throw new IOException("No soap:Body in the answer");
        }
        Element result = first == null ? null : firstElement(first);
        // Only the result's text is kept, so a result with child elements is flattened into one
        // string; ksoap2 builds a SoapObject for such a result.
        envelope.bodyIn = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The soap:Body element of an answer, or null when the answer is no SOAP envelope. */
    private static Element body(byte[] answer) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
        } catch (Exception e) {
            // Every parse failure becomes an IOException in this stub, whereas ksoap2 reads
            // answers with an XML pull parser and lets its XmlPullParserException out of call.
            throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
        }
        Element root = document.getDocumentElement();
        if (root == null || !SOAP_NS.equals(root.getNamespaceURI()) || !"Envelope".equals(root.getLocalName())) {
            return null;
        }
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && SOAP_NS.equals(n.getNamespaceURI()) && "Body".equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String faultString(Element fault) {
        for (Node n = fault.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "faultstring".equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return fault.getTextContent();
    }
}
