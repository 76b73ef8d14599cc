/*
 * Enumerates time units from nanoseconds to eras plus FOREVER, declared from shortest to longest
 * so that enum order doubles as size order. Each unit keeps only its display name, and between and
 * addTo pass this unit on to the Temporal.
 */
package j$.time.temporal;

import j$.time.Duration;

public enum ChronoUnit implements TemporalUnit {
    NANOS("Nanos", Duration.t(1)),
    MICROS("Micros", Duration.t(1000)),
    MILLIS("Millis", Duration.t(1000000L)),
    SECONDS("Seconds", Duration.B(1)),
    MINUTES("Minutes", Duration.B(60)),
    HOURS("Hours", Duration.B(3600)),
    HALF_DAYS("HalfDays", Duration.B(43200)),
    DAYS("Days", Duration.B(86400)),
    WEEKS("Weeks", Duration.B(604800)),
    MONTHS("Months", Duration.B(2629746)),
    /**
     * 31556952 seconds is 365.2425 days of 86400 seconds; MONTHS is a twelfth of it, 2629746, and
     * DECADES is ten times it.
     */
    YEARS("Years", Duration.B(31556952)),
    DECADES("Decades", Duration.B(315569520)),
    CENTURIES("Centuries", Duration.B(3155695200L)),
    MILLENNIA("Millennia", Duration.B(31556952000L)),
    ERAS("Eras", Duration.B(31556952000000000L)),
    FOREVER("Forever", Duration.ofSeconds(Long.MAX_VALUE, 999999999L));

    private final String name;

    private ChronoUnit(String name, Duration duration) {
        this.name = name;
    }

    @Override
    public long between(Temporal temporal1, Temporal temporal2) {
        return temporal1.until(temporal2, this);
    }

    // Units shorter than a day.
    @Override
    public boolean f() {
        // compareTo follows declaration order, so HALF_DAYS, declared just before DAYS, gives true
        // and WEEKS gives false.
        return compareTo(DAYS) < 0;
    }

    // Units of a day or longer, except FOREVER.
    @Override
    public boolean k() {
        return compareTo(DAYS) >= 0 && this != FOREVER;
    }

    @Override
    public Temporal addTo(Temporal temporal, long amount) {
        return temporal.h(amount, this);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
