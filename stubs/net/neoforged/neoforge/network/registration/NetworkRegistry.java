// Stand-in for NeoForge's NetworkRegistry: the payloads registered, and their trip through the codec to the other side.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {}

    /** Forgets what was registered and asks the mod for its payloads. */
    public static void setup(IEventBus modBus) {
        PAYLOADS.clear();
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                         IPayloadHandler<T> handler, boolean toClient) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, toClient));
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type, boolean toClient) {
        Registration<?> registration = PAYLOADS.get(type.id());
        return registration != null && registration.toClient() == toClient;
    }

    /** Encodes the payload, decodes it, and hands it to the receiving side's handler with that side's player. */
    public static void send(CustomPacketPayload payload, boolean toClient, Player receiver) {
        if (!isRegistered(payload.type(), toClient)) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for that direction");
        }
        PAYLOADS.get(payload.type().id()).deliver(payload, receiver);
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                               IPayloadHandler<T> handler, boolean toClient) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player receiver) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            handler.handle(codec.decode(buffer), new Context(receiver));
        }
    }

    /** Work runs at once: the stand-in's client and server share one thread. */
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
