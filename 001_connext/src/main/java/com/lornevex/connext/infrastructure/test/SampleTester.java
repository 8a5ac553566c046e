/*
 * Tests for SampleImpl and WriteSampleImpl and for SampleIteratorImpl, written in JUnit 3 style.
 * The first two check construction and copy_from, comparing equality and hash codes after a copy.
 * The iterator tests check forward and backward walking, exceptions at both ends and reuse of
 * Sample objects. They also check that close returns the loan. The inner TestLoanOwner acts as the
 * loan source: it builds ten Integers, 100 to 109, each paired with a valid SampleInfo. It holds
 * them until returnLoan receives the same list and sequence back.
 */
package com.lornevex.connext.infrastructure.test;

import com.lornevex.connext.infrastructure.LoanOwner;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.SampleImpl;
import com.lornevex.connext.infrastructure.SampleIteratorImpl;
import com.lornevex.connext.infrastructure.WriteSampleImpl;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleInfoSeq;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import junit.framework.Assert;
import junit.framework.TestCase;

public class SampleTester extends TestCase {

        public SampleTester(String testName) {
            super(testName);
        }

        /**
         * Each test gets a new owner and a new iterator at index 0; getData asserts that no loan
         * is outstanding.
         */
        protected void setUp() throws Exception {
            super.setUp();
            testLoanOwner = new TestLoanOwner();
            iter = testLoanOwner.getData(dataCount);
        }

        protected void tearDown() throws Exception {
            super.tearDown();
        }


        /** To Test:
         *  -test that calling getData, get_info params work as expected
         */
        public void testSample() {
            // Built from data alone, the sample's info reports valid_data false.
            SampleImpl<String> s = new SampleImpl<String>("test string");
            assertEquals("test string", s.getData());
            assertFalse(s.getInfo().valid_data);
        }

        public void testSampleCopy() {
            RequestTest data = new RequestTest();
            data.description="Test description";
            data.id=33;

            // Several GUID and sequence-number fields get distinct non-zero values, so the
            // equality check below fails if copy_from skips any of them.
            SampleInfo info = new SampleInfo();
            info.valid_data = true;
            info.original_publication_virtual_guid.value[2] = 77;
            info.original_publication_virtual_sequence_number.low = 37;
            info.publication_virtual_guid.value[2] = 22;
            info.related_original_publication_virtual_guid.value[3] = 99;
            info.related_original_publication_virtual_sequence_number.low = 11;

            SampleImpl<RequestTest> sample = new SampleImpl<RequestTest>(
                    data, info);

            SampleImpl<RequestTest> copy =
                new SampleImpl<RequestTest>(new RequestTest());
            copy.getInfo().valid_data = true;

            copy.copy_from(sample);

            // The copy must be equal to the source and have the same hash code.
            assertEquals(sample, copy);
            assertEquals(sample.hashCode(), copy.hashCode());

        }

        public void testWriteSampleCopy() {
            RequestTest data = new RequestTest();
            data.description="Test description";
            data.id=33;

            // Both the sample identity and the related sample identity are set, so the copy must
            // carry over each of them.
            WriteParams_t info = new WriteParams_t();
            info.identity.sequence_number.low= 33;
            info.identity.writer_guid.value[4] = 77;
            info.related_sample_identity.sequence_number.low = 11;
            info.related_sample_identity.writer_guid.value[3]=23;
            WriteSampleImpl<RequestTest> sample = new WriteSampleImpl<RequestTest>(data, info);

            WriteSampleImpl<RequestTest> copy =
                new WriteSampleImpl<RequestTest>(new RequestTest());

            copy.copy_from(sample);

            assertEquals(sample, copy);
            assertEquals(sample.hashCode(), copy.hashCode());

        }

