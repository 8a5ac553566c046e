/*
 * Turns a SimpleReplierListener, which maps one request to one reply, into a working Replier. The
 * constructor validates the params, wraps the user listener in an inner adapter and passes that
 * adapter to a Replier built from the same params. When requests arrive, the adapter takes them,
 * calls the user listener for each one, sends any non-null reply tagged with that request's
 * identity, and then returns the reply's loan. close releases the replier.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.topic.TypeSupport;

/**
 * A utility class to aid the implementation of a server.
 * 
 * Accepts a {@link SimpleReplierListener}, wraps it in an implementation of
 * {@link ReplierListener} and creates a replier to automatically handle the
 * received request and send a reply back to the clients.
 */
public class SimpleReplier<TReq, TRep> extends CloseableFinalizer {

    public SimpleReplier(DomainParticipant participant,
            String serviceName,
            SimpleReplierListener<TReq, TRep> listener,
            TypeSupport requestTypeSupport,
            TypeSupport replyTypeSupport) {
        // This convenience constructor only fills in a params object with the service name. It
        // then delegates, so validation and replier creation happen in one place.
        this(new SimpleReplierParams<TReq, TRep>(participant,
                                                 listener,
                                                 requestTypeSupport,
                                                 replyTypeSupport)
                .setServiceName(serviceName));
    }

    public SimpleReplier(SimpleReplierParams<TReq, TRep> params) {
        // Validation runs before anything is created. A missing listener therefore throws
        // RETCODE_BAD_PARAMETER without leaving a half-built replier behind.
        params.validate();

        listener = new ReplierListenerAdapter(
                params.getSimpleReplierListener());

        // The Replier gets these params plus the adapter as its listener, so its request
        // notifications reach the user's listener through the adapter.
        ReplierParams rparams = new ReplierParams<TReq, TRep>(params);
        rparams.setReplierListener(listener);
        replier = new Replier<TReq, TRep>(rparams);
    }

    @Override
    public void close() {
        // The null check and reset make close idempotent: a second call finds no replier and does
        // nothing.
        if (replier != null) {
            replier.close();
            replier = null;
        }
    }

    private Replier<TReq, TRep> replier;

    private ReplierListenerAdapter listener;

    private class ReplierListenerAdapter implements ReplierListener<TReq, TRep> {

        private SimpleReplierListener<TReq, TRep> userListener;

        public ReplierListenerAdapter(SimpleReplierListener<TReq, TRep> listener) {
            userListener = listener;
        }

        public void onRequestAvailable(Replier<TReq, TRep> replier) {
            assert replier == SimpleReplier.this.replier;

            // The iterator is closed in the finally block even if the loop exits early, so the
            // taken requests are always released.
            Sample.Iterator<TReq> it = replier.takeRequests();
            try {

                while (it.hasNext()) {
                    TRep reply = null;
                    Sample<TReq> request = null;

                    // Each request gets its own try block, so an exception from next, the user
                    // listener or sendReply is printed and the loop moves on to the remaining
                    // requests.
                    try {
                        request = it.next();
                        reply = userListener.onRequestAvailable(request);

                        // A null reply means no reply is sent, and returnLoan is not called.
                        if (reply != null) {
                            try {
                                replier.sendReply(reply, request.getIdentity());
                            } finally {
                                // Because this is in a finally block, the reply goes back to the
                                // user even when sendReply throws.
                                userListener.returnLoan(reply);
                            }
                        }

                    } catch (Exception e) {
                        // nothing we can do
                        System.out
                                .println("Exception was thrown while processing request");
                        e.printStackTrace();
                    }
                }
            } finally {
                it.close();
            }

        }

    }
}
