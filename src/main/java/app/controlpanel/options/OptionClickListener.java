package app.controlpanel.options;

/**
 * Click listener of the control panel's option rows; OptionTypeRecyclerViewAdapter hands it to
 * each row holder.
 */
public interface OptionClickListener {
    void onOptionClick();
}
