/*
 * Turns the app's navigation, GPS, time, device and storage state into display strings for
 * numbered info fields. formatField reads a field's code from cLib.Code and dispatches to helpers
 * that convert a metric value into the unit chosen for that field or app-wide, then pick a decimal
 * pattern. The unit-converting helpers write the shared static unit, and formatField appends it
 * after the value, so a helper's result must be used before the next helper call. Position-based
 * fields call refreshPosition first to load the static latitude and longitude that formatBearing,
 * formatSunTime and the cLib position calls then read.
 */
package VelreLia.Main;

import android.os.Build;
import android.os.StatFs;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * All state is the three static fields below. latitude and longitude persist between calls, so a
 * formatter that does not refresh them uses whatever position the last refreshing call left.
 */
public final class InfoFormatter
{
	/**
	 * Last position loaded by refreshPosition, or by formatSunTime for latlon 2 or 3; the magnetic
	 * branch of formatBearing reads it without refreshing.
	 */
	private static double latitude = 0;
	private static double longitude = 0;
	/**
	 * Unit suffix set by the conversion helpers (e.g. "km", "ft", "hms") and appended by
	 * formatField, which clears it at the start of each call.
	 */
	static String unit = "";

	/**
	 * Starts from the map coordinates converted by cLib and replaces them with the GPS fix only
	 * when both gpsOn and gpsTracking are set.
	 */
	private static void refreshPosition()
	{
		latitude = cLib.xy2Lat(AppState.mapX, AppState.mapY);
		longitude = cLib.xy2Lon(AppState.mapX, AppState.mapY);
		if (AppState.gpsOn && AppState.gpsTracking)
		{
			latitude = AppState.gpsLat;
			longitude = AppState.gpsLon;
		}
		// Out-of-range results fall back to 0,0. Longitude may be up to ±360, so latitude 95
		// resets both values but longitude 300 is kept.
		if ((latitude < -90) || (latitude > 90) || (longitude < -360) || (longitude > 360))
		{
			latitude = 0;
			longitude = 0;
		}
	}

	/**
	 * Size of the filesystem holding path in MB: block count times block size in bytes, divided by
	 * 1024 twice.
	 */
	private static double getTotalStorageMb(String path)
	{
		StatFs stat = new StatFs(path);
		// Both factors are widened to double before multiplying because an int product overflows
		// past 2 GB, e.g. 1,000,000 blocks × 4096 bytes = 4,096,000,000.
		@SuppressWarnings("deprecation")
		double total = (double) stat.getBlockCount() * (double) stat.getBlockSize();
		return total / 1024.0 / 1024.0;
	}

	/**
	 * Same as getTotalStorageMb but counts only the available blocks, giving free space in MB.
	 */
	private static double getFreeStorageMb(String path)
	{
		StatFs stat = new StatFs(path);
		@SuppressWarnings("deprecation")
		double avail = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		return avail / 1024.0 / 1024.0;
	}

	/**
	 * val is in metres; the feet branch converts it. "OziCE" as the field
	 * unit means the app-wide altUnits setting applies, where 0 is meters and 1 is feet. Any
	 * other value is used as the unit name.
	 */
	private static String formatAltitude(int Field, double val)
	{
		String val_string = "";
		double tmp_val = 0;

		DecimalFormat myFormatter = new DecimalFormat("");

		// The -777 "no value" marker formats as an empty string. formatField then drops it
		// entirely.
		if (val == -777)
		{
			return "";
		}
		// unit is cleared only after the -777 check, so that early return leaves unit as it was;
		// formatField clears it before dispatch.
		unit = "";
		String myUnit = "meters";

		// An OziCE field follows AppState.altUnits; any altUnits value other than 0 or 1 keeps the
		// meters default.
		String fieldUnit = cLib.Unit1(Field);
		if (fieldUnit.equals("OziCE"))
		{
			if (AppState.altUnits == 0)
			{
				myUnit = "meters";
			}
			if (AppState.altUnits == 1)
			{
				myUnit = "feet";
			}
		}
		else
		{
			myUnit = fieldUnit;
		}
		// A unit other than meters or feet leaves unit empty and tmp_val at 0, so Auto picks
		// "#0.0" and val is shown unconverted.
		if (myUnit.equals("meters") && (val != -777))
		{
			tmp_val = val;
			unit = "m";
		}
		if (myUnit.equals("feet") && (val != -777))
		{
			// E.g. 100 m becomes 328.08 ft, and tmp_val is that rounded to 328, which only chooses
			// the decimal pattern.
			val = val * 3.2808;
			tmp_val = Math.floor(0.5 + val);
			unit = "ft";
		}

		// Decimal management
		if (cLib.Decimals(Field).equals("Auto"))
		{
			// Below 100 one decimal is kept; 100 and up rounds to whole units. The converted val
			// is what gets formatted, so 328.08 ft shows "328" and 9.46 m shows "9.5".
			if (tmp_val < 10)
			{
				myFormatter = new DecimalFormat("#0.0");
			}
			if ((tmp_val >= 10) && (tmp_val < 100))
			{
				myFormatter = new DecimalFormat("#0.0");
			}
			if (tmp_val >= 100)
			{
				myFormatter = new DecimalFormat("#");
			}
			val_string = myFormatter.format(val);
		}
		else
		{
			// The field's Decimals value is parsed as a digit count for AppState.formatDecimals; a
			// value that is neither "Auto" nor an integer throws NumberFormatException.
			val_string = AppState.formatDecimals(val, Integer.parseInt(cLib.Decimals(Field)));
		}
		return val_string;
	}

