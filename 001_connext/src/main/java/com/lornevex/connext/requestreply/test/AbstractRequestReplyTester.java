/*
 * Common JUnit 3 base that keeps one RequestReplyTestHelper in a static field shared by every test
 * of a suite. createTestSuite wraps a test class in a TestSetup. Its setUp creates the helper once
 * before any test runs, and its tearDown disposes of it after all tests finish. getTestHelper
 * returns that instance, or creates one with a warning when no such wrapper was used.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.dds.infrastructure.Duration_t;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class AbstractRequestReplyTester extends TestCase {
    /**
     * Default wait bound used by subclasses: 10 seconds and 0 nanoseconds.
     */
    protected static final Duration_t MAX_WAIT = new Duration_t(10, 0);
    private static RequestReplyTestHelper testHelper;

    public AbstractRequestReplyTester(String name) {
        super(name);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    protected static <T> Test createTestSuite(Class<T> c) {
        return new TestSetup(new TestSuite(c)) {
            protected void setUp() throws Exception {
                testHelper = new RequestReplyTestHelper();
            }

            protected void tearDown() throws Exception {
                testHelper.tearDown();
                testHelper = null;
            }
        };
    }

    protected static RequestReplyTestHelper getTestHelper() {
        // Reached only when tests run without the createTestSuite wrapper. The helper created here
        // then stays in the static field for later tests.
        if (testHelper == null) {
            System.out
                    .println("WARNING: AbstractRequestReplyTester is creating a new instance of RequestReplyTestHelper. \n         Does your test class implement \"suite()\"?");
            testHelper = new RequestReplyTestHelper();
        }
        return testHelper;
    }
}
