/*
 * Keeps tables of parsers and serializers, each keyed by a class paired with a type value, behind
 * an AtomicReference to a snapshot. Every register method is synchronized: it copies the current
 * snapshot into a RegistryBuilder, adds one entry and publishes a new RegistrySnapshot. parseKey
 * reads the current snapshot without locking.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class ParserRegistry {
    /**
     * If the startup registration throws, the exception is reported and instance stays null.
     */
    public static final ParserRegistry instance = initializeRegistry();
    /**
     * Each registration swaps in a new snapshot, so readers never need the lock.
     */
    public final AtomicReference<RegistrySnapshot> registry = new AtomicReference<>(new RegistrySnapshot(new RegistryBuilder(4)));

    private static ParserRegistry initializeRegistry() {
        try {
            ParserRegistry registry = new ParserRegistry();
            Class cls = KeyProto.class;
            registry.registerKeySerializer(new KeySerializer(
                    cls,
                    new KeyFactory(13)
            ));
            return registry;
        } catch (Exception e) {
            ErrorReporter.reportException(e);
            return null;
        }
    }

    /**
     * Copy-on-write under the instance lock, so two concurrent registrations cannot copy the same
     * snapshot and lose an entry.
     */
    public final synchronized void registerParser(Parser parser) {
        RegistrySnapshot registrySnapshot = this.registry.get();
        RegistryBuilder registryBuilder = new RegistryBuilder(registrySnapshot);
        Class cls = ResultReceiver2.class;
        // Parsers are filed under ResultReceiver2 paired with the parser's type, which allows one
        // parser per type.
        TypedKey key = new TypedKey(cls, parser.type);
        HashMap parsers = (HashMap) registryBuilder.parsers;
        if (parsers.containsKey(key)) {
            Parser parser2 = (Parser) parsers.get(key);
            // An error is reported unless the stored parser is the very same object. Registering
            // one instance twice is a no-op, and a clash keeps the first parser.
            if (!parser2.equals(parser) || parser != parser2) {
                ErrorReporter.reportError(key, "Attempt to register non-equal parser for already existing object of type: ");
            }
        } else {
            parsers.put(key, parser);
        }
        // Published even when nothing was added.
        this.registry.set(new RegistrySnapshot(registryBuilder));
    }

    public final synchronized void registerSerializer(Serializer serializer) {
        RegistryBuilder registryBuilder = new RegistryBuilder(this.registry.get());
        Class cls = ResultReceiver2.class;
        // This key takes the type first and the class second, the reverse of TypedKey's order.
        SerializerKey key = new SerializerKey(serializer.type, cls);
        HashMap serializers = (HashMap) registryBuilder.serializers;
        if (serializers.containsKey(key)) {
            Serializer serializer2 = (Serializer) serializers.get(key);
            if (!serializer2.equals(serializer) || serializer != serializer2) {
                ErrorReporter.reportError(key, "Attempt to register non-equal serializer for already existing object of type: ");
            }
        } else {
            serializers.put(key, serializer);
        }
        this.registry.set(new RegistrySnapshot(registryBuilder));
    }

    /**
     * Uses whichever snapshot is current. A key whose runtime class and type have no entry raises
     * IllegalArgumentException.
     */
    public final StateUtils parseKey(Key keyProto) {
        RegistrySnapshot registry = this.registry.get();
        Class keyClass = keyProto.getClass();
        ByteArrayValue type = keyProto.type;
        TypedKey typedKey = new TypedKey(keyClass, type);
        HashMap keyParsers = registry.keyParsers;
        if (keyParsers.containsKey(typedKey)) {
            return ((KeyParser) keyParsers.get(typedKey)).parser.parse(keyProto);
        } else {
            throw new IllegalArgumentException(StringUtil.message(typedKey, " available", "No Key Parser for requested key type "));
        }
    }

    public final synchronized void registerKeyParser(KeyParser keyParser) {
        RegistrySnapshot snapshot = this.registry.get();
        RegistryBuilder builder = new RegistryBuilder(snapshot);
        Class cls = Key.class;
        // Key parsers are filed under Key.class and the parser's key type.
        TypedKey key = new TypedKey(cls, keyParser.keyType);
        HashMap parsers = (HashMap) builder.keyParsers;
        if (parsers.containsKey(key)) {
            KeyParser existingParser = (KeyParser) parsers.get(key);
            if (!existingParser.equals(keyParser) || keyParser != existingParser) {
                ErrorReporter.reportError(key, "Attempt to register non-equal parser for already existing object of type: ");
            }
        } else {
            parsers.put(key, keyParser);
        }
        RegistrySnapshot newSnapshot = new RegistrySnapshot(builder);
        this.registry.set(newSnapshot);
    }

    public final synchronized void registerKeySerializer(KeySerializer serializer) {
        RegistryBuilder builder = new RegistryBuilder(registry.get());
        // Key serializers are filed under their type paired with Key.class. The startup KeyProto
        // registration goes through here.
        SerializerKey key = new SerializerKey(serializer.type, Key.class);
        HashMap serializers = (HashMap) builder.keySerializers;
        if (serializers.containsKey(key)) {
            KeySerializer existingSerializer = (KeySerializer) serializers.get(key);
            if (!existingSerializer.equals(serializer) || serializer != existingSerializer) {
                ErrorReporter.reportError(key, "Attempt to register non-equal serializer for already existing object of type: ");
            }
        } else {
            serializers.put(key, serializer);
        }
        registry.set(new RegistrySnapshot(builder));
    }
}
