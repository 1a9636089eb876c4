// Stand-in for the platform's net.arkin.licensing.data.CustomerState: the life-cycle state of a customer (tenant).
package net.arkin.licensing.data;

public enum CustomerState { ACTIVE, EXPIRED, DELETED }
