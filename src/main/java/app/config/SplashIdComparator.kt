package app.config

import com.example.ad_lib.sdk.bean.SplashIdBean

/** Splash ad ids by floor price, highest first. */
class SplashIdComparator : Comparator<SplashIdBean> {
    override fun compare(a: SplashIdBean, b: SplashIdBean): Int = b.floorPrice.compareTo(a.floorPrice)
}
