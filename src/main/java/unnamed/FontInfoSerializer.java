/*
 * Builds a sealed-type serializer for FontInfo that chooses between the named and Google
 * subclasses.
 */
package unnamed;

import java.lang.annotation.Annotation;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FontInfoSerializer {
    public static final FontInfoSerializer INSTANCE = new FontInfoSerializer();

    @NotNull
    public final KSerializer serializer() {
        KClassImpl className = KClasses.of(FontInfo.class);
        // The subclass and serializer arrays are matched by position: NamedFontInfo uses
        // NamedFontInfoSerializer and GoogleFontInfo uses GoogleFontInfoSerializer. Each call
        // builds a new instance.
        return new SealedTypeSerializer(
                "com.revenuecat.purchases.UiConfig.AppConfig.FontsConfig.FontInfo",
                className,
                new KClass[]{KClasses.of(NamedFontInfo.class), KClasses.of(GoogleFontInfo.class)},
                new KSerializer[]{NamedFontInfoSerializer.INSTANCE, GoogleFontInfoSerializer.INSTANCE},
                new Annotation[]{}
        );
    }
}
