/*
 * Resumes a suspend call: stores the result, sets the top bit of label and calls
 * SuspendUtils.suspendCall again with itself as the continuation.
 */
package unnamed;

public final class SuspendCallContinuation extends ContinuationImpl {
   public Object result;
   public int label;

   public SuspendCallContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return SuspendUtils.suspendCall(null, this);
   }
}
