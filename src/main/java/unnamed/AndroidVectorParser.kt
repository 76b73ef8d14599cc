/*
 * Reads color and float attributes from a TypedArray, but only when the wrapped XML parser reports
 * that the named attribute is present. Every read ORs the array's changing-configuration mask into
 * config, including reads that end in a default. loadComplexColor returns plain color ints
 * directly. For any other value it tries to inflate a color resource, and falls back to a zero
 * color when the attribute is absent or inflation fails. equals and hashCode use only the parser
 * and the accumulated config.
 */
package unnamed

import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.util.Log
import android.util.TypedValue
import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(xmlParser: XmlResourceParser) {

    val xmlParser: XmlPullParser = xmlParser
    /**
     * Bitmask built up by addConfig. It starts at 0 and only ever gains bits.
     */
    var config: Int = 0
    val utils: PathNodeBuffer = PathNodeBuffer()

    init {
        utils.b = FloatArray(64)
    }

    fun loadComplexColor(
        typedArray: TypedArray,
        theme: Resources.Theme?,
        name: String,
        id: Int
    ): ComplexColorValue {
        if (AttributeUtils.hasAttribute(name, xmlParser)) {
            val tv = TypedValue()
            typedArray.getValue(id, tv)
            // Only values typed as color ints go this way, and their raw data becomes the color.
            // Any other type, such as a resource reference, is resolved through inflate below.
            val shouldContinue = tv.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT
            if (shouldContinue) {
                return ComplexColorValue(null,tv.data, 0).also {
                    addConfig(typedArray.changingConfigurations)
                }
            } else {
                val value = run {
                    val resources = typedArray.resources
                    val resourceId = typedArray.getResourceId(id, 0)
                    try {
                        ComplexColorValue.inflate(resources, resourceId, theme)
                    } catch (e: Exception) {
                        Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e)
                        null
                    }
                }
                if (value != null)
                    return value.also {
                        addConfig(typedArray.changingConfigurations)
                    }
            }
        }
        // Reached when the attribute is missing or inflation gave null or threw. The config mask
        // is still merged here.
        return ComplexColorValue(null,0, 0).also {
            addConfig(typedArray.changingConfigurations)
        }
    }

    fun loadFloatAttr(
        typedArray: TypedArray,
        name: String,
        attrId: Int,
        def: Float
    ): Float {
        // A missing attribute yields def without touching the array. The config mask is merged in
        // both cases.
        val value = if (!AttributeUtils.hasAttribute(name, xmlParser)) def else {
            val typedValue = typedArray.getFloat(attrId, def)
            typedValue
        }
        addConfig(typedArray.changingConfigurations)
        return value
    }

    fun addConfig(changingConfigurations: Int) {
        // Bits only accumulate, for example 0x1 or 0x4 gives 0x5. They are never cleared.
        config = config or changingConfigurations
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        return xmlParser == other.xmlParser && config == other.config
    }

    override fun hashCode(): Int {
        return xmlParser.hashCode() * 31 + config.hashCode()
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
    }
}
