/*
 * Parses every command-line argument into a request before any DDS entity exists, so a bad
 * argument ends the run with exit status 2 and nothing to clean up. It then creates one
 * participant on domain 0, builds both repliers and a requester for each service name inside it,
 * and sends the requests one at a time through call, which waits for a reply or for REPLY_TIMEOUT
 * to pass. The requesters and repliers are closed in the finally block before the participant is
 * deleted. The exit status is 1 when any request went unanswered and 0 otherwise.
 */
package com.lornevex.connext.example;

import com.lornevex.connext.example.type.ConfirmationKind;
import com.lornevex.connext.example.type.PrinterInfo;
import com.lornevex.connext.example.type.PrinterInfoTypeSupport;
import com.lornevex.connext.example.type.PrinterQuery;
import com.lornevex.connext.example.type.PrinterQueryTypeSupport;
import com.lornevex.connext.example.type.PurchaseConf;
import com.lornevex.connext.example.type.PurchaseConfTypeSupport;
import com.lornevex.connext.example.type.PurchaseOrder;
import com.lornevex.connext.example.type.PurchaseOrderTypeSupport;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.requestreply.Replier;
import com.lornevex.connext.requestreply.ReplierListener;
import com.lornevex.connext.requestreply.ReplierParams;
import com.lornevex.connext.requestreply.Requester;
import com.lornevex.connext.requestreply.SimpleReplier;
import com.lornevex.connext.requestreply.SimpleReplierListener;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantQos;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.StatusKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs two services in one participant and sends them the requests given on the command line:
 * "PrinterService", a SimpleReplier that answers a PrinterQuery with a PrinterInfo, and
 * "PurchaseService", a Replier whose listener answers a PurchaseOrder with a PurchaseConf.
 * Each request is sent in turn, and its reply is awaited and printed before the next one is sent.
 */
public class RequestReplyExample {

    /**
     * Printed to standard error when parseRequests rejects the arguments; each form matches a
     * branch there, e.g. query:color:600 or order:pen:5.
     */
    static final String USAGE = "usage: RequestReplyExample"
        + " (query:color:<resolution> | query:mono:<resolution> | order:<product>:<quantity>)...";

    /** How long to wait for each reply. */
    private static final Duration_t REPLY_TIMEOUT = new Duration_t(10, 0);

