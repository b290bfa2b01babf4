/*
 * Keeps one font's asset path as a shared constant.
 */
package common.photo.editor.utils;

public class ImageSource {
    public static final String FONT_PATH = "fonts/Roboto-Light.ttf";
}
