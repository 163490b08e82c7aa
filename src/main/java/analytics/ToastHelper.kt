/*
 * Shows a long-duration toast centred on screen, whose view is a custom layout inflated from the
 * application context with the message written into its text view.
 */
package analytics

import ad.callback.AdSdk
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.example.ad_lib.R

object ToastHelper {

      fun showToast(msg: String) {
        val toast = Toast.makeText(AdSdk.getApplication(), msg, Toast.LENGTH_LONG)
        val inflater= LayoutInflater.from(AdSdk.getApplication())
        // Inflated without a parent, so the toast's own view replaces the default one built by
        // makeText.
        val view=inflater.inflate(
            R.layout.wsdk_layout_toast_custom, null, false
        )
        val tvMsg=view.findViewById<View>(R.id.tv_toast) as TextView
        tvMsg.text=msg
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)

        toast.show()
    }

}
