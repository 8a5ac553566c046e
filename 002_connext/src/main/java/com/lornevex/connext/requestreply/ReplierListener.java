package com.lornevex.connext.requestreply;

import java.util.EventListener;

/**
 * Receives notifications when new requests are received by the replier.
 * 
 * @param <TReq> the type of Request samples handled by the replier
 * @param <TRep> the type of Reply samples handled by the replier
 */
public interface ReplierListener<TReq, TRep> extends EventListener {
  /**
   * Invoked from the request reader's data-available callback with the owning Replier.
   */
  public void onRequestAvailable(Replier<TReq, TRep> replier);
}
