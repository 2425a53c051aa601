package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/sms_sent.
 */
public class SendVerifyCodeEntity extends BaseEntity {
}
