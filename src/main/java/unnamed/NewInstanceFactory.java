/*
 * Zero-argument function reference to BaseState's no-argument constructor; INSTANCE is shared.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class NewInstanceFactory extends FunctionReferenceImpl implements Function0 {
   public static final NewInstanceFactory INSTANCE = new NewInstanceFactory(0, BaseState.class, "<init>", "<init>()V", 0);

   public NewInstanceFactory(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public Object invoke() {
      // Builds a new BaseState on every call; nothing is cached.
      return new BaseState();
   }
}
