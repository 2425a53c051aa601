/*
 * Supplies two executors: one thread for disk tasks and three threads for network tasks.
 */
package com.allelor.netApi.pay.google;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    public Executor diskIO = Executors.newSingleThreadExecutor();

    public Executor networkIO = Executors.newFixedThreadPool(3);
}
