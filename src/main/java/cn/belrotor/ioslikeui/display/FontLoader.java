package cn.belrotor.ioslikeui.display;

/**
 * The same loader as {@link cn.belrotor.ioslikeui.util.FontLoader}, under the
 * package that the display code imports.
 */
public class FontLoader extends cn.belrotor.ioslikeui.util.FontLoader {
}
