// The plugin-generated descriptor class is internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package unnamed

import java.net.URL
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonObject

/**
 * Reads and writes WorkflowScreen element by element against a 14-slot descriptor. Each element's
 * index must agree across the descriptor, childSerializers, deserialize and serialize, so
 * reordering or inserting an element means changing all four together.
 */
object WorkflowScreenSerializer : GeneratedSerializer<WorkflowScreen> {
    /**
     * The second addElement argument marks an element optional. Only indices 1, 3, 4 and 5
     * (template_name, asset_base_url, components_config, components_localizations) are declared
     * required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.revenuecat.purchases.common.workflows.WorkflowScreen",
        this,
        14,
    ).apply {
        addElement("name", true)
        addElement("template_name", false)
        addElement("revision", true)
        addElement("asset_base_url", false)
        addElement("components_config", false)
        addElement("components_localizations", false)
        addElement("default_locale", true)
        addElement("config", true)
        addElement("offering_identifier", true)
        addElement("zero_decimal_place_countries", true)
        addElement("exit_offers", true)
        addElement("play_store_product_change_mode", true)
        addElement("automatically_scale_font_size", true)
        addElement("state_declarations", true)
    }

    /**
     * Gives one serializer per descriptor index, in the same order. Name, offering_identifier,
     * exit_offers, play_store_product_change_mode and state_declarations accept null, and index 5
     * reuses the entry held in WorkflowScreen.fieldSerializers, as decoding and encoding also do.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer(),
        Int.serializer(),
        URLSerializer,
        ComponentsConfigSerializer,
        WorkflowScreen.fieldSerializers[5],
        DefaultLocaleSerializer,
        JsonObject.serializer(),
        String.serializer().nullable,
        ZeroDecimalPlaceCountriesSerializer,
        ExitOffersSerializer.nullable,
        PlayStoreProductChangeModeSerializer.nullable,
        Boolean.serializer(),
        StateDeclarationsSerializer.nullable,
    )

    @Suppress("CyclomaticComplexMethod", "UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): WorkflowScreen {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Fetched once so that entry 5 can be cast to a map serializer further down.
        val fieldSerializers = WorkflowScreen.fieldSerializers

        // Stays true until the decoder reports DECODE_DONE, which ends the do-while after that
        // pass.
        var decStart = true
        // Bit i records that element i appeared in the input. For example, an input with only
        // template_name and revision sets 0b10 | 0b100 = 6, and the mask is handed to the
        // constructor as its first argument.
        var bitMask1 = 0
        var decVal_name: String? = null
        var decVal_templateName: String? = null
        // Each initial value is what the constructor receives for an element the input omits,
        // together with a clear bit in the mask.
        var decVal_revision = 0
        var decVal_assetBaseUrl: URL? = null
        var decVal_componentsConfig: ComponentsConfig? = null
        var decVal_componentsLocalizations: Map<String, Any?>? = null
        var decVal_defaultLocale: String? = null
        var decVal_config: JsonObject? = null
        var decVal_offeringIdentifier: String? = null
        var decVal_zeroDecimalPlaceCountries: List<String>? = null
        var decVal_exitOffers: ExitOffers? = null
        var decVal_playStoreProductChangeMode: PlayStoreProductChangeMode? = null
        var decVal_automaticallyScaleFontSize = false
        var decVal_stateDeclarations: Map<String, Any?>? = null

        do {
            // The format decides the order of indices, so elements can arrive in any order and the
            // same index can come more than once.
            val idx = composite.decodeElementIndex(desc)
            // Any index other than DECODE_DONE and 0 to 13 falls to the else branch and throws
            // UnknownFieldException.
            when (idx) {
                DECODE_DONE -> decStart = false
                0 -> {
                    // The current value is passed as the old value, so a repeated element goes
                    // through the serializer with what was read before. An explicit null is stored
                    // and still sets bit 0.
                    val value: String? = composite.decodeNullableSerializableElement(
                        desc, 0, String.serializer(), decVal_name,
                    )
                    decVal_name = value
                    bitMask1 = bitMask1 or 0b1
                }
                1 -> {
                    // Primitive elements take no old value, so a repeated key simply overwrites
                    // the earlier one.
                    val value: String = composite.decodeStringElement(desc, 1)
                    decVal_templateName = value
                    bitMask1 = bitMask1 or 0b10
                }
                2 -> {
                    val value: Int = composite.decodeIntElement(desc, 2)
                    decVal_revision = value
                    bitMask1 = bitMask1 or 0b100
                }
                3 -> {
                    val value: URL? = composite.decodeSerializableElement(
                        desc, 3, URLSerializer, decVal_assetBaseUrl,
                    )
                    decVal_assetBaseUrl = value
                    bitMask1 = bitMask1 or 0b1000
                }
                4 -> {
                    val value: ComponentsConfig? = composite.decodeSerializableElement(
                        desc, 4, ComponentsConfigSerializer, decVal_componentsConfig,
                    )
                    decVal_componentsConfig = value
                    bitMask1 = bitMask1 or 0b10000
                }
                5 -> {
                    // The unchecked cast is needed because fieldSerializers holds serializers of
                    // unknown type; it is sound only if entry 5 produces Map<String, Any?>.
                    val value: Map<String, Any?>? = composite.decodeSerializableElement(
                        desc,
                        5,
                        fieldSerializers[5] as KSerializer<Map<String, Any?>>,
                        decVal_componentsLocalizations,
                    )
                    decVal_componentsLocalizations = value
                    bitMask1 = bitMask1 or 0b100000
                }
                6 -> {
                    // DefaultLocaleSerializer works on the DefaultLocale wrapper, so the earlier
                    // string is wrapped as the old value and the result is unwrapped on the next
                    // line, keeping the field a plain String.
                    val value: DefaultLocale = composite.decodeSerializableElement(
                        desc, 6, DefaultLocaleSerializer, decVal_defaultLocale?.let { DefaultLocale(it) },
                    )
                    decVal_defaultLocale = value.value
                    bitMask1 = bitMask1 or 0b1000000
                }
                7 -> {
                    // The holder is nullable, but it is only ever assigned the result of a
                    // non-nullable JsonObject serializer, so it stays null only when config is
                    // absent.
                    val value: JsonObject? = composite.decodeSerializableElement(
                        desc, 7, JsonObject.serializer(), decVal_config,
                    )
                    decVal_config = value
                    bitMask1 = bitMask1 or 0b10000000
                }
                8 -> {
                    val value = composite.decodeNullableSerializableElement(
                        desc, 8, String.serializer(), decVal_offeringIdentifier,
                    )
                    decVal_offeringIdentifier = value
                    bitMask1 = bitMask1 or 0b100000000
                }
                9 -> {
                    val value: List<String>? = composite.decodeSerializableElement(
                        desc, 9, ZeroDecimalPlaceCountriesSerializer, decVal_zeroDecimalPlaceCountries,
                    )
                    decVal_zeroDecimalPlaceCountries = value
                    bitMask1 = bitMask1 or 0b1000000000
                }
                10 -> {
                    val value: ExitOffers? = composite.decodeNullableSerializableElement(
                        desc, 10, ExitOffersSerializer, decVal_exitOffers,
                    )
                    decVal_exitOffers = value
                    bitMask1 = bitMask1 or 0b10000000000
                }
                11 -> {
                    val value: PlayStoreProductChangeMode? = composite.decodeNullableSerializableElement(
                        desc, 11, PlayStoreProductChangeModeSerializer, decVal_playStoreProductChangeMode,
                    )
                    decVal_playStoreProductChangeMode = value
                    bitMask1 = bitMask1 or 0b100000000000
                }
                12 -> {
                    val value: Boolean = composite.decodeBooleanElement(desc, 12)
                    decVal_automaticallyScaleFontSize = value
                    bitMask1 = bitMask1 or 0b1000000000000
                }
                13 -> {
                    val value: Map<String, Any?>? = composite.decodeNullableSerializableElement(
                        desc, 13, StateDeclarationsSerializer, decVal_stateDeclarations,
                    )
                    decVal_stateDeclarations = value
                    bitMask1 = bitMask1 or 0b10000000000000
                }
                else -> throw UnknownFieldException(idx)
            }
        } while (decStart)
        // Called after DECODE_DONE so the format can close the object before the result is built.
        composite.endStructure(desc)
        // After the mask, the arguments follow descriptor index order, 0 through 13.
        return WorkflowScreen(
            bitMask1,
            decVal_name,
            decVal_templateName,
            decVal_revision,
            decVal_assetBaseUrl,
            decVal_componentsConfig,
            decVal_componentsLocalizations,
            decVal_defaultLocale,
            decVal_config,
            decVal_offeringIdentifier,
            decVal_zeroDecimalPlaceCountries,
            decVal_exitOffers,
            decVal_playStoreProductChangeMode,
            decVal_automaticallyScaleFontSize,
            decVal_stateDeclarations,
        )
    }

    /**
     * The cast of fieldSerializers[5] below is unchecked, for the same reason as in deserialize.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: WorkflowScreen) {
        val desc = descriptor
        // Elements 1, 3, 4 and 5 are written on every call. Each other element is written only
        // when its value differs from the default in its comment, or when
        // shouldEncodeElementDefault returns true for that index, which lets the format ask for
        // defaults as well.
        val composite = encoder.beginStructure(desc)
        val fieldSerializers = WorkflowScreen.fieldSerializers

        // name: skip if null
        if (composite.shouldEncodeElementDefault(desc, 0) || value.name != null) {
            // With a null name and a format that does not force defaults, the key is left out
            // entirely, so decoding the output leaves bit 0 clear.
            composite.encodeNullableSerializableElement(desc, 0, String.serializer(), value.name)
        }

        // template_name is required
        composite.encodeStringElement(desc, 1, value.templateName)

        // revision: skip if 0
        if (composite.shouldEncodeElementDefault(desc, 2) || value.revision != 0) {
            // For example, revision 3 is written, while revision 0 is dropped unless the format
            // forces defaults.
            composite.encodeIntElement(desc, 2, value.revision)
        }

        // asset_base_url is required
        composite.encodeSerializableElement(desc, 3, URLSerializer, value.assetBaseUrl)

        // components_config is required
        composite.encodeSerializableElement(desc, 4, ComponentsConfigSerializer, value.componentsConfig)

        // components_localizations is required
        composite.encodeSerializableElement(
            desc,
            5,
            fieldSerializers[5] as KSerializer<Map<String, Any?>>,
            value.componentsLocalizations,
        )

        // default_locale: skip if 'en'
        if (
            composite.shouldEncodeElementDefault(desc, 6) ||
                value.defaultLocale != "en"
        ) {
            // The string is rewrapped in DefaultLocale to match the serializer used when decoding
            // index 6. Because the check above is string equality, "en" is omitted while "en_US"
            // is written.
            composite.encodeSerializableElement(desc, 6, DefaultLocaleSerializer, DefaultLocale(value.defaultLocale))
        }

        // config: skip if {}
        if (
            composite.shouldEncodeElementDefault(desc, 7) ||
                value.config != JsonObject(emptyMap())
        ) {
            // The comparison is structural, so any config with no keys counts as the default and
            // is dropped.
            composite.encodeSerializableElement(desc, 7, JsonObject.serializer(), value.config)
        }

        // offering_identifier: skip if null
        if (
            composite.shouldEncodeElementDefault(desc, 8) ||
                value.offeringIdentifier != null
        ) {
            composite.encodeNullableSerializableElement(desc, 8, String.serializer(), value.offeringIdentifier)
        }

        // zero_decimal_place_countries: skip if []
        if (
            composite.shouldEncodeElementDefault(desc, 9) ||
                value.zeroDecimalPlaceCountries != emptyList<String>()
        ) {
            // List equality compares contents, so any empty list is skipped, not just the
            // emptyList instance.
            composite.encodeSerializableElement(
                desc,
                9,
                ZeroDecimalPlaceCountriesSerializer,
                value.zeroDecimalPlaceCountries,
            )
        }

        // exit_offers: skip if null
        if (
            composite.shouldEncodeElementDefault(desc, 10) ||
                value.exitOffers != null
        ) {
            composite.encodeNullableSerializableElement(desc, 10, ExitOffersSerializer, value.exitOffers)
        }

        // play_store_product_change_mode: skip if null
        if (
            composite.shouldEncodeElementDefault(desc, 11) ||
                value.playStoreProductChangeMode != null
        ) {
            composite.encodeNullableSerializableElement(
                desc,
                11,
                PlayStoreProductChangeModeSerializer,
                value.playStoreProductChangeMode,
            )
        }

        // automatically_scale_font_size: skip if true (default)
        if (
            composite.shouldEncodeElementDefault(desc, 12) ||
                !value.automaticallyScaleFontSize
        ) {
            // The condition is inverted here: false is always written, and true only when defaults
            // are forced. A screen written with true and no forced defaults therefore decodes with
            // bit 12 clear.
            composite.encodeBooleanElement(desc, 12, value.automaticallyScaleFontSize)
        }

        // state_declarations: skip if null
        if (
            composite.shouldEncodeElementDefault(desc, 13) ||
                value.stateDeclarations != null
        ) {
            composite.encodeNullableSerializableElement(desc, 13, StateDeclarationsSerializer, value.stateDeclarations)
        }

        // Pairs with the beginStructure call at the top of this method.
        composite.endStructure(desc)
    }

    /**
     * This serializer reports no type-parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
