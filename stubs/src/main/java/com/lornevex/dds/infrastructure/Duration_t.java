// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class Duration_t extends Struct {

    private static final long NANOS_PER_SEC = 1000000000L;

    public static final Duration_t DURATION_ZERO = new Duration_t(0, 0);

    public int sec;
    public int nanosec;

    public Duration_t() {
    }

    public Duration_t(int sec, int nanosec) {
        this.sec = sec;
        this.nanosec = nanosec;
    }

    public static Duration_t from_nanos(long nanos) {
        return new Duration_t((int) (nanos / NANOS_PER_SEC), (int) (nanos % NANOS_PER_SEC));
    }

    /** This duration less other, or zero when other is the longer. */
    public Duration_t subtract(Duration_t other) {
        return from_nanos(Math.max(0, toNanos() - other.toNanos()));
    }

    public boolean is_zero() {
        return sec == 0 && nanosec == 0;
    }

    public long toNanos() {
        return sec * NANOS_PER_SEC + nanosec;
    }
}
