package com.aliyun.mbaas.oss.storage;

// Stand-in for the Aliyun OSS mBaaS SDK's task handle; the app only declares it (always null).

public class TaskHandler {
}
