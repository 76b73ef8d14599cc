/*
 * Function whose result depends on kind. Kind 0 gives the classifier of the first KType; any other
 * kind returns the list with one empty string trimmed from each end.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class TypeParameterLookup implements Function0 {
    public final int kind;
    public final ArrayList arguments;

    public TypeParameterLookup(int kind, ArrayList arguments) {
        this.kind = kind;
        this.arguments = arguments;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ArrayList arguments = this.arguments;
        switch (kind) {
            case 0:
                // Throws IndexOutOfBoundsException if the list is empty.
                KType firstArgument = (KType) arguments.get(0);

                return firstArgument.getClassifier();
            default:
                if (arguments.isEmpty()) return CollectionsKt.emptyList();

                // A leading empty string is dropped only when something follows it. [""] keeps
                // start 0 and end 0, giving an empty list, while ["", "a", ""] gives start 1 and
                // end 2, returning ["a"]; the result is a subList view backed by the list.
                int startIndex =
                        (((CharSequence) CollectionsKt.first(arguments)).length() == 0
                                        && arguments.size() > 1)
                                ? 1
                                : 0;

                int endIndex =
                        (((CharSequence) CollectionsKt.last(arguments)).length() == 0)
                                ? arguments.size() - 1
                                : arguments.size();
                return arguments.subList(startIndex, endIndex);
        }
    }
}
