/*
 * Wraps one CoroutineJob reference, fixed at construction.
 */
package unnamed;

public final class JobHolder {
    public final CoroutineJob job;

    public JobHolder(CoroutineJob coroutineJob) {
        this.job = coroutineJob;
    }
}
