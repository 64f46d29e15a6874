// Stand-in for XPopup (com.lxj:xpopup), which no registry serves: only the builder call the app makes.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

object XPopup {
    class Builder(context: Context) {
        fun asCustom(popup: CenterPopupView): CenterPopupView = popup
    }
}
