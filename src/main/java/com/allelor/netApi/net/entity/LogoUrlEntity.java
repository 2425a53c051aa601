package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/getlogo.
 */
public class LogoUrlEntity extends BaseEntity {
}
