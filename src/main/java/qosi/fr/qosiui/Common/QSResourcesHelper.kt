package qosi.fr.qosiui.Common

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import melnenix.TestModule.Model.QSNetworkFamily
import qosi.fr.usingqosiframework.R

/**
 * The app's drawables for framework values.
 */
object QSResourcesHelper {

    /**
     * The icon of a network family; null when it has none.
     */
    fun getTechnoIcon(context: Context, techno: QSNetworkFamily?): Drawable? = when (techno) {
        QSNetworkFamily.cellularFamily -> ContextCompat.getDrawable(context, R.drawable.ic_techno_cellular)
        QSNetworkFamily.wifiFamily -> ContextCompat.getDrawable(context, R.drawable.ic_techno_wifi)
        QSNetworkFamily.ethernetFamily -> ContextCompat.getDrawable(context, R.drawable.ic_techno_ethernet)
        else -> null
    }
}
