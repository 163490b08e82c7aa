package app.config

import com.example.ad_lib.sdk.bean.NativeIdBean

/** Native ad ids by floor price, highest first. */
class NativeIdComparator : Comparator<NativeIdBean> {
    override fun compare(a: NativeIdBean, b: NativeIdBean): Int = b.floorPrice.compareTo(a.floorPrice)
}
