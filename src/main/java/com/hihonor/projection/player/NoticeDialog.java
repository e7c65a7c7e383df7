/*
 * Builds a system-alert notice dialog whose body is a formatted text with two highlighted phrases,
 * and routes its agree, cancel and back-key events to actions supplied by the caller. The
 * constructor inflates the themed layout, fills in the text and creates the AlertDialog. Callers
 * then set the actions and call show, which attaches the button and key listeners. Any event whose
 * action was never set logs an error and dismisses the dialog instead.
 */
package com.hihonor.projection.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;

/**
 * System alert dialog showing the permission notice with agree and cancel buttons.
 */
public final class NoticeDialog {

    private static final String TAG = "NoticeDialog";

    private Context context;

    private AlertDialog.Builder builder;

    private AlertDialog dialog;

    private DialogAction negativeListener;

    private DialogAction positiveListener;

    private DialogAction keyListener;

    private View contentView;

    public interface DialogAction {
        /**
         * Called when the corresponding dialog action is triggered.
         */
        void invoke();
    }

    /**
     * Creates the notice dialog.
     *
     * @param context context
     */
    public NoticeDialog(Context context) {
        this.context = context;
        // The full "package:type/entry" name means no default type or package is needed. If the
        // style is absent, the id is 0 and the builder falls back to its default alert theme.
        int alertTheme = context.getResources().getIdentifier(
            "androidhnext:style/Theme.Magic.Dialog.Alert", null, null);
        builder = new AlertDialog.Builder(this.context, alertTheme);
        // The ContextThemeWrapper applies NoticeTheme to the inflated views only. Inflating with a
        // null parent ignores any layout params on the layout's root element.
        contentView = LayoutInflater.from(new ContextThemeWrapper(context, R.style.NoticeTheme))
            .inflate(R.layout.notice_dialog, null);
        builder.setView(contentView);

        HwTextView hwTextView = (HwTextView) contentView.findViewById(R.id.notice_content);
        buildNoticeContent(hwTextView);
        // Null listeners only make the buttons appear. show replaces their click handlers, so a
        // click never dismisses automatically and the action decides whether to close the dialog.
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(context.getResources().getString(R.string.button_mira_reconnect_agree), null);
        dialog = builder.create();
        // The system alert window type lets the dialog appear without an activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }


    private void buildNoticeContent(HwTextView noticeContentTextContent) {
        String text1Content = context.getResources().getString(R.string.notice_content_permission);
        String text2Content = context.getResources().getString(R.string.notice_content_permisson2);
        // The template takes the two phrases as its two arguments. Locale.ROOT keeps the
        // formatting independent of the device locale.
        String text = String.format(Locale.ROOT,
            context.getResources().getString(R.string.notice_content_dialog_text2_new), text1Content, text2Content);
        SpannableString spannableString = new SpannableString(text);
        // Each phrase is styled where it appears in the final text. A phrase that cannot be found
        // is only logged and stays plain.
        highlightKeyword(spannableString, text1Content);
        highlightKeyword(spannableString, text2Content);
        noticeContentTextContent.setText(spannableString);
        noticeContentTextContent.setMovementMethod(LinkMovementMethod.getInstance());
        noticeContentTextContent.setFocusable(false);
        noticeContentTextContent.setClickable(false);
        noticeContentTextContent.setLongClickable(false);
    }

    private void highlightKeyword(SpannableString spannableString, String content) {
        // lastIndexOf styles only the final occurrence. For the text "A and B" with content "B",
        // start is 6 and the spans cover 6 to 7.
        int start = spannableString.toString().lastIndexOf(content);
        if (start < 0) {
            PcExplorerLog.logError(TAG, "start is out of bound, start index is " + start);
            return;
        }
        // The three spans share the same range: a bold medium text appearance, a 10 dip size (true
        // means the size is in dip), and the theme's primary text color.
        spannableString.setSpan(new NoticeDialogTextAppearanceSpan(context), start, start + content.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), start, start + content.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows attribute references down to the final value. The resulting
        // resourceId is then looked up as a color.
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        int attributeResourceId = typedValue.resourceId;
        int textColorPrimaryColor = context.getResources().getColor(attributeResourceId);
        spannableString.setSpan(new ForegroundColorSpan(textColorPrimaryColor), start, start + content.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * dismiss
     */
    public final void dismiss() {
        // A local copy is checked for null before dismissing, so nothing happens if no dialog
        // exists.
        Dialog currentDialog = dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * show
     */
    public final void show() {
        Dialog currentDialog = dialog;
        if (currentDialog != null) {
            currentDialog.show();
            // AlertDialog creates its buttons when shown, so getButton is only called after show.
            // Replacing the listener here overrides the button's automatic dismiss.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PositiveClickListener());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new NegativeClickListener());
            dialog.setOnKeyListener(new BackKeyListener());
        }
    }

    private final class PositiveClickListener implements View.OnClickListener {
        /**
         * onClick
         *
         * @param view view
         */
        @Override
        public final void onClick(View view) {
            // When an action is set, the dialog stays open unless the action itself dismisses it.
            if (positiveListener != null) {
                positiveListener.invoke();
            } else {
                PcExplorerLog.logError(TAG, "clickPositiveListenerInterface didn't enter correctly");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    private final class NegativeClickListener implements View.OnClickListener {
        /**
         * onClick
         *
         * @param view view
         */
        @Override
        public final void onClick(View view) {
            // Mirrors the positive path: the cancel action runs, or, if none was set, the dialog
            // is dismissed after logging.
            if (negativeListener != null) {
                negativeListener.invoke();
            } else {
                PcExplorerLog.logError(TAG, "clickNegativeListenerInterface didn't enter correctly");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    private final class BackKeyListener implements DialogInterface.OnKeyListener {
        /**
         * onKey
         *
         * @param dialog dialog
         * @param keyCode keyCode
         * @param event event
         * @return true if the key listener consumed the event
         */
        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the release of the back key is handled, so the action runs once per press.
            // Returning true consumes the event, which stops the default back handling.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            if (keyListener != null) {
                keyListener.invoke();
                return true;
            } else {
                PcExplorerLog.logError(TAG, "clickKeyListenerInterface didn't enter correctly");
                // The outer dialog is named explicitly because the parameter named dialog shadows
                // the field.
                if (NoticeDialog.this.dialog != null) {
                    NoticeDialog.this.dialog.dismiss();
                }
                // Returning false after dismissing also lets the default back handling run.
                return false;
            }
        }
    }

    /**
     * Used on the highlighted phrases to give them a medium text appearance with faux bold and no
     * shadow.
     */
    private static class NoticeDialogTextAppearanceSpan extends TextAppearanceSpan {
        NoticeDialogTextAppearanceSpan(Context context) {
            super(context, android.R.style.TextAppearance_Medium);
        }

        @Override
        public final void updateDrawState(TextPaint tp) {
            // The super call applies the medium appearance first. The two lines after it then
            // force faux bold and remove any shadow it set.
            super.updateDrawState(tp);
            tp.setFakeBoldText(true);
            tp.clearShadowLayer();
        }
    }

    /**
     * setPositiveClickListener
     *
     * @param listener DialogAction
     */
    public void setPositiveClickListener(DialogAction listener) {
        // A null listener is ignored, so once an action is set it cannot be cleared; it can only
        // be replaced. The same holds for the other two setters.
        if (listener != null) {
            positiveListener = listener;
        }
    }

    /**
     * setNegativeClickListener
     *
     * @param listener DialogAction
     */
    public void setNegativeClickListener(DialogAction listener) {
        if (listener != null) {
            negativeListener = listener;
        }
    }

    /**
     * setKeyClickListener
     *
     * @param listener DialogAction
     */
    public void setKeyClickListener(DialogAction listener) {
        if (listener != null) {
            keyListener = listener;
        }
    }

}
