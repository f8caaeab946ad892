// Stand-in for Minecraft's ByteBufCodecs: codecs for plain values.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Typed to RegistryFriendlyByteBuf here, while Minecraft's codecs work on any ByteBuf.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(RegistryFriendlyByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    private ByteBufCodecs() {}

    public static StreamCodec<RegistryFriendlyByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override
            public String decode(RegistryFriendlyByteBuf buffer) {
                return buffer.readUtf(maxLength);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, String value) {
                buffer.writeUtf(value, maxLength);
            }
        };
    }
}
