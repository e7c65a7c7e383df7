package display.layout;

import android.app.Activity;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.android.view.DisplaySideRegionEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.filemanager.helpers.PcExplorerLog;

/**
 * Curved screen helper class
 *
 */
public final class CurvedScreenHelper {
    private static final String TAG = "CurvedScreenInternal";

    /**
     * Cached side widths in pixels, shared by every view. Both stay 0 until the inset listener
     * sees a side region in rotation 0.
     */
    private static int leftSideWidth = 0;

    private static int rightSideWidth = 0;

    /**
     * Portrait replaces all four paddings with the side widths and landscape clears all four.
     * Rotation 180 leaves the current padding as it is.
     */
    static void setPaddingOnCurved(View view, WindowManager windowManager) {
        if (view == null || windowManager == null) {
            PcExplorerLog.logWarn(TAG, "setPaddingOnCurved, someone is null.");
            return;
        }

        Display defaultDisplay = windowManager.getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();
        if (rotation == Surface.ROTATION_0) {
            // set left and right padding for the curved sides
            view.setPadding(leftSideWidth, 0, rightSideWidth, 0);
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // no padding when rotated to landscape
            view.setPadding(0, 0, 0, 0);
        } else {
            PcExplorerLog.logInfo(TAG, "rotation is 180.");
        }
    }

    /**
     * get right side width
     *
     * @return right side width
     */
    public static int getRightSideWidth() {
        return rightSideWidth;
    }

    /**
     * get left side width
     *
     * @return left side width
     */
    public static int getLeftSideWidth() {
        return leftSideWidth;
    }

    /**
     * check curved screen supported
     *
     * @return true if curved screen supported
     */
    public static boolean isCurvedScreenSupported() {
        try {
            // Only checks that the class can be loaded. The device may still report no side
            // region.
            Class.forName("com.hihonor.android.view.DisplaySideRegionEx");
            return true;
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logInfo(TAG, "Curved screen internal is not exist.");
            return false;
        }
    }

    /**
     * set curved screen mode
     *
     * @param window window
     */
    public static void setCurvedScreenMode(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        WindowManagerEx.LayoutParamsEx.setDisplayCutoutModeAlways(attrs);
        WindowManagerEx.LayoutParamsEx attrsEx = new WindowManagerEx.LayoutParamsEx(attrs);
        attrsEx.setDisplaySideMode(1);
    }

    /**
     * set listener for window decor view
     *
     * @param window        the window
     * @param activity      activity which contains the rootView
     * @param rootView      rootView
     * @param windowManager WindowManager
     */
    public static void setRootViewPaddingListener(Window window, Activity activity, View rootView,
                                                  WindowManager windowManager) {
        if (window == null || rootView == null || activity == null || windowManager == null) {
            PcExplorerLog.logInfo(TAG, "setRootViewPaddingListener window or windowManger is null, return");
            return;
        }

        // Replaces any earlier inset listener on the decor view. Widths change only in rotation 0
        // with a region present, so landscape insets keep the last portrait values.
        window.getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
            DisplaySideRegionEx region = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            int rotation = defaultDisplay.getRotation();
            if (region != null) {
                if (rotation == Surface.ROTATION_0) {
                    leftSideWidth = region.getSideWidth(0);
                    rightSideWidth = region.getSideWidth(2);
                    // Must follow the two assignments, since the padding is read from the cached
                    // widths.
                    setPaddingOnCurved(rootView, windowManager);
                }
            }
            // Hands the insets on to the view's default handling so normal inset dispatch still
            // happens.
            return view != null ? view.onApplyWindowInsets(windowInsets) : null;
        });
    }

    /**
     * set padding for view
     *
     * @param activity activity with its Window instance
     * @param view     view must be at the left or right boundary
     */
    public static void setSinglePaddingOnCurved(Activity activity, View view) {
        if (view == null || activity == null) {
            PcExplorerLog.logWarn(TAG, "setSinglePaddingOnCurved, view is null or not at curved screen.");
            return;
        }
        WindowManager windowManager = activity.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();

        if (rotation == Surface.ROTATION_0) {
            // Adds to the current padding, so each further call widens it again.
            view.setPadding(view.getPaddingStart() + leftSideWidth, view.getPaddingTop(),
                view.getPaddingEnd() + rightSideWidth, view.getPaddingBottom());
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            view.setPadding(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        } else {
            PcExplorerLog.logWarn(TAG, "This is a useless branch");
        }
    }
}
