/* Stand-in for net.minecraft.world.entity.player.Abilities: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.player;

/** What a player may do; creative mode sets {@link #instabuild}, {@link #invulnerable} and {@link #mayfly}. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
}
