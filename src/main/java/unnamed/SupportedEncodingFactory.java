/*
 * Creates a CustomerInfoCache for an API key only when the requested encoding is in the configured
 * set. Every cache it creates shares the same crypter and settings.
 */
package unnamed;

import java.util.Set;

public final class SupportedEncodingFactory implements EncoderFactory {
   public final Set<Encoding> encodings;
   public final Crypter crypter;
   public final Settings settings;

   public SupportedEncodingFactory(Set<Encoding> encodings, Crypter crypter, Settings settings) {
      super();
      this.encodings = encodings;
      this.crypter = crypter;
      this.settings = settings;
   }

   public CustomerInfoCache create(String apiKey, Encoding encoding, EncodingFormat format) {
      // An unsupported encoding logs a warning and returns null, so callers must handle a null
      // cache.
      if (this.encodings.contains(encoding)) {
         Object companion = CustomerInfoCache.Companion;
         return new CustomerInfoCache(this.crypter, apiKey, encoding, format, this.settings, 16);
      } else {
         Checks.warn("%s is not supported byt this factory. Supported encodings are: %s.", encoding, this.encodings);
         return null;
      }
   }
}
