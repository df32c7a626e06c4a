/* Replacement for nerolandcore's MapScope (the maker's library can't be had): who may see a map layer. */
package za.co.weldedor.nerolandcore.map;

public enum MapScope {
    /** Only the owner of what the layer shows. */
    OWNER
}
