package com.hihonor.devicemanager.utils;

/**
 * Base of the device profile's models (services, properties, events, actions), which the
 * change collectors gather.
 */
public abstract class DeepCloneable {
}
