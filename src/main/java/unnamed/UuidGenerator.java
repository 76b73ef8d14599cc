/*
 * Produces UUIDs by XOR-ing one random base UUID, created when the class loads, with outputs of a
 * 48-bit linear congruential generator.
 */
package unnamed;

import android.os.StrictMode;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class UuidGenerator {

	public static final UuidGenerator INSTANCE;
	public final UUID baseUuid;
	public final AtomicLong seed;

	static {
		// Seeding the random sources may read from disk, so allow it for this call only.
		StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
		try {
			INSTANCE = new UuidGenerator(UUID.randomUUID(), new SecureRandom().nextLong());
		} finally {
			StrictMode.setThreadPolicy(policy);
		}
	}

	public UuidGenerator(UUID baseUuid, long seed) {
		this.baseUuid = baseUuid;
		// Seed scrambling as done by java.util.Random.
		this.seed = new AtomicLong((seed ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL);
	}

	public final long nextLong2() {
		AtomicLong atomicLong;
		long current, first, second;
		// Compare-and-set retries until no other thread advanced the state, so each caller
		// consumes two distinct steps.
		do {
			atomicLong = this.seed;
			current = atomicLong.get();
			first = current * 0x5DEECE66DL + 0xBL & 0xFFFFFFFFFFFFL;
			second = 0x5DEECE66DL * first + 0xBL & 0xFFFFFFFFFFFFL;
		} while (!atomicLong.compareAndSet(current, second));
		// Joins the top 32 bits of both steps as in java.util.Random.nextLong; the low int is
		// sign-extended and may borrow from the high half.
		return ((long) (int) (first >>> 16) << 32) + (int) (second >>> 16);
	}

	public final UUID nextUuid() {
		// The cleared version nibble and the two top bits cleared by the shift leave the base
		// UUID's version and variant bits intact after the XOR.
		long j = (nextLong2() & ~0xF000L);
		long k = nextLong2() >>> 2;
		return new UUID(j ^ baseUuid.getMostSignificantBits(), k ^ baseUuid.getLeastSignificantBits());
	}
}
