package androidx.core.view;

/**
 * A leftover value the item-touch helper reads and ignores.
 */
public final class l_2 {
    public static int b;

    private l_2() {
    }
}
