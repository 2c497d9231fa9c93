// Stand-in for ksoap2 (outside code that can't be had here): registering it on an envelope
// lets byte[] property values go out base64-encoded (without it they cannot be sent).
package org.ksoap2.serialization;

public class MarshalBase64 {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64Bytes = true;
    }
}
