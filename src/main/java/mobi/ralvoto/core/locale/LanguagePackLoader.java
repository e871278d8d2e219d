package mobi.ralvoto.core.locale;

import android.content.res.Resources;
import android.view.LayoutInflater;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class LanguagePackLoader {
    private LanguagePackLoader() {
        sResources = null;
        sLocale = null;
    }

    public static LanguagePackLoader getInstance() {
        if (sInstance == null) {
            sInstance = new LanguagePackLoader();
        }
        return sInstance;
    }

    public static Resources getLocalizedResources(final Locale locale, final android.content.pm.PackageManager pm, final Resources resources) {
        Resources result = null;
        if (locale != null) {
            final String lang = locale.getLanguage();
            final String country = locale.getCountry();
            final String req = lang + "_" + country;
            final String packageName;
            if (supportedLocales.contains(req)) {
                //use default zh_CN, en_US, ...
                packageName = null;
            } else {
                packageName = "mobi.ralvoto.launcher.language." + req;
            }
            if (packageName == null) {
                sResources = null;
            } else {
                //其它语言包
                if (sLocale == null) {
                    sLocale = locale.toString();
                } else {
                    final String sys = locale.toString();
                    if (sys.equals(sLocale) && sResources != null) {
                        return sResources;
                    } else {
                        sLocale = sys;
                    }
                }

                try {
                    final Resources other = pm.getResourcesForApplication(packageName);
                    if (other != null) {
                        //有其它语言包时的包内资源替代
                        sResources = new LocalizedResources(resources, other, packageName);
                    }
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    sResources = null;
                }
                result = sResources;
            }
        }
        return result;
    }

    private static final Set supportedLocales = new HashSet(Arrays.asList(new String[]{
            "en_US",
            "zh_CN"
    }));
    private static LanguagePackLoader sInstance;
    private static Resources sResources;
    private static String sLocale;
    private static LayoutInflater.Factory sFactory = new LocaleInflaterFactory();

}
