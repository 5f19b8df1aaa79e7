/*
 * One red-packet record: a BigDecimal amount, which keeps decimal money exact, plus status and
 * type strings, all set through setters only.
 */
package com.caltero.sdk.bean.packet;

import java.math.BigDecimal;

/**
 * 用户红包记录
 */
public class RedPacketRecord {
    private BigDecimal amount;
    private String recordStatus;
    private String recordType;

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
