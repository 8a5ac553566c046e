/*
 * Reader adapter that supplies DynamicDataSeq lists for reading in place of LoanableSequence; the
 * stored type is not used to build them.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.dds.dynamicdata.DynamicDataSeq;
import com.lornevex.dds.subscription.DataReader;

import java.util.List;

public class DynamicDataReaderAdapter extends DefaultDataReaderAdapter {

	public DynamicDataReaderAdapter(DataReader reader, Class type) {
		super(reader, type);
	}

	@Override
	public List createListForReading(int length) {
		return new DynamicDataSeq(length);
	}
}
