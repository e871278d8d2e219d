package cn.belrotor.ioslikeui.widget;

/**
 * 监听分段控件页面中的数据更改
 */
public interface SegmentedPageDataChangedListener {
    
}
