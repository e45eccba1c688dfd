/*
 * Process-wide on/off flag, true by default, read and written through one singleton.
 */
package app.automation;

public final class SwitchState {

    public static final SwitchState INSTANCE = new SwitchState();

    /**
     * Static and volatile, so writes are visible to all threads.
     */
    private static volatile boolean enabled = true;

    private SwitchState() {}

    public final boolean getEnabled() { return enabled; }

    public final void setEnabled(boolean value) { SwitchState.enabled = value; }
}
