package com.hihonor.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.hnanimscene.ParameterInvalidException;
import com.hihonor.uikit.hnbubble.widget.HnBubbleView;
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

/**
 * The bundled UI-kit library and the animation-scene reader through their public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UiKitTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bubbleShowsAndDismissesNowLaterOrOnAnOutsideTouch() {
        HnBubbleView bubble = new HnBubbleView(activity);
        bubble.show();
        assertTrue(bubble.isShowing());
        bubble.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bubble.isShowing());

        bubble.show();
        bubble.dismiss();
        bubble.removeDismissAction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bubble.isShowing());
        bubble.dismissDelay(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(bubble.isShowing());

        bubble.show();
        bubble.setTouchOutsideDismiss(5000, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bubble.isShowing());
    }

    /** Rows grouped by their first letter: A A A | B. */
    private static final class Groups extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
        private final String[] groups;

        Groups(String... groups) {
            this.groups = groups;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(groups[position]);
            super.onBindViewHolder(holder, position);
        }

        @Override
        protected int getGroupId(int position) {
            return groups[position].charAt(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public int getItemCount() {
            return groups.length;
        }
    }

    @Test
    public void cardListDrawsFirstMiddleLastAndSingleCards() {
        HwRecyclerView list = new HwRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Groups adapter = new Groups("A", "A", "A", "B");
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, adapter.getCardType(0));
        assertEquals(2, adapter.getCardType(1));
        assertEquals(3, adapter.getCardType(2));
        assertEquals(0, adapter.getCardType(3));
        assertTrue(list.getChildAt(0).getBackground() instanceof HnCardDrawable);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void familyNameClickScrollsTheIndexedListToItsSection() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            names.add((i < 30 ? "A" : "L") + i);
        }
        HwAlphaIndexerRecyclerView body = new HwAlphaIndexerRecyclerView(activity, null);
        LinearLayoutManager bodyLayout = new LinearLayoutManager(activity);
        body.setLayoutManager(bodyLayout);
        body.setAdapter(new Groups(names.toArray(new String[0])));
        layOut(body);

        AlphaIndexerOverlayAdapter families = new AlphaIndexerOverlayAdapter(activity);
        families.setAlphaSectionIndexer(new HwAlphaSectionIndexer(names));
        families.setFamilyNameClickListener(body);
        families.setArrayList(new ArrayList<>(List.of(new AlphaIndexerOverlayAdapter.FamilyNameInfo("A", 0),
                new AlphaIndexerOverlayAdapter.FamilyNameInfo("L", 30))));
        HwRecyclerView familyList = new HwRecyclerView(activity, null);
        familyList.setLayoutManager(new LinearLayoutManager(activity));
        families.setFamilyRecyclerView(familyList);
        familyList.setAdapter(families);
        layOut(familyList);

        AlphaIndexerOverlayAdapter.handleItemClick(families, familyList.getChildAt(1), 1, 1);
        layOut(body);
        assertEquals(30, bodyLayout.findFirstVisibleItemPosition());
    }

    @Test
    public void sceneReadsLiteralsAndResourcesAndRefusesUnknowns() throws Exception {
        AnimScene scene = new AnimScene(activity, "example_scene");
        assertEquals(Integer.valueOf(350), scene.getParameter("capsule", "enter", "duration", AnimScene.TypeValue.TYPE_INT));
        assertEquals(Float.valueOf(0.8f), scene.getParameter("capsule", "enter", "scale", AnimScene.TypeValue.TYPE_FLOAT));
        assertEquals(Boolean.TRUE, scene.getParameter("capsule", "enter", "fade", AnimScene.TypeValue.TYPE_BOOLEAN));
        assertTrue(scene.<Object>getParameter("capsule", "enter", "curve", AnimScene.TypeValue.TYPE_INTERPOLATOR)
                instanceof Interpolator);
        try {
            scene.getParameter("capsule", "enter", "nothing", AnimScene.TypeValue.TYPE_INT);
            fail("unknown parameter");
        } catch (Exception expected) {
            assertTrue(expected instanceof ParameterInvalidException);
        }
        try {
            new AnimScene(activity, "no_such_scene");
            fail("unknown scene");
        } catch (ParameterInvalidException expected) {
            // there is no res/xml/no_such_scene.xml
        }
    }
}
