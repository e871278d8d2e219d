/*
 * Static helpers shared by the dialer: typed wrappers around the default SharedPreferences, the T9
 * intelligent search switch, bitmap decoding, unit conversion and a cached typeface. The T9
 * switch's default comes from a one-time CPU check. Bitmap decoding downsamples an image to the
 * screen and crops its transparent margins. State lives in static fields, so the CPU verdict and
 * the typeface are computed once per process, and t9IntelligentSearch holds the last value read or
 * set. The setters here that use the default preferences write with commit(), which finishes the
 * disk write before returning.
 */
package org.ralvoto.dialer.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import cn.belrotor.ioslikeui.display.FontLoader;
import mobi.ralvoto.utils.PrefsHelper;
import org.ralvoto.dialer7pro.R;

public final class DialerUtils {
    /**
     * cpuChecked makes the CPU probe run once. cpuHighEnd keeps its verdict and serves as the
     * default for the T9 preference.
     */
    private static boolean cpuChecked = false;
    private static boolean cpuHighEnd = false;
    public static boolean t9IntelligentSearch = false;
    /** how long the current call has been active (ms): the call clock writes it each tick, the in-call screens start their clocks from it; 0 before any */
    public static long callStartTime = 0;
    /**
     * Scratch buffer for the margin scan in decodeScaledBitmap; 513 slots cover the 512-pixel scan
     * limit. Being static, it is reused by every call.
     */
    private static int[] pixelBuffer = new int[513];
    private static Typeface typeface = null;

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defValue);
    }

    private static boolean getBooleanPrefById(Context context, int keyId, boolean defValue) {
        return getBooleanPref(context, context.getString(keyId), defValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putBoolean(key, value);
        prefEditor.commit();
    }

    public static String getStringPref(Context context, String key, String defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defValue);
    }

    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putString(key, value);
        prefEditor.commit();
    }

    public static int getIntPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, 0);
    }

    public static void resetIntPref(Context context, String key) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putInt(key, 0);
        prefEditor.commit();
    }

    public static void removeValue(Context context, String key) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.remove(key);
        prefEditor.commit();
    }

    public static boolean isKeyboardClickToneEnabled(Context context) {
        return getBooleanPrefById(context, R.string.keyboard_click_tone, false);
    }

    public static void setKeyboardClickTone(Context context, boolean value) {
        setBooleanPref(context, context.getString(R.string.keyboard_click_tone), value);
    }

    public static boolean isT9IntelligentSearchEnabled(Context context) {
        // From API 14 on, the device counts as high end without probing. Below that, the probe
        // runs only on the first call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cpuChecked = true;
            cpuHighEnd = true;
        }
        if (!cpuChecked) {
            cpuChecked = true;
            // More than one core is enough. A single core qualifies only with a max frequency
            // above 1000000, which for cpufreq's kHz value means above 1 GHz. A parse failure,
            // including the N/A from readCpuMaxFreq, leaves it low end.
            if (countCpuCores() > 1) {
                cpuHighEnd = true;
            } else {
                try {
                    if (Float.valueOf(readCpuMaxFreq()).floatValue() > 1000000.0f) {
                        cpuHighEnd = true;
                    }
                } catch (Exception e) {
                    cpuHighEnd = false;
                }
            }
        }
        // The hardware verdict is only the default: a value stored under t9_intelligent_search
        // wins.
        t9IntelligentSearch = getBooleanPrefById(context, R.string.t9_intelligent_search, cpuHighEnd);
        return t9IntelligentSearch;
    }

    public static void setT9IntelligentSearch(Context context, boolean t9PinyinSearch) {
        t9IntelligentSearch = t9PinyinSearch;
        setBooleanPref(context, context.getString(R.string.t9_intelligent_search), t9IntelligentSearch);
    }

    /** loads the settings the keypad works with */
    public static void initialize(Context context) {
        isT9IntelligentSearchEnabled(context);
    }

    private static String readCpuMaxFreq() {
        String result = "";
        try {
            ProcessBuilder cmd = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            InputStream in = cmd.start().getInputStream();
            byte[] bytes = new byte[24];
            // Each read appends all 24 bytes of the buffer, so the unfilled tail of a short read
            // arrives as zero chars. trim() below removes them along with the newline.
            while (in.read(bytes) != -1) {
                result = result + new String(bytes);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    private static int countCpuCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // If listing fails, listFiles gives null, and the resulting exception reports one
            // core.
            File[] files = dir.listFiles(new CpuCoreFilter());
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    public static void markFullVersion(Context context) {
        PrefsHelper.putBoolean(context, "org.ralvoto.dialer.IS_FULL_VERSION", true);
    }

    public static void setAdRemoved(Context context) {
        setBooleanPref(context, "ad_removed", true);
    }

    /**
     * Shares the ad_removed key with setAdRemoved and reads false until that has run.
     */
    public static boolean isAdRemoved(Context context) {
        return getBooleanPref(context, "ad_removed", false);
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest: density 1.5 and 3 dp give 4.5 + 0.5 = 5
        // px.
        return (int) ((metrics.density * dp) + 0.5f);
    }

    public static Bitmap decodeScaledBitmap(Context context, String file) {
        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. The stream is reopened afterwards because this pass
        // consumed it.
        options.inJustDecodeBounds = true;
        FileInputStream stream = openImageStream(context, file);
        BitmapFactory.decodeStream(stream, null, options);
        try {
            stream.close();
        } catch (Exception e) {
        }
        int width = options.outWidth;
        int height = options.outHeight;
        int longSide = width > height ? width : height;
        // Example: a 3000 px long side against a 1280 px screen side gives 2000 (scale 2), then
        // 1333 (scale 3), then stops at 889, so inSampleSize is 3.
        int scale = 1;
        // shrink by 2/3 until the longer side fits the screen
        while (longSide * 0.6666667F >= FontLoader.getLongSide(context)) {
            longSide = (int) (longSide * 0.6666667F);
            scale++;
        }
        Log.i("abc", "-----------scale=" + scale + "temp:" + longSide + "width:" + width + "height:" + height);
        BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
        sampledOptions.inSampleSize = scale;
        FileInputStream sampledStream = openImageStream(context, file);
        // Running out of memory here leaves image null, so the method returns null.
        try {
            image = BitmapFactory.decodeStream(sampledStream, null, sampledOptions);
        } catch (OutOfMemoryError err2) {
            System.gc();
            err2.printStackTrace();
        }
        try {
            sampledStream.close();
        } catch (Exception e) {
        }
        if (image == null) {
            return null;
        }
        // find transparent margins to crop symmetrically
        int width2 = image.getWidth();
        int height2 = image.getHeight();
        // Starting at the full size means no opaque pixel has been found yet. Scans can only lower
        // these values.
        int left = width2;
        int top = height2;
        int scanWidth = width2 > 512 ? 512 : width2;
        int scanHeight = height2 > 512 ? 512 : height2;
        // Rows and columns are sampled every quarter of the size; height 100 gives rows 25, 50 and
        // 75. The floor of 1 keeps a tiny image from looping on a zero step.
        int step = height2 >> 2;
        int step2 = width2 >> 2;
        if (step < 1) {
            step = 1;
        }
        if (step2 < 1) {
            step2 = 1;
        }
        for (int y = step; y < height2; y += step) {
            Arrays.fill(pixelBuffer, 0);
            // Copies up to 512 pixels of row y from the left edge. The first pixel with non-zero
            // alpha is that row's margin, and left keeps the smallest over all rows.
            image.getPixels(pixelBuffer, 0, width2, 0, y, scanWidth, 1);
            int x = 0;
            while (true) {
                if (x >= scanWidth) {
                    break;
                }
                int alpha = (pixelBuffer[x] >> 24) & 255;
                if (alpha <= 0) {
                    x++;
                } else {
                    if (left >= x) {
                        left = x;
                    }
                    break;
                }
            }
        }
        for (int x2 = step2; x2 < width2; x2 += step2) {
            Arrays.fill(pixelBuffer, 0);
            // Stride 1 and width 1 copy column x2 from the top into consecutive slots. top keeps
            // the smallest first-opaque y.
            image.getPixels(pixelBuffer, 0, 1, x2, 0, 1, scanHeight);
            int y2 = 0;
            while (true) {
                if (y2 >= scanHeight) {
                    break;
                }
                int alpha2 = (pixelBuffer[y2] >> 24) & 255;
                if (alpha2 <= 0) {
                    y2++;
                } else {
                    if (top >= y2) {
                        top = y2;
                    }
                    break;
                }
            }
        }
        // margins not found, or that leave nothing, are not cropped
        if ((left <= 10 && top <= 10) || (left << 1) >= width2 || (top << 1) >= height2) {
            return image;
        }
        // The same margin is cut from both sides: a 200×300 image with left 20 and top 30 becomes
        // the region (20, 30, 160, 240).
        Bitmap cache = Bitmap.createBitmap(image, left, top, width2 - (left << 1), height2 - (top << 1));
        // createBitmap may return the source itself, which must then stay unrecycled.
        if (cache != image) {
            image.recycle();
        }
        return cache;
    }

    private static FileInputStream openImageStream(Context context, String file) {
        // Private app files are tried first. A name with a path separator makes openFileInput
        // throw IllegalArgumentException, and only then is it opened as a plain path. A missing
        // private file yields null.
        FileInputStream stream = null;
        try {
            stream = context.openFileInput(file);
        } catch (FileNotFoundException e) {
        } catch (IllegalArgumentException e2) {
            try {
                stream = new FileInputStream(file);
            } catch (FileNotFoundException err2) {
                err2.printStackTrace();
            }
        }
        return stream;
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static Typeface getHelveticaTypeface(Context context) {
        if (typeface == null) {
            typeface = FontLoader.loadAsset(context, "HelveticaNeueLTPro-Th-time.otf",
                    Typeface.create("sans-serif-thin", Typeface.NORMAL));
        }
        return typeface;
    }
}
