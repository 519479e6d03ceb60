/*
 * Base for reply models: both parse overloads do nothing by default, and isValid reports a
 * protected flag that stays false until a subclass sets it.
 */
package com.welsavel.web;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ResponseModel implements Serializable {

	private static final long serialVersionUID = 2749565075541006056L;
	protected boolean isValid = false;
	public void parse(JSONObject jsonObject) {
		
	}
	public void parse(JSONArray jsonArray) {		
	}
	public boolean isValid()
	{
		return isValid;
	}
}
