// Stand-in for Espressif's esptouch (com.espressif.iot.esptouch): IEsptouchListener, told on the
// task's thread when a device has answered.
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