	/**
	 * Formats a vertical rate given in metres per second (the "mps" factor is 1). No app-wide
	 * setting applies here: the unit always comes from cLib.Unit1.
	 */
	private static String formatVerticalSpeed(int Field, double val)
	{
		String val_string = "";
		double tmp_val = val;
		unit = "";
		String myUnit;
		DecimalFormat myFormatter = new DecimalFormat("");

		// Truncating to long blanks the whole band 777 ≤ |val| < 778, so -777.4 also returns
		// empty.
		if ((long) (Math.abs(val)) == 777)
		{
			return "";
		}
		// A unit matching none of the four branches leaves tmp_val equal to val and unit empty.
		myUnit = cLib.Unit1(Field);
		// Per-minute units: 1 m/s is 60 mpm, and 60 × 3.2808 ≈ 196.85 fpm.
		if (myUnit.equals("mpm"))
		{
			tmp_val = val * 60;
			unit = "mpm";
		}
		if (myUnit.equals("fpm"))
		{
			tmp_val = val * 196.8503937;
			unit = "fpm";
		}
		if (myUnit.equals("mps"))
		{
			tmp_val = val * 1;
			unit = "mps";
		}
		if (myUnit.equals("fps"))
		{
			tmp_val = val * 3.280839895;
			unit = "fps";
		}
		// Decimal Management
		if (cLib.Decimals(Field).equals("Auto"))
		{
			// E.g. 2.5 mps shows "2.5" and 150 fpm shows "150"; negative rates fall in this first
			// branch and keep one decimal.
			if (tmp_val < 10)
			{
				myFormatter = new DecimalFormat("#0.0");
			}

			if ((tmp_val >= 10) && (tmp_val < 100))
			{
				myFormatter = new DecimalFormat("#0.0");
			}
			if (tmp_val >= 100)
			{
				myFormatter = new DecimalFormat("#");
			}
			val_string = myFormatter.format(tmp_val);
		}
		else
		{
			val_string = AppState.formatDecimals(tmp_val, Integer.parseInt(cLib.Decimals(Field)));
		}
		return val_string;
	}

	/**
	 * Formats a speed given in km/h (the "kph" factor is 1); callers convert m/s values with × 3.6
	 * first.
	 */
	private static String formatSpeed(int Field, double val)
	{
		String val_string = "";
		double tmp_val = val;
		unit = "";
		String myUnit;
		DecimalFormat myFormatter = new DecimalFormat("#");

		if ((long) (Math.abs(val)) == 777)
		{
			return "";
		}
		myUnit = "kph";
		// OziCE defers to AppState.speedUnits: 0 kph, 1 mph, 2 knots; any other value keeps kph.
		if (cLib.Unit1(Field).equals("OziCE"))
		{
			if (AppState.speedUnits == 0)
			{
				myUnit = "kph";
			}
			if (AppState.speedUnits == 1)
			{
				myUnit = "mph";
			}
			if (AppState.speedUnits == 2)
			{
				myUnit = "knots";
			}
		}
		else
		{
			myUnit = cLib.Unit1(Field);
		}
		if (myUnit.equals("kph"))
		{
			tmp_val = val * 1;
			unit = "kph";
		}
		if (myUnit.equals("mph"))
		{
			tmp_val = val * .6213711922;
			unit = "mph";
		}
		if (myUnit.equals("knots"))
		{
			tmp_val = val * .5399568035;
			unit = "kn";
		}
		// Both m/s and ft/s are derived from km/h: 36 kph × 0.27778 = 10 mps, and 36 × 0.91134 ≈
		// 32.8 fps.
		if (myUnit.equals("mps"))
		{
			tmp_val = val * .2777777778;
			unit = "mps";
		}
		if (myUnit.equals("fps"))
		{
			tmp_val = val * .9113444153;
			unit = "fps";
		}
		// Decimal Management
		if (cLib.Decimals(Field).equals("Auto"))
		{
			// only one decimal on speed
			myFormatter = new DecimalFormat("#");
			// Values between -1 and 10 get "0.0" (0.5 shows "0.5"); 10 up to 100 keep one decimal;
			// 100 and up, and anything at or below -1, round to whole units through "#".
			if ((tmp_val > -1) && (tmp_val < 10))
			{
				myFormatter = new DecimalFormat("0.0");
			}
			if ((tmp_val >= 10) && (tmp_val < 100))
			{
				myFormatter = new DecimalFormat("#0.0");
			}
			if (tmp_val >= 100)
			{
				myFormatter = new DecimalFormat("#");
			}
			val_string = myFormatter.format(tmp_val);
		}
		else
		{
			val_string = AppState.formatDecimals(tmp_val, Integer.parseInt(cLib.Decimals(Field)));
		}
		return val_string;
	}

