/*
 * Feeds a card-style RecyclerView with one row per title: row i shows titles[i] and, when tapped,
 * opens targetClasses[i] through a ConnectWayClickListener bound to that position. The two lists
 * are read as parallel arrays, so a title and its target must share an index. The listener reads
 * targetClasses and activity from this adapter's package-visible fields at click time, so a later
 * change to those fields changes what taps open.
 */
package app.desktop.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.PCHelpInformationActivity;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;

/**
 * The connect way listAdapter.
 *
 */
public final class ConnectWayListAdapter extends HnAbsCardAdapter {
    /**
     * Package-visible so ConnectWayClickListener can look up the class to start when a row is
     * tapped.
     */
    ArrayList<Class> targetClasses;
    PCHelpInformationActivity activity;
    private ArrayList<String> titles;

    /**
     * ConnectWayListAdapter
     *
     * @param activity activity
     * @param titles title
     * @param targetClasses target calss
     */
    public ConnectWayListAdapter(PCHelpInformationActivity activity,
            ArrayList<String> titles, ArrayList<Class> targetClasses) {
        this.activity = activity;
        this.titles = titles;
        this.targetClasses = targetClasses;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count follows titles only; a null titles list gives an empty list.
        if (titles != null) {
            return titles.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Returns null when either list is missing; the layout is inflated unattached so
        // RecyclerView can add it itself.
        if (titles != null && targetClasses != null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.connect_way_item, parent, false);
            holder = new ConnectWayViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ConnectWayViewHolder holder = (ConnectWayViewHolder) viewHolder;
        PcExplorerLog.logInfo("PCHelpInformationActivity"
                + ":HelpInfoConnectWayListAdapter", "onBindViewHolder view = "
                + holder.getItemView() + " position = " + position);
        // The range check keeps an out-of-range position from throwing; the listener is still
        // attached either way.
        if (titles != null && !titles.isEmpty() && position < titles.size() && position >= 0) {
            holder.getTextView().setText(titles.get(position));
        }
        // A new listener is created on each bind so that its captured position matches the row
        // being shown.
        holder.getItemView().setOnClickListener(new ConnectWayClickListener(this, position));
        super.onBindViewHolder(holder, position);
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return false;
    }

    @Override
    public int getDividerPaddingStart(int groupPosition) {
        return -1;
    }

    @Override
    public int getDividerPaddingEnd(int groupPosition) {
        return -1;
    }

    @Override
    protected int getGroupId(int position) {
        // Every row reports group 0, so the card base class treats the whole list as one group.
        return 0;
    }

    /**
     * ConnectWayViewHolder
     *
     */
    public static final class ConnectWayViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final HwTextView textView;

        /**
         * ConnectWayViewHolder
         *
         * @param itemView itemView
         */
        public ConnectWayViewHolder(View itemView) {
            super(itemView);
            // Keeps the row view and looks up its text view once, so binding does not repeat
            // findViewById.
            this.itemView = itemView;
            textView = itemView.findViewById(R.id.wire_wireless_open_text);
        }

        public View getItemView() {
            return itemView;
        }

        public HwTextView getTextView() {
            return textView;
        }
    }
}
