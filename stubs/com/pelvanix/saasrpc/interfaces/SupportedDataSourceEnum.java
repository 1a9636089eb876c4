// Stand-in for the platform's com.pelvanix.saasrpc.interfaces.SupportedDataSourceEnum: the kinds of data source (prefixes of data source ids).
package com.pelvanix.saasrpc.interfaces;

public enum SupportedDataSourceEnum { VC, NSX, FLOWNSX }
