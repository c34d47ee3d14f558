package unnamed;

/**
 * Enumerates three result states: success, wait and stop.
 */
public enum ResultState {

  success, wait, stop;
}
