// Stand-in for the platform's com.pelvanix.dataproviders.core.impl.vmware.nsx.utils.NSXUtils: NSX manager REST calls.
package com.pelvanix.dataproviders.core.impl.vmware.nsx.utils;

import com.pelvanix.dataproviders.core.common.impl.dataprovider.southbound.AbstractDPHttpsConnectionEntity.ClosableHttpClientWrapper;
import com.pelvanix.model.vmware.nsx.v4_0.IpfixConfiguration;
import com.pelvanix.storage.config.PolicyManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NSXUtils {
    static final String IPFIX_PATH = "/api/4.0/firewall/globalroot-0/config/ipfix";
    private final ClosableHttpClientWrapper client;

    public NSXUtils(ClosableHttpClientWrapper client, PolicyManager policyManager) {
        this.client = client;
    }

    public IpfixConfiguration getIpfixConfig() throws Exception {
        String xml = client.execute(new HttpGet(client.getBaseUrl() + IPFIX_PATH));
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        IpfixConfiguration config = new IpfixConfiguration();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            if ("collector".equals(node.getNodeName())) {
                IpfixConfiguration.Collector collector = new IpfixConfiguration.Collector();
                collector.setIp(text((Element) node, "ip"));
                String port = text((Element) node, "port");
                collector.setPort(port == null ? null : Integer.valueOf(port));
                config.getCollector().add(collector);
            } else {
                config.getSettings().put(node.getNodeName(), node.getTextContent().trim());
            }
        }
        return config;
    }

    public void postIpfixConfig(IpfixConfiguration config) throws Exception {
        StringBuilder xml = new StringBuilder("<ipfixConfiguration>");
        for (Map.Entry<String, String> e : config.getSettings().entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(StringEscapeUtils.escapeXml10(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        for (IpfixConfiguration.Collector c : config.getCollector()) {
            xml.append("<collector><ip>").append(StringEscapeUtils.escapeXml10(c.getIp())).append("</ip>");
            if (c.getPort() != null) {
                xml.append("<port>").append(c.getPort()).append("</port>");
            }
            xml.append("</collector>");
        }
        HttpPut put = new HttpPut(client.getBaseUrl() + IPFIX_PATH);
        put.setEntity(new StringEntity(xml.append("</ipfixConfiguration>").toString(), ContentType.APPLICATION_XML));
        client.execute(put);
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
