// Stand-in for Huawei Mobile Services, which can't be had here.
// It signs for real: SHA256withRSA over the request's non-empty fields sorted by name.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;

import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.TreeMap;

public class PaySignUtil {
	public static String getStringForSign(PayReq req) throws IllegalAccessException {
		TreeMap<String, String> fields = new TreeMap<String, String>();
		for (Field f : PayReq.class.getFields()) {
			Object v = f.get(req);
			if (!f.getName().equals("sign") && v != null && !v.toString().isEmpty()) {
				fields.put(f.getName(), v.toString());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String k : fields.keySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(fields.get(k));
		}
		return sb.toString();
	}

	//privateKey: PKCS#8, Base64; a key that cannot be read gives null
	public static String calculateSignString(PayReq req, String privateKey) {
		try {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			s.update(getStringForSign(req).getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(s.sign());
		} catch (Exception e) {
			return null;
		}
	}
}
