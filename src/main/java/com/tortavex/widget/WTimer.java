/*
 * Wraps a repeating Swing timer: once started, every ms milliseconds it increments count and
 * passes itself to the client's onTimerFired on the event thread.
 */
package com.tortavex.widget;

import com.tortavex.base.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class WTimer implements ActionListener
	{
	Widget client;
	Timer timer;
	public int count;
	
	public WTimer(Widget client, int ms)
		{
		this.client = client;
		count = 0;
		timer = new Timer(ms, this);
		}
	@Override
	public void actionPerformed(ActionEvent evt)
		{
		count++;
		client.onTimerFired(this);
		}
	public void start()
		{
		timer.start();
		Log.test(timer.isRunning());
		}
	public void stop()
		{
		timer.stop();
		}
	}
