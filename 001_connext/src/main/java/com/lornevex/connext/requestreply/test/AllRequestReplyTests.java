/*
 * Gathers the request/reply test classes into one named JUnit suite and runs it with the text
 * runner from main. Every tester except SampleTester is added through its own suite() method, so
 * whatever setup that method wraps around its tests applies. SampleTester is added directly from
 * its class.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.test.SampleTester;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllRequestReplyTests {

	public static Test suite() {
		TestSuite suite = new TestSuite(AllRequestReplyTests.class.getName());
		suite.addTestSuite(SampleTester.class);
        suite.addTest(RequesterCreationTester.suite());
		suite.addTest(RequesterCommunicationTester.suite());
		suite.addTest(ReplierTester.suite());
		suite.addTest(ReplierListenerTester.suite());
		suite.addTest(SimpleReplierTester.suite());
		suite.addTest(RequestReplySampleCorrelationTester.suite());
		suite.addTest(DynamicDataRequestReplySampleCorrelationTester.suite());
		suite.addTest(StringRequestReplySampleCorrelationTester.suite());
		suite.addTest(RequestReplyBuiltinTypesTester.suite());
		return suite;
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
