/*
 * Makes part of a text view's text into a single clickable link span. setLinkText links the view's
 * whole existing text. setLinkTextWithSuffix appends a learn-more label in the China region and
 * links only that label. Both pass a start/end range to applyLinkSpan, which sets plain text when
 * the range is empty or out of bounds.
 */
package com.hihonor.filemanager.helpers;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import com.hihonor.desktop.explorer.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public final class TextLinkUtils {

    /**
     * Half-open character range [start, end) that the span will cover.
     */
    private static final class SpanRange {
        private int end;
        private int start;

        public final int getEnd() {
            return this.end;
        }

        public final int getStart() {
            return this.start;
        }

        public final void setEnd(int end) {
            this.end = end;
        }

        public final void setStart(int start) {
            this.start = start;
        }
    }

    /**
     * Treats null, whitespace-only text and the literal word null in any case as blank; for
     * example " NULL " is blank and "a" is not.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0 || str.trim().equalsIgnoreCase("null");
    }

    /**
     * A null view is ignored. An empty text gives the range 0..0, which applyLinkSpan rejects, so
     * the view is set to plain empty text.
     */
    public static void setLinkText(HwTextView textView, String link, String linkSuffix, Context context) {
        if (textView != null) {
            String text = textView.getText().toString();
            int length = text.length();
            PcLinkClickSpan pcLinkSpan = new PcLinkClickSpan(context, link, linkSuffix);
            SpanRange spanRange = new SpanRange();
            spanRange.setStart(0);
            spanRange.setEnd(length);
            applyLinkSpan(context, textView, pcLinkSpan, text, spanRange);
        }
    }

    /**
     * Outside the China region the label is empty, so start equals end and the text is set with no
     * link. Example: text "Tip" (3 characters) plus a 4-character label gives the range 3..7,
     * which covers only the label.
     */
    public static void setLinkTextWithSuffix(com.hihonor.uikit.phone.hwtextview.widget.HwTextView textView, String text, String link, String linkSuffix, Context context) {
        if (context == null || text == null) {
            return;
        }
        
        String learnMoreText = DisplayUtils.isChinaRegion() ? context.getResources().getString(R.string.learn_more) : "";
        int start = text.length();
        StringBuilder sb = new StringBuilder(text);
        sb.append(learnMoreText);
        int end = sb.length();
        PcLinkClickSpan span = new PcLinkClickSpan(context, link, linkSuffix);
        SpanRange range = new SpanRange();
        range.setStart(start);
        range.setEnd(end);
        applyLinkSpan(context, textView, span, sb.toString(), range);
    }

    private static void applyLinkSpan(Context context, HwTextView textView, PcLinkClickSpan span, String text, SpanRange range) {
        // Guards setSpan, which throws for inverted or out-of-range bounds; a rejected range still
        // sets the text, only without a link.
        if (range.getStart() < 0 || range.getStart() >= range.getEnd() || range.getEnd() > text.length()) {
            textView.setText(text);
            return;
        }

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // The transparent highlight removes the tap highlight, and LinkMovementMethod is what
        // routes taps on the text to the span's onClick.
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent, null));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
