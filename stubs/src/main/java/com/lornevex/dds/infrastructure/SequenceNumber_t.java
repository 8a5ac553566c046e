// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class SequenceNumber_t extends Struct {

    public static final SequenceNumber_t SEQUENCE_NUMBER_UNKNOWN = new SequenceNumber_t(-1, 0);
    public static final SequenceNumber_t SEQUENCE_NUMBER_ZERO = new SequenceNumber_t(0, 0);
    public static final SequenceNumber_t SEQUENCE_NUMBER_MAX = new SequenceNumber_t(Integer.MAX_VALUE, -1);
    public static final SequenceNumber_t AUTO_SEQUENCE_NUMBER = new SequenceNumber_t(-1, -1);

    public int high;
    public int low;

    public SequenceNumber_t() {
    }

    public SequenceNumber_t(int high, int low) {
        this.high = high;
        this.low = low;
    }
}
