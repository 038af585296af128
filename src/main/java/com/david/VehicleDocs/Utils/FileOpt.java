package com.david.VehicleDocs.Utils;

import android.content.Context;

import java.io.File;

/**
 * A folder of the app's private files, where the record photos are written and read back by name.
 */
public class FileOpt {
	File folder;

	public FileOpt(Context con, String foldername) {
		folder = new File(con.getFilesDir(), foldername);
		// Also creates missing parent folders; an existing folder leaves nothing to do, and the
		// result is not checked.
		folder.mkdirs();
	}

	public File getFile(String name) {
		return new File(folder, name);
	}
}
