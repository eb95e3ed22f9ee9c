// Stand-in for the app's sign-in, which the app's code does not hold and nothing starts. Given a merchant's
// phone it asks the backend for that merchant's profile (processing code 999001 of the backend stand-in) and
// stores it under the storage keys the app's screens read, as a sign-in would. It passes no gate: the values
// are the server's, so a merchant that is not real-name verified stays so. Used by the runner and the tests.
package signin;

import android.content.Context;

import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SignIn {
	/** keys the app reads from StorageCustomerInfoUtil; every other profile key goes to StorageCustomerInfo02Util */
	private static final List<String> CUSTOMER_KEYS = Arrays.asList("customerNum", "agentNo", "phoneNum", "min", "max");

	/** Signs the merchant with this phone in; returns false when the server knows no such merchant. */
	public static boolean signIn(Context context, String phone) throws Exception {
		HashMap<Integer, String> request = new HashMap<Integer, String>();
		request.put(0, "0700");
		request.put(1, phone);
		request.put(3, "999001");
		request.put(59, Constant.VERSION);
		request.put(64, Constant.getMacData(request));
		JSONObject reply = new JSONObject(get(Constant.getUrl(request)));
		if (!"00".equals(reply.getString("39"))) {
			return false;
		}
		JSONObject profile = new JSONObject(reply.getString("57"));
		for (Iterator<String> keys = profile.keys(); keys.hasNext();) {
			String key = keys.next();
			String value = profile.getString(key);
			if (CUSTOMER_KEYS.contains(key)) {
				StorageCustomerInfoUtil.putInfo(context, key, value);
			} else {
				StorageCustomerInfo02Util.putInfo(context, key, value);
			}
		}
		// the saved login phone, which the settings screen removes on log-out
		context.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit().putString("phoneNum", phone).commit();
		return true;
	}

	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
