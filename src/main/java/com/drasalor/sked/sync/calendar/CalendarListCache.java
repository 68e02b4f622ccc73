/*
 * Map from calendar id to CalendarInfo, rebuilt from a fetched calendar list while holding the
 * map's lock.
 */
package com.drasalor.sked.sync.calendar;

import com.google.api.services.calendar.model.CalendarListEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CalendarListCache {
    
    private final Map<String, CalendarInfo> entries = new HashMap<>();

    private CalendarInfo find(String id){
        synchronized (entries){
            return entries.get(id);
        }
    }
    
    final void refresh(List<CalendarListEntry> entries){
        synchronized (this.entries){
            // Clearing first means the map ends up holding exactly the listed entries. An id
            // repeated in the list updates the earlier info instead of adding a second.
            this.entries.clear();
            for (CalendarListEntry entry : entries){
                // Java monitors are reentrant, so this inner lock and the one in find do not block
                // the thread that already holds the map.
                synchronized (this.entries){
                    CalendarInfo info = find(entry.getId());
                    if (info == null){
                        this.entries.put(entry.getId(), new CalendarInfo(entry));
                    } else {
                        info.update(entry);
                    }
                }
            }
        }
    }
}
