package qosi.fr.qosiui.Common

import android.content.Context
import android.graphics.drawable.Drawable

import melnenix.TestModule.Model.QSNetworkFamily

/**
 * The app's drawables for framework values.
 */
object QSResourcesHelper {

    /**
     * The icon of a network family; null when it has none.
     */
    fun getTechnoIcon(context: Context, techno: QSNetworkFamily?): Drawable? = null
}
