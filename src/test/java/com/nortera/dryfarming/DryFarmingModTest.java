/*
 * Tests the mod through the stub loader. Each start writes a config file into a fresh temporary
 * directory, resets the cached config and runs the mod's entrypoints. The FarmBlockMixin handlers
 * are then called by reflection, in the order the woven FarmBlock would use, to check when
 * turnToDirt is cancelled.
 */
package com.nortera.dryfarming;

import static org.junit.Assert.assertEquals;

import com.nortera.dryfarming.mixin.FarmBlockMixin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.Entity;

import org.junit.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class DryFarmingModTest {
    private static final String DEFAULTS = "{\"drying_protect\":true,\"falling_protect\":true}";

    // Starts the mod over this config file, or none, and reads the file back.
    private static String start(String content) throws Exception {
        // A new directory on each call, so a null content really leaves no file.
        Path file = Files.createTempDirectory(null).resolve("dry-farming.json");
        if (content != null) {
            Files.writeString(file, content);
        }
        System.setProperty("fabric.configDir", file.getParent().toString());
        Field instance = DryFarmingConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the cached config so the entrypoints read this file instead of reusing the last
        // one.
        instance.set(null, null);
        FabricLoader.main(null);
        // Whitespace is stripped so the comparison does not depend on how the file is formatted.
        return Files.readString(file).replaceAll("\\s", "");
    }

    @Test
    public void startWritesMissingCompletesPartialAndResetsEmptyOrBrokenConfig() throws Exception {
        assertEquals(DEFAULTS, start(null));
        // The given value stays and the missing key is added with its default.
        assertEquals("{\"drying_protect\":false,\"falling_protect\":true}", start("{\"drying_protect\":false}"));
        assertEquals(DEFAULTS, start(""));
        assertEquals(DEFAULTS, start("{"));
    }

    private static void call(String handler, Object... args) throws Exception {
        for (Method method : FarmBlockMixin.class.getDeclaredMethods()) {
            if (method.getName().equals(handler)) {
                method.setAccessible(true);
                // keepFarmland is static, so invoke ignores the new instance for it.
                method.invoke(new FarmBlockMixin(), args);
            }
        }
    }

    // Calls the handlers as the woven FarmBlock does.
    private static void assertCancelled(boolean cancelled, boolean inRandomTick, Entity entity) throws Exception {
        // Cancellable, since CallbackInfo.cancel throws on a callback that is not.
        CallbackInfo ci = new CallbackInfo("turnToDirt", true);
        if (inRandomTick) {
            call("enterRandomTick", ci);
        }
        call("keepFarmland", entity, null, null, null, ci);
        if (inRandomTick) {
            call("leaveRandomTick", ci);
        }
        assertEquals(cancelled, ci.isCancelled());
    }

    @Test
    public void farmlandTurnsToDirtOnlyWhereNoSettingProtectsIt() throws Exception {
        // drying_protect falls back to true here, as the partial-file case shows.
        start("{\"falling_protect\":false}");
        assertCancelled(true, true, null);
        assertCancelled(false, false, new Entity());
        start("{\"drying_protect\":false}");
        assertCancelled(false, true, null);
        assertCancelled(true, false, new Entity());
        // No entity outside a random tick, so nothing protects it.
        assertCancelled(false, false, null);
    }
}
