/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package cn.belrotor.ioslikeui.widget;

public interface Marker {

}