        /**
         * close hands the original list and sequence to returnLoan, which asserts they are the
         * same objects and then clears the owner's fields; the nulls checked below show the loan
         * came back.
         */
        public void testIteratorReturnLoan(){

            //test samples exist in iterator
            assertNotNull(testLoanOwner.data);
            assertNotNull(testLoanOwner.info);

            //close the iterator
            iter.close();

            //test that iterator has closed
            assertNull(testLoanOwner.data);
            assertNull(testLoanOwner.info);

        }

        /**To test:
         * -returning samples
         * -throwing exceptions.
         */
        public void testIteratorNext(){

            assertFalse(iter.hasPrevious());

            for (int i = 0; i < dataCount; i++) {
                assertTrue(iter.hasNext());
                assertEquals(i, iter.nextIndex());
                // Checks that position i holds 100 + i, e.g. index 3 gives 103, as filled in by
                // getData.
                assertEquals(new Integer(100 + i), iter.next().getData());
                assertTrue(iter.hasPrevious());
            }

            // After ten calls to next, the index equals the size, 10.
            assertEquals(dataCount, iter.nextIndex());

            assertFalse(iter.hasNext());

            // A next call past the end must throw NoSuchElementException rather than return a
            // sample.
            try {
                @SuppressWarnings("unused")
                Sample<Integer> nullSample = iter.next();
                fail("Expected NoSuchElementException exception");
            } catch (NoSuchElementException e) {
                //passes
            }

        }


        /**To test:
         * -returning samples
         * -throwing exceptions.
         */
        public void testIteratorPrevious(){
            // Leaves the iterator at index 10, so the loop below can walk back over every sample.
            testIteratorNext(); // Run the previous test to get to the end

            // previous returns the sample at index - 1 and then decrements, so i runs from 9 down
            // to 0.
            for (int i = dataCount -1; i >= 0; i--) {
                assertTrue(iter.hasPrevious());
                assertEquals(i, iter.previousIndex());
                assertEquals(new Integer(100 + i), iter.previous().getData());
                assertTrue(iter.hasNext());
            }

            // With the index back at 0, previousIndex gives -1.
            assertEquals(-1, iter.previousIndex());

            assertFalse(iter.hasPrevious());

            try {
                @SuppressWarnings("unused")
                Sample<Integer> nullSample = iter.previous();
                fail("Expected NoSuchElementException exception");
            } catch (NoSuchElementException e) {
                //passes
            }

        }  

        /**
         * next creates and stores the sample at index 0, and previous reads it back from that
         * store, so both calls return the same object.
         */
        public void testReuseSampleObject() {
            Sample<Integer> s = iter.next();
            assertSame(s, iter.previous());
        }
        

        ////FIELDS
        private SampleIteratorImpl<Integer> iter;
        private TestLoanOwner testLoanOwner;
        private int dataCount = 10;

        ////Private Classes
        class TestLoanOwner implements LoanOwner<Integer> {

            /**
             * These stay non-null while a loan is outstanding and are cleared by returnLoan.
             */
            ArrayList<Integer> data;
            SampleInfoSeq info;

            public SampleIteratorImpl<Integer> getData(int count) {
                Assert.assertNull(this.data);
                Assert.assertNull(this.info);

                // These locals shadow the fields, which are set only after the iterator is built.
                ArrayList<Integer> data = new ArrayList<Integer>(count);
                SampleInfoSeq info = new SampleInfoSeq(count);

                for (int i = 0; i < count; ++i) {
                    SampleInfo sinfo = new SampleInfo();
                    sinfo.valid_data = true;
                    info.add(sinfo);

                    data.add(100 + i);
                }

                // The iterator constructor throws when the list and sequence sizes differ; both
                // hold count entries here.
                SampleIteratorImpl<Integer> iter =
                    new SampleIteratorImpl<Integer>(this, data, info);

                this.data = data;
                this.info = info;

                return iter;
            }

            /**
             * The assertions require the exact objects that were lent, not equal copies.
             */
            public void returnLoan(List<Integer> data, SampleInfoSeq info) {
                Assert.assertSame(this.data, data);
                Assert.assertSame(this.info, info);

                this.data = null;
                this.info = null;
            }
        }
    }
