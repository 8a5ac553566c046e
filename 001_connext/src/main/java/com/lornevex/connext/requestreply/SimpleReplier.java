/*
 * Wraps a Replier so that user code only supplies a listener that turns one request into one
 * reply. The constructor validates the params, wraps the user listener in an adapter, and copies
 * the params into ReplierParams with the adapter as the listener. It then builds the Replier. When
 * requests arrive, the adapter takes all pending requests. For each one it calls the user listener
 * and sends any non-null reply, tagged with the request's identity. close shuts the Replier down.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.topic.TypeSupport;

public class SimpleReplier<TReq, TRep> extends CloseableFinalizer {

    /**
     * Bridges the Replier's callback to the simpler user listener, which only sees one request at
     * a time.
     */
    private class ReplierListenerAdapter implements
    ReplierListener<TReq, TRep> {

        private SimpleReplierListener<TReq, TRep> userListener;

        public ReplierListenerAdapter(SimpleReplierListener<TReq, TRep> userListener) {
            this.userListener = userListener;
        }

        /**
         * The assert checks that only the Replier created by this object calls in. Each request
         * has its own try block, so an exception in one request is printed and the loop moves on
         * to the next.
         */
        public void onRequestAvailable(Replier<TReq, TRep> replier) {
            assert (replier == SimpleReplier.this.replier);

            Sample.Iterator<TReq> i = replier.takeRequests();

            try {
                while (i.hasNext()) {
                    Sample<TReq> request = null;
                    try {
                        request = i.next();
                        TRep reply = userListener.onRequestAvailable(request);
                        // A null reply means nothing is sent for this request and nothing is
                        // handed back to the listener.
                        if (reply != null) {
                            try {
                                replier.sendReply(reply, request.getIdentity());
                            } finally {
                                // Runs even when sendReply throws, so the listener always gets
                                // back every non-null reply it produced.
                                userListener.returnLoan(reply);
                            }
                        }
                    } catch (Exception ex) {
                        System.out
                                .println("Exception was thrown while processing request");
                        ex.printStackTrace();
                    }
                }

            } finally {
                // Closes the iterator even if hasNext or next throws.
                i.close();
            }
        }
    }

    private ReplierListenerAdapter listener;
    private Replier<TReq, TRep> replier;

    public SimpleReplier(DomainParticipant participant, String serviceName, SimpleReplierListener<TReq, TRep> listener,
            TypeSupport requestTypeSupport, TypeSupport replyTypeSupport) {
        this(new SimpleReplierParams<TReq, TRep>(participant, listener, requestTypeSupport, replyTypeSupport).setServiceName(serviceName));
    }

    /**
     * Order matters here. validate runs first, so bad params throw before any entity exists. The
     * adapter must exist before ReplierParams is built, because the Replier receives it at
     * construction.
     */
    public SimpleReplier(SimpleReplierParams<TReq, TRep> params) {
        params.validate();

        listener = new ReplierListenerAdapter(params.getSimpleReplierListener());

        ReplierParams<TReq, TRep> replierParams = new ReplierParams<TReq, TRep>(params);
        replierParams.setReplierListener(listener);

        this.replier = new Replier<TReq, TRep>(replierParams);
    }

    @Override
    public void close() {
        // Nulling the field makes a second close call do nothing.
        if (replier != null) {
            replier.close();
            replier = null;
        }
    }

}
