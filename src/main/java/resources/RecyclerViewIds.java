package resources;

/**
 * Ids of the RecyclerView library's view tags.
 */
public final class RecyclerViewIds {
    public static final int item_touch_helper_previous_elevation =
            androidx.recyclerview.R.id.item_touch_helper_previous_elevation;

    private RecyclerViewIds() {
    }
}
