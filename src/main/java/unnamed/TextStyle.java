/*
 * Mutable set of text styling attributes in which each field records its own unset state, so
 * styles can be layered by filling gaps from a parent. Int attributes use -1, lineHeight uses
 * Float.MAX_VALUE, and references use null. The two colors instead use separate has flags.
 */
package unnamed;

import android.text.Layout;

public final class TextStyle {
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public boolean hasFontColor;
    public int fontColor;
    public String fontFamily;
    public float fontSize;
    public Layout.Alignment multilineAlignment;
    public Layout.Alignment textAlignment;
    public int textEmphasis = -1;
    public int textDirection = -1;
    public int fontSizeType = -1;
    public int bold = -1;
    public int italic = -1;
    public int combineUpright = -1;
    public int underline = -1;
    public int lineThrough = -1;
    public float lineHeight = Float.MAX_VALUE;
    public String styleId;
    public RubyText rubyText;

    // Copies every attribute that is still unset here from the given style.
    public final void inheritFrom(TextStyle textStyle) {
        // A null parent leaves this style unchanged.
        if (textStyle != null) {
            if (!this.hasFontColor && textStyle.hasFontColor) {
                this.fontColor = textStyle.fontColor;
                this.hasFontColor = true;
            }
            // Copied even when the parent is also -1, in which case it simply stays unset.
            if (this.underline == -1) {
                this.underline = textStyle.underline;
            }
            if (this.lineThrough == -1) {
                this.lineThrough = textStyle.lineThrough;
            }
            if (this.fontFamily == null && textStyle.fontFamily != null) {
                this.fontFamily = textStyle.fontFamily;
            }
            // Example: bold -1 with parent bold 1 becomes 1, while bold 0 stays 0 whatever the
            // parent holds.
            if (this.bold == -1) {
                this.bold = textStyle.bold;
            }
            if (this.italic == -1) {
                this.italic = textStyle.italic;
            }
            if (this.combineUpright == -1) {
                this.combineUpright = textStyle.combineUpright;
            }
            if (this.textAlignment == null && textStyle.textAlignment != null) {
                this.textAlignment = textStyle.textAlignment;
            }
            if (this.multilineAlignment == null && textStyle.multilineAlignment != null) {
                this.multilineAlignment = textStyle.multilineAlignment;
            }
            if (this.textEmphasis == -1) {
                this.textEmphasis = textStyle.textEmphasis;
            }
            if (this.fontSizeType == -1) {
                // fontSize follows fontSizeType: it is replaced only when the type is unset, even
                // if a size was already set here.
                this.fontSizeType = textStyle.fontSizeType;
                this.fontSize = textStyle.fontSize;
            }
            if (this.rubyText == null) {
                this.rubyText = textStyle.rubyText;
            }
            if (this.lineHeight == Float.MAX_VALUE) {
                this.lineHeight = textStyle.lineHeight;
            }
            if (!this.hasBackgroundColor && textStyle.hasBackgroundColor) {
                this.backgroundColor = textStyle.backgroundColor;
                this.hasBackgroundColor = true;
            }
            // Last step; styleId is never copied, so each style keeps its own id.
            if (this.textDirection == -1 && textStyle.textDirection != -1) {
                this.textDirection = textStyle.textDirection;
            }
        }
    }
}
