/*
 * Shares the GPS position by text message and turns incoming position messages into map waypoints.
 * start loads sms_data.txt from the data folder and, if that succeeds, starts a timer whose task
 * calls sendIfDue. sendIfDue sends through sendPosition once the interval has passed. onReceive
 * spots the sms_VelreLia tag in incoming messages, stops the broadcast, and creates or moves a
 * waypoint for the sender. All state is static, shared by the timer thread, the receiver and other
 * callers.
 */
package VelreLia.Main;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;

public class Sms extends BroadcastReceiver
{
	// Called by the poll task: sends the position when auto send is on and the interval has passed
	static void sendIfDue ()
	{
		// A false return, such as a move shorter than lockDistance, leaves nextSendTime unchanged,
		// so the check repeats at the next poll. A true return, even when SMS is inactive or has
		// no numbers, pushes the next send a full interval ahead: 600000 ms for interval 10.
		if (autoSend && System.currentTimeMillis() >= nextSendTime && sendPosition(false))
		{
			nextSendTime = System.currentTimeMillis() + (interval * 60 * 1000);
		}
	}

	public static void start ()
	{
		// Without a readable settings file no timer is created; otherwise the first send is due
		// one interval after start, polled from 30 s after start and then every 20 s.
		if (loadSettings())
		{
			nextSendTime = System.currentTimeMillis() + (interval * 60 * 1000);
			
            scheduler = new Timer();
            scheduler.schedule(new SmsPollTask(), 30 * 1000, 20 * 1000);
		}
		
	    return;
	}

	public static boolean sendPosition(boolean force)
	{
		boolean success = true;
		
		// Returns true when there is nothing to do, so sendIfDue treats inactive or numberless
		// settings as done.
		if (!active)
		{
			return success;
		}
		else if (sendCount == 0)
		{
			AppSettings.showMessage ("SMS Position - No phone numbers to send to!");
			
			return success;
		}
		else if (!force)
		{
			// Unless forced, a fix within lockDistance metres of the last sent position is not
			// sent; before the first send the reference point is 0,0.
			if (cLib.CircleDistanceMeters (AppSettings.gpsLat, AppSettings.gpsLon, lastLatitude, lastLongitude) < lockDistance)
			{
				success = false;
				
				return success;
			}
		}
		
		String t = "";
		
		// The order tag, name, latitude, longitude, altitude matches the fields 2 to 5 that
		// onReceive reads back.
		t = "sms_VelreLia";
		
		t = t + "," + AppSettings.sanitizeField(name);
		
		t = t + "," + AppSettings.sanitizeField(AppSettings.formatDecimals(AppSettings.gpsLat, 10));
		
		t = t + "," + AppSettings.sanitizeField(AppSettings.formatDecimals(AppSettings.gpsLon, 10));
		
		t = t + "," + AppSettings.sanitizeField(AppSettings.formatDecimals(AppSettings.altitude, 2));

        try
        {
			Intent i = new Intent (AppSettings.contentView.getContext(), Sms.class);
			PendingIntent pi = PendingIntent.getActivity (AppSettings.contentView.getContext(), 0, i, 0);
			SmsManager sm = SmsManager.getDefault();

			// Every number gets the same text; an exception on any number stops the loop, reports
			// failure and leaves the last position unchanged.
			for (int ii=0; ii<sendCount; ii++)
				sm.sendTextMessage(sendTo[ii], null, t, pi, null);    
			AppSettings.showMessage ("SMS position Sent");    
			// A position not sent is tried again at the next check
			lastLatitude = AppSettings.gpsLat;
			lastLongitude = AppSettings.gpsLon;
        }
    	catch (Exception e)
    	{
    		AppSettings.showMessage ("SMS position NOT Sent");
    		success = false;
    	}
		
		return success;
	}

