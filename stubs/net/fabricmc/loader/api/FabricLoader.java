// Stand-in for Fabric Loader, with its start.
package net.fabricmc.loader.api;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;

public class FabricLoader {
    public static FabricLoader getInstance() {
        return new FabricLoader();
    }

    public Path getConfigDir() {
        // Reads the directory from the fabric.configDir property, unlike Fabric, which uses the
        // game's config folder.
        return Path.of(System.getProperty("fabric.configDir", "config"));
    }

    public static void main(String[] args) throws Exception {
        var modJson = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"));
        for (var entrypoint : JsonParser.parseReader(modJson).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
    }
}
