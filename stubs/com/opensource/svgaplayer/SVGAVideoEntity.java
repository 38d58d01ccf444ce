// Stand-in (stubs/) for the SVGA animation player: a parsed animation, here just the bytes of its file.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] bytes;

    public SVGAVideoEntity(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
