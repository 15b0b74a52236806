/*
 * Wraps a single cashAuditId, set once by the constructor.
 */
package com.common.retrofit.entity.params;

public class RecordParams {
    private int cashAuditId;

    public RecordParams(int cashAuditId) {
        this.cashAuditId = cashAuditId;
    }
}
