package com.allelor.netApi.net.entity;

/**
 * Reply of api/pay/getPaymentInfo.
 */
public class PaymentInfoEntity extends BaseEntity {
}
