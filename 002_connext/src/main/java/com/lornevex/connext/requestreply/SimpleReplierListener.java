package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.Sample;

import java.util.EventListener;

/**
 * A simplified listener interface for handling requests on a replier.
 * 
 * <p>
 * This interface, along with {@link SimpleReplier} provide a simplified way of
 * handling requests.
 */
public interface SimpleReplierListener<TReq, TRep> extends EventListener {

    /**
     * Handles the request of type <code>TReq</code> and returns a reply of
     * type <code>TRep</code>.
     * 
     * <p>
     * A typical implementation looks like this:
     * 
     * <pre>
     * public ReplyType onRequestAvailable(Sample<RequestType> request) {
     *     if (request != null) {
     *         RequestType data = request.getData();
     * 
     *         ReplyType reply = <em>...user code to create a reply...</em>
     *         return reply;
     *     } else {
     *         return null;
     *     }
     * }
     * </pre>
     * 
     * @param request
     *            sample with the data to be handled
     * 
     * @return the reply to return or null to indicate no reply
     * 
     * @throws Exception
     *             any exception thrown will be swallowed by the replier and
     *             will not propagate up the stack. Throwing an exception will
     *             prevent any reply to be sent.
     * 
     */
    TRep onRequestAvailable(Sample<TReq> request);

    /**
     * Deallocates the sample when consumed by the replier.
     * 
     * <p>
     * The replier calls this method on the returned sample after trying to
     * send it. It allows the implementation of a strategy to properly reuse
     * the <code>TRep</code> object. This is useful to control the memory
     * management of objects of type <code>TRep</code>.
     * 
     * <p>
     * A typical implementation will just ignore the sample and leave it to the
     * normal GC to collect it. However, if the implementation includes a
     * <code>TRep</code> pool and need to return it to the pool, this is the
     * place to run that code.
     * 
     * @param reply
     *            the reply to return
     * 
     * @throws Exception
     *             exceptions will be swallowed and not propagated up the call
     *             stack
     * 
     */
    void returnLoan(TRep reply);

}
