/*
 * Fetches a list of PhoneList entries from the server and wraps the outcome in a DataControlResult
 * holding a code, a message and the data. geAppVersion posts through HttpJSONSynClient and reads
 * the errors and the response right after post returns. A request error gives a failure code, a
 * malformed or empty list gives a server-error code, and only a parsed list gives success with the
 * list attached.
 */
package com.dorralin.datastatistics.utils.action;

import android.content.Context;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.core.DataControlResult;
import com.dorralin.datastatistics.core.entities.PhoneList;
import com.dorralin.datastatistics.utils.constans.Constans;
import com.dorralin.datastatistics.utils.http.HttpJSONSynClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionInteraction {
	public static DataControlResult geAppVersion(Context ctx) {
		DataControlResult controlResult = null;
		try {
			// The result starts as a network-error failure and is then overwritten by whichever
			// branch runs.
			controlResult = new DataControlResult(Constans.CodeFactory.CODE_FAILURE,ctx.getString(R.string.msg_control_net_err));
			HttpJSONSynClient httpRequest = new HttpJSONSynClient(ctx);
			httpRequest.setUrl("app/index.php?m=herotype");
			// 执行远程请求
			httpRequest.post();
			if (httpRequest.hasErrors()) {
				// The text of every request error is appended to the failure message.
				controlResult.setResultMessage(ctx.getString(R.string.msg_control_failure) + ":" + httpRequest.getAllErrors().toString());
				controlResult.setResultCode(Constans.CodeFactory.CODE_FAILURE);
			} else {
				// 获取请求内容，并对内容进行解析
				String jsonStr = httpRequest.getResp();
				// Pulls out the list field as a string; a response without that field throws
				// JSONException.
				jsonStr = new JSONObject(jsonStr).getString("list");
				// 列表为空或格式不对时抛出异常
				new JSONArray(jsonStr).getJSONObject(0);
			    // getList reads the list field from the response into PhoneList objects.
			    List<PhoneList> statusJSON = httpRequest.getList(PhoneList.class, "list");
				controlResult.setResultCode(Constans.CodeFactory.CODE_SUCCESS);
				controlResult.setResultMessage(ctx.getString(R.string.msg_control_success));
				controlResult.setResultObject(statusJSON);
			}
		} catch (Exception e) {
			// Any parse exception leaves a result with the data-error message and
			// CODE_SERVER_ERROR, which is still returned to the caller.
			e.printStackTrace();
			controlResult.setResultMessage(ctx.getString(R.string.msg_control_data_err));
			controlResult.setResultCode(Constans.CodeFactory.CODE_SERVER_ERROR);
		}
		return controlResult;
	}
}
