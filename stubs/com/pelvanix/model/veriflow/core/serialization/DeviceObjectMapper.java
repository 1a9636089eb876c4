// Stand-in for the platform's com.pelvanix.model.veriflow.core.serialization.DeviceObjectMapper: JSON form of parsed devices.
package com.pelvanix.model.veriflow.core.serialization;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.pelvanix.model.veriflow.core.Device;

import java.io.File;
import java.io.IOException;

public class DeviceObjectMapper {
    private final ObjectMapper mapper = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);

    public String write(Device device) throws IOException {
        return mapper.writeValueAsString(device);
    }

    public Device read(String json) throws IOException {
        return mapper.readValue(json, Device.class);
    }

    public void writeToFileWithDeviceView(String path, Device device) throws IOException {
        mapper.writeValue(new File(path), device);
    }
}
