package com.weldavel.jumbovideopokerfree;

import android.os.Message;

/**
 * Each builder uses its own what code and puts its value in arg1.
 */
public class MessageFactory
{
	public static Message createRequestMessage()
	{
		Message m = new Message();
		m.what = 1;
		return m;
	}
	
	public static Message createSelectMessage(int index)
	{
		Message m = new Message();
		m.what = 0;
		m.arg1 = index;
		return m;
	}
	
	public static Message createBetMessage(int newState)
	{
		Message m = new Message();
		m.what = 4;
		m.arg1 = newState;
		return m;
	}
	
	public static Message createDrawMessage(int actualValue)
	{
		Message m = new Message();
		m.what = 5;
		m.arg1 = actualValue;
		return m;
	}

}
