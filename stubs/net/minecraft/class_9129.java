package net.minecraft;

import java.io.ByteArrayOutputStream;

/** Stand-in for Minecraft's RegistryByteBuf (class_9129): bytes written in order and read back in the same order. */
public class class_9129 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] in;
    private int readIndex;

    public void writeByte(int value) {
        out.write(value);
    }

    public int readByte() {
        // Bytes written after the first read are never read, unlike a Netty ByteBuf.
        if (in == null) {
            in = out.toByteArray();
        }
        if (readIndex >= in.length) {
            throw new IndexOutOfBoundsException("No bytes left to read");
        }
        return in[readIndex++] & 0xFF;
    }

    public int size() {
        return out.size();
    }
}
