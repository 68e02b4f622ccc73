/*
 * Holds one slot's type, label, name and start/end values together with the SyncHelper it belongs
 * to. Only start and end are visible to other classes in the package.
 */
package com.drasalor.sked.sync;

final class EventSlot {

    private SyncHelper owner;
    private String name;
    private String label;
    private int type;
    long start;
    long end;

    EventSlot(SyncHelper helper, int type, String label, String name, long start, long end){
        this.owner = helper;
        this.type = type;
        this.label = label;
        this.name = name;
        this.start = start;
        this.end = end;
    }
}
