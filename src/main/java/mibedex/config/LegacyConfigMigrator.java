/*
 * Copies or merges settings from a legacy TOML file into the current config file, once per config
 * directory. tryMigrate checks for a marker file first, then picks a path: write the marker and
 * stop if there is no legacy file, copy the whole legacy file if the current one is missing, or
 * merge otherwise. Merging uses extractKey on both files to find simple "key = value" lines,
 * replaces recognised keys in place and appends recognised legacy keys the current file lacks. The
 * marker is written only after the copy or merge returns without an IOException, so a failed
 * attempt is retried on the next call.
 */
package mibedex.config;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Copies or merges values from the legacy {@code avm-common.toml} into
 * {@code mibedex-common.toml}. Runs once (marker file in config dir).
 */
public final class LegacyConfigMigrator {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MARKER_FILE = "mibedex-avm-migrated.marker";
    private static final String LEGACY_CONFIG = "avm-common.toml";
    private static final String CURRENT_CONFIG = "mibedex-common.toml";
    /**
     * Only these keys are carried over by a merge; other legacy keys are dropped, though a
     * whole-file copy keeps them.
     */
    private static final Set<String> KNOWN_KEYS = Set.of(
            "enabled", "maxBlocksPerOperation", "maxVeinDepth", "tunnelLength",
            "requireTool", "respectHarvestLevel", "durabilityMultiplier",
            "showPreview", "showHud", "previewColor", "previewLineWidth",
            "breakDelayTicks", "enableSound", "showClusterBreakParticles",
            "allowShapeless", "allowTunnel", "allowSquare", "allowStrip", "allowColumn", "squareSize"
    );

    private LegacyConfigMigrator() {}

    public static void tryMigrate(Path configDir) {
        Path marker = configDir.resolve(MARKER_FILE);
        // A marker means an earlier call already finished or found no legacy file, so no file is
        // read or written.
        if (Files.exists(marker)) {
            return;
        }
        Path legacy = configDir.resolve(LEGACY_CONFIG);
        if (!Files.exists(legacy)) {
            // The marker is still written, so later calls skip the legacy-file check.
            writeMarker(marker, "no-legacy-file");
            return;
        }
        Path current = configDir.resolve(CURRENT_CONFIG);
        try {
            if (!Files.exists(current)) {
                // A plain copy keeps every line of the legacy file, including comments, section
                // headers and unknown keys.
                Files.copy(legacy, current, StandardCopyOption.REPLACE_EXISTING);
                LOGGER.info("Mibedex: migrated {} -> {} (file copy)", LEGACY_CONFIG, CURRENT_CONFIG);
            } else {
                mergeLegacyIntoCurrent(legacy, current);
                LOGGER.info("Mibedex: migrated settings from {} into existing {}", LEGACY_CONFIG, CURRENT_CONFIG);
            }
            // Skipped when copy or merge throws, so the marker stays absent and the next call
            // tries again.
            writeMarker(marker, "migrated");
        } catch (IOException e) {
            LOGGER.warn("Mibedex: could not migrate legacy config from {}", LEGACY_CONFIG, e);
        }
    }

    private static void mergeLegacyIntoCurrent(Path legacy, Path current) throws IOException {
        Map<String, String> legacyValues = parseKeyValues(legacy);
        // Nothing to merge, so the current file is left untouched; the caller still writes the
        // "migrated" marker.
        if (legacyValues.isEmpty()) {
            return;
        }
        List<String> lines = Files.readAllLines(current, StandardCharsets.UTF_8);
        List<String> output = new ArrayList<>(lines.size() + 4);
        Set<String> written = new HashSet<>();

        for (String line : lines) {
            String key = extractKey(line);
            // The whole line is rebuilt as "key = value", e.g. legacy "maxVeinDepth=128" over
            // current "maxVeinDepth = 64" gives "maxVeinDepth = 128"; indentation and any text
            // after the value on the current line are lost.
            if (key != null && KNOWN_KEYS.contains(key) && legacyValues.containsKey(key)) {
                output.add(key + " = " + legacyValues.get(key));
                written.add(key);
                continue;
            }
            output.add(line);
        }

        // Keys the current file lacks go after its last line, under whichever table header comes
        // last; Set.of iteration order is unspecified, so their order can vary.
        for (String key : KNOWN_KEYS) {
            if (!written.contains(key) && legacyValues.containsKey(key)) {
                output.add(key + " = " + legacyValues.get(key));
            }
        }

        Files.write(current, output, StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseKeyValues(Path file) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String key = extractKey(line);
            if (key != null) {
                // The value is everything after the first '=' trimmed, so quotes and trailing text
                // stay; if a key repeats, the later line wins.
                values.put(key, line.substring(line.indexOf('=') + 1).trim());
            }
        }
        return values;
    }

    private static String extractKey(String line) {
        if (line == null) {
            return null;
        }
        String trimmed = line.trim();
        // Blank lines, comments and table headers yield no key, so keys are matched regardless of
        // section.
        if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("[")) {
            return null;
        }
        int equals = trimmed.indexOf('=');
        // -1 means no '='; 0 means the line starts with '=' and would give an empty key.
        if (equals <= 0) {
            return null;
        }
        return trimmed.substring(0, equals).trim();
    }

    private static void writeMarker(Path marker, String status) {
        try {
            // Only the marker's existence is checked later; the status word is informational.
            Files.writeString(marker, status + System.lineSeparator(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed marker write is not fatal; migration simply runs again on the next call.
            LOGGER.debug("Mibedex: could not write migration marker", e);
        }
    }
}
