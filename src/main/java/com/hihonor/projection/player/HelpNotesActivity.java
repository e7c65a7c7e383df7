/*
 * Fills a help screen from a layout. It ties the scroll view to the inherited blur pattern and
 * scrollbar, adds a notch-inset listener on the main display, and sets texts that begin with an
 * inline icon or a step number. A "more" entry that opens a web page is shown only in the China
 * region on devices that are not tablets. The back key, the home item and onPause all finish the
 * activity, so the screen does not stay in the background.
 */
package com.hihonor.projection.player;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.base.PCSettingsBaseActivity;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.helpers.TextLinkUtils;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import display.layout.PcHelpUtils;
import display.layout.PcNotchUtils;
import app.util2.CheckUtils;

public class HelpNotesActivity extends PCSettingsBaseActivity {
    /**
     * Resource URL opened by the "more" entry; it is replaced by the base URL plus grsLink when a
     * non-blank base URL is available at click time.
     */
    private String link = null;
    /**
     * Suffix appended to the base URL for the "more" page.
     */
    private String grsLink = null;
    private LinearLayout moreCloseView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_note_content_layout);
        HwScrollView scrollView = findViewById(R.id.scrollview);
        HwScrollbarView scrollBar = findViewById(R.id.scrollbar);
        // blurPattern is inherited from PCSettingsBaseActivity.
        HnPatternHelper.bindScrollView(scrollView, blurPattern, scrollBar);

        link = this.getResources().getString(R.string.mirror_phone_helpnote_link);
        grsLink = this.getResources().getString(R.string.mirror_phone_helpnote_link_for_grs);
        View contentView = findViewById(android.R.id.content);
        // The insets listener is added only when a notch is present, the activity is on the main
        // display and the content view exists; SafeInsetsPaddingListener is given the content
        // view.
        if (PcNotchUtils.isNotchAvailable(this) && PcHelpUtils.isMainDisplay(this) && (contentView != null)) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new SafeInsetsPaddingListener(this, contentView));
        }

        moreCloseView = findViewById(R.id.more_close_click);
        // Outside these conditions the entry is GONE, so it takes no space in the layout.
        if (DisplayUtils.isChinaRegion() && !DisplayUtils.tablet) {
            moreCloseView.setVisibility(View.VISIBLE);
            moreCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String grsUrl = DisplayUtils.getGrsUrl(HelpNotesActivity.this);
                    if (!TextLinkUtils.isBlank(grsUrl)) {
                        // Once set, link keeps the combined URL, so a later click with a blank
                        // base still opens the combined page rather than the resource URL.
                        link = grsUrl + grsLink;
                    }
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no activity can open the page, the error is only logged and this screen
                    // stays open.
                    try {
                        HelpNotesActivity.this.startActivity(intent);

                    } catch (ActivityNotFoundException ex) {
                        PcExplorerLog.logDebug("HelpNotesActivity", "ActivityNotFoundException");
                    }

                }
            });
        } else {
            moreCloseView.setVisibility(View.GONE);
        }

        TextView helpTwoTextview1 = findViewById(R.id.help_two_textview1);
        ImageSpan miracastBackground = new ImageSpan(this, R.drawable.ic_svg_miracast_disconnected_small);
        String textContentHelp = getResources().getString(R.string.new_help_two_contents1);
        // Two spaces are prefixed and the span covers index 0 only. The first space is drawn as
        // the icon and the second is kept as a gap before the text. The icon texts below follow
        // the same pattern.
        SpannableString miracastPicText = new SpannableString("  " + textContentHelp);
        miracastPicText.setSpan(miracastBackground, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helpTwoTextview1.setText(miracastPicText);

        TextView helpTwoTextview2 = findViewById(R.id.help_two_textview2);
        ImageSpan dlnaBackground = new ImageSpan(this, R.drawable.ic_svg_tv_dlna);
        boolean hasMusicApp = CheckUtils.hasMusicApp(this);
        // The second line uses one of two strings, depending on whether a music app is present.
        String textContentHelp1 = hasMusicApp ? getResources().getString(R.string.new_help_two_contents2) : getResources()
                .getString(R.string.new_help_two_contents22);
        SpannableString dlnaPicText = new SpannableString("  " + textContentHelp1);
        dlnaPicText.setSpan(dlnaBackground, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helpTwoTextview2.setText(dlnaPicText);

        View helpTwoView = findViewById(R.id.help_two_view);
        // The whole second section is hidden when the cast feature is off.
        helpTwoView.setVisibility(DisplayUtils.isCastFeatureEnabled() ? View.VISIBLE : View.GONE);
        View helpTwoTexviewId4 = findViewById(R.id.help_two_textview4);
        // Text 4 is set only when the view is an HwTextView; any other view type keeps its layout
        // text.
        if (helpTwoTexviewId4 instanceof HwTextView) {
            TextView helpTwoTextview4 = (HwTextView) helpTwoTexviewId4;
            ImageSpan textviewBackground4 = new ImageSpan(this, R.drawable.ic_svg_miracast_disconnected_small);
            String textContentHelp4 = getResources().getString(R.string.new_help_two_contents4);
            SpannableString textviewPicText4 = new SpannableString("  " + textContentHelp4);
            textviewPicText4.setSpan(textviewBackground4, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            helpTwoTextview4.setText(textviewPicText4);
        }

        HwTextView threeStep1 = findViewById(R.id.help_three_step1);
        // Each step string is formatted with its own number, from 1 to 3, which fills that
        // string's format placeholder.
        threeStep1.setText(String.format(getResources().getString(R.string.new_help_three_step1), Integer.valueOf(1)));
        HwTextView threeStep2 = findViewById(R.id.help_three_step2);
        threeStep2.setText(String.format(getResources().getString(R.string.new_help_three_step2), Integer.valueOf(2)));
        HwTextView threeStep3 = findViewById(R.id.help_three_step3);
        threeStep3.setText(String.format(getResources().getString(R.string.new_help_three_step3), Integer.valueOf(3)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyDown(int index, KeyEvent keyEvent) {
        // Only the first event of a back press finishes the activity; repeated events from a held
        // key go to the superclass.
        if (index == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            PcExplorerLog.logInfo("HelpNotesActivity", "onKeyDown KEYCODE_BACK");
            this.finish();
            return true;
        }
        return super.onKeyDown(index, keyEvent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home item is handled; every other item returns false without calling the
        // superclass.
        if (id == android.R.id.home) {
            PcExplorerLog.logInfo("HelpNotesActivity", "onOptionsItemSelected home");
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Because the activity finishes on pause, opening the web page from the "more" entry also
        // closes this screen.
        this.finish();
    }

    @Override
    public final void updateContentPadding() {
    }
}
