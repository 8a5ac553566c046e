// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class Time_t extends Struct {

    public int sec;
    public int nanosec;

    public Time_t() {
    }

    public Time_t(int sec, int nanosec) {
        this.sec = sec;
        this.nanosec = nanosec;
    }

    /** The current time of this machine. */
    public static Time_t now() {
        long millis = System.currentTimeMillis();
        return new Time_t((int) (millis / 1000), (int) (millis % 1000) * 1000000);
    }
}
