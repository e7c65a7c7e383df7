package devicedata;

import android.view.Display;

import java.util.function.Function;

/**
 * Maps a display to its text: mode 0 gives its name.
 */
public final class DisplayNameMapper implements Function<Display, String> {
    private final int mode;

    public DisplayNameMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public String apply(Display display) {
        switch (mode) {
            default:
                return display.getName();
        }
    }
}
