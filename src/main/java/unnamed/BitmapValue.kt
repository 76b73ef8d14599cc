/*
 * Holds a bitmap with untyped extras; toString prints them under the name Value.
 */
package unnamed

import android.graphics.Bitmap

data class BitmapValue(val bitmap: Bitmap, val extras: Map<*, *>) {
    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
