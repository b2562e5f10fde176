/*
 * Holds the image bytes returned by fromBuffer, kept and handed back without copying.
 */
package com.renberex;

public class Source {
    private final byte[] buffer;

    Source(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] toBuffer() {
        return buffer;
    }
}
