/*
 * Produces the HUD watermark text once per session. The first call reads the properties resource,
 * formats the version and optional channel, and caches the result, which later calls return
 * unchanged.
 */
package mibedex.client;

import mibedex.MibedexMod;

import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Builds the HUD watermark line from {@code assets/mibedex/hud_branding.properties},
 * falling back to the mod list version when the resource cannot be read.
 */
public final class MibedexHudBranding {
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Null until the first getWatermarkLine call and never reset after that, so a fallback line
	 * chosen after a failed read is kept for the rest of the session.
	 */
	private static String watermarkLine;

	private MibedexHudBranding() {}

	public static String getWatermarkLine() {
		if (watermarkLine == null) {
			watermarkLine = load();
		}
		return watermarkLine;
	}

	private static String load() {
		try {
			Minecraft mc = Minecraft.getInstance();
			ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MibedexMod.MODID, "hud_branding.properties");
			try (InputStream in = mc.getResourceManager().open(id)) {
				Properties p = new Properties();
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				// A missing version key yields "?", and an empty or blank channel drops the
				// parenthesised suffix, giving for example "Mibedex - ?".
				String version = p.getProperty("version", "?").trim();
				String channel = p.getProperty("channel", "").trim();
				if (!channel.isEmpty()) {
					return "Mibedex - " + version + " (" + channel + ")";
				}
				return "Mibedex - " + version;
			}
		} catch (Exception e) {
			// Any failure lands here, whether the resource is absent, the client instance is
			// unavailable or the read breaks.
			LOGGER.debug("Could not load HUD branding resource, using mod list fallback", e);
			return fallbackVersionLine();
		}
	}

	private static String fallbackVersionLine() {
		// Returns the bare "Mibedex" when no container with this mod id is found.
		return ModList.get()
				.getModContainerById(MibedexMod.MODID)
				.map(c -> "Mibedex - " + c.getModInfo().getVersion().toString())
				.orElse("Mibedex");
	}
}
