/*
 * Reads two boolean protection flags from a JSON file in the Fabric config directory and keeps
 * them as one lazily built shared instance. load falls back from the file to the bundled default
 * resource and then to the field initializers, and always writes the result back, so a missing,
 * broken or partial file is rewritten in full.
 */
package com.nortera.dryfarming;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.api.FabricLoader;

public class DryFarmingConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "dry-farming.json";
    private static final String DEFAULT_CONFIG_RESOURCE = "/dry-farming-default.json";

    /**
     * Gson keeps these initializer values for any key absent from the JSON, and they are the last
     * fallback when no JSON can be read.
     */
    public boolean drying_protect = true;
    public boolean falling_protect = true;

    private static DryFarmingConfig instance;

    /**
     * Only the first call touches disk; later edits to the file are not picked up by later calls.
     */
    public static DryFarmingConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static DryFarmingConfig load() {
        File configDir = FabricLoader.getInstance().getConfigDir().toFile();
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        File configFile = new File(configDir, CONFIG_FILE_NAME);

        DryFarmingConfig config = null;

        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
                config = GSON.fromJson(reader, DryFarmingConfig.class);
            } catch (IOException | JsonParseException e) {
                DryFarmingMod.LOGGER.warn("Failed to read config file, using defaults and recreating", e);
            }
        }

        // Reached after a missing file, a read or parse error, or an empty file (fromJson returns
        // null), and the defaults then overwrite whatever was on disk.
        if (config == null) {
            config = loadDefaults();
            save(config, configFile);
        } else {
            // Re-save so fields missing from the file are written with their defaults
            save(config, configFile);
        }

        return config;
    }

    private static DryFarmingConfig loadDefaults() {
        try (InputStream is = DryFarmingConfig.class.getResourceAsStream(DEFAULT_CONFIG_RESOURCE);
             InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, DryFarmingConfig.class);
        } catch (IOException e) {
            DryFarmingMod.LOGGER.warn("Failed to read default config resource, using hardcoded values", e);
            return new DryFarmingConfig();
        }
    }

    /**
     * Write errors are only logged, so load still returns the in-memory config.
     */
    private static void save(DryFarmingConfig config, File configFile) {
        try (FileWriter writer = new FileWriter(configFile, StandardCharsets.UTF_8)) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            DryFarmingMod.LOGGER.warn("Failed to write config file", e);
        }
    }
}
