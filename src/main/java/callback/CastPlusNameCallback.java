package callback;

/**
 * Listener of the Cast+ sink's name that WirelessProjectionUtils can be given.
 */
public interface CastPlusNameCallback {
}
