/*
 * Paints with a shader that is built for a size and cached with that size, so repeated applyTo
 * calls at the same size reuse it. Each call also resets the paint to the default color and pushes
 * the shader and alpha only when they differ from what is set.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Shader

/**
 * Base class for creating Brushes with [Shader]s used to paint an area.
 */
abstract class ShaderBrush : ContactFieldMapper() {
    @JvmField
    var cachedSize = 9205357640488583168L // unspecified size
    @JvmField
    var cachedShader: ShaderHolder? = null

    /**
     * Creates a [Shader] with a given [size]
     */
    abstract fun createShader(size: Long): Shader

    final override fun applyTo(f: Float, u: Long, wl: PaintWrapper) {
        val paint = wl.paint as Paint
        var shader = cachedShader
        var size = cachedSize
        // The shader is only recreated when the size changes
        if (shader == null || !SizeValue.areEqual(size, u)) {
            // An unspecified size drops the cached shader, so a null shader is passed on below.
            if (SizeValue.isUnspecified(u)) {
                shader = null
                cachedShader = shader
                size = 9205357640488583168L
                cachedSize = size
            } else {
                // The holder is reused across sizes; only its shader value is replaced.
                shader = cachedShader ?: ShaderHolder().also {
                    cachedShader = it
                }
                shader.value = createShader(u)
                cachedShader = shader
                cachedSize = u
            }
        }
        val color = AndroidUtils.colorOf(
            paint.color
        )
        val defaultColor = ColorValue.DEFAULT
        if (!ColorValue.areEqual(
                color, defaultColor
            )) {
            wl.applyColor(defaultColor)
        }
        if (wl.shader as Shader? != shader?.value as Shader?) {
            val newShader = shader?.value as Shader?
            wl.shader = newShader
            paint.shader = newShader
        }

        // Alpha is compared as a fraction of 255, so alpha 255 with f of 1.0 skips the update.
        if (paint.alpha / 255.0f != f) {
            wl.applyAlpha(f)
        }
    }
}
