package net.minecraft;

/** Stand-in for Minecraft's PacketCodecs (class_9135): a variable-length int and a four-byte float. */
public final class class_9135 {
    public static final class_9139<class_9129, Integer> field_48550 = new class_9139<>() {
        @Override
        public Integer decode(class_9129 buf) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                int b = buf.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
                if (shift >= 28) throw new IllegalStateException("VarInt too big");
            }
        }

        @Override
        public void encode(class_9129 buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buf.writeByte(v);
        }
    };

    public static final class_9139<class_9129, Float> field_48552 = new class_9139<>() {
        @Override
        public Float decode(class_9129 buf) {
            int bits = 0;
            for (int i = 0; i < 4; i++) bits = (bits << 8) | buf.readByte();
            return Float.intBitsToFloat(bits);
        }

        @Override
        public void encode(class_9129 buf, Float value) {
            int bits = Float.floatToIntBits(value);
            for (int i = 3; i >= 0; i--) buf.writeByte(bits >>> (i * 8));
        }
    };

    private class_9135() {
    }
}
