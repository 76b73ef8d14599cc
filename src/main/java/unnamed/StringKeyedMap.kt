/*
 * MutableMap that accepts only String keys and stores each one wrapped in NameKey inside an inner
 * map, so key matching follows NameKey equality. Lookups and removals with a non-String key answer
 * false or null. Writes throw ClassCastException for a non-String key and NullPointerException for
 * a null value. entries and keys are MappedSet views that convert between NameKey and its name in
 * both directions. values exposes the inner collection directly.
 */
package unnamed

class StringKeyedMap : MutableMap<Any?, Any?> {

    val map: MutableMap<NameKey, Any?> = mutableMapOf()

    override val size: Int get() = map.size
    override fun isEmpty(): Boolean = map.isEmpty()
    override fun clear() = map.clear()
    override fun containsKey(key: Any?): Boolean {
        if (key !is String)
            return false
        return map.containsKey(NameKey(key))
    }

    override fun containsValue(value: Any?): Boolean {
        // put and putAll never store null, so a null query answers false without scanning.
        if (value == null)
            return false
        return map.containsValue(value)
    }

    override fun get(key: Any?): Any? = if (key !is String) null else map[NameKey(key)]
    override fun put(key: Any?, value: Any?): Any? {
        val key = key as String
        // Returns the previous value for this key, or null when the key was absent.
        return map.put(NameKey(key), value!!)
    }

    override fun putAll(from: Map<out Any?, Any?>) {
        from.forEach {
            val key = it.key as String
            // A null value throws partway through, and entries copied before it stay in the map.
            val value = it.value!!
            map[NameKey(key)] = value
        }
    }

    override fun remove(key: Any?): Any? {
        if (key !is String)
            return null
        return map.remove(NameKey(key))
    }

    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>> get() {
        return MappedSet(
            map.entries,
            { EntryPair(it.key.name, it.value) },
            { EntryPair(NameKey(it.key as String), it.value) }
        )
    }
    override val keys: MutableSet<Any?> get() {
        return MappedSet(map.keys, { it.name }, { NameKey(it as String) })
    }
    /**
     * Removals through this collection change the inner map directly.
     */
    override val values: MutableCollection<Any?> get() = map.values

    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        // Only another StringKeyedMap with an equal inner map compares equal. Any other Map type
        // is unequal, even with the same entries.
        return when (other) {
            is StringKeyedMap ->
                other.map == map
            else -> return false
        }
    }

    override fun hashCode(): Int = map.hashCode()

}
