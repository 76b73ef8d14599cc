/*
 * Applies a suspending transform to the held value while holding the mutex. It is allowed only
 * while initialization is not yet complete. The new value is written through the writer only when
 * it differs from the current one.
 */
package unnamed

internal class DataStoreUpdater<T>(
    val mutex: SuspendMutex,
    val initState: InitializationState,
    val dataHolder: DragState<T>,
    val writer: DataWriter<T>,
) {
    suspend fun updateData(transform: suspend (T) -> T): T {
        mutex.lock()
        try {
            // A completed initialization throws IllegalStateException here. The finally block
            // still releases the mutex.
            check(!initState.value) {
                "InitializerApi.updateData should not be called after initialization is " +
                    "complete."
            }
            val curData = dataHolder.value
            val newData = transform(curData)

            // A result that equals the current value skips the write entirely, so no-op transforms
            // cause no I/O.
            if (newData == dataHolder.value) {
                return dataHolder.value
            }

            // The write happens before the holder is updated. If write throws, dataHolder keeps
            // the old value.
            writer.write(newData, updateCache = false)
            dataHolder.value = newData
            return dataHolder.value
        } finally {
            mutex.unlock()
        }
    }
}
