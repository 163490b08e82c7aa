package ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import com.example.ad_lib.R

/**
 * 加载等待框
 *
 * 不可取消的加载等待对话框。
 */
class LoadingDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    /**
     * 构造函数，使用 [R.style.loading_dialog] 样式
     *
     * @param activity 宿主 Activity，用于 Dialog 依附
     */
    constructor(activity: Activity) : this(activity, R.style.loading_dialog)

    init {
        // 触摸 Dialog 外部区域时不取消
        setCanceledOnTouchOutside(false)
        // 返回键不可取消
        setCancelable(false)

        setContentView(R.layout.wsdk_loading_dialog)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.attributes.dimAmount = 0.5f
    }
}
