/*
 * Reads success, reason and token from a JSON object, and becomes valid only if all three are
 * present with the expected types.
 */
package com.welsavel.web;

import org.json.JSONObject;

public class UnsecureModel extends ResponseModel {

	private static final long serialVersionUID = -8053926821449988057L;
	private boolean mSuccess = true;
	private String mReason;
	private String mSecurityToken;
	
	@Override
	public void parse(JSONObject jsonObject) {
		// Fields are assigned in order, so a failure partway through leaves the earlier fields set
		// while isValid stays false.
		try {
			mSuccess = jsonObject.getBoolean("success");
			mReason = jsonObject.getString("reason");
			mSecurityToken = jsonObject.getString("token");
			this.isValid = true;
		}
		catch (Exception e) {
			
		}
	}
	public boolean isSuccess() {
		return mSuccess;
	}
	public String getReason() {
		return mReason;
	}
	public String getSecurityToken() {
		return mSecurityToken;
	}
}
