/*
 * Sets up the mod when the loader constructs it. Legacy config files are migrated first, then the
 * common config spec is registered, and the network and keybind handlers are attached to the mod
 * event bus. The keybind handler is attached only on the physical client.
 */
package mibedex;

import mibedex.client.Keybinds;
import mibedex.config.MibedexConfig;
import mibedex.config.LegacyConfigMigrator;
import mibedex.network.NetworkHandler;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod(MibedexMod.MODID)
public class MibedexMod {
    public static final String MODID = "mibedex";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    public MibedexMod(IEventBus modEventBus, ModContainer modContainer) {
        // Migrate legacy config files BEFORE the config spec is registered.
        LegacyConfigMigrator.tryMigrate(FMLPaths.CONFIGDIR.get());

        // Register config
        modContainer.registerConfig(ModConfig.Type.COMMON, MibedexConfig.SPEC);
        
        // Register network handler and keybinds on the mod event bus
        modEventBus.register(NetworkHandler.class);
        // Keybinds only handles the client-side key-mapping registration event, so a dedicated
        // server skips it, and its static fields stay null wherever that event never fires.
        if (FMLEnvironment.dist == Dist.CLIENT) modEventBus.register(Keybinds.class);
        
        // Register common setup
        modEventBus.addListener(this::commonSetup);
        
        LOGGER.info("Mibedex loaded (NeoForge 1.21.1)");
    }
    
    /**
     * Only logs here; no setup work runs in this phase.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Mibedex initializing...");
    }
}
