/* Replacement for nerolandcore's MapMarker (the maker's library can't be had): one marker on a map layer. */
package za.co.weldedor.nerolandcore.map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record MapMarker(String id, Identifier layer, ResourceKey<Level> dimension, BlockPos pos,
        @Nullable MapLabel label, @Nullable MapLabel detail, @Nullable MapCard card) {

    public static Builder builder(String id, Identifier layer, ResourceKey<Level> dimension, BlockPos pos) {
        return new Builder(id, layer, dimension, pos);
    }

    public static final class Builder {
        private final String id;
        private final Identifier layer;
        private final ResourceKey<Level> dimension;
        private final BlockPos pos;
        private MapLabel label;
        private MapLabel detail;
        private MapCard card;

        private Builder(String id, Identifier layer, ResourceKey<Level> dimension, BlockPos pos) {
            this.id = id;
            this.layer = layer;
            this.dimension = dimension;
            this.pos = pos;
        }

        public Builder label(MapLabel label) {
            this.label = label;
            return this;
        }

        public Builder detail(MapLabel detail) {
            this.detail = detail;
            return this;
        }

        public Builder card(MapCard card) {
            this.card = card;
            return this;
        }

        public MapMarker build() {
            return new MapMarker(id, layer, dimension, pos, label, detail, card);
        }
    }
}