    public static void main(String[] args) {
        List<Object> requests = parseRequests(args);
        if (requests == null) {
            System.err.println(USAGE);
            // Status 2 keeps bad arguments apart from status 1, which means that some request got
            // no reply.
            System.exit(2);
        }

        DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
        DomainParticipantQos qos = new DomainParticipantQos();
        // The QoS object is filled with the factory defaults and then handed unchanged to
        // create_participant.
        factory.get_default_participant_qos(qos);
        // Domain 0, no participant listener and an empty status mask.
        DomainParticipant participant = factory.create_participant(0, qos, null, StatusKind.STATUS_MASK_NONE);

        // All four start as null so the finally block closes only those that were built; if a
        // constructor throws, the ones after it stay null and are skipped.
        SimpleReplier<PrinterQuery, PrinterInfo> printerReplier = null;
        Replier<PurchaseOrder, PurchaseConf> purchaseReplier = null;
        Requester<PrinterQuery, PrinterInfo> printerRequester = null;
        Requester<PurchaseOrder, PurchaseConf> purchaseRequester = null;
        boolean allAnswered = true;
        try {
            printerReplier = createPrinterReplier(participant);
            purchaseReplier = createPurchaseReplier(participant);
            printerRequester = new Requester<PrinterQuery, PrinterInfo>(participant,
                "PrinterService", PrinterQueryTypeSupport.get_instance(),
                PrinterInfoTypeSupport.get_instance());
            purchaseRequester = new Requester<PurchaseOrder, PurchaseConf>(participant,
                "PurchaseService", PurchaseOrderTypeSupport.get_instance(),
                PurchaseConfTypeSupport.get_instance());

            // Index i matches both lists because parseRequests adds exactly one request per
            // argument, in argument order, which lets args[i] label the printed line.
            for (int i = 0; i < requests.size(); i++) {
                Object request = requests.get(i);
                String answer;
                if (request instanceof PrinterQuery) {
                    PrinterInfo info = call(printerRequester, (PrinterQuery) request);
                    answer = info == null ? null : info.name;
                } else {
                    // Anything that is not a PrinterQuery is a PurchaseOrder, since parseRequests
                    // builds only those two types.
                    PurchaseConf conf = call(purchaseRequester, (PurchaseOrder) request);
                    // The reply is shown by its enumerator name; e.g. an order of 5 prints
                    // ACCEPTED and an order of 0 prints REJECTED.
                    answer = conf == null ? null : conf.result.name();
                }
                if (answer == null) {
                    allAnswered = false;
                    // With the 10-second timeout this reads "no reply within 10 s"; the loop goes
                    // on to the next request, and only the exit status records the miss.
                    answer = "no reply within " + REPLY_TIMEOUT.sec + " s";
                }
                // Example line: query:color:600 -> color printer, 600 dpi.
                System.out.println(args[i] + " -> " + answer);
            }
        } finally {
            // Requesters are closed before the repliers they talk to, and all four are closed
            // before the participant that contains them.
            if (purchaseRequester != null) {
                purchaseRequester.close();
            }
            if (printerRequester != null) {
                printerRequester.close();
            }
            if (purchaseReplier != null) {
                purchaseReplier.close();
            }
            if (printerReplier != null) {
                printerReplier.close();
            }
            // DDS does not delete a participant that still contains entities, so anything left
            // after the close calls is removed first.
            participant.delete_contained_entities();
            factory.delete_participant(participant);
        }
        if (!allAnswered) {
            // Exits only after the finally block has run, so the entities are deleted before the
            // nonzero status is returned.
            System.exit(1);
        }
    }

    /**
     * One PrinterQuery or PurchaseOrder per argument, or null if there is none or one is not of
     * the forms in USAGE.
     */
    static List<Object> parseRequests(String[] args) {
        // No arguments at all count as a usage error, not as an empty run.
        if (args.length == 0) {
            return null;
        }
        List<Object> requests = new ArrayList<Object>();
        for (String arg : args) {
            // The limit -1 keeps trailing empty fields, so "order:pen:" yields three parts with an
            // empty third that parseInt rejects, instead of two parts.
            String[] parts = arg.split(":", -1);
            // A product or value that contains a colon gives more than three parts and is
            // rejected.
            if (parts.length != 3) {
                return null;
            }
            try {
                // The second field must be exactly color or mono; query:gray:300 falls through to
                // the final else and rejects the whole argument list.
                if (parts[0].equals("query")
                        && (parts[1].equals("color") || parts[1].equals("mono"))) {
                    PrinterQuery query = new PrinterQuery();
                    query.color = parts[1].equals("color");
                    // parseInt accepts a sign, so query:mono:-300 parses; nothing here checks the
                    // range.
                    query.resolution = Integer.parseInt(parts[2]);
                    requests.add(query);
                } else if (parts[0].equals("order")) {
                    PurchaseOrder order = new PurchaseOrder();
                    order.product = parts[1];
                    // Quantities outside 1 to 100, even negative ones, still parse here;
                    // PurchaseService answers them with REJECTED.
                    order.quantity = Integer.parseInt(parts[2]);
                    requests.add(order);
                } else {
                    return null;
                }
            } catch (NumberFormatException e) {
                // One bad number discards the whole list, just as a bad form does.
                return null;
            }
        }
        return requests;
    }

