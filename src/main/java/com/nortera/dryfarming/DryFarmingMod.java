/*
 * Mod entry point that logs startup and forces the configuration to load, so the config file is
 * read or created during initialization rather than on first use.
 */
package com.nortera.dryfarming;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DryFarmingMod implements ModInitializer {
    public static final String MOD_ID = "dry-farming";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Dry Farming initializing...");
        DryFarmingConfig.getInstance();
        LOGGER.info("Dry Farming initialized.");
    }
}
