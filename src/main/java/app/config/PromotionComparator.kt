package app.config

import com.example.ad_lib.sdk.bean.PromotionBean

/** Promotions by weight, highest first. */
class PromotionComparator : Comparator<PromotionBean> {
    override fun compare(a: PromotionBean, b: PromotionBean): Int = b.weight.compareTo(a.weight)
}
