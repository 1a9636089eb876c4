// Stand-in for the platform's com.pelvanix.saasrpc.interfaces.NodeInfo: a platform or collector node's identity (its
// thrift struct; the stand-in keeps the fields the callers read).
package com.pelvanix.saasrpc.interfaces;

public class NodeInfo {
    public String nodeId;
    public String customerId;

    public String getCustomerId() {
        return customerId;
    }

    @Override
    public String toString() {
        return "NodeInfo(nodeId:" + nodeId + ", customerId:" + customerId + ")";
    }
}
