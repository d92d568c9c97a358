// Stand-in for Huawei Mobile Services, which can't be had here.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
