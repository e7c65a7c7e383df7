/*
 * Drives a few library widgets inside a bare activity and prints what each did, using the main
 * looper's shadow to run posted and delayed work on demand. The card list and the contact list
 * both use Rows, which reads the same list object that the test then changes, so each data change
 * is made before the matching animator call. printCards idles the looper before reading rows, so
 * its output reflects the finished layout.
 */
package com.hihonor.desktop.explorer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.uikit.hnbubble.widget.HnBubbleView;
import com.hihonor.uikit.hwrecyclerview.card.HnCardDefaultItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.widget.AlphaIndexerOverlayAdapter;
import com.hihonor.uikit.hwrecyclerview.widget.HwAlphaIndexerRecyclerView;
import com.hihonor.uikit.hwrecyclerview.widget.HwAlphaSectionIndexer;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The bundled UI-kit library and the animation-scene reader at work, in an activity of their own:
 * a bubble shown and dismissed later, a card list of two groups whose first group expands by a row
 * and collapses again, a contact list that a tap on a family name scrolls to its section, and a
 * scene's parameters.
 * Run: mvn -q test -Dtest=UiKitExample
 */
@RunWith(RobolectricTestRunner.class)
public class UiKitExample {
    /** Each row as "group/title". */
    private final List<String> rows = new ArrayList<>(List.of("Network/Wi-Fi", "Network/Bluetooth",
            "Network/Projection", "Phone/About"));

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TextView anchor = new TextView(activity);
        anchor.setText("Projection");
        activity.setContentView(anchor);
        HnBubbleView bubble = new HnBubbleView(activity);
        bubble.setAnchorView(anchor);
        bubble.show();
        System.out.println("bubble shown: " + bubble.isShowing());
        // The dismissal is posted 500 ms ahead; idleFor moves the looper clock two seconds on, so
        // the dismissal has run before the next print.
        bubble.dismissDelay(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("bubble after its delay: " + bubble.isShowing());

        HwRecyclerView list = new HwRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Rows keeps this same rows list, not a copy.
        list.setAdapter(new Rows(rows));
        HnCardDefaultItemAnimator animator = new HnCardDefaultItemAnimator(list, activity);
        list.setItemAnimator(animator);
        activity.setContentView(list);
        printCards(list);
        // Inserting at 3 makes the rows Wi-Fi, Bluetooth, Projection and Mirroring in Network,
        // then About in Phone, so Network grows to four cards; expandCardItems(3, 1) then tells
        // the animator about that one row.
        rows.add(3, "Network/Mirroring");
        animator.expandCardItems(3, 1);
        printCards(list);
        // Removing index 3 restores the first list before collapseCardItems reports the same
        // single row.
        rows.remove(3);
        animator.collapseCardItems(3, 1);
        printCards(list);

        List<String> contacts = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // Rows 0 to 19 fall under A and rows 20 to 39 under L, which the family entries below
            // point at.
            contacts.add(i < 20 ? "A/Anna " + i : "L/Lee " + i);
        }
        HwAlphaIndexerRecyclerView people = new HwAlphaIndexerRecyclerView(activity, null);
        LinearLayoutManager peopleLayout = new LinearLayoutManager(activity);
        people.setLayoutManager(peopleLayout);
        people.setAdapter(new Rows(contacts));
        activity.setContentView(people);
        shadowOf(Looper.getMainLooper()).idle();
        AlphaIndexerOverlayAdapter families = new AlphaIndexerOverlayAdapter(activity);
        // The indexer gets the names after the slash, such as "Anna 0".
        families.setAlphaSectionIndexer(new HwAlphaSectionIndexer(contacts.stream().map(row -> row.split("/")[1])
                .collect(Collectors.toList())));
        // The contact list receives the family-name clicks.
        families.setFamilyNameClickListener(people);
        families.setArrayList(new ArrayList<>(List.of(new AlphaIndexerOverlayAdapter.FamilyNameInfo("A", 0),
                new AlphaIndexerOverlayAdapter.FamilyNameInfo("L", 20))));
        HwRecyclerView familyList = new HwRecyclerView(activity, null);
        familyList.setLayoutManager(new LinearLayoutManager(activity));
        families.setFamilyRecyclerView(familyList);
        familyList.setAdapter(families);
        // The family list is never set as content, so it is measured and laid out by hand at 480
        // by 800 to create its child rows before one is tapped.
        familyList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        familyList.layout(0, 0, 480, 800);
        // Taps the entry at position 1, which is L, whose first contact index is 20.
        AlphaIndexerOverlayAdapter.handleItemClick(families, familyList.getChildAt(1), 1, 1);
        // Runs the work posted by the tap before the first visible contact is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("family L tapped, first contact shown: "
                + ((TextView) people.getChildAt(0)).getText());

        // Parameters are looked up by scene name, then by component, state and key, and are read
        // as the given type.
        AnimScene scene = new AnimScene(activity, "example_scene");
        System.out.println("capsule enter duration: "
                + scene.getParameter("capsule", "enter", "duration", AnimScene.TypeValue.TYPE_INT));
        System.out.println("capsule enter curve: "
                + scene.getParameter("capsule", "enter", "curve", AnimScene.TypeValue.TYPE_INTERPOLATOR));
    }

    /** Rows as "group/title", each drawn as a card of its group. */
    private static final class Rows extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
        private final List<String> rows;

        Rows(List<String> rows) {
            this.rows = rows;
        }

        @Override
        protected int getGroupId(int position) {
            // Rows of one group share the hash of their prefix, so "Network/Wi-Fi" and
            // "Network/Bluetooth" get the same id; a position outside the list gives -1.
            return position < 0 || position >= rows.size() ? -1 : rows.get(position).split("/")[0].hashCode();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; each row is a bare
            // TextView, which printCards casts back.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position).split("/")[1]);
            super.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Counts the shared list live, so insertions and removals show at once.
            return rows.size();
        }
    }

    /** Once the card animations have run, each row on screen with its card's shape. */
    private static void printCards(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // The array is indexed by getCardType, which must return 0 to 3 for these names.
        String[] shapes = {"single", "first", "middle", "last"};
        StringBuilder cards = new StringBuilder("cards:");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            cards.append(' ').append(row.getText()).append(" (")
                    .append(shapes[((HnCardDrawable) row.getBackground()).getCardType()]).append(')');
        }
        System.out.println(cards);
    }
}
