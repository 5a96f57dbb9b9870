// Stand-in for Minecraft 26.1: ByteBufCodecs, the stream codecs the mod builds its payloads from.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

    static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /**
     * Errors here are IllegalArgumentException, and the declared byte length is not checked before
     * its array is made; Minecraft's throws decoder or encoder exceptions and refuses a length
     * over the most bytes maxLength characters can take before reading it.
     */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> {
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            writeVarInt(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            byte[] bytes = new byte[readVarInt(buf)];
            buf.readBytes(bytes);
            String s = new String(bytes, StandardCharsets.UTF_8);
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
            return s;
        });
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> StreamCodec.of((buf, list) -> {
            if (list.size() > maxSize) throw new IllegalArgumentException("List too long: " + list.size() + " > " + maxSize);
            writeVarInt(buf, list.size());
            list.forEach(v -> element.encode(buf, v));
        }, buf -> {
            int size = readVarInt(buf);
            if (size > maxSize) throw new IllegalArgumentException("List too long: " + size + " > " + maxSize);
            List<V> out = new ArrayList<>(size);
            for (int i = 0; i < size; i++) out.add(element.decode(buf));
            return out;
        });
    }

    /** Writes the codec's tree form to the buffer, tagged by node type; reading refuses a tree over 2 MiB. */
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return fromCodec(codec, 2 * 1024 * 1024);
    }

    /** As {@link #fromCodec(Codec)}, with no size quota on reading. */
    public static <T> StreamCodec<ByteBuf, T> fromCodecTrusted(Codec<T> codec) {
        return fromCodec(codec, Integer.MAX_VALUE);
    }

    /**
     * The quota counts wire bytes and is checked only after the whole tree is read; Minecraft's
     * reads an NBT tag under an accounter that stops as soon as its quota is passed.
     */
    private static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec, int quota) {
        return StreamCodec.of((buf, value) -> writeTree(buf, codec.encode(value)), buf -> {
            int start = buf.readerIndex();
            Object tree = readTree(buf);
            int read = buf.readerIndex() - start;
            if (read > quota) throw new IllegalArgumentException("Tree of " + read + " bytes is over the quota of " + quota);
            return codec.decode(tree);
        });
    }

    private static final StreamCodec<ByteBuf, String> TREE_STRING = stringUtf8(Short.MAX_VALUE);

    /**
     * This writes its own tagged tree form, not the NBT tag that Minecraft's codec writes, so
     * bytes from one cannot be read by the other.
     */
    private static void writeTree(ByteBuf buf, Object tree) {
        if (tree instanceof String s) {
            buf.writeByte(0);
            TREE_STRING.encode(buf, s);
        } else if (tree instanceof Integer i) {
            buf.writeByte(1).writeInt(i);
        } else if (tree instanceof Long l) {
            buf.writeByte(2).writeLong(l);
        } else if (tree instanceof byte[] bytes) {
            buf.writeByte(3);
            writeVarInt(buf, bytes.length);
            buf.writeBytes(bytes);
        } else if (tree instanceof List<?> list) {
            buf.writeByte(4);
            writeVarInt(buf, list.size());
            list.forEach(e -> writeTree(buf, e));
        } else if (tree instanceof Map<?, ?> map) {
            buf.writeByte(5);
            writeVarInt(buf, map.size());
            map.forEach((k, v) -> {
                TREE_STRING.encode(buf, (String) k);
                writeTree(buf, v);
            });
        } else {
            throw new IllegalArgumentException("Not a tree node: " + tree);
        }
    }

    private static Object readTree(ByteBuf buf) {
        byte tag = buf.readByte();
        switch (tag) {
            case 0: return TREE_STRING.decode(buf);
            case 1: return buf.readInt();
            case 2: return buf.readLong();
            case 3: {
                byte[] bytes = new byte[readVarInt(buf)];
                buf.readBytes(bytes);
                return bytes;
            }
            case 4: {
                int n = readVarInt(buf);
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) list.add(readTree(buf));
                return list;
            }
            case 5: {
                int n = readVarInt(buf);
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) map.put(TREE_STRING.decode(buf), readTree(buf));
                return map;
            }
            default: throw new IllegalArgumentException("Bad tree tag " + tag);
        }
    }
}
