/*
 * Maps one input value to an output, using an integer kind fixed at construction so that one class
 * can act as many different function objects. invoke casts the argument to the type that kind
 * expects. It then builds a value directly, hands it to a static helper, or rebuilds a style
 * object from a positional list. The list-based kinds read each slot by index and send optional
 * slots through the restore functions held in ConverterRegistry and StyleConverters. An instance
 * holds no state besides kind, so calls may come in any order and repeat.
 */
package unnamed

import android.content.ContentValues
import android.content.res.Resources
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider
import com.unity3d.services.core.di.ServiceProvider
import com.unity3d.services.core.di.ServicesRegistry
import kotlin.reflect.KClass
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.serialization.KSerializer
import org.json.JSONObject

// One converter per kind; a saved value of false stands for an absent entry.
class ArgumentConverter(val kind: Int) : (Any?) -> Any? {
    /**
     * The given type is not stored; this constructor only selects kind 17, which renders a
     * KTypeProjection as text.
     */
    constructor(type: KTypeImpl) : this(kind = 17)

    /**
     * Each branch casts its input without checking first, so an argument of the wrong type, or a
     * list that is too short, throws instead of returning null.
     */
    override fun invoke(p1: Any?): Any? {
        val o = p1
        when (kind) {
            22 -> return com.inmobi.media.ck.a(o as com.inmobi.media.b8)
            0 -> return TextTag(o as String)
            1 -> return LinkTag(o as String)
            // Expects a two-element list whose first slot is a MotionKind and whose second is a
            // Boolean flag.
            7 -> {
                val it = o as List<*>
                val motionKind = (it[0] as MotionKind).value
                val flag = it[1] as Boolean
                return MotionStyle(motionKind, flag)
            }
            // Rebuilds a text style from a positional list of at least 14 slots; each slot index
            // must match the order used when the list was saved.
            4 -> {
                val array = o as List<*>
                val colorRaw = array[0]
                // A saved false becomes ColorValue.UNSPECIFIED, an Int goes through
                // Colors.fromInt, and null reaches the !! and throws NullPointerException; for
                // example, slot 0 holding false yields the packed UNSPECIFIED color.
                val color = (if (colorRaw != null) {
                    if (colorRaw == false) ColorValue(ColorValue.UNSPECIFIED) else ColorValue(Colors.fromInt(colorRaw as Int))
                } else null)!!.packed
                val fontSizeRaw = array[1]
                // Font size is required: a null slot makes the !! throw rather than fall back to a
                // default.
                val fontSize = (if (fontSizeRaw != null) ConverterRegistry.sizeConverter.restore(fontSizeRaw) as SizeValue else null)!!.packed
                val weightRaw = array[2]
                // Optional slots treat both false and null as absent and produce null; any other
                // value goes through the matching registry restore function.
                val weight = if (weightRaw != false && weightRaw != null) (ConverterRegistry.weightConverter.restore as (Any) -> Any?)(weightRaw) as WeightStyle else null
                val slant = array[3] as SlantStyle?
                val synthesis = array[4] as SynthesisStyle?
                val settings = array[6] as String?
                val spacingRaw = array[7]
                val letterSpacing = (if (spacingRaw != null) ConverterRegistry.sizeConverter.restore(spacingRaw) as SizeValue else null)!!.packed
                val shiftRaw = array[8]
                val shift = if (shiftRaw != false && shiftRaw != null) (ConverterRegistry.shiftConverter.restore as (Any) -> Any?)(shiftRaw) as ShiftValue else null
                val transformRaw = array[9]
                val transform = if (transformRaw != false && transformRaw != null) (ConverterRegistry.transformConverter.restore as (Any) -> Any?)(transformRaw) as TransformSpec else null
                val localesRaw = array[10]
                val locales = if (localesRaw != false && localesRaw != null) (ConverterRegistry.localeConverter.restore as (Any) -> Any?)(localesRaw) as LocaleSet else null
                val backgroundRaw = array[11]
                // Background follows the same false-or-Int-or-throw rule as the color in slot 0.
                val background = (if (backgroundRaw != null) {
                    if (backgroundRaw == false) ColorValue(ColorValue.UNSPECIFIED) else ColorValue(Colors.fromInt(backgroundRaw as Int))
                } else null)!!.packed
                val decorationRaw = array[12]
                val decoration = if (decorationRaw != false && decorationRaw != null) (ConverterRegistry.decorationConverter.restore as (Any) -> Any?)(decorationRaw) as DecorationSpec else null
                val shadowRaw = array[13]
                val shadow = if (shadowRaw != false && shadowRaw != null) (ConverterRegistry.shadowConverter.restore as (Any) -> Any?)(shadowRaw) as ShadowSpec else null
                return RequestConfig2(color = color, fontSize = fontSize, weight = weight, slant = slant, synthesis = synthesis, settings = settings, letterSpacing = letterSpacing, shift = shift, transform = transform, locales = locales, background = background, decoration = decoration, shadow = shadow)
            }
            // Looks up a registered serializer for the class and, when none exists, falls back to
            // InterfaceSerializer only if the Java class is an interface; any result is wrapped,
            // and a non-interface class with no serializer gives null.
            10 -> {
                val kc = o as KClass<*>
                var serializer: KSerializer<*>? = SerializerRegistry.serializerOrNull(kc)
                if (serializer == null) {
                    serializer = if (JavaClasses.javaClassOf(kc).isInterface) InterfaceSerializer(kc) else null
                }
                return if (serializer != null) Serializers.wrap(serializer) else null
            }
            16 -> return TimeoutConfigurations.a(o as JSONObject)
            // The cast still rejects anything that is not a Resources, but the value itself is
            // ignored and the result is always true.
            15 -> {
                o as Resources
                return true
            }
            // Slot 1 is cast only so that a wrong type throws; only the Boolean in slot 0 reaches
            // the PlatformFlag.
            5 -> {
                val it = o as List<*>
                val flag = it[0] as Boolean
                it[1] as FlagExtra
                return PlatformFlag(flag)
            }
            14 -> {
                o as Resources
                return false
            }
            18 -> {
                // Joins a pair as key=value, for example ("a", 1) gives "a=1" and ("a", null)
                // gives "a"; a null first element is rendered as the text null when second is
                // present.
                val pair = o as Pair<*, *>
                val first = pair.first as String?
                val second = pair.second
                return if (second != null) "$first=$second" else first
            }
            21 -> return com.inmobi.media.cf.a(o as Int)
            23 -> return com.inmobi.media.d70.b(o as com.inmobi.media.l70)
            24 -> return com.inmobi.media.d70.a(o as com.inmobi.media.l70)
            // Accepts null or a ScopeEvent and always returns Unit, so the call only checks the
            // argument's type.
            13 -> {
                o as ScopeEvent?
                return Unit
            }
            // getAsString gives null for a missing mimetype column, which compares unequal, so
            // rows without that column yield false.
            12 -> return (o as ContentValues).getAsString("mimetype") == "vnd.android.cursor.item/name"
            25 -> return com.inmobi.media.d70.c(o as com.inmobi.media.l70)
            26 -> return com.inmobi.media.d70.a(o as JSONObject)
            6 -> return BreakStyle(o as Int)
            19 -> return UniversalRequestDataStoreProvider.b(o as DataStoreRequest)
            // Expects a name in slot 0 and an optional value in slot 1, where false or null leaves
            // the value null.
            2 -> {
                val it = o as List<*>
                val name = it[0] as String
                val raw = it[1]
                val value = if (raw != false && raw != null) (ConverterRegistry.optionalConverter.restore as (Any) -> Any?)(raw) as OptionalValue else null
                return NamedEntry(name = name, value = value)
            }
            // Same lookup and interface fallback as kind 10, but the serializer is returned
            // unwrapped.
            9 -> {
                val kc = o as KClass<*>
                val serializer: KSerializer<*>? = SerializerRegistry.serializerOrNull(kc)
                if (serializer == null) {
                    return if (JavaClasses.javaClassOf(kc).isInterface) InterfaceSerializer(kc) else null
                }
                return serializer
            }
            17 -> {
                val it = o as KTypeProjection
                // A star projection has no variance, so it renders as "*" without looking at the
                // type.
                val variance = it.variance ?: return "*"
                val type = it.type
                // KTypeImpl renders itself through render(true); any other type falls back to
                // toString. For example, an OUT projection whose type renders as String gives "out
                // String".
                val s = if (type is KTypeImpl) type.render(true) else it.type.toString()
                return when (variance) {
                    KVariance.IN ->
                        "in $s"

                    KVariance.OUT ->
                        "out $s"

                    KVariance.INVARIANT ->
                        s
                }
            }
            11 -> return ServiceProvider.D1(o as ServicesRegistry)
            28 -> return com.inmobi.media.f60.a(o as com.inmobi.media.b8)
            // Rebuilds a composite config from a list of at least nine slots; slots 0, 1 and 7
            // must hold their exact spec types, and slots 2 and 6 are required, because a null
            // there reaches a !! and throws.
            3 -> {
                val array = o as List<*>
                val size = (array[0] as DimensionSpec).size
                val offset = (array[1] as PositionSpec).offset
                val anchorRaw = array[2]
                val anchor = (if (anchorRaw != null) ConverterRegistry.sizeConverter.restore(anchorRaw) as SizeValue else null)!!.packed
                val indentRaw = array[3]
                val indent = if (indentRaw != false && indentRaw != null) (ConverterRegistry.indentConverter.restore as (Any) -> Any?)(indentRaw) as IndentStyle else null
                val platformRaw = array[4]
                val platform = if (platformRaw != false && platformRaw != null) (StyleConverters.platformFlagConverter.restore as (Any) -> Any?)(platformRaw) as PlatformFlag else null
                val lineStyleRaw = array[5]
                val lineStyle = if (lineStyleRaw != false && lineStyleRaw != null) (ConverterRegistry.lineStyleConverter.restore as (Any) -> Any?)(lineStyleRaw) as LineStyle else null
                val breakRaw = array[6]
                // A false in slot 6 is turned into null by the absent-entry check and then makes
                // the !! throw, so a line break value cannot be left out.
                val lineBreak = (if (breakRaw != false && breakRaw != null) (StyleConverters.breakConverter.restore as (Any) -> Any?)(breakRaw) as BreakStyle else null)!!.value
                val tile = (array[7] as RectSpec).value
                val motionRaw = array[8]
                val motion = if (motionRaw != false && motionRaw != null) (StyleConverters.motionConverter.restore as (Any) -> Any?)(motionRaw) as MotionStyle else null
                // Values are passed to CompositeConfig by parameter name, so each decoded slot
                // lands in the parameter written here, not in one chosen by position.
                return CompositeConfig(size = size, offset = offset, anchor = anchor, scrim = indent, rect = platform, sliceInset = lineStyle, elevation = lineBreak, tile = tile, bounds = motion)
            }
            // Returns true only for a null input; any non-null value, of any type, gives false.
            8 -> return o == null
            20 -> {
                // Copies the text of the scope's target into the scope under Key.text with a null
                // second field; the target must be a TextHolder or the cast throws.
                val it = o as PropertyScope
                val text = (it.target as TextHolder).text
                it.put(Key.text, TextProperty(text, null))
                return Unit
            }
            // Passes the input string to the helper with a fixed first argument.
            27 -> return com.inmobi.media.e30.a("a_i_dep", o as String)
            else -> return com.inmobi.media.hj0.a(o as Pair<*, *>)
        }
    }
}
