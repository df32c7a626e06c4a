/* Stand-in for net.minecraft.world.item.trading.Merchant: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item.trading;

/**
 * Empty here, unlike Minecraft's Merchant, which declares the trading methods.
 */
public interface Merchant { }
