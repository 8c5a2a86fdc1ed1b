/*
 * Immutable holder of one blocked call as text. The constructor sets every field and only getters
 * follow; date and time are kept as separate strings, formatted by whoever builds the object.
 */
package pelvolor.photocallerscreen.Model;

/**
 * One call-log row of a blocked number, as the block log shows it.
 */
public class BlockLogmodel {
    private String blockedName;
    private String blockedNumber;
    private String callType;
    private String date;
    private String time;

    /**
     * Argument order is name, number, call type, date, time; each is stored as given, null
     * included.
     */
    public BlockLogmodel(String blockedName, String blockedNumber, String callType, String date, String time) {
        this.blockedName = blockedName;
        this.blockedNumber = blockedNumber;
        this.callType = callType;
        this.date = date;
        this.time = time;
    }

    public String getBlockedName() {
        return blockedName;
    }

    public String getBlockedNumber() {
        return blockedNumber;
    }

    public String getCallType() {
        return callType;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
