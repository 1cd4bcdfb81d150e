package com.blogspot.norvevex.callmeter;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Contacts;

import java.util.Calendar;
import java.util.Date;

/**
 * Gathers call, SMS and contact statistics once, at construction, into display-ready strings. Each
 * field keeps its default ("-", "0" or "") until the matching counter runs.
 */
public class Tools extends Activity{
	//string to store values of various code blocks
	public String CzasPrzychodzace="-";
	public String CzasWychodzace="-";
	public String CzasWszystkie="-";
	public String Przychodzace="0";
	public String Wychodzace="0";
	public String Missed="0";
	public String Wszystkie="0";
	public String SMSPrzychodzace="0";
	public String SMSWychodzace="0";
	public String SMSWszystkie="0";
	public String Kontaktow="0";
	public String OstatniaRozmowa="";
	public String OstatniaData="";


	
	/**
	 * The three counters are independent, so their order does not matter; all of them query on the
	 * calling thread.
	 */
	public Tools(ContentResolver cr) {
				
		//Count how many calls are logged in calllogs
		LiczCallLoga(cr);
		//Count how many SMS are in db
		LiczSMS(cr);
		//Count Contacts 
		LiczKontakty(cr);
		
		
	}
	//Count how many calls are logged in calllogs
	public void LiczCallLoga(ContentResolver cr){
		////////////// Start Countnig code for Call Logs
		// Get all calllogs
		Cursor c = cr.query(CallLog.Calls.CONTENT_URI,null,null,null,CallLog.Calls.DATE + " DESC");
		
		// Tools gets no activity lifecycle, so this manages nothing: the cursor is closed after the loop
		startManagingCursor(c);
		
		//Get Colomb index for spent seconds 
		int IndexPrzegadanychSekund=c.getColumnIndex(CallLog.Calls.DURATION);
		
		//Get Colomb index for call type 
		int IndexTypPolaczenia=c.getColumnIndex(CallLog.Calls.TYPE);
		
		//Get Colomb index for Call Date
		int IndexDatyRozmowy=c.getColumnIndex(CallLog.Calls.DATE);
		
		//SekundRozmowy - Spent seconds 
		int SekundRozmowy=0;
		
		// logs
		int WszytkichPolaczen=0;
		int PolIn=0;
		int PolOut=0;
		int PolMiss=0;
		
		//Summarize seconds which where spent on incoming, outgoing & all calls
		int PodsumowanieIn=0;
		int PodsumowanieOut=0;
		int PodsumowanieAll=0;

		//Move to the most recent call (cursor is sorted by date descending)
		c.moveToFirst();
		
		// moveToFirst() has already run, so this guard keeps the do/while from reading a row of an
		// empty cursor.
		if(c.getCount()>0)
		{				
			
            /**
             *   While records, when each record is generated then
             */			
			do{
				//Increase number of all calls
				WszytkichPolaczen++;
				
				/**
				 * Calculate days since the call 
				 */
				Calendar cal1 = Calendar.getInstance();
		        // daysBetween rounds any partial day up. A call made one hour ago gives "1"; only
		        // the exact current millisecond gives "0".
		        cal1.setTime(new Date(c.getLong(IndexDatyRozmowy)));		        
		        Calendar cal2 = Calendar.getInstance();
		        cal2.setTime(new Date());
		        // Only the newest call, the first row in date-descending order, sets this.
		        if (OstatniaData.length()==0) {OstatniaData = daysBetween(cal1, cal2);}
	            /**
	             * End of Calculate days since the call 
	             */
		        
		        try {SekundRozmowy=Integer.parseInt(c.getString(IndexPrzegadanychSekund));}catch (Exception e) {SekundRozmowy=0;}
		        
		        // Rows whose type is unknown or unreadable stay 0. They add to the total count
		        // only, not to in, out or missed.
		        int TypPolaczenia=0;
		        try {
		        	TypPolaczenia=Integer.parseInt(c.getString(IndexTypPolaczenia));
		        }catch (Exception e) {TypPolaczenia=0;}
		        
		        if (TypPolaczenia==CallLog.Calls.INCOMING_TYPE){
		        	// Only the first answered or made call in date-descending order sets this. A
		        	// zero-length call still sets "-", so later rows cannot overwrite it.
		        	if (OstatniaRozmowa.length()==0) {OstatniaRozmowa=LiczCzas(SekundRozmowy);}
		        	PodsumowanieIn=PodsumowanieIn+SekundRozmowy;
		        	PolIn++;
		        }else 
		        
		        if (TypPolaczenia==CallLog.Calls.OUTGOING_TYPE){
		        	if (OstatniaRozmowa.length()==0)  {OstatniaRozmowa=LiczCzas(SekundRozmowy);}
		        	PodsumowanieOut=PodsumowanieOut+SekundRozmowy;
		        	PolOut++;
		        	
		        }else if (TypPolaczenia==CallLog.Calls.MISSED_TYPE) {
		        	PolMiss++;
		        }			
							
			}while(c.moveToNext());	
		}
		c.close();
			
			
		// Missed calls add no seconds, so the total is incoming plus outgoing time.
		PodsumowanieAll=(PodsumowanieIn+PodsumowanieOut);
							
		//value set		
		CzasPrzychodzace=" "+LiczCzas(PodsumowanieIn);
		CzasWychodzace=LiczCzas(PodsumowanieOut);
		CzasWszystkie=LiczCzas(PodsumowanieAll)+"\n";
		
		Przychodzace=Integer.toString(PolIn);
		Wychodzace=Integer.toString(PolOut);
		Missed=Integer.toString(PolMiss);
		Wszystkie=Integer.toString(WszytkichPolaczen)+"\n";
	
		if (OstatniaRozmowa.length()==0) {OstatniaRozmowa="-";}

		////////////// End Countnig code	 
		//////////////////////////////////////////////////////////////////
	
	}

