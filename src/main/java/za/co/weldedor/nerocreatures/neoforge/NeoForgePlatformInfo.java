/*
 * Answers the shared PlatformInfo queries from NeoForge's FML state: the environment flags, the
 * physical side, the loaded mod list and the gravity attribute.
 */
package za.co.weldedor.nerocreatures.neoforge;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforgespi.language.IModInfo;

import za.co.weldedor.nerocreatures.platform.PlatformInfo;

/** NeoForge's answers to the platform queries, read from FML. */
public final class NeoForgePlatformInfo implements PlatformInfo {

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // FMLEnvironment.production is false when the game runs from a development workspace, so
        // this returns its negation.
        return !FMLEnvironment.production;
    }

    @Override
    public boolean isClient() {
        return FMLEnvironment.dist == Dist.CLIENT;
    }

    @Override
    public String getModVersion() {
        // Looks up the mod file by the same id the entrypoint declares in @Mod and returns that
        // file's version string.
        return ModList.get().getModFileById("nerocreatures").versionString();
    }

    @Override
    public List<String> getLoadedModIds() {
        // Returns the id of every loaded mod, in the order ModList reports them.
        return ModList.get().getMods().stream().map(IModInfo::getModId).toList();
    }

    /** The game has its own gravity attribute, so the mod registers none. */
    @Override
    public boolean usesVanillaGravity() {
        return false;
    }

    @Override
    public Holder<Attribute> gravityAttribute() {
        return Attributes.GRAVITY;
    }
}
