// Stand-in for Minecraft's FriendlyByteBuf: VarInts and UTF-8 strings over a netty ByteBuf.
package net.minecraft.network;

import static java.nio.charset.StandardCharsets.UTF_8;

import io.netty.buffer.ByteBuf;

/**
 * Unlike Minecraft's FriendlyByteBuf, which extends netty's ByteBuf, this one only wraps a ByteBuf
 * and offers just these four methods.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte part = source.readByte();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength * 3) {
            throw new IllegalStateException("String too long: " + length + " bytes");
        }
        String text = source.readCharSequence(length, UTF_8).toString();
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too long: " + text);
        }
        return text;
    }

    public void m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too long: " + text);
        }
        byte[] bytes = text.getBytes(UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
    }
}
