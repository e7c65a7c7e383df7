/*
 * Robolectric tests that drive the bundled UI kit and AnimScene through their public calls: the
 * bubble view, card-styled lists with item animators and dragging, preference cards, the
 * alphabet-indexed list and the animation-scene reader. Each test builds its views in the Activity
 * from the field initialiser, sets them as content and idles the main looper so layout and
 * animations finish. The Groups adapter gives each row a group id from its first letter. settled
 * then reads each row's card type from its HnCardDrawable background, after checking that no
 * animation is left running. In the expected strings, each row name is followed by that type.
 */
package com.hihonor.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.hnanimscene.ParameterInvalidException;
import com.hihonor.uikit.hnbubble.widget.HnBubbleView;
import com.hihonor.uikit.hwrecyclerview.card.HnCardDefaultItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnCardPreferenceGroupAdapter;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnPreferenceCardCallBack;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemTouchCallback;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnItemTouchHelper;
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
    /**
     * JUnit creates a new test instance for every test method, so each test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bubbleFollowsItsAnchorAndDismissesNowLaterOrOnAnOutsideTouch() {
        FrameLayout screen = new FrameLayout(activity);
        TextView anchor = new TextView(activity);
        screen.addView(anchor, new FrameLayout.LayoutParams(200, 50));
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();
        HnBubbleView bubble = new HnBubbleView(activity);
        bubble.setAnchorView(anchor);
        bubble.show();
        assertTrue(bubble.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the bubble's top margin after the first layout has placed it against the anchor.
        int below = ((ViewGroup.MarginLayoutParams) bubble.getLayoutParams()).topMargin;
        ((FrameLayout.LayoutParams) anchor.getLayoutParams()).topMargin = 100;
        anchor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(below + 100, ((ViewGroup.MarginLayoutParams) bubble.getLayoutParams()).topMargin);
        bubble.dismiss();
        // One second of looper time lets any dismiss work finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bubble.isShowing());

        bubble.show();
        bubble.dismiss();
        // removeDismissAction, called right after dismiss, cancels the pending dismissal, so the
        // bubble is still showing a second later.
        bubble.removeDismissAction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bubble.isShowing());
        // dismissDelay(500) must have closed the bubble within the two seconds advanced next.
        bubble.dismissDelay(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(bubble.isShowing());

        bubble.show();
        // After setTouchOutsideDismiss(5000, 5000) and one second of looper time, the bubble must
        // be hidden.
        bubble.setTouchOutsideDismiss(5000, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bubble.isShowing());
    }

    private HwRecyclerView verticalList() {
        // Gets a LinearLayoutManager in its default vertical orientation; each caller sets its own
        // adapter.
        HwRecyclerView list = new HwRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        return list;
    }

    /** Rows grouped by their first letter, such as A1 A2 | B1; no group (-1) outside the list. */
    private static final class Groups extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
        /**
         * Tests change this list directly and then tell the adapter or animator which positions
         * changed, so the data and those calls must describe the same change.
         */
        private final List<String> groups;

        Groups(String... groups) {
            // Copied into an ArrayList because List.of gives an unmodifiable list, and the tests
            // add, remove and clear rows.
            this.groups = new ArrayList<>(List.of(groups));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(groups.get(position));
            // super.onBindViewHolder runs after the text is set, so the base card adapter does its
            // own binding on every row.
            super.onBindViewHolder(holder, position);
        }

        @Override
        protected int getGroupId(int position) {
            // The group id is the first letter's char value: A1 and A2 both give 65, and B1 gives
            // 66. Positions outside the list give -1, so the rows at each end have no neighbour in
            // their group.
            return position < 0 || position >= groups.size() ? -1 : groups.get(position).charAt(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

    @Test
    public void cardListDrawsFirstMiddleLastAndSingleCardsAndMovesItemsStepByStep() {
        HwRecyclerView list = verticalList();
        HnCardItemAnimator animator = new HnCardItemAnimator(activity);
        List<String> moves = new ArrayList<>();
        // Records each move start and move end by row text, so the test can check that the move
        // produced exactly one start and one end for B1.
        animator.addCardItemMoveListener(new HnCardItemAnimator.HnCardItemMoveListener() {
            @Override
            public void onCardMoveEnd(RecyclerView.ViewHolder item) {
                moves.add("end " + ((TextView) item.itemView).getText());
            }

            @Override
            public void onCardMoveStart(RecyclerView.ViewHolder item) {
                moves.add("start " + ((TextView) item.itemView).getText());
            }
        });
        list.setItemAnimator(animator);
        Groups adapter = new Groups("A1", "A2", "A3", "B1");
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Group A spans three rows and B1 stands alone, so the types read 1, 2, 3 for A and 0 for
        // B1.
        assertEquals("A11 A22 A33 B10", settled(list));

        // The data is changed first (the last row goes to the top) and moveCardItem(3, 0) then
        // reports it. Types are read again for the new order: B1 is still 0, and A keeps 1, 2, 3.
        adapter.groups.add(0, adapter.groups.remove(3));
        adapter.moveCardItem(3, 0);
        assertEquals("B10 A11 A22 A33", settled(list));
        assertEquals(List.of("start B1", "end B1"), moves);
        // After the move the top row's elevation must be back at zero.
        assertEquals(0f, list.getChildAt(0).getElevation(), 0f);
    }

    /** The rows on screen, top to bottom, each with its card type, once every animation has settled. */
    private static String settled(RecyclerView list) {
        // Idling the main looper lets pending animation frames run before the animator is asked
        // whether it is still running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.getItemAnimator().isRunning());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row must be fully opaque, untranslated and at i times its height, so no
            // animation is left half done; this check assumes every row has the same height.
            assertEquals(1f, row.getAlpha(), 0f);
            assertEquals(0f, row.getTranslationY(), 0f);
            assertEquals(i * row.getHeight(), row.getTop());
            // The background is cast to HnCardDrawable, so a row without a card background fails
            // with a ClassCastException.
            rows.append(((TextView) row).getText()).append(((HnCardDrawable) row.getBackground()).getCardType())
                    .append(' ');
        }
        // trim drops the space left after the last row.
        return rows.toString().trim();
    }

    @Test
    public void cardGroupsExpandCollapseAppearAndDisappear() {
        HwRecyclerView list = verticalList();
        HnCardDefaultItemAnimator animator = new HnCardDefaultItemAnimator(list, activity);
        List<Boolean> ends = new ArrayList<>();
        // Each reported end is collected; each later ends.remove(Boolean.TRUE) fails the test if
        // no true end was reported for that step, and consumes it.
        animator.setCardItemAnimatorListener(ends::add);
        list.setItemAnimator(animator);
        Groups adapter = new Groups("A1", "B1");
        list.setAdapter(adapter);
        activity.setContentView(list);
        assertEquals("A10 B10", settled(list));

        // Rows are inserted into the data first, then expandCardItems(1, 2) announces two rows at
        // position 1; A2 and A3 join A1's group, which turns 1, 2, 3.
        adapter.groups.addAll(1, List.of("A2", "A3"));
        animator.expandCardItems(1, 2);
        assertEquals("A11 A22 A33 B10", settled(list));
        assertTrue(ends.remove(Boolean.TRUE));

        // subList(1, 3).clear() removes A2 and A3, matching collapseCardItems(1, 2), and A1 is
        // alone again with type 0.
        adapter.groups.subList(1, 3).clear();
        animator.collapseCardItems(1, 2);
        assertEquals("A10 B10", settled(list));
        assertTrue(ends.remove(Boolean.TRUE));

        adapter.groups.addAll(0, List.of("C1", "C2"));
        animator.dynamicAppearCardItems(0, 2);
        // C1 and C2 make a two-row group, so their types read 1 and 3 with no middle row.
        assertEquals("C11 C23 A10 B10", settled(list));

        adapter.groups.subList(0, 2).clear();
        animator.dynamicDisappearCardItems(0, 2);
        assertEquals("A10 B10", settled(list));
    }

    private static void touch(RecyclerView list, int action, float y) {
        // Downtime and event time are 0 and x is fixed at 10, so only y changes between calls.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        list.dispatchTouchEvent(event);
        // The event is recycled after dispatch, and the looper is idled so work posted during
        // dispatch runs before the next event.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragMovesTheItemStepByStepAndRedrawsTheCards() {
        HwRecyclerView list = verticalList();
        Groups adapter = new Groups("A1", "A2", "A3", "B1");
        list.setAdapter(adapter);
        HnItemTouchHelper helper = new HnItemTouchHelper(new HnCardItemTouchCallback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                // Rows may be dragged up and down; swiping is turned off by the 0 swipe flags.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Moves the row in the data before notifying, so the data stays in step with each
                // step of the drag.
                adapter.groups.add(to.getAdapterPosition(), adapter.groups.remove(from.getAdapterPosition()));
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }
        });
        helper.attachToRecyclerView(list);
        activity.setContentView(list);
        assertEquals("A11 A22 A33 B10", settled(list));

        View dragged = list.getChildAt(0);
        float height = dragged.getHeight();
        // A down event at the middle of the first row gives the helper a starting point before
        // startDrag picks up that row.
        touch(list, MotionEvent.ACTION_DOWN, height / 2);
        helper.startDrag(list.getChildViewHolder(dragged));
        // Seven moves of half a row each carry the finger from the first row's middle to four rows
        // down, crossing the other rows one at a time; with height 100 that is y 50, 100, 150 and
        // so on up to 400.
        for (int step = 1; step <= 7; step++) {
            touch(list, MotionEvent.ACTION_MOVE, height / 2 + step * height / 2);
        }
        // Lifting at four row heights ends the drag past the last row, so A1 lands at the bottom.
        touch(list, MotionEvent.ACTION_UP, 4 * height);
        // A2 and A3 now make a two-row group (1, 3), and B1 and the moved A1 are each alone (0).
        assertEquals("A21 A33 B10 A10", settled(list));
        // The dragged row's horizontal scale must be back at 1 once the drag ends.
        assertEquals(1f, dragged.getScaleX(), 0f);
    }

    /** A preference that is drawn as the card type it names. */
    private static final class CardPreference extends Preference implements HnPreferenceCardCallBack {
        /**
         * Returned as is by getCardType; the test gives 1 or 3.
         */
        private final int cardType;

        CardPreference(Context context, int cardType) {
            super(context);
            this.cardType = cardType;
        }

        @Override
        public int getDividerPaddingStart() {
            return -1;
        }

        @Override
        public int getDividerPaddingEnd() {
            return -1;
        }

        @Override
        public int getCardType() {
            return cardType;
        }
    }

    @Test
    public void preferenceCardsTakeTheTypesTheirPreferencesGive() {
        PreferenceScreen screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        HnCardPreferenceCategory category = new HnCardPreferenceCategory(activity, null);
        screen.addPreference(category);
        // One category holds two preferences, of types 1 and 3.
        for (int type : new int[] {1, 3}) {
            category.addPreference(new CardPreference(activity, type));
        }
        HwRecyclerView list = verticalList();
        list.setAdapter(new HnCardPreferenceGroupAdapter(screen));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Three rows are shown: the category row, which has no card background, and the two
        // preferences, whose cards take exactly the types their preferences report.
        assertEquals(3, list.getChildCount());
        assertFalse(list.getChildAt(0).getBackground() instanceof HnCardDrawable);
        assertEquals(1, ((HnCardDrawable) list.getChildAt(1).getBackground()).getCardType());
        assertEquals(3, ((HnCardDrawable) list.getChildAt(2).getBackground()).getCardType());
    }

    private static void layOut(View view) {
        // Exact 480 by 800 measure and layout make the list create its child views without a
        // window layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void familyNameClickScrollsTheIndexedListToItsSection() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Rows A0 to A29 are followed by L30 to L59, so the L section starts at position 30.
            names.add((i < 30 ? "A" : "L") + i);
        }
        HwAlphaIndexerRecyclerView body = new HwAlphaIndexerRecyclerView(activity, null);
        LinearLayoutManager bodyLayout = new LinearLayoutManager(activity);
        body.setLayoutManager(bodyLayout);
        body.setAdapter(new Groups(names.toArray(new String[0])));
        layOut(body);

        AlphaIndexerOverlayAdapter families = new AlphaIndexerOverlayAdapter(activity);
        families.setAlphaSectionIndexer(new HwAlphaSectionIndexer(names));
        // The body list listens for family clicks, so clicking a family row scrolls it.
        families.setFamilyNameClickListener(body);
        // Each FamilyNameInfo pairs a letter with a position; the second one gives 30, where the L
        // rows begin.
        families.setArrayList(new ArrayList<>(List.of(new AlphaIndexerOverlayAdapter.FamilyNameInfo("A", 0),
                new AlphaIndexerOverlayAdapter.FamilyNameInfo("L", 30))));
        HwRecyclerView familyList = verticalList();
        families.setFamilyRecyclerView(familyList);
        familyList.setAdapter(families);
        layOut(familyList);

        // Clicks the second family row, L. The body is laid out again so the scroll takes effect,
        // and position 30 must then be the first visible row.
        AlphaIndexerOverlayAdapter.handleItemClick(families, familyList.getChildAt(1), 1, 1);
        layOut(body);
        assertEquals(30, bodyLayout.findFirstVisibleItemPosition());
    }

    @Test
    public void sceneReadsLiteralsAndResourcesAndRefusesUnknowns() throws Exception {
        // The scene is looked up by name among the XML resources, as the no_such_scene case below
        // relies on.
        AnimScene scene = new AnimScene(activity, "example_scene");
        // Each value is read by three keys plus the type to convert to; an int, a float, a boolean
        // and an interpolator are checked.
        assertEquals(Integer.valueOf(350), scene.getParameter("capsule", "enter", "duration", AnimScene.TypeValue.TYPE_INT));
        assertEquals(Float.valueOf(0.8f), scene.getParameter("capsule", "enter", "scale", AnimScene.TypeValue.TYPE_FLOAT));
        assertEquals(Boolean.TRUE, scene.getParameter("capsule", "enter", "fade", AnimScene.TypeValue.TYPE_BOOLEAN));
        assertTrue(scene.<Object>getParameter("capsule", "enter", "curve", AnimScene.TypeValue.TYPE_INTERPOLATOR)
                instanceof Interpolator);
        // Catching Exception and then checking its type turns any other exception into an
        // assertion failure instead of letting it escape.
        try {
            scene.getParameter("capsule", "enter", "nothing", AnimScene.TypeValue.TYPE_INT);
            fail("unknown parameter");
        } catch (Exception expected) {
            assertTrue(expected instanceof ParameterInvalidException);
        }
        try {
            // A scene name with no resource must make the constructor throw
            // ParameterInvalidException.
            new AnimScene(activity, "no_such_scene");
            fail("unknown scene");
        } catch (ParameterInvalidException expected) {
            // there is no res/xml/no_such_scene.xml
        }
    }
}