	//Number of days between two dates
	public static String daysBetween(Calendar startDate, Calendar endDate) {
	    Calendar date = (Calendar) startDate.clone();       
	    long daysBetween = 0;
	    // Steps one calendar day at a time, so the loop runs once for each day between the two
	    // dates.
	    while (date.before(endDate)) {
	        date.add(Calendar.DAY_OF_MONTH, 1);
	        daysBetween++;
	    }
	    return Long.toString(daysBetween);
	
	}
	
		
	public void LiczSMS(ContentResolver cr){
		
		//////////////////////////////////////////////////////////////////
		////////////// Start Countnig code for SMS
		Cursor c2 = cr.query(Uri.parse("content://sms/"), null, null, null, null);

		
		int wszytkie = c2.getCount();
		c2.close();
		SMSWszystkie=Integer.toString(wszytkie);

		
		
		Cursor c3 = cr.query(Uri.parse("content://sms/inbox"), null, null, null, null);
		int inbox = c3.getCount();
		c3.close();
		
		SMSPrzychodzace=Integer.toString(inbox);
		// Everything outside the inbox counts as sent. For example, 120 messages in total with 80
		// in the inbox gives 40.
		SMSWychodzace=Integer.toString(wszytkie-inbox);
		
		////////////// End Countnig code for SMS	 
		//////////////////////////////////////////////////////////////////
		
		
	}
	
	public void LiczKontakty(ContentResolver cr){		
		Cursor c3 = cr.query(Contacts.People.CONTENT_URI, null, null, null, null);
		startManagingCursor(c3);	
				
			Kontaktow=Integer.toString(c3.getCount());
			c3.close();

		
	}
	
	/**
	 * Counts the whole hours, so a day or more stays in them, and adds the seconds to a midnight to
	 * read the minutes and seconds back. For example, 3725 gives "1 h 2 min 5 sec" and 0 gives "-".
	 */
	public String LiczCzas(int Sekund){
		int h=0;
		int m=0;
		int s=0;
		
		Calendar godzina = Calendar.getInstance();
		godzina.set(2010,Calendar.FEBRUARY,1, 0, 0,0);
		godzina.add(Calendar.SECOND,Sekund);
						    
		h=Sekund/3600;
		m=godzina.getTime().getMinutes();
		s=godzina.getTime().getSeconds();
		String wyjscie="";
			if (s>0){	
				wyjscie=Integer.toString(s)+" sec";
			};
			if (m>0){
				wyjscie=Integer.toString(m)+" min "+wyjscie;
			};
			if (h>0){
				wyjscie=Integer.toString(h)+" h "+wyjscie;
			};
			
		if (wyjscie.length()==0){
			wyjscie="-";
		}
					
		return wyjscie;
	}

}