    /** Sends one request and returns the data of the first reply, or null if none comes in time. */
    private static <TReq, TRep> TRep call(Requester<TReq, TRep> requester, TReq request) {
        // The request is sent before the reply sample is created, so the wait below counts only
        // from after sending.
        requester.sendRequest(request);
        Sample<TRep> reply = requester.createReplySample();
        // receiveReply waits up to REPLY_TIMEOUT; a false result is treated as no reply, and the
        // caller reports it as a timeout.
        if (!requester.receiveReply(reply, REPLY_TIMEOUT)) {
            return null;
        }
        // Only the data is returned; the sample's info is dropped.
        return reply.getData();
    }

    /** The "PrinterService": describes the printer that a query asks for. */
    static SimpleReplier<PrinterQuery, PrinterInfo> createPrinterReplier(
            DomainParticipant participant) {
        // Registered under the service name PrinterService, the same name the printer requester in
        // main uses.
        return new SimpleReplier<PrinterQuery, PrinterInfo>(participant, "PrinterService",
            new SimpleReplierListener<PrinterQuery, PrinterInfo>() {
                public PrinterInfo onRequestAvailable(Sample<PrinterQuery> request) {
                    if (!request.getInfo().valid_data) {
                        // A sample without valid data has nothing to describe, so no PrinterInfo
                        // is built for it.
                        return null;
                    }
                    PrinterQuery query = request.getData();
                    PrinterInfo info = new PrinterInfo();
                    // E.g. color true and resolution 600 give "color printer, 600 dpi"; color
                    // false gives "monochrome printer, 600 dpi".
                    info.name = (query.color ? "color" : "monochrome") + " printer, "
                        + query.resolution + " dpi";
                    return info;
                }

                // Each reply is a new object that nothing else holds, so nothing is given back
                // here.
                public void returnLoan(PrinterInfo reply) {
                }
            },
            PrinterQueryTypeSupport.get_instance(), PrinterInfoTypeSupport.get_instance());
    }

    /**
     * The "PurchaseService": accepts an order of 1 to 100 items and rejects any other. Its
     * listener takes every request available and answers each one.
     */
    public static Replier<PurchaseOrder, PurchaseConf> createPurchaseReplier(
            DomainParticipant participant) {
        ReplierListener<PurchaseOrder, PurchaseConf> listener =
            new ReplierListener<PurchaseOrder, PurchaseConf>() {
                public void onRequestAvailable(Replier<PurchaseOrder, PurchaseConf> replier) {
                    // Takes every pending request at once, so a burst of orders is answered in a
                    // single call of the listener.
                    Sample.Iterator<PurchaseOrder> it = replier.takeRequests();
                    try {
                        while (it.hasNext()) {
                            Sample<PurchaseOrder> request = it.next();
                            if (!request.getInfo().valid_data) {
                                // An invalid sample gets no reply, and the loop moves on to the
                                // next request.
                                continue;
                            }
                            int quantity = request.getData().quantity;
                            PurchaseConf reply = new PurchaseConf();
                            // Both bounds are inclusive: 1 and 100 are ACCEPTED, while 0 and 101
                            // are REJECTED.
                            reply.result = quantity >= 1 && quantity <= 100
                                ? ConfirmationKind.ACCEPTED
                                : ConfirmationKind.REJECTED;
                            // The request's identity goes with the reply so that the reply is tied
                            // to the request that caused it.
                            replier.sendReply(reply, request.getIdentity());
                        }
                    } finally {
                        // Closes the iterator even when sendReply throws partway through the
                        // batch.
                        it.close();
                    }
                }
            };
        // The service name and listener are set on the params, and the Replier is built from those
        // params.
        return new Replier<PurchaseOrder, PurchaseConf>(
            new ReplierParams<PurchaseOrder, PurchaseConf>(participant,
                    PurchaseOrderTypeSupport.get_instance(), PurchaseConfTypeSupport.get_instance())
                .setServiceName("PurchaseService")
                .setReplierListener(listener));
    }
}
