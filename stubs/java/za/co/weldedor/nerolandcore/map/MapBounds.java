/* Replacement for nerolandcore's MapBounds (the maker's library can't be had): the area a map query covers. */
package za.co.weldedor.nerolandcore.map;

/** The block columns from (minX, minZ) to (maxX, maxZ), both included. */
public record MapBounds(int minX, int minZ, int maxX, int maxZ) {
    public boolean contains(int x, int z) {
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    public int centreX() {
        return Math.floorDiv(minX + maxX, 2);
    }

    public int centreZ() {
        return Math.floorDiv(minZ + maxZ, 2);
    }
}
