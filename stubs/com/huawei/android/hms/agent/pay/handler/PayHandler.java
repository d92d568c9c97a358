// Stand-in for Huawei Mobile Services, which can't be had here.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
	public void onResult(int retCode, PayResultInfo result);
}
