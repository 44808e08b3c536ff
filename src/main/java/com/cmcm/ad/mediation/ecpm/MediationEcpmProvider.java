/*
 * Supplies a backup eCPM string for a mediated ad.
 */
package com.cmcm.ad.mediation.ecpm;

/**
 * 聚合广告的备用价格，在展示价格不可用（≤0）时使用
 */
public interface MediationEcpmProvider {
    String getEcpm();
}
