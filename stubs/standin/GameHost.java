// Stand-in host: loads the mod as NeoForge would and plays the game's part (world, player, keys, network, frames).
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Runs as a single-player client (the side in FMLEnvironment.dist): the client and the integrated server in one
 * process, over one level.
 */
public class GameHost {
    private static final String DESCRIPTOR = "META-INF/neoforge.mods.toml";

    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server);
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private ServerPlayer player;

    /** Starts the game in {@code gameDir} and loads the mod whose descriptor is on the class path. */
    public GameHost(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        URL descriptor = GameHost.class.getClassLoader().getResource(DESCRIPTOR);
        Config mod = TomlFormat.instance().createParser().parse(descriptor).<List<Config>>get("mods").get(0);
        String modId = mod.get("modId");
        DefaultArtifactVersion version = new DefaultArtifactVersion(mod.get("version"));
        container = new ModContainer(modId, () -> version);
        ModList.of(List.of(container));
        // The server is registered as running before any mod class is constructed, so a mod
        // constructor sees it through getCurrentServer; in a real NeoForge game mods are
        // constructed at startup, before any server exists.
        ServerLifecycleHooks.handleServerAboutToStart(server);

        List<Class<?>> classes = modClasses(descriptor);
        for (Class<?> type : classes) {
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) {
                construct(type);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)
                    && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (listensToModBus(type) ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }

        for (ModConfig config : container.getConfigs()) {
            loadConfig(config);
            modBus.post(new ModConfigEvent.Loading(config));
        }
        NetworkRegistry.setup(modBus);
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        modBus.post(new FMLCommonSetupEvent());
    }

    public ModContainer getContainer() {
        return container;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** The server's side of the player logged in, or null. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public List<KeyMapping> getKeyMappings() {
        return keyMappings;
    }

    /** Re-reads each config file, as when it changes on disk. */
    public void reloadConfig() {
        for (ModConfig config : container.getConfigs()) {
            loadConfig(config);
            modBus.post(new ModConfigEvent.Reloading(config));
        }
    }

    /** Logs a new player in: the server's and the client's, with one UUID. */
    public void login() {
        UUID uuid = UUID.randomUUID();
        player = new ServerPlayer(uuid);
        server.getPlayerList().getPlayers().add(player);
        Minecraft mc = Minecraft.getInstance();
        mc.player = new LocalPlayer(uuid);
        mc.level = level;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft mc = Minecraft.getInstance();
        mc.player = null;
        mc.level = null;
        mc.hitResult = null;
        server.getPlayerList().getPlayers().remove(player);
        player.discard();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /** Presses or releases a key (a GLFW key code). */
    public void key(int keyCode, boolean down) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.matches(keyCode, 0)) {
                mapping.setDown(down);
            }
        }
        // The key event is built without arguments, while NeoForge's InputEvent.Key carries the
        // key, scancode, action and modifiers of the press.
        NeoForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /** Turns the mouse wheel; true when a listener took the scroll. */
    public boolean scroll(double deltaY) {
        return NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(deltaY)).isCanceled();
    }

    /** Turns both sides of the player to look along {@code direction}. */
    public void look(Direction direction) {
        Vec3 angle = new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ());
        player.setLookAngle(angle);
        Minecraft.getInstance().player.setLookAngle(angle);
    }

    /** The player breaks a block, hitting {@code face}: the click, the break event, then the game's own break. */
    public void breakBlock(BlockPos pos, Direction face) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, level, pos, face));
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            return;
        }
        ItemStack tool = player.getMainHandItem();
        BlockEntity blockEntity = level.getBlockEntity(pos);
        level.removeBlock(pos, false);
        if (!player.getAbilities().instabuild) {
            for (ItemStack drop : Block.getDrops(state, level, pos, blockEntity, player, tool)) {
                Block.popResource(level, pos, drop);
            }
            tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
    }

    public void tick() {
        // Only ServerTickEvent.Post is posted, and only when this is called; a real NeoForge
        // server posts Pre and Post around every tick on its own.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    /** One frame looking at {@code pos}: the world (the preview stage), then the HUD after the crosshair. */
    public Frame frame(BlockPos pos, Direction face) {
        Minecraft mc = Minecraft.getInstance();
        Vec3 center = Vec3.atCenterOf(pos);
        mc.hitResult = new BlockHitResult(center, face, pos, false);
        Vec3 look = mc.player.getLookAngle();
        Camera camera = new Camera(new Vec3(center.x - 2 * look.x, center.y - 2 * look.y, center.z - 2 * look.z));
        LevelRenderer.DRAWN.clear();
        // Only this one level stage is posted per frame, while a real frame passes through several
        // render stages.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new PoseStack(), camera));
        GuiGraphics graphics = new GuiGraphics();
        // Only the crosshair layer's Post event is posted, while a real frame posts Pre and Post
        // for each GUI layer.
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(VanillaGuiLayers.CROSSHAIR, graphics));
        return new Frame(graphics.lines(), List.copyOf(LevelRenderer.DRAWN));
    }

    /** What a frame drew: the HUD's lines and the outline boxes. */
    public record Frame(List<String> hud, List<LevelRenderer.DrawnBox> boxes) {}

    private void construct(Class<?> modClass) {
        try {
            // Only a public constructor taking exactly (IEventBus, ModContainer) is looked up,
            // while NeoForge also accepts other sets of such parameters, including none.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e);
        }
    }

    /** Mod bus listeners take mod bus events; all others go on the game bus. */
    private static boolean listensToModBus(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                    && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                return true;
            }
        }
        return false;
    }

    /** Every class in the class path folder that holds the mod's descriptor. */
    private static List<Class<?>> modClasses(URL descriptor) {
        try {
            Path root = Path.of(descriptor.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                            GameHost.class.getClassLoader()));
                }
            }
            return classes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not scan the mod's classes", e);
        }
    }

    private static void loadConfig(ModConfig config) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
        config.getSpec().acceptConfig(TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING));
    }
}
