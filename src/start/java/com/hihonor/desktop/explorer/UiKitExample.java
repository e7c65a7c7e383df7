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
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The bundled UI-kit library and the animation-scene reader at work, in an activity of their own:
 * a bubble shown and dismissed later, a card list of two groups, and a scene's parameters.
 * Run: mvn -q test -Dtest=UiKitExample
 */
@RunWith(RobolectricTestRunner.class)
public class UiKitExample {
    private static final String[] ROWS = {"Wi-Fi", "Bluetooth", "Projection", "About"};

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
                return position < 3 ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(ROWS[position]);
                super.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return ROWS.length;
            }
        };
        list.setAdapter(cards);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        String[] types = {"single", "first", "middle", "last"};
        for (int i = 0; i < ROWS.length; i++) {
            System.out.println("card " + ROWS[i] + ": " + types[cards.getCardType(i)]);
        }

        AnimScene scene = new AnimScene(activity, "example_scene");
        System.out.println("capsule enter duration: "
                + scene.getParameter("capsule", "enter", "duration", AnimScene.TypeValue.TYPE_INT));
        System.out.println("capsule enter curve: "
                + scene.getParameter("capsule", "enter", "curve", AnimScene.TypeValue.TYPE_INTERPOLATOR));
    }
}
