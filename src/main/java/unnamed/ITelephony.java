package unnamed;

/**
 * The platform's internal telephony service, as CallUtils.endCall uses it: a() ends the call.
 */
public interface ITelephony {
    void a();
}
