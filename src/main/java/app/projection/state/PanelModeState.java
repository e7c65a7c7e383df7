/*
 * Holds an integer panel mode, which starts at 3, and reports whether it equals 1.
 */
package app.projection.state;

public final class PanelModeState {
    private int mode;

    public PanelModeState() {
        this.mode = 3;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final boolean isModeOne() {
        return this.mode == 1;
    }
}