	/**
	 * Formats a distance given in metres. Field -1 means no field: the app-wide distanceUnits and
	 * automatic decimals apply, and precision sets the decimals below 10 (1 gives "0.0", 2 gives
	 * "0.00").
	 */
	static String formatDistance(int Field, double val, int precision)
	{
		/*
		 * The units of values that must be checked, are always in meters (e.g. val containing a
		 * distance in meters)
		 */
		String val_string = "";
		double tmp_val = val;
		String myUnit;
		DecimalFormat myFormatter = new DecimalFormat("#");

		// Only exactly -777 blanks the result, unlike the truncating check in the speed
		// formatters.
		if (val == -777)
		{
			return "";
		}
		unit = "";

		myUnit = "kilometers";
		// distanceUnits 2 and 3 both use nautical miles and differ only in showing short distances
		// in metres or feet; any other value keeps kilometers.
		if ((Field == -1) || cLib.Unit1(Field).equals("OziCE"))
		{
			if (AppState.distanceUnits == 0)
			{
				myUnit = "kilometers";
			}
			if (AppState.distanceUnits == 1)
			{
				myUnit = "miles";
			}
			if (AppState.distanceUnits == 2)
			{
				myUnit = "nm - meters";
			}
			if (AppState.distanceUnits == 3)
			{
				myUnit = "nm - feet";
			}
		}
		else
		{
			myUnit = cLib.Unit1(Field);
		}

		// Combined units switch to the larger unit past a threshold: exactly 1000 m stays "1000 m"
		// while 1500 m becomes 1.5 km. The mile and nautical-mile thresholds are 1609.344 m and
		// 1852 m.
		if (myUnit.equals("kilometers"))
		{
			if (Math.abs(val) > 1000)
			{
				tmp_val = val / 1000;
				unit = "km";
			}
			else
			{
				tmp_val = val;
				unit = "m";
			}
		}
		if (myUnit.equals("miles"))
		{
			if (Math.abs(val) >= 1609.344)
			{
				tmp_val = val * .0006213711922;
				unit = "mi";
			}
			else
			{
				tmp_val = val * 3.280839895;
				unit = "ft";
			}
		}
		if (myUnit.equals("nm - meters"))
		{
			if (Math.abs(val) >= 1852)
			{
				tmp_val = val * .0005399568035;
				unit = "nm";
			}
			else
			{
				tmp_val = val;
				unit = "m";
			}
		}
		if (myUnit.equals("nm - feet"))
		{
			if (Math.abs(val) >= 1852)
			{
				tmp_val = val * .0005399568035;
				unit = "nm";
			}
			else
			{
				tmp_val = val * 3.280839895;
				unit = "ft";
			}
		}
		// The field units "meters" and "feet" are fixed and never switch to a larger unit.
		if (myUnit.equals("meters"))
		{
			tmp_val = val * 1;
			unit = "m";
		}
		if (myUnit.equals("feet"))
		{
			tmp_val = val * 3.280839895;
			unit = "ft";
		}

		// Decimal Management
		if ((Field != -1) && !(cLib.Decimals(Field).equals("Auto")))
		{
			val_string = AppState.formatDecimals(tmp_val, Integer.parseInt(cLib.Decimals(Field)));

		}
		else
		{
			// Automatic decimals depend on the converted magnitude: with precision 2, 1.5 km shows
			// "1.50", 12.34 shows "12.3" and 500 m shows "500". A precision other than 1 or 2
			// keeps "#" below 10, so 1.4 shows "1".
			if (precision == 1 && Math.abs(tmp_val) < 10)
			{
				myFormatter = new DecimalFormat("0.0");
			}

			if (precision == 2 && Math.abs(tmp_val) < 10)
			{
				myFormatter = new DecimalFormat("0.00");
			}

			if (Math.abs(tmp_val) >= 10 && Math.abs(tmp_val) < 100)
			{
				myFormatter = new DecimalFormat("#.0");
			}

			if (Math.abs(tmp_val) >= 100)
			{
				myFormatter = new DecimalFormat("#");
			}
			val_string = myFormatter.format(tmp_val);
		}
		return val_string;
	}

	/**
	 * Formats a true bearing in degrees, optionally turned magnetic using cLib.getMagVar for
	 * today's UTC date at the stored latitude and longitude, so callers refresh the position
	 * first.
	 */
	static String formatBearing(int Field, double val)
	{
		String tmp_string = "";
		double tmp_val = 0;
		double declination = -777;
		String myUnit;
		DecimalFormat myFormatter = new DecimalFormat("#");

		if ((long) (Math.abs(val)) == 777)
		{
			return "";
		}
		if (AppState.debug)
		{
			Log.d("DEBUG", "enter Degrees2string");
		}
		unit = "";
		myUnit = "true";
		if ((Field == -1) || cLib.Unit1(Field).equals("OziCE"))
		{
			if (AppState.headingUnits == 0)
			{
				myUnit = "true";
			}
			if (AppState.headingUnits == 1)
			{
				myUnit = "magnetic";
			}
		}
		else
		{
			myUnit = cLib.Unit1(Field);
		}
		if (myUnit.equals("true"))
		{
			tmp_val = val;
			unit = "tr";
		}
		else
		{
			// Time.month counts from 0, hence the + 1 passed to cLib.
			Time now = new Time("gmt");
			now.setToNow();
			declination = cLib.getMagVar(now.year, now.month + 1, now.monthDay, latitude, longitude);
			// If cLib reports -777 the true value is shown with no unit suffix. Otherwise the
			// result wraps into 0–360: 5° true with 10° declination gives -5, then 355 mag.
			if (declination != -777)
			{
				tmp_val = val - declination;
				if (tmp_val < 0)
				{
					tmp_val = tmp_val + 360;
				}
				if (tmp_val >= 360)
				{
					tmp_val = tmp_val - 360;
				}
				unit = "mag";
			}
			else
			{
				tmp_val = val;
			}
		}
		// Decimal Management
		if ((Field == -1) || (cLib.Decimals(Field).equals("Auto")))
		{
			// Pads to three digits: 5 shows "005" and 359.6 shows "360".
			myFormatter = new DecimalFormat("000");
			tmp_string = myFormatter.format(tmp_val);
		}
		else
		{
			tmp_string = AppState.formatDegrees(tmp_val, Integer.parseInt(cLib.Decimals(Field)));
		}
		if (AppState.debug)
		{
			Log.d("DEBUG", "exit Degrees2string");
		}
		return tmp_string;
	}

