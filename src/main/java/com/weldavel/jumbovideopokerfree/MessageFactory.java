/*
 * Builds bare android.os.Message objects in which what selects the request kind and arg1, where
 * set, carries a variant or pay-table id; no target is set, so callers send them through their own
 * Handler.
 */
package com.weldavel.jumbovideopokerfree;

import android.os.Message;

public class MessageFactory
{
	public static Message createInsufficientFundsMessage()
	{
		Message m = new Message();
		m.what = 1;
		return m;
	}
	
	public static Message createSelectMessage(int variantId)
	{
		Message m = new Message();
		m.what = 0;
		m.arg1 = variantId;
		return m;
	}
	
	public static Message createPayTableMessage(int variantId)
	{
		Message m = new Message();
		m.what = 4;
		m.arg1 = variantId;
		return m;
	}
	
	public static Message createDealMessage(int payTableId)
	{
		Message m = new Message();
		m.what = 5;
		m.arg1 = payTableId;
		return m;
	}

}
