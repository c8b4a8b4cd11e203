/*
 * Collects a text crash report when an uncaught exception reaches this object as the default
 * handler, saves it to the private file postmortem.trace and offers that file as an e-mail.
 * register first calls sendReportIfPending for a report left by an earlier crash, then installs
 * the handler. uncaughtException builds the report, posts run() to the main looper to offer it at
 * once, then passes the exception on. Instances chain through previousHandler, which is captured
 * in the constructor and walked by both buildActivityStack and forwardException. A report file is
 * deleted only after an app that can send it was found and started.
 */
package VelreLia.Main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

// Writes a crash report on uncaught exceptions and offers to e-mail it on the next start
public final class CrashReporter implements Thread.UncaughtExceptionHandler, Runnable {

	/**
	 * Default handler seen at construction; when it is another CrashReporter the instances form a
	 * chain, and unregister puts it back.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;
	
	/**
	 * Supplies file storage, the package manager and the activity-stack entries; register throws
	 * NullPointerException when it is null.
	 */
	private Activity activity = null;

	public CrashReporter(Activity activity) {
        this.activity = activity;
        // Read here rather than in register, so a handler installed between construction and
        // register is neither chained nor restored.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public final void register() {
		
        if (activity == null)
            throw new NullPointerException();		
        
        // Runs before this handler is installed, so a report left by the previous crash is offered
        // on the next start.
        sendReportIfPending();
        Thread.setDefaultUncaughtExceptionHandler(this);
	}
	

	public final void unregister() {
		
        // Restores the previous handler only while this instance is still the default; if another
        // handler was installed on top, nothing changes.
        if (Thread.getDefaultUncaughtExceptionHandler().equals(this))
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
	}

    @Override
    protected final void finalize() throws Throwable {
    	unregister();
    	super.finalize();
    }	
	
	@Override
	public final void uncaughtException(Thread thread, Throwable exception) {

        // Numbers list entries with a trailing decimal separator, as the locale writes it: index 0
        // prints as "1." and index 9 as "10.".
        NumberFormat f = new DecimalFormat("#0.");

        StringBuilder report = new StringBuilder();
        report.append(getAppLabel());
        report.append(" generated the following exception:\n");

        report.append(exception.toString());
        report.append("\n\n");

        //**** CALL ACTIVITY STACK ****
        List<CharSequence> stack = buildActivityStack( null );
        // One line per activity from buildActivityStack, newest registration first, numbered from
        // 1.
        if (stack!=null && stack.size()>0)
        {
            report.append("--------- Activity Stack Trace ---------\n");
            for (int i = 0; i < stack.size(); i++) {
                report.append(f.format(i+1));
                report.append("\t");
                report.append(stack.get(i));
                report.append("\n");
            }
            report.append("----------------------------------------\n\n");
        }

        //**** CALL STACK OF TOP EXCEPTION ****

        if (exception != null)
		{

            // Frames of the thrown exception in getStackTrace order, with the most recent call
            // first.
            StackTraceElement[] arr = exception.getStackTrace();
            if (arr.length>0)
            {
                report.append("--------- Instruction Stack trace ---------\n");
                for (int i = 0; i < arr.length; i++) {
                    report.append(f.format(i+1));
                    report.append("\t");
                    report.append(arr[i].toString());
                    report.append("\n");
                }
                report.append("-------------------------------------------\n\n");
            }

            //**** "CAUSE" EXCEPTION ****;
            Throwable cause = exception.getCause();
            if(cause != null)
            {
                report.append("----------- Cause -----------\n");
                report.append(cause.toString());
                report.append("\n\n");

                // Only the direct cause is written; a cause of the cause is not followed.
                StackTraceElement[] c_arr = cause.getStackTrace();
                for (int i = 0; i < c_arr.length; i++) {
                    report.append(f.format(i+1));
                    report.append("\t");
                    report.append(c_arr[i].toString());
                    report.append("\n");
                }
                report.append("-----------------------------\n\n");
            }
        }

        //**** ENVIRONMENT INFO ***

        String r = buildEnvironmentInfo();

		// The environment block comes after the stack sections and before the END REPORT marker.
		report.append(r.toString());
		// A failed write is ignored, and handling still goes on to the post and the forwarding
		// below.
		try {

            report.append("END REPORT.");

            // MODE_PRIVATE replaces any earlier report, so only the latest crash is kept;
            // sendReportIfPending reads the same name.
            FileOutputStream trace = activity.openFileOutput("postmortem.trace", Context.MODE_PRIVATE);

            trace.write(report.toString().getBytes());
            trace.close();
		} catch (IOException ioe) {
			
		}

        // Posts run() to the UI thread to offer the report at once, also when the crash is on
        // that thread. It only runs if that thread still handles messages.
        new Handler(Looper.getMainLooper()).post( this );

        // Passed on after the report is saved and the post is queued, so a handler that ends the
        // process runs last.
        forwardException(thread, exception);
	}

