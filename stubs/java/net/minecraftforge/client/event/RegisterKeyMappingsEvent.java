/* Stand-in for net.minecraftforge.client.event.RegisterKeyMappingsEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once at client start; the key mappings registered go to the game's options. */
public final class RegisterKeyMappingsEvent {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = new EventBus<>();

    public void register(KeyMapping mapping) {
        Minecraft.getInstance().options.keyMappings.add(mapping);
    }
}
