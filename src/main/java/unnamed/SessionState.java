/*
 * Enum of session steps declared in order from start to stop; copyValues returns a cloned array
 * that callers can change freely.
 */
package unnamed;

public enum SessionState {

    start,
    analyze,
    determine,
    connectASNL,
    check,
    retire,
    stop;

    public static SessionState[] copyValues() {
        return (SessionState[])values().clone();
   }
}
