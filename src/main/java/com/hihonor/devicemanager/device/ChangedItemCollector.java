/*
 * Remapping function for HashMap.computeIfPresent that appends one changed item to the list
 * already stored under a service id and returns that same list. Type 0 appends it as a Property
 * and any other type as an Event, so the map keeps one growing list per service.
 */
package com.hihonor.devicemanager.device;

import com.hihonor.devicemanager.Event;
import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.List;
import java.util.function.BiFunction;

public final class ChangedItemCollector implements BiFunction {
    public final int type;

    public final DeepCloneable item;

    public ChangedItemCollector(DeepCloneable item, int type) {
        this.type = type;
        this.item = item;
    }

    @Override
    public final Object apply(Object t, Object u) {
        switch (type) {
            case 0:
                {
                    Property property = (Property) item;
                    // u is the map's current value. The caller's putIfAbsent guarantees it is a
                    // list. If item is not of the class its type names, the cast above throws
                    // ClassCastException.
                    List list = (List) u;
                    list.add(property);
                    return list;
                }
            default:
                {
                    Event event = (Event) item;
                    List list = (List) u;
                    list.add(event);
                    return list;
                }
        }
    }
}
