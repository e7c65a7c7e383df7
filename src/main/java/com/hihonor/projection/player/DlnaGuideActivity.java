/*
 * Presents a guide dialog that lists installed photo, music and video apps, with at most one of
 * each, plus two tappable link texts that open web pages. onCreate builds the dialog and its list,
 * and onEnterAnimationComplete shows it. launchApp starts the app at a given list position and
 * dismisses the dialog. Any dismissal, whether by the cancel button, launchApp or onStop, runs the
 * dismiss listener set in onCreate; handleDismiss forwards to onDismissed, which finishes the
 * activity. addAppByPackage fills appList and the adapter's own list together, so a position means
 * the same app in both.
 */
package com.hihonor.projection.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;

import com.hihonor.android.airsharing.util.UtilMethod;
import com.hihonor.android.content.IntentExEx;
import com.hihonor.android.content.pm.PackageManagerEx;
import com.hihonor.android.widget.ListView;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.helpers.TextLinkUtils;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.CheckUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DlnaGuideActivity extends Activity {

    /**
     * Set to this activity in onCreate and used as the Context for the dialog, the links and app
     * launches.
     */
    private DlnaGuideActivity activityContext;

    /**
     * Built in onCreate but shown only from onEnterAnimationComplete.
     */
    private AlertDialog guideDialog;

    private HwTextView tipsView;

    private ListView appListView;

    private AppListAdapter adapter;

    /**
     * Synchronized list read by launchApp; it holds the same items in the same order as the
     * adapter's list.
     */
    private List<AppItem> appList;

    private PackageManager packageManager;

    /**
     * Positions outside 0..size-1 are only logged. If the package has no launch intent, nothing
     * starts and the dialog stays open; otherwise the app starts and the dialog is dismissed if it
     * is still showing. For example, with photos and video added but no music app, position 1
     * opens the video app.
     */
    public static void launchApp(DlnaGuideActivity activity, int position) {
        if (!(position < 0 || position >= activity.appList.size())) {
            AppItem appItem = activity.appList.get(position);
            Intent intent = activity.packageManager.getLaunchIntentForPackage(appItem.getPackageName());
            if (intent != null) {
                activity.activityContext.startActivity(intent);
                if (activity.guideDialog != null && activity.guideDialog.isShowing()) {
                    activity.guideDialog.dismiss();
                }
            }
        } else {
            PcExplorerLog.logWarn("DlnaGuideActivity", "mAppList OnItemClick: position is unavailable!");
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PcExplorerLog.logInfo("DlnaGuideActivity", "onCreate go.");
        this.packageManager = this.getPackageManager();
        this.activityContext = this;

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PcExplorerLog.logInfo("DlnaGuideActivity", "onCreate ORIENTATION_LANDSCAPE");
            Window mWindow = this.getWindow();
            mWindow.setFlags(1024, 1024); // 1024 : full screen Flag
        }
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent because the view is handed to the AlertDialog, not attached to
        // this activity's window.
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_dlna_guide, null);

        com.hihonor.uikit.hwtextview.widget.HwTextView buttonView1 = dialogView.findViewById(R.id.pc_dlna_tips_button_1);
        com.hihonor.uikit.hwtextview.widget.HwTextView buttonView2 = dialogView.findViewById(R.id.pc_dlna_tips_button_2);
        // Each link has a full URL and a suffix. LinkClickSpan uses the full URL unless it gets a
        // non-blank base URL at click time, in which case it joins that base with the suffix.
        String urlPath1 = this.getResources().getString(R.string.project_other_apps_link);
        String urlGrsPath1 = this.getResources().getString(R.string.project_other_apps_link_for_grs);
        String urlPath2 = this.getResources().getString(R.string.mirror_phone_screen_link);
        String urlGrsPath2 = this.getResources().getString(R.string.mirror_phone_screen_link_for_grs);
        setLinkSpan(buttonView1, urlPath1, urlGrsPath1, this.activityContext);
        setLinkSpan(buttonView2, urlPath2, urlGrsPath2, this.activityContext);

        this.tipsView = dialogView.findViewById(R.id.pc_dlna_tips);
        boolean hasMusicApp = CheckUtils.hasMusicApp(this.activityContext);
        this.tipsView.setText(hasMusicApp ? R.string.pc_dlna_tips : R.string.pc_dlna_tips2);

        this.appListView = dialogView.findViewById(R.id.dlna_app_list);
        this.appListView.setExtensible(true);

        this.appList = Collections.synchronizedList(new ArrayList<AppItem>());
        this.adapter = new AppListAdapter();

        // activityContext is always this here, so the check depends on packageManager alone; when
        // the check fails, the list view gets no adapter.
        if (this.activityContext != null && this.packageManager != null) {
            // Each category adds at most one app, in the order photos, music, video, and that is
            // the order shown in the list.
            if (this.isPackageAvailable("com.hihonor.photos")) {
                this.addAppByPackage("com.hihonor.photos");
            } else if (this.isPackageAvailable("com.hihonor.photos")) {
                this.addAppByPackage("com.hihonor.photos");
            } else {
                PcExplorerLog.logWarn("DlnaGuideActivity", "Can not find photos package");
            }

            String playPkg = UtilMethod.MUSIC;
            // The preferred music package counts only when it is a system app; the fallback
            // com.android.mediacenter only has to be available.
            if (this.isPackageAvailable(playPkg) && this.isSystemInstalled(playPkg)) {
                this.addAppByPackage(playPkg);
            } else if (this.isPackageAvailable("com.android.mediacenter")) {
                this.addAppByPackage("com.android.mediacenter");
            } else {
                PcExplorerLog.logWarn("DlnaGuideActivity", "Can not find music package");
            }

            String himoviePkg = UtilMethod.HIMOVIE;
            String hwVplayerPkg = UtilMethod.HWVPLAYER;
            // Both video candidates must be available and system-installed; otherwise no video
            // entry is added.
            if (this.isPackageAvailable(himoviePkg) && this.isSystemInstalled(himoviePkg)) {
                this.addAppByPackage(himoviePkg);
            } else if (this.isPackageAvailable(hwVplayerPkg) && this.isSystemInstalled(hwVplayerPkg)) {
                this.addAppByPackage(hwVplayerPkg);
            } else {
                PcExplorerLog.logWarn("DlnaGuideActivity", "Can not find himovie package");
            }

            this.appListView.setAdapter(this.adapter);
            this.appListView.setOnItemClickListener(new DlnaGuideItemClickListener(this));
        } else {
            PcExplorerLog.logWarn("DlnaGuideActivity", "initAppList: mContext is null");
        }

        String dialogTitle = this.getResources().getString(R.string.pc_dlna_tips_title);

        // The cancel button has no listener of its own. AlertDialog dismisses on any button press,
        // which runs the dismiss listener set next.
        this.guideDialog = new AlertDialog.Builder(this.activityContext).setTitle(dialogTitle).setView(dialogView)
                .setNegativeButton(android.R.string.cancel, null).create();

        this.guideDialog.setOnDismissListener(new ActivityDismissListener(this, 1));
    }

    /**
     * Turns the whole current text of a view into one clickable link. Empty text is set back
     * unchanged with no span, and a null view is only logged.
     */
    private static void setLinkSpan(com.hihonor.uikit.hwtextview.widget.HwTextView textView, String path,
            String pathForGrs, Context context) {
        if (textView == null) {
            PcExplorerLog.logError("DlnaGuideActivity", "Can not set click link: view is null");
            return;
        }

        String linkText = textView.getText().toString();
        LinkClickSpan span = new LinkClickSpan(context, path, pathForGrs);

        if (linkText.length() <= 0) {
            textView.setText(linkText);
        } else {
            SpannableString spStr = new SpannableString(linkText);
            spStr.setSpan(span, 0, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spStr);
            // A transparent highlight hides the press highlight. LinkMovementMethod is what
            // delivers taps to the ClickableSpan, and because setting it makes the view focusable,
            // focus is turned off afterwards.
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent, null));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setFocusable(false);
        }
    }

    @Override
    public final void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // The dialog appears once the window's enter animation finishes; the isShowing check keeps
        // a repeated callback from showing it twice.
        if (this.guideDialog != null && !this.guideDialog.isShowing()) {
            this.guideDialog.show();
        }
    }

    /**
     * Finishes the activity on dismissal; the dialog argument is not used.
     */
    private void onDismissed(DialogInterface dialog) {
        this.finish();
    }

    /**
     * Lets code outside this class reach the private onDismissed through an activity reference.
     */
    public static void handleDismiss(DlnaGuideActivity activity, DialogInterface dialog) {
        activity.onDismissed(dialog);
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Dismissing here also runs the dismiss listener set in onCreate.
        if (this.guideDialog != null && this.guideDialog.isShowing()) {
            this.guideDialog.dismiss();
        }
    }

    /**
     * Looks up the label and icon of an installed package and appends one AppItem to both appList
     * and the adapter. A null manager or a NameNotFoundException adds nothing, which keeps the two
     * lists equal in length.
     */
    private void addAppByPackage(String packageName) {
        if (this.appList == null || this.adapter == null) {
            PcExplorerLog.logWarn("DlnaGuideActivity", "Can not add app data:adapter or data list is null");
            return;
        }

        AppItem appItem;
        if (this.packageManager == null) {
            PcExplorerLog.logWarn("DlnaGuideActivity", "getDataFormPackageName: mPackageManager is null");
            appItem = null;
        } else {
            try {
                ApplicationInfo appInfo = this.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                CharSequence label = this.packageManager.getApplicationLabel(appInfo);
                Drawable icon = this.packageManager.getApplicationIcon(appInfo);
                appItem = new AppItem(packageName, icon, label);
            } catch (PackageManager.NameNotFoundException e) {
                PcExplorerLog.logWarn("DlnaGuideActivity", "Can not find Application:" + packageName);
                appItem = null;
            }
        }

        if (appItem == null) {
            PcExplorerLog.logWarn("DlnaGuideActivity", "Can not get app data form package name");
            return;
        }

        this.appList.add(appItem);
        this.adapter.addItemToList(appItem);
    }

    private boolean isPackageAvailable(String packageName) {
        if (this.packageManager == null) {
            PcExplorerLog.logWarn("DlnaGuideActivity", "Can not check available:package manager is null");
            return false;
        }

        if (packageName == null) {
            PcExplorerLog.logWarn("DlnaGuideActivity", "Can not check available:package name is null");
            return false;
        }

        // Both guards above return false, so a missing manager or a null name reads as not
        // available.
        return PackageManagerEx.isPackageAvailable(packageManager, packageName);
    }

    /**
     * Returns true only when the package is found and its FLAG_SYSTEM bit is set; any lookup
     * error, such as an unknown package, yields false. Calls getPackageManager() directly rather
     * than using the cached field.
     */
    private boolean isSystemInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            PcExplorerLog.logError("DlnaGuideActivity", "isSysInstalled packageName is null.");
            return false;

        }
        boolean isSysinstalled = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            if (((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0x00)) {
                isSysinstalled = true;
            }
        } catch (Exception e) {
            PcExplorerLog.logError("DlnaGuideActivity", "isSysInstalled exception");
        }

        // Only the last five characters of the name are logged; for example,
        // com.android.mediacenter is logged as "enter". Names of five characters or fewer are not
        // logged at all.
        if (packageName.length() > 5) { // 5:string index
            PcExplorerLog.logInfo("DlnaGuideActivity", packageName.substring(packageName.length() - 5) + " is sysInstalled:" + isSysinstalled);
        }
        return isSysinstalled;
    }

    /**
     * Row data: the package name used for launching, plus the icon and label shown in the list.
     */
    private static final class AppItem {

        private Drawable icon;

        private CharSequence label;

        private String packageName;

        AppItem(String packageName, Drawable icon, CharSequence label) {
            this.packageName = packageName;
            this.icon = icon;
            this.label = label;
        }

        final Drawable getIcon() {
            return this.icon;
        }

        final CharSequence getLabel() {
            return this.label;
        }

        public final String getPackageName() {
            return this.packageName;
        }
    }

    /**
     * Keeps its own synchronized item list; addItemToList appends an item and calls
     * notifyDataSetChanged so the list view redraws.
     */
    private static final class AppListAdapter extends BaseAdapter {

        private List<AppItem> items;

        AppListAdapter() {
            this.items = Collections.synchronizedList(new ArrayList<AppItem>());
        }

        private void addItemToList(AppItem item) {
            if (item == null) {
                return;
            }

            this.items.add(item);
            this.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            // Returns null instead of throwing for negative or past-the-end positions; with three
            // items, position 3 gives null.
            if (position < 0 || this.items == null) {
                return null;
            }

            return this.items.size() <= position ? null : this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (this.items != null && !this.items.isEmpty() && parent != null) {
                // A new row is inflated on every call and convertView is not reused. Unless the
                // layout itself sets a tag, the first branch builds a fresh holder; a tag of some
                // other type returns the row unbound.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_dlna_guide_item, parent, false);
                ViewHolder holder;
                if (view.getTag() == null) {
                    holder = new ViewHolder();
                    holder.nameView = view.findViewById(R.id.app_list_item_name);
                    holder.iconView = view.findViewById(R.id.app_list_item_icon);
                    view.setTag(holder);
                } else if (!(view.getTag() instanceof ViewHolder)) {
                    return view;
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // An out-of-range position leaves the row unbound and only logs a warning.
                if (position >= 0 && position < this.items.size()) {
                    AppItem appItem = this.items.get(position);
                    holder.iconView.setImageDrawable(appItem.getIcon());
                    holder.nameView.setText(appItem.getLabel());
                } else {
                    PcExplorerLog.logWarn("DlnaGuideActivity", "DlnaAppListAdapter bindView: " + "position is unavailable!");
                }

                return view;
            }
            return null;
        }

        private static final class ViewHolder {
            HwTextView nameView;
            HwImageView iconView;
        }
    }

    /**
     * Link span holding a full URL and a suffix; the suffix is used only when a base URL is
     * available at click time.
     */
    private static final class LinkClickSpan extends ClickableSpan {
        private String url;
        private String urlSuffix;
        private Context context;

        LinkClickSpan(Context context, String url, String urlSuffix) {
            this.context = context;
            this.url = url;
            this.urlSuffix = urlSuffix;
        }

        @Override
        public void onClick(View v) {
            // Acts only on taps on the HwTextView type that setLinkSpan decorates; other views are
            // logged and ignored.
            if (!(v instanceof com.hihonor.uikit.hwtextview.widget.HwTextView)) {
                PcExplorerLog.logError("DlnaGuideActivity#LinkClickSpan", "Click is not TextView");
                return;
            }

            // A non-blank base URL overwrites the url field with base plus suffix. After that, a
            // later click with a blank base reuses the combined URL rather than the resource path.
            if (!TextLinkUtils.isBlank(DisplayUtils.getGrsUrl(context))) {
                url = DisplayUtils.getGrsUrl(context) + urlSuffix;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            IntentExEx.addHwFlags(intent, 16);
            try {
                // If no activity handles the URL, the error is only logged.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                PcExplorerLog.logError("DlnaGuideActivity#LinkClickSpan", "Link is unavailable");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setTypeface(Typeface.create("HnChinese-medium", Typeface.NORMAL));
            TypedValue typedValue = new TypedValue();
            // The colour is read as the resource id behind the theme's textColorLink attribute, so
            // that attribute has to resolve to a colour resource. The link is drawn in that colour
            // with no underline.
            context.getTheme().resolveAttribute(android.R.attr.textColorLink, typedValue, true);
            int textColorLinkID = typedValue.resourceId;
            ds.setColor(context.getColor(textColorLinkID));
            ds.setUnderlineText(false);
        }
    }
}
