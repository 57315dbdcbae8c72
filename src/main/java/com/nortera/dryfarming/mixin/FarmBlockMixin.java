/*
 * Keeps farmland from turning to dirt according to two config flags. Hooks at the start and end of
 * FarmBlock.randomTick raise and lower a shared flag. The turnToDirt hook reads that flag to tell
 * drying during a random tick from other calls, such as an entity landing, and cancels the change
 * when the matching setting is on.
 */
package com.nortera.dryfarming.mixin;

import com.nortera.dryfarming.DryFarmingConfig;
import com.nortera.dryfarming.DryFarmingContext;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FarmBlock.class)
public class FarmBlockMixin {

    @Inject(method = "randomTick", at = @At("HEAD"))
    private void enterRandomTick(CallbackInfo ci) {
        DryFarmingContext.inFarmRandomTick.set(true);
    }

    @Inject(method = "randomTick", at = @At("RETURN"))
    private void leaveRandomTick(CallbackInfo ci) {
        DryFarmingContext.inFarmRandomTick.set(false);
    }

    @Inject(method = "turnToDirt", at = @At("HEAD"), cancellable = true)
    private static void keepFarmland(Entity entity, BlockState state, Level level, BlockPos pos, CallbackInfo ci) {
        DryFarmingConfig config = DryFarmingConfig.getInstance();
        // An unset value counts as false, so a call outside any random tick is treated as an
        // entity landing.
        boolean inRandomTick = Boolean.TRUE.equals(DryFarmingContext.inFarmRandomTick.get());
        // A null entity outside a random tick is never kept, whatever the settings say.
        if (inRandomTick ? config.drying_protect : entity != null && config.falling_protect) {
            ci.cancel();
        }
    }
}
