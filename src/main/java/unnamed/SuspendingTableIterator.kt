/*
 * Suspending generator over a table whose occupancy lives in 64-bit control words of eight
 * one-byte slots. invokeSuspend scans group by group and passes each full slot's element to
 * scope.b, then suspends. For kind 0 the element is a pair built from the key and value arrays;
 * other kinds read one array. State 0 picks the arrays by kind; state 1 restores the saved
 * position and steps past the last yielded slot.
 */
package unnamed

class SuspendingTableIterator(val owner: Any, completion: t81, val kind: Int) :
    kt5(2, completion), Function2<Any?, Any?, Any?> {

    var state: Int = 0
    var receiver: Any? = null

    var table: Any? = null
    var controlWords: LongArray? = null
    var lastGroup: Int = 0
    var group: Int = 0
    var groupSize: Int = 0
    var slot: Int = 0
    var savedBits: Long = 0L

    /**
     * Copies owner and kind into a fresh instance and makes value its receiver.
     */
    override fun create(value: Any?, completion: t81): t81 {
        val iterator = SuspendingTableIterator(owner, completion, kind)
        iterator.receiver = value
        return iterator
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val iterator = create(p1 as r46, p2 as t81)
        return (iterator as SuspendingTableIterator).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any): Any? {
        val suspended = y91.COROUTINE_SUSPENDED
        val noResult: Any? = null
        val scope: r46
        val source: Any?
        val words: LongArray
        val last: Int
        var current: Int
        var bits = 0L
        var size = 0
        var index = 0
        // set once a full slot to yield has been found
        var found = false

        when (state) {
            0 -> {
                er.Q(result)
                scope = receiver as r46
                when (kind) {
                    0 -> {
                        val map = owner as u42
                        source = map
                        words = map.b.a
                    }
                    1 -> {
                        val entries = (owner as u42).b
                        source = entries.b
                        words = entries.a
                    }
                    2 -> {
                        val entries = (owner as g16).a
                        source = entries.b
                        words = entries.a
                    }
                    else -> {
                        val entries = (owner as yg7).a
                        source = entries.c
                        words = entries.a
                    }
                }
                // The scan covers groups 0 to words.size - 2; with fewer than two words it ends at
                // once.
                last = words.size - 2
                if (last < 0) {
                    return Unit
                }
                current = 0
            }
            1 -> {
                index = slot
                size = groupSize
                bits = savedBits
                current = group
                last = lastGroup
                words = controlWords!!
                source = table
                scope = receiver as r46
                er.Q(result)
                // move past the slot yielded before suspending
                while (true) {
                    // Each shift exposes the next slot's control byte in the low eight bits.
                    bits = bits shr 8
                    if (++index >= size) {
                        // Only a full group of 8 may continue into the next one; the final group,
                        // or a slot count below 8, ends the walk.
                        if (size == 8 && current != last) {
                            current++
                            break
                        }
                        return Unit
                    }
                    if ((bits and 0xffL) < 128L) {
                        found = true
                        break
                    }
                }
            }
            else -> {
                yb0.r("call to 'resume' before 'invoke' with coroutine")
                return noResult
            }
        }

        while (!found) {
            bits = words[current]
            // skip groups whose control bytes mark every slot as empty or deleted
            if (((bits.inv() shl 7) and bits and -9187201950435737472L) != -9187201950435737472L) {
                index = 0
                // Gives 7 slots when current equals last and 8 otherwise. Example: current 2, last
                // 2: inv(0) is -1, ushr 31 gives 1, so size is 7. Current 0, last 2: inv(-2) is 1,
                // giving 0, so size is 8.
                size = 8 - ((current - last).inv() ushr 31)
                while (index < size) {
                    // A control byte below 128 marks a slot to yield.
                    if ((bits and 0xffL) < 128L) {
                        found = true
                        break
                    }
                    bits = bits shr 8
                    index++
                }
                if (found) break
                if (size != 8) {
                    return Unit
                }
            }
            if (current == last) {
                return Unit
            }
            current++
        }

        // Slot index in the flat arrays: group 3, slot 5 gives 29.
        val position = (current shl 3) + index
        val value: Any? = if (kind == 0) {
            val entries = (source as u42).b
            h24(1, entries.b[position], entries.c[position])
        } else {
            (source as Array<*>)[position]
        }
        // Saves every local that resuming needs, because state 1 rebuilds the scan from these
        // fields.
        receiver = scope
        table = source
        controlWords = words
        lastGroup = last
        group = current
        savedBits = bits
        groupSize = size
        slot = index
        state = 1
        scope.b(value, this)
        return suspended
    }
}
