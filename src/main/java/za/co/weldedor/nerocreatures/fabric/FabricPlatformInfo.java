/*
 * Answers the PlatformInfo queries on Fabric by reading the environment, the mod version and the
 * mod list from FabricLoader. It points gravity at the game's own attribute.
 */
package za.co.weldedor.nerocreatures.fabric;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

import za.co.weldedor.nerocreatures.platform.PlatformInfo;

/** Fabric's answers to the platform queries, read from Fabric Loader. */
public final class FabricPlatformInfo implements PlatformInfo {

    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public boolean isClient() {
        // This compares the loader's environment type, so it is true on the physical client even
        // while an integrated server runs there.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }

    @Override
    public String getModVersion() {
        // Looks the mod up by the id nerocreatures; when no container has that id, the version
        // reads "unknown" instead of failing.
        return FabricLoader.getInstance().getModContainer("nerocreatures")
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    @Override
    public List<String> getLoadedModIds() {
        // One id per loaded mod, in FabricLoader's order; toList gives an unmodifiable list.
        return FabricLoader.getInstance().getAllMods().stream()
                .map(mod -> mod.getMetadata().getId())
                .toList();
    }

    /** The game has its own gravity attribute, so the mod registers none. */
    @Override
    public boolean usesVanillaGravity() {
        return false;
    }

    @Override
    public Holder<Attribute> gravityAttribute() {
        // Returns the game's GRAVITY holder, the same value the Forge implementation returns.
        return Attributes.GRAVITY;
    }
}
