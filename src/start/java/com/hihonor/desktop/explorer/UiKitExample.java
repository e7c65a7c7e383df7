package com.hihonor.desktop.explorer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.uikit.hnbubble.widget.HnBubbleView;
import com.hihonor.uikit.hwrecyclerview.card.HnCardDefaultItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled UI-kit library and the animation-scene reader at work, in an activity of their own:
 * a bubble shown and dismissed later, a card list of two groups whose first group expands by a row
 * and collapses again, and a scene's parameters.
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
        bubble.dismissDelay(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("bubble after its delay: " + bubble.isShowing());

        HwRecyclerView list = new HwRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        HnAbsCardAdapter<RecyclerView.ViewHolder> cards = new HnAbsCardAdapter<RecyclerView.ViewHolder>() {
            @Override
            protected int getGroupId(int position) {
                return position < 0 || position >= rows.size() ? -1 : rows.get(position).split("/")[0].hashCode();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
                return rows.size();
            }
        };
        list.setAdapter(cards);
        HnCardDefaultItemAnimator animator = new HnCardDefaultItemAnimator(list, activity);
        list.setItemAnimator(animator);
        activity.setContentView(list);
        printCards(list);
        rows.add(3, "Network/Mirroring");
        animator.expandCardItems(3, 1);
        printCards(list);
        rows.remove(3);
        animator.collapseCardItems(3, 1);
        printCards(list);

        AnimScene scene = new AnimScene(activity, "example_scene");
        System.out.println("capsule enter duration: "
                + scene.getParameter("capsule", "enter", "duration", AnimScene.TypeValue.TYPE_INT));
        System.out.println("capsule enter curve: "
                + scene.getParameter("capsule", "enter", "curve", AnimScene.TypeValue.TYPE_INTERPOLATOR));
    }

    /** Once the card animations have run, each row on screen with its card's shape. */
    private static void printCards(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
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
