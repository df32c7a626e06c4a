/* Replacement for nerolandcore's NeroEnergyStorage (the maker's library can't be had): a store of energy. */
package za.co.weldedor.nerolandcore.energy;

public interface NeroEnergyStorage {
    /** Draws up to {@code max} and answers how much was drawn; with {@code simulate} only how much would be. */
    long extract(long max, boolean simulate);
}
