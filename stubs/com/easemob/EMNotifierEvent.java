// Stand-in for the Easemob chat SDK (com.easemob): one chat event with the object it is about.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventNewCMDMessage,
        EventReadAck,
        EventOfflineMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** The message (or list of messages for EventOfflineMessage) the event is about. */
    public Object getData() {
        return data;
    }
}
