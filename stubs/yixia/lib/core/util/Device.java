/*
 * Stand-in for the company's core library (yixia.lib.core), which no registry serves: the kinds
 * of network a device is on.
 */
package yixia.lib.core.util;

public class Device {

    public enum NetType {
        NONE, WIFI, MOBILE
    }
}
