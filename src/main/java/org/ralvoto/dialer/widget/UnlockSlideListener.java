/*
 * Fades the unlock view's highlight as the slider moves and switches its blinking. A slide percent
 * above 5 is doubled and capped at 100, then mapped to an alpha running from 255 down to 0.
 */
package org.ralvoto.dialer.widget;

import android.util.Log;

final class UnlockSlideListener implements FmSliderView.OnSlide {
    final FmUnlockView unlockView;

    UnlockSlideListener(FmUnlockView fmUnlockView) {
        this.unlockView = fmUnlockView;
    }

    @Override
    public final void onSlide(FmSliderView view, int percent) {
        Log.d("XXX", "initLockView " + " percent: " + percent);
        if (percent > 5) {
            percent = percent * 2;
        }

        // Worked examples: 30% becomes 60, giving an alpha of (100 - 60) * 255 / 100 = 102. 4%
        // stays 4, giving an alpha of 244. Anything from 50% up reaches 100 and an alpha of 0.
        percent = percent > 100 ? 100 : percent;
        /**
         * 设置透明度，实现按钮慢慢消失的效果
         * 
         */
        unlockView.highlightView.onSetAlpha((100 - percent) * 255 / 100);

        // Percents of 1 to 4 fail both tests, so the blinking stays as it was.
        if (percent == 0) { // 停止滑动
            unlockView.highlightView.startHighlight(); // 开始闪烁
        } else if (percent >= 5) { // 开始滑动
            unlockView.highlightView.stopHighlight(); // 停止闪烁
        }
    }
}
