package cn.belrotor.ioslikeui;

public final class R$interpolator {
    public static final int fm_bounce = 2131034112;
}
