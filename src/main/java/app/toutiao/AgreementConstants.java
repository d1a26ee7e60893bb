package app.toutiao;

public class AgreementConstants {
    /** Bundle key of the protocol screen: 1 the agreement box was already checked, 2 it was not. */
    public static final String SEND_EVENT_AGREEMENT = "send_event_agreement";
}
