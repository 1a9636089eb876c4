/*
 * Sample for GenerateProtoDefsTest; its getter return types declare a NIC list and an enum state.
 */
package com.pelvanix.datacontracts.sample;

import com.pelvanix.datacontracts.PelvanixBaseUiObject;

import java.util.List;

public class SampleHostUI extends PelvanixBaseUiObject {

    public List<SampleNicUI> getNics() {
        return null;
    }

    public SampleState getState() {
        return null;
    }
}
