/*
 * Saves and restores app state held in static Globals fields, using several binary files in
 * Globals.dataDir that are opened with RandomAccessFile. Numbers and booleans use the big-endian
 * DataOutput encoding. Each string is written with writeChars as two bytes per char, followed by a
 * '\n' char that the readers scan for one char at a time. Every writer and its reader must list
 * the same fields in the same order, because the files carry no field tags. Failures are
 * swallowed: a missing or short file leaves the globals read so far updated and the rest as they
 * were.
 */
package VelreLia.Main;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ConfigFileIO {

	/**
	 * Reads one 4-byte float from the start of VersionNumber.cfg. A missing or too-short file
	 * leaves the result at 0.
	 */
	public static float readVersion() {
		float v = (float) 0.00;

		try (RandomAccessFile input = new RandomAccessFile(Globals.dataDir + "/VersionNumber.cfg", "r")) {

			v = input.readFloat();

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}

		return v;
	}

	/**
	 * Writes the main settings record in a fixed order that readSettings mirrors field by field.
	 * Adding, removing or reordering a field here without the same change there shifts every later
	 * value.
	 */
	public static void writeSettings() {
		// Mode rw creates the file if it is absent and does not truncate it. When a shorter record
		// is written over a longer one, old bytes remain after the end; the reader stops after its
		// last field and never reaches them.
		try (RandomAccessFile output = new RandomAccessFile(Globals.dataDir + "/VelreLia1a.cfg", "rw")) {

			Globals.dataDir.length();

			// A zero fills the leading int slot, which readSettings reads and discards.
			output.writeInt(0);

			output.writeBoolean(Globals.trackEnabled);

			output.writeBoolean(Globals.detailedMap);
			output.writeInt(Globals.pointerColor);
			output.writeInt(Globals.pointerSizeIndex);
			output.writeBoolean(Globals.showTrackTail);
			output.writeInt(Globals.trackTailColor);
			output.writeBoolean(Globals.logTrackToFile);
			output.writeInt(Globals.speedUnits);
			output.writeInt(Globals.distanceUnits);
			output.writeInt(Globals.altUnits);

			// A position format that contains '\n' would be cut short on reading, because the
			// reader stops at the first newline char.
			output.writeChars(Globals.positionFormat + "\n");

			output.writeBoolean(Globals.showGpsInfo);
			output.writeBoolean(Globals.gpsOn);
			output.writeBoolean(Globals.indexMapsOnStart);
			output.writeBoolean(Globals.wakeLockEnabled);

			output.writeInt(Globals.trackLineRf);

			output.writeChars(Globals.codepageName + "\n");

			output.writeBoolean(Globals.showWpName);

			output.writeInt(Globals.headingUnits);

			output.writeBoolean(Globals.showProjLine);
			output.writeInt(Globals.projLineWidth);

			output.writeInt(Globals.projLineColor);

			output.writeBoolean(Globals.showGpsNavLine);
			output.writeInt(Globals.gpsNavLineWidth);
			output.writeInt(Globals.gpsNavLineColor);
			output.writeInt(Globals.navLineWidth);
			output.writeInt(Globals.navLineColor);

			output.writeInt(Globals.rwpColor);
			output.writeInt(Globals.rwpSize);
			output.writeBoolean(Globals.showRwpNames);
			output.writeInt(Globals.rwpNameSize);
			output.writeBoolean(Globals.showRwpProximity);

			output.writeInt(Globals.rlineWidth);
			output.writeInt(Globals.rlineColor);
			output.writeInt(Globals.rlinehColor);

			output.writeBoolean(Globals.route90Check);

			output.writeInt(Globals.wpColor);
			output.writeInt(Globals.wpSize);
			output.writeInt(Globals.wpNameSize);
			output.writeBoolean(Globals.showWpDesc);

			output.writeInt(Globals.trackTailWidth);
			output.writeInt(Globals.rproxWidth);

			output.writeBoolean(Globals.vibrateOnSelect);
			output.writeBoolean(Globals.generalOptionEnabled);

			// The codepage is also pushed to the native library once the record has been written,
			// matching what readSettings does after loading.
			cLib.SetDataFileCodepage(Globals.codepageName);

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	public static void readSettings() {
		String filename;

		filename = Globals.dataDir + "/VelreLia1a.cfg";

		// Without the file, the current globals stay untouched, including positionFormatIndex.
		if (Globals.fileExists(filename) == false) {
			return;
		}

		// An EOFException partway through counts as an IOException. Fields read up to that point
		// keep their new values and later ones keep their old ones, and the codepage call and
		// format lookup below are skipped.
		try (RandomAccessFile input = new RandomAccessFile(filename, "r")) {

			char c;

			// Version field, not used
			input.readInt();

			Globals.trackEnabled = input.readBoolean();

			Globals.detailedMap = input.readBoolean();
			Globals.pointerColor = input.readInt();
			Globals.pointerSizeIndex = input.readInt();
			Globals.showTrackTail = input.readBoolean();
			Globals.trackTailColor = input.readInt();
			Globals.logTrackToFile = input.readBoolean();
			Globals.speedUnits = input.readInt();
			Globals.distanceUnits = input.readInt();
			Globals.altUnits = input.readInt();

			Globals.positionFormat = "";
			// Rebuilds the string one char at a time until the '\n' terminator, which is not kept.
			while ((c = input.readChar()) != '\n') {
				Globals.positionFormat = Globals.positionFormat + c;
			}

			Globals.showGpsInfo = input.readBoolean();
			Globals.gpsOn = input.readBoolean();
			Globals.indexMapsOnStart = input.readBoolean();
			Globals.wakeLockEnabled = input.readBoolean();

			Globals.trackLineRf = input.readInt();

			Globals.codepageName = "";
			while ((c = input.readChar()) != '\n') {
				Globals.codepageName = Globals.codepageName + c;
			}

			Globals.showWpName = input.readBoolean();

			Globals.headingUnits = input.readInt();

			Globals.showProjLine = input.readBoolean();
			Globals.projLineWidth = input.readInt();

			Globals.projLineColor = input.readInt();

			Globals.showGpsNavLine = input.readBoolean();
			Globals.gpsNavLineWidth = input.readInt();
			Globals.gpsNavLineColor = input.readInt();
			Globals.navLineWidth = input.readInt();
			Globals.navLineColor = input.readInt();

			Globals.rwpColor = input.readInt();
			Globals.rwpSize = input.readInt();
			Globals.showRwpNames = input.readBoolean();
			Globals.rwpNameSize = input.readInt();
			Globals.showRwpProximity = input.readBoolean();

			Globals.rlineWidth = input.readInt();
			Globals.rlineColor = input.readInt();
			Globals.rlinehColor = input.readInt();
			Globals.route90Check = input.readBoolean();

			Globals.wpColor = input.readInt();
			Globals.wpSize = input.readInt();
			Globals.wpNameSize = input.readInt();
			Globals.showWpDesc = input.readBoolean();

			Globals.trackTailWidth = input.readInt();
			Globals.rproxWidth = input.readInt();

			Globals.vibrateOnSelect = input.readBoolean();
			Globals.generalOptionEnabled = input.readBoolean();

			cLib.SetDataFileCodepage(Globals.codepageName);

			// Index 2 is the fallback when no name matches. The loop does not stop at a match, so
			// with duplicates the last matching index wins; for example, if unitNames[4] equals
			// positionFormat, the index becomes 4.
			Globals.positionFormatIndex = 2;
			for (int i = 0; i < Globals.unitsCount; i++) {
				if (Globals.positionFormat.equals(Globals.unitNames[i]) == true) {
					Globals.positionFormatIndex = i;
				}
			}

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * Writes the VelreLia2.cfg record that readDatumSettings reads back in the same order. Each
	 * home coordinate is stored as a double followed by its own boolean set flag.
	 */
	public static void writeDatumSettings() {
		// Datum Setting
		// Create or open the VelreLia2.cfg file for read-writing.
		try (RandomAccessFile output = new RandomAccessFile(Globals.dataDir + "/VelreLia2.cfg", "rw")) {

			// Write data to the VelreLia2.cfg file
			output.writeBoolean(Globals.firstRun);

			output.writeInt(Globals.lastMapIndex);
			output.writeInt(Globals.mapIndex);

			output.writeDouble(Globals.homeLat);
			output.writeBoolean(Globals.homeLatSet);
			output.writeDouble(Globals.homeLon);
			output.writeBoolean(Globals.homeLonSet);
			output.writeDouble(Globals.homeAlt);
			output.writeBoolean(Globals.homeAltSet);

			output.writeDouble(Globals.cursorLat);
			output.writeDouble(Globals.cursorLon);
			output.writeDouble(Globals.cursorHeading);

			output.writeDouble(Globals.simLatOffset);
			output.writeDouble(Globals.simLonOffset);

			output.writeChars(Globals.datumName + "\n");
			output.writeChars(Globals.datumFile + "\n");
			
			output.writeBoolean(Globals.extraFlag);
		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * Opens the file without an existence check. A missing file raises FileNotFoundException
	 * before any read, so every global keeps its value.
	 */
	public static void readDatumSettings() {
		// Datum Read
		// Open the VelreLia2.cfg file for read-only.
		try (RandomAccessFile input = new RandomAccessFile(Globals.dataDir + "/VelreLia2.cfg", "r")) {

			char c;

			Globals.firstRun = input.readBoolean();

			Globals.lastMapIndex = input.readInt();
			// The stored map index becomes both the current index and the saved copy, so the two
			// start out equal.
			Globals.savedMapIndex = Globals.mapIndex = input.readInt();

			Globals.homeLat = input.readDouble();
			Globals.homeLatSet = input.readBoolean();
			Globals.homeLon = input.readDouble();
			Globals.homeLonSet = input.readBoolean();
			Globals.homeAlt = input.readDouble();
			Globals.homeAltSet = input.readBoolean();

			Globals.cursorLat = input.readDouble();
			Globals.cursorLon = input.readDouble();
			Globals.cursorHeading = input.readDouble();

			Globals.simLatOffset = input.readDouble();
			Globals.simLonOffset = input.readDouble();

			Globals.datumName = "";
			while ((c = input.readChar()) != '\n') {
				Globals.datumName = Globals.datumName + c;
			}
			
			Globals.datumFile = "";
			while ((c = input.readChar()) != '\n') {
				Globals.datumFile = Globals.datumFile + c;
			}

			Globals.extraFlag = input.readBoolean();
		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * Reads two newline-terminated strings: the maps folder, then the data folder. Both are
	 * cleared only after the file opens, so a missing file keeps the previous paths, while a short
	 * file can leave one of them empty or cut off.
	 */
	public static void readFilePaths() {
		String fileName = Globals.dataDir + "/FilePaths.cfg";

		try (RandomAccessFile input = new RandomAccessFile(fileName, "r")) {

			char c;

			Globals.mapsDir = "";
			while ((c = input.readChar()) != '\n') {
				Globals.mapsDir = Globals.mapsDir + c;
			}
			
			Globals.dataFolder = "";
			while ((c = input.readChar()) != '\n') {
				Globals.dataFolder = Globals.dataFolder + c;
			}
		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * Stores the last map path as one newline-terminated string.
	 */
	public static void writeLastMap() {
		try (RandomAccessFile output = new RandomAccessFile(Globals.dataDir + "/LastMap.cfg", "rw")) {

			output.writeChars(Globals.lastMapPath + "\n");

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	public static void readLastMap() {
		// Cleared before opening, so a missing file ends with an empty path and takes the default
		// below.
		Globals.lastMapPath = "";

		try (RandomAccessFile input = new RandomAccessFile(Globals.dataDir + "/LastMap.cfg", "r")) {

			char c;

			Globals.lastMapPath = "";
			while ((c = input.readChar()) != '\n') {
				Globals.lastMapPath = Globals.lastMapPath + c;
			}

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}

		// The reference test is true only when no char was appended, because the literal assigned
		// above is then still the same object. An empty first line therefore also selects the
		// world map under appDir.
		if (Globals.lastMapPath == "") {
			Globals.lastMapPath = Globals.appDir + "/Maps/world.map";
		}
	}

	public static void writeLastNameSearch() {
		try (RandomAccessFile output = new RandomAccessFile(Globals.dataDir + "/LastNameSearchFile.cfg", "rw")) {

			output.writeChars(Globals.lastNameSearchPath + "\n");

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * Follows the same pattern as readLastMap: the path is cleared first, filled up to the first
	 * '\n', and replaced by the world cities names file under nameSearchDir while it is still the
	 * empty literal.
	 */
	public static void readLastNameSearch() {
		Globals.lastNameSearchPath = "";

		try (RandomAccessFile input = new RandomAccessFile(Globals.dataDir + "/LastNameSearchFile.cfg", "r")) {

			char c;

			while ((c = input.readChar()) != '\n') {
				Globals.lastNameSearchPath = Globals.lastNameSearchPath + c;
			}

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}

		if (Globals.lastNameSearchPath == "") {
			Globals.lastNameSearchPath = Globals.nameSearchDir + "/world cities.names";
		}
	}

	/**
	 * Writes the route index as an int ahead of the route file path; readLastRoute reads them in
	 * that order.
	 */
	public static void writeLastRoute() {
		try (RandomAccessFile output = new RandomAccessFile(Globals.dataDir + "/LastRouteFile.cfg", "rw")) {

			output.writeInt(Globals.lastRouteIndex);

			output.writeChars(Globals.lastRouteFile + "\n");

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * Both values are reset before reading, so a missing file yields an empty path and index 0. A
	 * file that holds only the int leaves the index set and the path empty.
	 */
	public static void readLastRoute() {
		Globals.lastRouteFile = "";
		Globals.lastRouteIndex = 0;

		try (RandomAccessFile input = new RandomAccessFile(Globals.dataDir + "/LastRouteFile.cfg", "r")) {

			char c;

			Globals.lastRouteIndex = input.readInt();

			while ((c = input.readChar()) != '\n') {
				Globals.lastRouteFile = Globals.lastRouteFile + c;
			}

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}

		if (Globals.lastNameSearchPath == "") {
			Globals.lastNameSearchPath = Globals.nameSearchDir + "/world cities.names";
		}
	}

	/**
	 * Always writes exactly 32 lines, so recentMaps must hold at least 32 entries. A null entry
	 * is written as the text null.
	 */
	public static void writeMruMapList() {
		// Create or open the mrumaplist.cfg file for read-writing.
		try (RandomAccessFile output = new RandomAccessFile(Globals.dataDir + "/MruMapList.cfg", "rw")) {

			int i;

			// Write out the maps MRU list
			for (i = 0; i < 32; i++) {
				// Each entry is written as UTF-16 chars with a '\n' terminator, the form that
				// readMruMapList scans for.
				output.writeChars(Globals.recentMaps[i] + "\n");
			}

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * All 32 entries are cleared first, so a missing file yields an all-empty list rather than
	 * stale names.
	 */
	public static void readMruMapList() {
		try {

			char c;

			int i;
			for (i = 0; i < 32; i++) {
				Globals.recentMaps[i] = "";
			}

			String fileName = Globals.dataDir + "/MruMapList.cfg";

			if (Globals.fileExists(fileName) == false) {
				return;
			}

			// Open the mrumaplist.cfg file for read-only.
			RandomAccessFile input = new RandomAccessFile(fileName, "r");

			for (i = 0; i < 32; i++) {
				// Because of the per-entry try, an end of file stops only the current entry: that
				// entry keeps the chars read so far, and each later entry hits the end at once and
				// stays empty. For example, a file with 3 full lines fills entries 0 to 2 and
				// leaves entries 3 to 31 empty.
				try {
					Globals.recentMaps[i] = "";
					while ((c = input.readChar()) != '\n') {
						Globals.recentMaps[i] = Globals.recentMaps[i] + c;
					}
				} catch (Exception e) {
					// Ignore and continue with the next entry
				}
			}

			input.close();

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * Stores lastUpdateCheck as a single 4-byte int.
	 */
	public static void writeLastUpdateCheck() {
		try (RandomAccessFile output = new RandomAccessFile(Globals.dataDir + "/LastUpdateCheck.cfg", "rw")) {

			output.writeInt(Globals.lastUpdateCheck);

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}
	}

	/**
	 * Loads the stored int into Globals.lastUpdateCheck, leaving it unchanged when the file is
	 * missing or shorter than four bytes.
	 */
	public static float readLastUpdateCheck() {
		try (RandomAccessFile input = new RandomAccessFile(Globals.dataDir + "/LastUpdateCheck.cfg", "r")) {

			Globals.lastUpdateCheck = input.readInt();

		} catch (FileNotFoundException e) {
			// else do nothing
		} catch (IOException e) {
			// else do nothing
		}

		return (float) 0.00;
	}
}
