/*
 * Extends a job interface with a continuation-based parse and a partial build.
 */
package unnamed;

public interface ProtoMessage extends CoroutineJob {

    Object parseFrom(Continuation2 continuation);

    Object buildPartial();
}
