/*
 * Static fields shared across screens: the preferences file name and lists of ad app details. The
 * lists stay null until something assigns them, which the splash screen does.
 */
package common.data.store;

import java.util.List;

/**
 * App-wide preferences name and the ad lists that the splash screen fills.
 */
public class AppData {
    public static String prefsName = "graffiti_photo_editor_prefs";

    public static List<String> pkgNames;
    public static List<String> appNames;
    public static List<String> iconUrls;
    public static List<String> appDescs;
    public static List<String> bannerUrls;

    public static List<String> customPkgNames;
    public static List<String> customAppNames;
    public static List<String> customIconUrls;
}
