package cn.belrotor.ioslikeui.multilangsupport;

import android.app.Activity;

/** Base activity of the app's screens. */
public class MultiLanguageBaseActivity extends Activity {
}