	private static boolean loadSettings()
	{
		boolean success = false;
		
		String s = new String();

		// Only these three are reset per load; name, interval, lockDistance and altInDesc keep
		// earlier values when the file omits them.
		active = false;
		autoSend = false;
		sendCount = 0;

		if (AppSettings.fileExists (AppSettings.dataFolder + "/sms_data.txt"))
		{
			try
			{
				FileInputStream file = new FileInputStream (AppSettings.dataFolder + "/sms_data.txt");
				BufferedInputStream buffer = new BufferedInputStream(file);
				DataInputStream data = new DataInputStream(buffer);

				while (data.available() != 0)
				{
					// Blank lines and lines starting with ';' are skipped; keys and TRUE values
					// are compared case-insensitively, and any other value leaves the flag
					// unchanged.
					s = data.readLine().trim();

					if (s.length() == 0)
					{
						continue;
					}
					else if (s.substring(0, 1).equals(";"))
					{
						continue;
					}
					else
					{	
						String key = AppSettings.getField(s, 1, "");
						key = key.toUpperCase();

						if (key.equals("ACTIVE"))
						{
							if (AppSettings.getField(s, 2, "xxx").toUpperCase().equals("TRUE"))
							{
								active = true;
							}
						}
						
						if (key.equals("AUTO_SEND"))
						{
							if (AppSettings.getField(s, 2, "xxx").toUpperCase().equals("TRUE"))
							{
								autoSend = true;
							}
						}
						
						if (key.equals("ALT_IN_DESC"))
						{
							if (AppSettings.getField(s, 2, "xxx").toUpperCase().equals("TRUE"))
							{
								altInDesc = true;
							}
						}
						
						if (key.equals("NAME"))
						{
							name = AppSettings.getField(s, 2, "xxx");
						}
						
						// INTERVAL is in minutes and STATIC_LOCK in metres, as used by sendIfDue
						// and sendPosition.
						if (key.equals("INTERVAL"))
						{
							String z = AppSettings.getField(s, 2, "10");
							interval = AppSettings.parseInt(z);
						}
						
						if (key.equals("STATIC_LOCK"))
						{
							String z = AppSettings.getField(s, 2, "25");
							lockDistance = AppSettings.parseInt(z);
						}
						
						// At most 20 SEND_TO lines are kept, the size of sendTo; later ones are
						// ignored.
						if (key.equals("SEND_TO"))
							if (sendCount < 20)
							{
								sendTo[sendCount] = AppSettings.getField(s, 2, "");
								sendCount++;
							}
					}
				}
				file.close();
				buffer.close();
				data.close();
				success = true;
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return success;
	}
	
	@Override
	public void onReceive (Context context, Intent intent)
	{
		if (active)
		{
	        Bundle bundle = intent.getExtras();
	        SmsMessage[] msgs = null;
	        String str = "";            
			
			if (bundle != null)
			{
		       //---retrieve the SMS message received---
		       Object[] pdus = (Object[]) bundle.get("pdus");
		       msgs = new SmsMessage[pdus.length];            
		
		       for (int i=0; i<msgs.length; i++)
		       {
		    	   msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
		           str += "SMS from " + msgs[i].getOriginatingAddress(); 
		           str += " :" ;
		           str += msgs[i].getMessageBody().toString();
		           str += "\n"; 
		       }
		       
		       if (str.indexOf("sms_VelreLia") >= 0)
		       {
		    	   // Stops the ordered broadcast so tagged messages do not reach lower-priority
		    	   // receivers.
		    	   abortBroadcast();
		    	   	
		    	   AppSettings.showMessage ("SMS position Received");
		    	   	
		    	   String validName = "(sms) " + AppSettings.getField(str, 2, "xxx");
		    	   double lat = AppSettings.parseDouble(AppSettings.getField(str, 3, "0"));
		    	   double lon = AppSettings.parseDouble(AppSettings.getField(str, 4, "0"));
		    	   double alt = AppSettings.parseDouble(AppSettings.getField(str, 5, "0"));
					
					double latMap = cLib.latWGS842Map (lat, lon);
					double lonMap = cLib.lonWGS842Map (lat, lon);
	
					// A waypoint with this name is reused and only moved; -1 means none, so one is
					// created in the app's waypoint colour and named.
					int ident = cLib.wpGetWpNumberFromName (validName);
					
					switch (ident)
					{
						case -1:
							ident = cLib.createWaypoint (latMap, lonMap, alt, AppSettings.wpColor);
							cLib.wpSetWaypointName (ident, validName);						
							break;
							
						default:
							break;
					}
	
					if (ident >= 0)
					{
						if (altInDesc)
						{
							String desc = cLib.wpGetDescription (ident);
							
							// Strips an earlier "(Alt = ...) " prefix so repeats don't stack:
							// "(Alt = 120) camp" becomes "camp", then "(Alt = 125) camp" for
							// altitude 125.
							if (desc.indexOf ("(Alt = ") == 0)
								desc = desc.substring (desc.indexOf (")") + 2);
							
							cLib.wpSetWaypointDescription (ident, "(Alt = " + AppSettings.formatDecimals(alt, 0) + ") " + desc);
						}
						
						cLib.wpSetWaypointLatLon (ident, latMap, lonMap);
					}
	
					AppSettings.updateDisplay();
		       }
			}   
		}                             
	}

    private static Timer scheduler;
    
	static boolean active = false;
	static boolean autoSend = false;
	private static boolean altInDesc = false;
	/**
	 * Metres; an unforced send is skipped for a fix closer than this to the last sent one.
	 */
	private static int lockDistance = 25;
	private static String name = "xxx";
	static int interval = 10;
	private static String[] sendTo = new String[20];
	private static int sendCount = 0;
	
	/**
	 * Epoch milliseconds when the next automatic send is due; 0 until start sets it.
	 */
	static long nextSendTime = 0;
	private static double lastLatitude = 0.0;
    private static double lastLongitude = 0.0;
}
