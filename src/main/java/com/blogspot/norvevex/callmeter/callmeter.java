/*
 * Shows phone usage statistics gathered by Tools and lets the user wipe the call log. onCreate
 * fills the text views through WypelnijDanymi, which is also run again after the log is cleared,
 * so the screen shows the counts again. The exit button finishes the activity and the about button
 * opens an information dialog. The single options-menu item, CLEAR_ID, leads to a confirmation
 * dialog whose Yes button deletes every call-log row.
 */
package com.blogspot.norvevex.callmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class callmeter extends Activity {
	
	/**
	 * The same id is used when the item is added and when the selection is matched.
	 */
	private static final int CLEAR_ID = Menu.FIRST;
	
	
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        
        //Countnig 
        WypelnijDanymi ();
        
        //Exit button - button1        
        Button button = findViewById(R.id.Button1);
        button.setOnClickListener(mButton1);
    
        //About button - button2
        ImageButton button2 = findViewById(R.id.Button2);
        button2.setOnClickListener(mButton2);
        
    }
    
    
    /**
     * Builds a new Tools each time, so every call re-queries the providers instead of keeping old
     * values. Each view gets a leading space. CzasPrzychodzace already starts with one, so it
     * shows two. CzasWszystkie and Wszystkie end in a line break.
     */
    public void WypelnijDanymi () {

        //Collects the statistics
        Tools stats =new  Tools(getContentResolver());
        
        //View the days since the last call
        TextView Info0d = findViewById(R.id.Tekst00d);
        String OstatniaDataResource  = getResources().getString(R.string.ostatniadata);        
        // The days count appears only if the ostatniadata resource holds a format specifier for
        // it; with no calls logged it is the empty string.
        Info0d.setText(String.format(OstatniaDataResource, stats.OstatniaData));
        
        
        //Display the duration of the last call
        TextView Info0 = findViewById(R.id.Tekst00);
        Info0.setText(" "+stats.OstatniaRozmowa);
        //Display incoming calls
        TextView Info1 = findViewById(R.id.Tekst2);
        Info1.setText(" "+stats.CzasPrzychodzace);
        
        //Display outgoing calls
        TextView Info2 = findViewById(R.id.Tekst4);
        Info2.setText(" "+stats.CzasWychodzace);
        
        //Display all talk time
        TextView Info3 = findViewById(R.id.Tekst6);
        Info3.setText(" "+stats.CzasWszystkie);
        
        //Display the number of Incoming Calls
        TextView Info4 = findViewById(R.id.Tekst8);
        Info4.setText(" "+stats.Przychodzace);
        
        //Display the number of outgoing calls
        TextView Info5 = findViewById(R.id.Tekst10);
        Info5.setText(" "+stats.Wychodzace);
 
        //Display the number of missed calls
        TextView Info6 = findViewById(R.id.Tekst12);
        Info6.setText(" "+stats.Missed);
        
        //Display allcalls
        TextView Info7 = findViewById(R.id.Tekst14);
        Info7.setText(" "+stats.Wszystkie);
        
        //Display incoming SMS
        TextView Info8 = findViewById(R.id.Tekst16);
        Info8.setText(" "+stats.SMSPrzychodzace);
        
        //Display outgoing SMS
        TextView Info9 = findViewById(R.id.Tekst18);
        Info9.setText(" "+stats.SMSWychodzace);
        
        //Display all SMS
        TextView Info10 = findViewById(R.id.Tekst20);
        Info10.setText(" "+stats.SMSWszystkie);
        
        //Display all contacts
        TextView Info11 = findViewById(R.id.Tekst22);
        Info11.setText(" "+stats.Kontaktow);
	}

	
    //Exit button - button1
    private View.OnClickListener mButton1 = new View.OnClickListener() {
        public void onClick(View v) {
        	finish();
        }
    };
    
    
    //About button - button2
    private View.OnClickListener mButton2 = new View.OnClickListener() {
        public void onClick(View v) {
        	  AlertDialog.Builder alertbox = new AlertDialog.Builder(v.getContext());
        	  
        	  // The empty handler is enough because the neutral button dismisses the dialog by
        	  // itself.
        	  alertbox.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
        		// nothing to do, the OK button just closes the dialog
        		public void onClick(DialogInterface arg0, int arg1) {
        		}
        	  });
        	  
        	  alertbox.setIcon(R.drawable.icon);
              alertbox.setTitle(R.string.about);
              alertbox.setMessage(R.string.info);
            
              // The dialog is built from the clicked view's context, so no activity field is
              // needed.
              alertbox.show();
        }
    };
	
    //to menu
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, CLEAR_ID, Menu.NONE, R.string.menu_text);
		// The icon is set after add by looking the item up by its id.
		menu.findItem(CLEAR_ID).setIcon(R.drawable.ic_menu_close_clear_cancel);
		// Returning true makes the menu appear.
		return true;
	}
    
    /* Handles item selections */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case CLEAR_ID:


            // Are you sure?
            AlertDialog.Builder pytanie = new AlertDialog.Builder(this);
            pytanie.setIcon(R.drawable.icon);
            pytanie.setTitle(R.string.pytanie);
            pytanie.setMessage(R.string.potwierdzenie);
            // The back key cannot close it, so the user must pick Yes or No.
            pytanie.setCancelable(false);
            pytanie.setPositiveButton(R.string.tak,
                            new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                    int id) {
                                    		    //Clicked Yes to clear
                                    		    getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
                                    			// With no selection the delete removes every
                                    			// call-log row. Refreshing afterwards shows zero
                                    			// call counts and "-" times, while the SMS and
                                    			// contact figures stay as they were.
                                    			WypelnijDanymi ();
                                    }
                            });

            pytanie.setNegativeButton(R.string.nie,
                            new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                    int id) {
                                            dialog.cancel();
                                    }
                            });
            pytanie.show();
            
            
            
            
            return true;
        }
        // Items other than CLEAR_ID fall through to the default handling.
        return super.onMenuItemSelected(featureId, item);
    }

    
}