	// typeSunRise: 0=sunRise, 1=sunSet
	// latlon: 1=current position, 2=target waypoint, 3=last waypoint of the active route, otherwise the last used position
	private static String formatSunTime(int typeSunRise, int dayQuery, int useTZ, int latlon)
	{
		// Asks cLib for a sunrise or sunset result for today's UTC date at the chosen position and
		// dayQuery, then parses it into a clock time. With latlon outside 1–3 the stored position
		// from the last refreshing call is used unchanged.
		String tmp_string = "";

		if (latlon == 1) refreshPosition();

		if (latlon == 2)
		{
			// Only targetLat is checked for the -777 marker; without a target the field is blank.
			if (AppState.targetLat == -777) return "";
			latitude = AppState.targetLat;
			longitude = AppState.targetLon;
		}

		if (latlon == 3)
		{
			int last_wp_index = cLib.rtGetLastWpRoute();
			if (last_wp_index < 0)
			{
				return "";
			}
			latitude = cLib.rtGetRouteWpLat(last_wp_index);
			longitude = cLib.rtGetRouteWpLon(last_wp_index);
		}

		// The device zone is captured before now is overwritten with the parsed time.
		Time now = new Time("gmt");
		now.setToNow();
		String currentTimeZone = Time.getCurrentTimezone();

		if (typeSunRise == 0)
		{
			tmp_string = cLib.getSunRise(now.year, (now.month + 1), now.monthDay, latitude, longitude, dayQuery);
		}

		if (typeSunRise == 1)
		{
			tmp_string = cLib.getSunSet(now.year, (now.month + 1), now.monthDay, latitude, longitude, dayQuery);
		}
		DateFormat df = DateFormat.getTimeInstance();
		// Fields 1–7 of the cLib result are a flag checked below, then year, month, day, hour,
		// minute and second, each with the third argument as fallback; a present but non-numeric
		// field throws NumberFormatException.
		int sunRise = Integer.parseInt(AppState.getField(tmp_string, 1, "0"));
		int year = Integer.parseInt(AppState.getField(tmp_string, 2, "2010"));
		int month = Integer.parseInt(AppState.getField(tmp_string, 3, "1"));
		int day = Integer.parseInt(AppState.getField(tmp_string, 4, "1"));
		int hour = Integer.parseInt(AppState.getField(tmp_string, 5, "1"));
		int minute = Integer.parseInt(AppState.getField(tmp_string, 6, "1"));
		int second = Integer.parseInt(AppState.getField(tmp_string, 7, "1"));
		// The parsed time is set in UTC, since now was created with "gmt", and Time months count
		// from 0, hence month - 1. With useTZ 0 it is shifted to the device zone; otherwise it
		// stays UTC.
		now.set(second, minute, hour, day, month - 1, year);
		if (useTZ == 0) now.switchTimezone(currentTimeZone);
		// use the java.text.DateFormat classes to format the date/time for
		// presentation.
		tmp_string = df.format(new Date(now.year, now.month, now.monthDay, now.hour, now.minute, now.second));
		// A flag of 1 or -1 replaces the time with the sun-above or sun-below text from
		// AppStrings.
		if (sunRise == 1) tmp_string = AppStrings.identity(AppStrings.sunAboveText);
		if (sunRise == -1) tmp_string = AppStrings.identity(AppStrings.sunBelowText);
		return tmp_string;
	}

	/**
	 * Speed toward the target: cos(heading − bearing to target) × gpsSpeed in m/s. Heading 90°,
	 * target at 30° and 10 m/s give cos 60° × 10 = 5. Returns -999999 when not navigating or
	 * without target or heading; a negative value means moving away.
	 */
	private static double computeAlongTrack()
	{
		double along_track = -999999;
		if (!AppState.navigating || AppState.targetLat == -777 || AppState.bearing == -777)
		{
			return along_track;
		}
		double xtk_bearing = cLib.CircleBearing(AppState.gpsLat, AppState.gpsLon, AppState.targetLat, AppState.targetLon);
		along_track = Math.cos((AppState.bearing - xtk_bearing) * AppState.degToRad) * AppState.gpsSpeed;
		return along_track;
	}

	// calc: 1=between the given points, 2=along the active route
	private static String formatEtaTime(String String_eta, String String_ztime, int calc, double lat1, double lon1,
			double lat2, double lon2, double speed)
	{
		// Time to cover a distance at speed in m/s. "ete" gives the duration and "eta" the arrival
		// clock time; String_ztime "utc" formats in UTC and anything else in the device zone. ETE
		// is formatted in UTC so the duration is not shifted by a zone offset.
		String tmp_string = "";
		unit = "";
		if (!AppState.navigating || AppState.targetLat == -777) return "";

		// calc 2 adds the remaining route distance from the current waypoint to the straight
		// distance from the GPS fix to the target; any calc other than 1 or 2 leaves the distance
		// at 0.
		double dist_meters = 0;
		if (calc == 1)
		{
			dist_meters = cLib.CircleDistanceMeters(lat1, lon1, lat2, lon2);
		}
		if (calc == 2)
		{
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				double dist_route_meters = cLib.rtRouteDistance(RouteNavigator.currentWaypoint, RouteNavigator.reverseRoute);
				dist_meters = dist_route_meters
						+ cLib.CircleDistanceMeters(AppState.gpsLat, AppState.gpsLon, AppState.targetLat, AppState.targetLon);
			}
		}

