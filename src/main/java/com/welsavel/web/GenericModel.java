/*
 * A model that accepts any reply: isValid always returns true and nothing is parsed.
 */
package com.welsavel.web;

public class GenericModel extends ResponseModel {

	private static final long serialVersionUID = 7166042531884258120L;

	public boolean isValid() {
		return true;
	}
}