    /**
     * Skips chained Initializers so the report is built only once. The exception goes to the first
     * handler that is not an CrashReporter; if there is none, it goes nowhere.
     */
    private void forwardException(Thread thread, Throwable exception)
    {
        CrashReporter current = this;

        // Skips every CrashReporter up the chain, since this report already lists their
        // activities; stops at the first other handler or at a null link.
        while (current.previousHandler != null) {
            if (!(current.previousHandler instanceof CrashReporter)) {
                current.previousHandler.uncaughtException(
                        thread,
                        exception);
                break;
            } else {
                current = (CrashReporter) current.previousHandler;
            }
        }
    }
	/**
	 * Builds the Environment block from the clock, Build fields, package info, locale and display
	 * metrics.
	 */
	private String buildEnvironmentInfo() {
		PackageManager pm = activity.getPackageManager();
        PackageInfo appInfo;
		try {
			appInfo = pm.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, a blank PackageInfo gets placeholder version fields
            // so the App line still prints.
            appInfo = new PackageInfo();
			appInfo.versionName = "unknown";
			appInfo.versionCode = 69;
		}

        Date now = new Date();
        StringBuilder environment = new StringBuilder();
        
        environment.append("-------- Environment --------\n");
        
        // The pattern gives year.month.day_hour.minute.second followed by a short zone name.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss_zzz");
        environment.append("Time\t= ");
        environment.append(df.format(now));
        environment.append("\n");        
        
        environment.append("Device\t= ");
        environment.append(android.os.Build.FINGERPRINT);
        environment.append("\n");     
        
        try {
            // MANUFACTURER is read by reflection; any of the caught failures just leaves out the
            // Make line.
            Object make = Build.class.getField( "MANUFACTURER" ).get(null);
            environment.append("Make\t=");
			environment.append(make);
	        environment.append("\n");
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

        final DecimalFormat df1 = new DecimalFormat("#0.00");
        String av;
         
        try {		    
   	       // Any exception while reading the SDK string falls back to "????".
   	       av =  Build.VERSION.SDK; 
    	} catch (Exception e) {
           av  = "????";
    	}
      
        environment.append("AV\t\t= ");
        environment.append(av);
        environment.append("\n");        
        
        environment.append("AppV\t\t= ");
        // Two decimals: an appVersion of 1.5 prints as 1.50, with the locale's separator.
        environment.append(df1.format(AppSettings.appVersion) );
        environment.append("\n");   
        
        environment.append("Model\t= ");
        environment.append(android.os.Build.MODEL);
        environment.append("\n");       
        
        environment.append("Product\t= ");
        environment.append(android.os.Build.PRODUCT);
        environment.append("\n");      
        
        environment.append("App\t\t= ");
        environment.append(activity.getPackageName());
        environment.append(", version ");
        environment.append(appInfo.versionName);
        environment.append(" (build ");
        environment.append(appInfo.versionCode);
        environment.append(")");
        environment.append("\n");
        
        Configuration config = activity.getResources().getConfiguration();
        environment.append("Locale\t= ");
        environment.append(config.locale.getDisplayName());
        environment.append("\n");
       
        environment.append("Res\t\t= ");
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        environment.append(metrics.toString());
        environment.append("\n");
        
        environment.append("-----------------------------\n\n");
		
		return environment.toString();
	}

	/**
	 * Prefers the app label from the package manager and falls back to the package name when the
	 * lookup fails.
	 */
	private CharSequence getAppLabel() {
		PackageManager pm = activity.getPackageManager();
        try {
			return pm.getPackageInfo(activity.getPackageName(), 0)
							 .applicationInfo.loadLabel(pm);
		} catch (PackageManager.NameNotFoundException e) {
			return activity.getPackageName();
		}
	}    	
	
	/**
	 * Appends this activity, then its calling activity or else its calling package, then recurses
	 * into a chained CrashReporter. The list runs from the newest registration to the oldest.
	 */
	private LinkedList<CharSequence> buildActivityStack( LinkedList<CharSequence> stack ) {
	
		// The outermost call passes null; each recursive call appends to the same list.
		if (stack==null)
		stack = new LinkedList<CharSequence>();
		
		stack.add(activity.getLocalClassName() + " (" + activity.getTitle() + ")");
	
		// getCallingActivity is set only when the activity was started for a result; otherwise the
		// calling package, if any, is listed with the launching intent.
		if (activity.getCallingActivity()!=null )	
		{
			stack.add(activity.getCallingActivity().toString() + " (" + activity.getIntent().toString() +  ")");
		}
		else
		if (activity.getCallingPackage()!=null)
			stack.add(activity.getCallingPackage().toString() + " (" + activity.getIntent().toString() +  ")");
		
		if (previousHandler!=null)
		 if (previousHandler instanceof CrashReporter) {
			 // Recursion goes on while previous handlers are CrashReporters and stops at the first
			 // one that is not.
			 stack = ((CrashReporter)previousHandler).buildActivityStack( stack );
			}
		
		return stack;
    }
	
	
    /**
     * Reads the whole report file, ending each line with \n; a missing file ends the method
     * through FileNotFoundException with nothing sent, and other read errors are ignored too.
     */
    private void sendReportIfPending()  {
    	
    	Boolean deleteReport = false;
    	
    	BufferedReader reader;
		try {
	        String report = "";
	        String line;
			reader = new BufferedReader(new InputStreamReader(activity.openFileInput("postmortem.trace")));
	        while ((line = reader.readLine()) != null) {
	        	report += line + "\n";
	        }
	        reader.close();
	        
	        if (report != null)
	        {
		        final Intent intent = new Intent(Intent.ACTION_SEND);

		        String subject = getAppLabel() + " Android Exception Report";
	
	        	StringBuilder body = new StringBuilder();
	        	
	        	// The body is a short request to the user followed by the full report.
	        	body.append("\nPlease help by sending this email. No personal information is being sent.\n\n");
	        	body.append("It would be helpful if you could add a brief description of what actions were being done when the error occurred.\n\n\n");
	        	body.append(report);
	        	body.append("\n\n");

		        intent.putExtra(Intent.EXTRA_EMAIL,
		                new String[] {"support@crash-reports.example"});

		        intent.putExtra(Intent.EXTRA_TEXT, body.toString() );
		        intent.putExtra(Intent.EXTRA_SUBJECT, subject );
		        // The message/rfc822 type narrows matching activities to those that handle mail.
		        intent.setType("message/rfc822");   
		        
		        // Only when some activity can take the intent is it started and the file marked
		        // for deletion; otherwise the report stays for the next start.
		        deleteReport = (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0);
		        if (deleteReport)
		        	activity.startActivity(intent); 	
	        }
	        else
	        	deleteReport = true;
	        
	        if (deleteReport)
	        	activity.deleteFile("postmortem.trace");

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}		
    }

	@Override
	public final void run() {
		// Posted from uncaughtException to the main looper, so the offer runs on the UI thread
		// with the report just written.
		sendReportIfPending();		
	}
}
