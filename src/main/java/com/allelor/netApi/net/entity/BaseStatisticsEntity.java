package com.allelor.netApi.net.entity;

/**
 * Reply of the statistics server; only logged.
 */
public class BaseStatisticsEntity extends BaseEntity {
}
