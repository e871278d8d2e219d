/*
 * Computes keypad layout sizes in pixels. Each is cached in a static field where 0 means not yet
 * computed, so the first call's screen values hold for the process. getItemHeight takes the height
 * left after the status bar, tab bar, digit band, footer offset, call button and four extra
 * heights, and splits it into six equal gaps.
 */
package org.ralvoto.dialer.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.belrotor.ioslikeui.display.FontLoader;
import org.ralvoto.dialer7pro.R;

public final class ScreenUtils {
    private static int statusBarHeight = 0;
    private static float itemGap = 0.0f;
    private static int screenLongSide = 0;
    private static int hostTabHeight = 0;
    private static int callButtonHeight = 0;
    private static int footerOffset = 0;
    private static int tabSpacing = 0;

    public static int getCallButtonHeight(Context context) {
        if (callButtonHeight == 0) {
            callButtonHeight = context.getResources().getDimensionPixelSize(R.dimen.call_button_layout_height);
        }
        return callButtonHeight;
    }

    public static int getTabSpacing(Context context) {
        if (tabSpacing == 0) {
            tabSpacing = FontLoader.designToPixels(context, 160);
        }
        return tabSpacing;
    }

    public static int getFooterOffset(Context context) {
        if (footerOffset == 0) {
            int offset = 20;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Width over height picks the design offset: above 0.63 gives 30, below 0.59 gives 2,
            // else 20. For example, 720×1280 is 0.5625, so 2. The result is negated.
            if (((metrics.widthPixels * 1.0f) / metrics.heightPixels) > 0.63f) {
                offset = 30;
            } else if (((metrics.widthPixels * 1.0f) / metrics.heightPixels) < 0.59f) {
                offset = 2;
            }
            footerOffset = -FontLoader.designToPixels(context, offset);
        }
        return footerOffset;
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight <= 0) {
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            // Without the system dimen, 25 dp rounded to pixels is used.
            if (resourceId == 0) {
                statusBarHeight = (int) ((context.getResources().getDisplayMetrics().density * 25.0f) + 0.5f);
            } else {
                statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /** height of the band above the keys that shows the digits */
    public static int getPanelHeight(Context context) {
        return getTabSpacing(context);
    }

    /** the band starts at the top of the keypad screen */
    public static int getPanelTopMargin(Context context) {
        return 0;
    }

    public static int getItemHeight(Context context, int extraHeight) {
        if (screenLongSide == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenLongSide = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        }
        int screenHeight = screenLongSide - getStatusBarHeight(context);
        if (hostTabHeight == 0) {
            hostTabHeight = context.getResources().getDimensionPixelSize(R.dimen.host_tab_height);
            // On the one device matching these DEVICE and MODEL strings, the tab height grows by
            // four fifths, to 1.8 times.
            if ("mx2".equals(Build.DEVICE) && "M040".equals(Build.MODEL)) {
                hostTabHeight = (int) (hostTabHeight + ((hostTabHeight * 4.0f) / 5.0f));
            }
        }
        // The negative footer offset adds space. Example: long side 1280, status 50, tab bar 100,
        // band 160, footer −4, call button 150 and extra 100 give (1230 − 100 − 160 + 4 − 150 −
        // 400) / 6 ≈ 70.7, returned as 70.
        itemGap = (((((screenHeight - hostTabHeight) - getTabSpacing(context)) - getFooterOffset(context)) - getCallButtonHeight(context)) - (extraHeight * 4)) / 6.0f;
        return (int) itemGap;
    }
}