		// E.g. 1000 m at 3 m/s: 333.33 + 0.5 truncates to 333 s, shown as ETE "00:05:33".
		long eta_seconds = 0;
		// Rounds to the nearest second.
		if (speed > 0) eta_seconds = (long) (dist_meters / speed + 0.5);

		// Anything over 86400 seconds, or a speed of zero or less (heading away, or the -999999
		// along-track value), is not formatted as a clock time.
		if (speed <= 0 || eta_seconds > (24 * 3600))
		{
			return ">24hrs";
		}

		// Adding the current epoch seconds turns the duration into an absolute arrival time.
		if (String_eta.equals("eta")) eta_seconds = eta_seconds + System.currentTimeMillis() / 1000;

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

		if (String_eta.equals("ete") || String_ztime.equals("utc"))
		{
			sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
		}
		else
		{
			Calendar calendar = Calendar.getInstance();
			sdf.setTimeZone(calendar.getTimeZone());
		}
		// HH wraps at 24 hours, which is why longer durations return ">24hrs" above.
		tmp_string = sdf.format(new Date(eta_seconds * 1000));
		unit = "hms";
		return tmp_string;
	}

	/**
	 * Builds the value for one field from its numeric code; unlisted codes and several listed ones
	 * give an empty string. A non-empty value then gets a space and the unit appended, so a value
	 * with no unit ends in a single space.
	 */
	static String formatField(int field)
	{
		String tmpString = "";
		// Cleared here because helpers that return early leave unit untouched.
		unit = "";
		// A code string that is not an integer throws NumberFormatException.
		switch (Integer.parseInt(cLib.Code(field)))
		{
		case 10:
			tmpString = new File(AppState.currentMapFile).getName();
			break;
		// zoomMode below 9 shows 100 divided by the current scale entry (scale 25 gives "4.0");
		// zoomMode 9 shows zoomIndex; other modes show 8. Only values strictly between 0 and 10
		// keep a decimal.
		case 11:
			float laps = 8;
			if (AppState.zoomMode < 9)
			{
				laps = (float) (100.0 / AppState.scales[AppState.zoomIndex]);
			}
			if (AppState.zoomMode == 9)
			{
				laps = AppState.zoomIndex;
			}
			DecimalFormat formatter;
			formatter = new DecimalFormat("#");
			if (laps > 0 && laps < 10)
			{
				formatter = new DecimalFormat("#0.0");
			}
			tmpString = formatter.format(laps);
			break;
		// Cases 16–23 alternate sunrise and sunset for dayQuery 0–3 at the current position in the
		// device zone; 181–188 follow the same order in UTC.
		case 16:
			tmpString = formatSunTime(0, 0, 0, 1);
			break;
		case 17:
			tmpString = formatSunTime(1, 0, 0, 1);
			break;
		case 18:
			tmpString = formatSunTime(0, 1, 0, 1);
			break;
		case 19:
			tmpString = formatSunTime(1, 1, 0, 1);
			break;
		case 20:
			tmpString = formatSunTime(0, 2, 0, 1);
			break;
		case 21:
			tmpString = formatSunTime(1, 2, 0, 1);
			break;
		case 22:
			tmpString = formatSunTime(0, 3, 0, 1);
			break;
		case 23:
			tmpString = formatSunTime(1, 3, 0, 1);
			break;
		// Declination at the refreshed position for today's UTC date, one decimal; blank when cLib
		// reports -777.
		case 30:
			refreshPosition();
			Time now = new Time("gmt");
			now.setToNow();
			double declination = cLib.getMagVar(now.year, now.month + 1, now.monthDay, latitude, longitude);
			if (declination != -777)
			{
				DecimalFormat myFormatter = new DecimalFormat("#.0");
				tmpString = myFormatter.format(declination);
			}
			break;
		case 50:
			DateFormat df = DateFormat.getTimeInstance();
			Date now2 = new Date();
			tmpString = df.format(now2);
			break;
		case 51:
			df = DateFormat.getDateInstance();
			now2 = new Date();
			tmpString = df.format(now2);
			break;
		// 777 marks no satellite count, leaving the field blank.
		case 52:
			if (AppState.satellitesUsed != 777)
			{
				tmpString = String.valueOf(AppState.satellitesUsed);
			}
			break;
		case 53:
			tmpString = "";
			break;
		// Heap the VM can still grow into plus free heap: maxMemory − totalMemory + freeMemory,
		// shown in MB.
		case 54:
			{
				Runtime info = Runtime.getRuntime();
				double memMax = info.maxMemory();
				double memTot = info.totalMemory();
				double memFree = info.freeMemory();
				double memAvail = memMax - memTot + memFree;
				DecimalFormat myFormatter = new DecimalFormat("#0.0");
				tmpString = myFormatter.format(memAvail/1024.0/1024.0);
			}
			break;
		case 55:
			tmpString = Build.VERSION.RELEASE;
			break;

		case 56:
			tmpString = Build.PRODUCT;
			break;

		// 110 requires gpsOn and 111 does not; both turn gpsSpeed from m/s into km/h for
		// formatSpeed.
		case 110:
			if (AppState.gpsOn)
			{
				tmpString = formatSpeed(field, AppState.gpsSpeed * 3.6);
			}
			break;
		case 111:
			tmpString = formatSpeed(field, AppState.gpsSpeed * 3.6);
			break;
		case 113:
			tmpString = formatSpeed(field, LocationTracker.averageSpeed() * 3.6);
			break;
		case 115:
			if (AppState.gpsOn)
			{
				double bearing_true = AppState.bearing;
				DecimalFormat myFormatter = new DecimalFormat("#");
				tmpString = myFormatter.format(bearing_true);
			}
			break;
		case 116:
			if (AppState.gpsOn)
			{
				tmpString = formatAltitude(field, AppState.altitude);
			}
			break;
		case 118:
			tmpString = formatAltitude(field, AppState.altitude);
			break;
		case 120:
			tmpString = formatAltitude(field, AppState.altitude);
			break;
		// averageSpeed and movingSpeed (case 129) go to formatSpeed without the × 3.6 applied to
		// gpsSpeed and maxSpeed.
		case 122:
			tmpString = formatSpeed(field, AppState.averageSpeed);
			break;
		case 123:
			double gain = AppState.climbRate;
			if (gain != -777)
			{
				tmpString = formatVerticalSpeed(field, gain);
			}
			break;
		case 124:
			double drop = AppState.descentRate;
			if (drop != -777)
			{
				tmpString = formatVerticalSpeed(field, drop);
			}
			break;
		case 125:
			tmpString = formatAltitude(field, LocationTracker.averageAltitude());
			break;
		case 126:
			tmpString = "";
			break;
		case 127:
			tmpString = formatSpeed(field, AppState.maxSpeed * 3.6);
			break;
		case 129:
			tmpString = formatSpeed(field, AppState.movingSpeed);
			break;
		case 130:
			tmpString = formatDistance(field, AppState.tripADistance, 2);
			break;
		case 133:
			tmpString = formatDistance(field, AppState.tripBDistance, 2);
			break;
		case 136:
			tmpString = formatDistance(field, AppState.totalDistance, 2);
			break;
		// Position cases refresh first so cLib formats the map or GPS position chosen by
		// refreshPosition; case 165 forces format index 3.
		case 155:
			refreshPosition();
			tmpString = cLib.GetPositionLat(latitude, longitude, AppState.positionFormatIndex, 2);
			break;
		case 156:
			refreshPosition();
			tmpString = cLib.GetPositionLon(latitude, longitude, AppState.positionFormatIndex, 2);
			break;
		case 157:
			refreshPosition();
			tmpString = cLib.GetPositionZone(latitude, longitude, AppState.positionFormatIndex, 2);
			break;
		case 158:
			refreshPosition();
			tmpString = cLib.GetPositionEasting(latitude, longitude, AppState.positionFormatIndex, 2);
			break;
		case 159:
			refreshPosition();
			tmpString = cLib.GetPositionNorthing(latitude, longitude, AppState.positionFormatIndex, 2);
			break;
		case 164:
			refreshPosition();
			tmpString = cLib.GetPosition(latitude, longitude, AppState.positionFormatIndex, 2);
			break;
		case 165:
			refreshPosition();
			tmpString = cLib.GetPosition(latitude, longitude, 3, 2);
			break;
		case 166:
			refreshPosition();
			tmpString = cLib.GetPosition100m(latitude, longitude);
			break;
		case 167:
			refreshPosition();
			tmpString = cLib.GetPosition3digits(latitude, longitude);
			break;
		case 173:
			tmpString = "";
			break;
		case 175:
			tmpString = "";
			break;
		case 176:
			tmpString = "";
			break;
		case 177:
			tmpString = "";
			break;
		case 178:
			tmpString = "";
			break;

		case 179:
			tmpString = "";
			break;

		// 180 and 189 give the current time and date in UTC; 50 and 51 use the device zone.
		case 180:
			df = DateFormat.getTimeInstance();
			df.setTimeZone((TimeZone.getTimeZone("gmt")));
			now2 = new Date();
			tmpString = df.format(now2);
			break;
		case 181:
			tmpString = formatSunTime(0, 0, 1, 1);
			break;
		case 182:
			tmpString = formatSunTime(1, 0, 1, 1);
			break;
		case 183:
			tmpString = formatSunTime(0, 1, 1, 1);
			break;
		case 184:
			tmpString = formatSunTime(1, 1, 1, 1);
			break;
		case 185:
			tmpString = formatSunTime(0, 2, 1, 1);
			break;
		case 186:
			tmpString = formatSunTime(1, 2, 1, 1);
			break;
		case 187:
			tmpString = formatSunTime(0, 3, 1, 1);
			break;
		case 188:
			tmpString = formatSunTime(1, 3, 1, 1);
			break;
		case 189:
			df = DateFormat.getDateInstance();
			df.setTimeZone(TimeZone.getTimeZone("gmt"));
			now2 = new Date();
			tmpString = df.format(now2);
			break;
		case 190:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				tmpString = formatEtaTime("eta", "utc", 2, 0, 0, 0, 0, AppState.gpsSpeed);
			}
			break;
		case 191:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				double average_speed = LocationTracker.averageSpeed();
				tmpString = formatEtaTime("eta", "utc", 2, 0, 0, 0, 0, average_speed);
			}
			break;
		case 192:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				double along_track = computeAlongTrack();
				tmpString = formatEtaTime("eta", "utc", 2, 0, 0, 0, 0,
				along_track);
			}
			break;
		case 193:
			refreshPosition();
			tmpString = formatEtaTime("eta", "utc", 1, latitude, longitude, AppState.targetLat,
					AppState.targetLon, AppState.gpsSpeed);
			break;
		case 194:
			refreshPosition();
			double average_speed = LocationTracker.averageSpeed();
			tmpString = formatEtaTime("eta", "utc", 1, latitude, longitude, AppState.targetLat,
					AppState.targetLon, average_speed);
			break;
		case 195:
			refreshPosition();
			double along_track = computeAlongTrack();
			tmpString = formatEtaTime("eta", "utc", 1, latitude, longitude, AppState.targetLat,
					AppState.targetLon, along_track);
			break;
		case 196:
			tmpString = "";
			break;
		case 197:
			tmpString = "";
			break;
		// -9999 shows AppStrings.noValue and -9998 shows blank; both break before formatting, and
		// noValue still passes through the unit append after the switch.
		case 198:
			{
				refreshPosition();
				double elevation = cLib.srtmGetElevation(latitude, longitude);
				if (elevation == -9999)
				{
					tmpString = AppStrings.noValue;
					break;
				}
				if (elevation == -9998)
				{
					tmpString = "";
					break;
				}
				tmpString = formatAltitude(field, elevation);
			}
			break;
		// Shows AppState.altitude minus the elevation cLib reports for the position, with the same
		// -9999 and -9998 handling; skipped when altitude is -777.
		case 199:
			if (AppState.altitude != -777)
			{
				refreshPosition();
				double elevation = cLib.srtmGetElevation(latitude, longitude);
				if (elevation == -9999)
				{
					tmpString = AppStrings.noValue;
					break;
				}
				if (elevation == -9998)
				{
					tmpString = "";
					break;
				}
				tmpString = formatAltitude(field, AppState.altitude - elevation);
			}
			break;
		// Sunset only, at the target (200, 201) or the last route waypoint (202, 203), each in the
		// device zone and then in UTC.
		case 200:
			tmpString = formatSunTime(1, 0, 0, 2);
			break;
		case 201:
			tmpString = formatSunTime(1, 0, 1, 2);
			break;
		case 202:
			tmpString = formatSunTime(1, 0, 0, 3);
			break;
		case 203:
			tmpString = formatSunTime(1, 0, 1, 3);
			break;
		case 204:
			tmpString = cLib.srtmFileName();
			break;
		case 210:
			tmpString = cLib.rtGetRouteName();
			break;
		case 211:
			// myFormatter, df, now2, average_speed, along_track and dist_route_meters are declared in
			// earlier cases and share the switch scope. Later cases assign them before use, so
			// wrapping a declaring case in braces breaks those later cases.
			DecimalFormat myFormatter = new DecimalFormat("#");
			tmpString = myFormatter.format(AppState.accuracy);
			break;
		case 230:
			tmpString = "";
			break;
		// Whole route from waypoint 0 in the current direction; zero or less leaves the field
		// blank.
		case 250:
			double dist_route_meters = cLib.rtRouteDistance(0,
					RouteNavigator.reverseRoute);
			if (dist_route_meters > 0)
			{
				tmpString = formatDistance(field, dist_route_meters, 1);
			}
			break;
		// Remaining route: distance from the current waypoint onward plus the straight distance
		// from the GPS fix to the target.
		case 251:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				dist_route_meters = cLib.rtRouteDistance(RouteNavigator.currentWaypoint,
						RouteNavigator.reverseRoute);
				double dist_meters = dist_route_meters
						+ cLib.CircleDistanceMeters(AppState.gpsLat, AppState.gpsLon, AppState.targetLat,
								AppState.targetLon);
				tmpString = formatDistance(field, dist_meters, 1);
			}
			break;
		case 252:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				tmpString = formatEtaTime("ete", "tz", 2, 0, 0, 0, 0, AppState.gpsSpeed);
			}
			break;
		case 253:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				tmpString = formatEtaTime("eta", "tz", 2, 0, 0, 0, 0, AppState.gpsSpeed);
			}
			break;
		case 254:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				average_speed = LocationTracker.averageSpeed();
				tmpString = formatEtaTime("ete", "tz", 2, 0, 0, 0, 0, average_speed);
			}
			break;
		case 255:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				average_speed = LocationTracker.averageSpeed();
				tmpString = formatEtaTime("eta", "tz", 2, 0, 0, 0, 0, average_speed);
			}
			break;

		case 256:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				along_track = computeAlongTrack();
				tmpString = formatEtaTime("ete", "tz", 2, 0, 0, 0, 0,
				along_track);
			}
			break;
		case 257:
			if (AppState.navigating && RouteNavigator.currentWaypoint != -1)
			{
				along_track = computeAlongTrack();
				tmpString = formatEtaTime("eta", "tz", 2, 0, 0, 0, 0,
				along_track);
			}
			break;
		case 310:
			if (AppState.navigating)
			{
				tmpString = AppState.navTargetName;
			}
			break;
		case 311:
			if (AppState.navigating && AppState.targetLat != -777)
			{
				refreshPosition();
				double bearing_distance = cLib.CircleDistanceMeters(latitude,
						longitude, AppState.targetLat, AppState.targetLon);
				tmpString = formatDistance(field, bearing_distance, 2);
			}
			break;
		case 312:
			if (AppState.navigating && AppState.targetLat != -777)
			{
				refreshPosition();
				double bearing_true = cLib.CircleBearing(latitude,
						longitude, AppState.targetLat, AppState.targetLon);
				tmpString = formatBearing(field, bearing_true);
			}
			break;
		// Along-track speed from m/s to km/h; the -999999 result leaves the field blank.
		case 320:
			if (AppState.navigating)
			{
				along_track = computeAlongTrack();
				if (along_track != -999999)
				{
					tmpString = formatSpeed(field, along_track * 3.6);
				}
			}
			break;

		// Cross-track offset: sin(bearing start→fix − bearing start→target) × distance start→fix,
		// so 100 m out at 30° off the leg gives 50 m. The side letter is appended before
		// formatField adds the unit, giving e.g. "50 R m".
		case 321:
			if (AppState.navigating)
			{
				double to_the_left = -999999;
				if (AppState.navigating)
				{
					double from_wp_to_position = cLib.CircleDistanceMeters(
							AppState.navStartLat, AppState.navStartLon, AppState.gpsLat, AppState.gpsLon);
					to_the_left = Math.sin((cLib.CircleBearing(AppState.navStartLat,
							AppState.navStartLon, AppState.gpsLat, AppState.gpsLon) - cLib.CircleBearing(
							AppState.navStartLat, AppState.navStartLon, AppState.targetLat, AppState.targetLon))
							* AppState.degToRad)
							* from_wp_to_position;
				}
				if (to_the_left != -999999) tmpString = formatDistance(field,
						Math.abs(to_the_left), 2);
				if (to_the_left < 0)
				{
					tmpString += " L";
				}
				else
				{
					tmpString += " R";
				}
			}
			break;
		// Cases 352–357 give ETE and ETA in the device zone from gpsSpeed, average speed and
		// along-track speed, straight to the target.
		case 352:
			refreshPosition();
			tmpString = formatEtaTime("ete", "tz", 1, latitude, longitude, AppState.targetLat,
					AppState.targetLon, AppState.gpsSpeed);
			break;
		case 353:
			refreshPosition();
			tmpString = formatEtaTime("eta", "tz", 1, latitude, longitude, AppState.targetLat,
					AppState.targetLon, AppState.gpsSpeed);
			break;
		case 354:
			refreshPosition();
			average_speed = LocationTracker.averageSpeed();
			tmpString = formatEtaTime("ete", "tz", 1, latitude, longitude, AppState.targetLat,
					AppState.targetLon, average_speed);
			break;
		case 355:
			refreshPosition();
			average_speed = LocationTracker.averageSpeed();
			tmpString = formatEtaTime("eta", "tz", 1, latitude, longitude, AppState.targetLat,
			        AppState.targetLon, average_speed);
			break;
		case 356:
			refreshPosition();
			along_track = computeAlongTrack();
			tmpString = formatEtaTime("ete", "tz", 1, latitude, longitude, AppState.targetLat,
					AppState.targetLon, along_track);
			break;
		case 357:
			refreshPosition();
			along_track = computeAlongTrack();
			tmpString = formatEtaTime("eta", "tz", 1, latitude, longitude, AppState.targetLat,
					AppState.targetLon, along_track);
			break;

		case 401:
			tmpString = formatDistance(field, AppState.trackDistance, 2);
			break;
		case 402:
			myFormatter = new DecimalFormat("#");
			tmpString = myFormatter.format(AppState.trackPointCount);
			break;
		// Storage cases show total or free space for rootPath (515, 516), mapsDir (523, 524) and
		// externalStorageDir (526, 527); above 1024 MB shows GB, so 2048 MB gives "2.00 GB".
		case 515:
			{
				double storageMb = getTotalStorageMb(AppState.rootPath);
				myFormatter = new DecimalFormat("#0.00");
				if (storageMb > 1024)
				{
					tmpString = myFormatter.format(storageMb/1024.0)+" GB";
				}
				else
				{
					tmpString = myFormatter.format(storageMb)+" MB";
				}
			}
			break;

		case 516:
			{
				double storageMb = getFreeStorageMb(AppState.rootPath);
				myFormatter = new DecimalFormat("#0.00");
				if (storageMb > 1024)
				{
					tmpString = myFormatter.format(storageMb/1024.0)+" GB";
				}
				else
				{
					tmpString = myFormatter.format(storageMb)+" MB";
				}
			}
			break;

		case 523:
			{
				double storageMb = getTotalStorageMb(AppState.mapsDir);
				myFormatter = new DecimalFormat("#0.00");
				if (storageMb > 1024)
				{
					tmpString = myFormatter.format(storageMb/1024.0)+" GB";
				}
				else
				{
					tmpString = myFormatter.format(storageMb)+" MB";
				}
			}
			break;

		case 524:
			{
				double storageMb = getFreeStorageMb(AppState.mapsDir);
				myFormatter = new DecimalFormat("#0.00");
				if (storageMb > 1024)
				{
					tmpString = myFormatter.format(storageMb/1024.0)+" GB";
				}
				else
				{
					tmpString = myFormatter.format(storageMb)+" MB";
				}
			}
			break;

		case 526:
			{
				double storageMb = getTotalStorageMb(AppState.externalStorageDir);
				myFormatter = new DecimalFormat("#0.00");
				if (storageMb > 1024)
				{
					tmpString = myFormatter.format(storageMb/1024.0)+" GB";
				}
				else
				{
					tmpString = myFormatter.format(storageMb)+" MB";
				}
			}
			break;

		case 527:
			{
				double storageMb = getFreeStorageMb(AppState.externalStorageDir);
				myFormatter = new DecimalFormat("#0.00");
				if (storageMb > 1024)
				{
					tmpString = myFormatter.format(storageMb/1024.0)+" GB";
				}
				else
				{
					tmpString = myFormatter.format(storageMb)+" MB";
				}
			}
			break;

		// appVersion shown with two decimals.
		case 532:
			myFormatter = new DecimalFormat("#0.00");
			tmpString = myFormatter.format(AppState.appVersion);
			break;

		default:
			tmpString = "";

		}
		// Fields set to DisplayUnits 0 show the value without its unit.
		if (cLib.DisplayUnits(field) == 0)
		{
			unit = "";
		}
		// Empty values stay empty, so -777 markers and guarded cases produce no text at all.
		if (tmpString.length() > 0)
		{
			tmpString = tmpString + " " + unit;
		}
		else
		{
			tmpString = "";
		}
		return tmpString;
	}
}
