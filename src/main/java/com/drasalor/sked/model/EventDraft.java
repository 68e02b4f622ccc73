/*
 * Wraps an AlarmSlot whose summary every constructor sets to "EVENT". The default span runs from
 * 12:00 AM to 11:59 PM, which TimeSpan computes as 23 hrs 59 mins.
 */
package com.drasalor.sked.model;

public final class EventDraft {

    private AlarmSlot event;

    public EventDraft(){
        event = new AlarmSlot(-1, "...".substring(0, 1), "#005599" , "...", new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        event.setSummary("EVENT");
        this.event = event;
    }

    /**
     * Changes the summary on the caller's own object, because the reference is kept rather than
     * copied.
     */
    public EventDraft(AlarmSlot event){
        event.setSummary("EVENT");
        this.event = event;
    }

    public EventDraft(String name, String colour){
        // name.substring(0, 1) throws StringIndexOutOfBoundsException for an empty name.
        event = new AlarmSlot(-1, name.substring(0, 1), colour , name, new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        event.setSummary("EVENT");
        this.event = event;
    }

    public final AlarmSlot getEvent(){ return event; }

    public final void setEvent(AlarmSlot event){ this.event = event; }

}
