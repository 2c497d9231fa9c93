// Stand-in for ksoap2 (outside code that can't be had here): the SOAP version constant the
// callers pass when they make an envelope. Only SOAP 1.1 is spoken by this stand-in.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    /** The SOAP version this envelope was made for. */
    protected final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
