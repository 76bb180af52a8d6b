package unnamed;

/**
 * The platform's internal telephony service, as CallUtils.endCall uses it.
 */
public interface ITelephony {
    /**
     * This declares only the one method the app calls on the service.
     */
    void endCall();
}
