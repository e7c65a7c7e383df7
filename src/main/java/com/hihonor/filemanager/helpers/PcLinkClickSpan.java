/*
 * A clickable text span that opens a web link and, when the launch works, reports a click event
 * for certain views. On click, a non-blank server base URL from DisplayUtils replaces the stored
 * link with that base plus the suffix. The URL is then opened with a VIEW intent, and the event is
 * chosen by the clicked view's id. Drawing styles the link text with a medium typeface and a theme
 * color, with no underline.
 */
package com.hihonor.filemanager.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import com.hihonor.android.content.IntentExEx;
import com.hihonor.desktop.explorer.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.Locale;

public final class PcLinkClickSpan extends ClickableSpan {
    private Context context;
    private String link;
    private String linkSuffix;

    public PcLinkClickSpan(Context context, String linkGrs, String suffix) {
        this.context = context;
        this.link = linkGrs;
        this.linkSuffix = suffix;
    }

    /**
     * Maps the clicked view id to an event code, and ids not listed report nothing. The two
     * wired-step tips share code 65 and differ only in their buy-link payload.
     */
    private void dispatchViewAction(View view) {
        switch (view.getId()) {
            case R.id.description:
                DisplayUtils.reportEvent(this.context, 62, "");
                break;
            case R.id.help_faq:
                DisplayUtils.reportEvent(this.context, 66, "");
                break;
            case R.id.help_step_tip:
                DisplayUtils.reportEvent(this.context, 63, "");
                break;
            case R.id.wired_step_1_tip_1:
                DisplayUtils.reportEvent(this.context, 65, String.format(Locale.ROOT, "{BUY_LINK:%s}", "CLICK_LEARN_MORE_TYPE_C_BUY_LINK"));
                break;
            case R.id.wired_step_1_tip_2:
                DisplayUtils.reportEvent(this.context, 65, String.format(Locale.ROOT, "{BUY_LINK:%s}", "CLICK_LEARN_MORE_DOCK_BUY_LINK"));
                break;
        }
    }

    @Override
    public final void onClick(View widget) {
        // The link and the suffix must both be non-blank, even though the stored link is
        // overwritten whenever a server base URL is available.
        if (!(widget instanceof HwTextView) || TextLinkUtils.isBlank(this.link) || TextLinkUtils.isBlank(this.linkSuffix)) {
            PcExplorerLog.logInfo("PcLinkClickSpan", "call onClick: widget is not TextView, mLink or mLinkGrs is empty");
            return;
        }
        if (!TextLinkUtils.isBlank(DisplayUtils.getGrsUrl(this.context))) {
            // The built URL is written back to the field, so if the base URL is later blank, the
            // last built URL is reused rather than the constructor's link.
            this.link = DisplayUtils.getGrsUrl(this.context) + this.linkSuffix;
        }
        Uri uri = Uri.parse(this.link);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        IntentExEx.addHwFlags(intent, 16);
        try {
            this.context.startActivity(intent);
            // Runs only after startActivity returns; a failed launch is caught and logged, and no
            // event is sent.
            dispatchViewAction(widget);
        } catch (Exception e) {
            PcExplorerLog.logError("PcLinkClickSpan", "Link is unavailable");
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (ds != null) {
            Typeface typeface = Typeface.create("HnChinese-medium", 0);
            ds.setTypeface(typeface);
            Context themeContext = this.context;
            // Fallback color resource, used when the context is null or the theme attribute does
            // not resolve.
            int id = 33882525;
            boolean isTablet = DisplayUtils.tablet;
            if (themeContext != null) {
                TypedValue typedValue = new TypedValue();
                if (themeContext.getTheme().resolveAttribute(33620227, typedValue, true)) {
                    id = typedValue.resourceId;
                }
            }
            ds.setColor(this.context.getColor(id));
            ds.setUnderlineText(false);
        }
    }
}
