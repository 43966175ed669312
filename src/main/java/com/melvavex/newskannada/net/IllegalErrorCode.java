/*
 * Checked exception that carries the response body through the request's status-code error path.
 */
package com.melvavex.newskannada.net;

public class IllegalErrorCode extends Exception{
	private static final long serialVersionUID = 1L;
	public IllegalErrorCode(String detailMessage) {
		super(detailMessage);
	}


	@Override
	public String getMessage() {
		return super.getMessage();
	}
	
	
}
