/*
 * Holds the device id and the connected terminal data so they can travel between activities as one
 * Serializable object. The terminal data is stored as a JSON string, so only String fields are
 * serialized, and each get call rebuilds the TerminalData from that string.
 */
package com.dalritra.klap.klaptophone.demo;

import core.reader.fttecnologias.com.customutils.webutils.JsonHelper;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TerminalData;

import java.io.Serializable;

public class sdkManager implements Serializable {

    /**
     * Starts empty until setConnectedTerminalData is called.
     */
    private String connectedTerminalData = "";
    private String deviceId = "";

    public TerminalData getConnectedTerminalData() {
        return (TerminalData) JsonHelper.JsonToObject(connectedTerminalData, TerminalData.class);
    }

    public void setConnectedTerminalData(TerminalData terminalData) {
        this.connectedTerminalData = JsonHelper.ObjectToJson(terminalData);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
