/*
 * One-argument function that writes the stored text to a TextTarget; type 0 also sets style 5, any
 * other type sets only the text, and both return Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextStyleAction extends ArityLambda implements Function1 {
    public final int type;

    public final String text;

    public TextStyleAction(String str, int type) {
        super(1);
        this.type = type;
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // getClass in case 0 throws NullPointerException on a null target before any change.
        switch (this.type) {
            case 0:
                TextTarget textTarget = (TextTarget) obj;
                textTarget.getClass();
                TextStyler.setText(textTarget, this.text);
                TextStyler.setStyle(textTarget, 5);
                return Unit.INSTANCE;
            default:
                TextStyler.setText((TextTarget) obj, this.text);
                return Unit.INSTANCE;
        }
    }
}
