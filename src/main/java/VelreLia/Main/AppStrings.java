/*
 * Holds the app's fixed user-facing text as package-visible static strings that other classes read
 * and, since none are final, may reassign. Two values are not literals: each is built once, when
 * the class is loaded, by passing a long array to LongArrayStringDecoder and taking its toString
 * result.
 */
package VelreLia.Main;

import VelreLia.Main.strings.LongArrayStringDecoder;

public final class AppStrings 
{
	static String noValue = "no value";
    static String deleted = "Deleted";
	static String mapImageNotLoaded = "Map Image not Loaded";
    static String page = "Page";
    static String newVersionMessage = "There is a new VelreLia version available. Visit www.maps-download.example to download.";
    // The update download (menu 3023)
    static String downloadPath = "https://www.updates.example/android/app1-release.apk";
    /**
     * Built during class initialisation, so any exception in the decoder surfaces as a failure to
     * load AppStrings itself.
     */
    static String hiddenTextA = new LongArrayStringDecoder(new long[]
    		{8966050091681927421L, 1990827250740236769L, -102094199104212975L}).toString();
    
    static String hiddenTextB = new LongArrayStringDecoder(new long[]	
    		{-3466442226899081896L, -2334664265211938382L, 4876376200602341354L,
    		 8214343333017915938L, -2528822659971458525L, 7012650743136634935L, 3088603128925807637L,
    		 -7150075679310836605L, -6717929267950629116L, -1044651366022513401L}).toString();

	static String resetMaxSpeed = "Reset Max Speed";
    static String resetMaxAcceleration = "Reset Max Acceleration";
    static String resetMinAcceleration = "Reset Min Acceleration";
    static String resetMinAltitude = "Reset Min Altitude";
    static String resetMaxAltitude = "Reset Max Altitude";
    static String resetAverageSpeed = "Reset Average Speed";
    static String resetOdometer = "Reset Odometer";
    static String odometerResetMessage = "Odometer has been Reset";
    static String odometerOnMessage = "Odometer is On";
    static String odometerOffMessage = "Odometer is Off";
    
    /**
     * Both start as "undefined" and are non-final, so the text shown depends on whatever later
     * assigns them.
     */
    static String sunAboveText = "undefined";
    static String sunBelowText = "undefined";
    
    public AppStrings()
    {
    	
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String identity(String s)
    {
        return s;
    }  
}
