// Stand-in for the platform's com.pelvanix.ipfix.sources.NfcapdReader: reads flow records from nfcapd files. The platform's
// nfcapd file-format decoder is not part of this stand-in: opening a file fails with an IOException.
package com.pelvanix.ipfix.sources;

import com.pelvanix.ipfix.helpers.CifMapper;
import com.pelvanix.ipfix.helpers.IpDomainMapper;

import java.io.IOException;

import org.slf4j.Logger;

public class NfcapdReader {
    public NfcapdReader(String file, int bufferSize, boolean verify) throws IOException {
        throw new IOException("Reading nfcapd files in-process needs the platform's nfcapd decoder: " + file);
    }

    public NfcapdCommon.CommonData getNextRecord() throws IOException {
        return null;
    }

    /** One flow with the domains of its ends (physical lookup), null for no data. */
    public static IpfixRecord convert(NfcapdCommon.CommonData cd, IpDomainMapper domainMapper, CifMapper cifMapper, Logger logger, boolean isSflow) {
        if (cd == null) {
            return null;
        }
        IpfixRecord record = new IpfixRecord();
        record.flows.add(new IpfixFlow(cd, domainMapper.getIpDomainPhy(cd.srcIp, cd.dstIp)));
        return record;
    }
}
