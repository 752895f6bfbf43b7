/*
 * Builds the external and internal storage directories. getOrCreateFolderName chooses a folder
 * name once and keeps it in the default SharedPreferences, so every external path built later uses
 * the same name. createStorageDirs makes that folder and three sub folders under it, and the data
 * and cache getters call it when their own folder is missing. Without external storage those two
 * getters return an empty string, while getUserDir falls back to internal storage.
 * cleanMatchingFiles deletes entries of the internal files directory whose names match the pattern
 * in strings[2].
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StorageDirs
{

	/**
	 * Filled in the static block: 0 and 1 are sub folder suffixes, 2 a regex, 3 the folder prefix,
	 * 5 the preference key, and 4 and 6 log text.
	 */
	private static final String[] strings;
	/**
	 * Starts and ends with File.separator, so it can be appended to getFilesDir() and followed
	 * directly by a user name.
	 */
	public static final String rootDir;

	static
	{
		String as[] = new String[7];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		strings = as;
		rootDir = (new StringBuilder()).append(File.separator).append(decode("")).append(File.separator).toString();
	}

	public StorageDirs()
	{
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		// Same position-keyed XOR as in FileHelper, but with its own five keys, so values from one
		// class do not decode correctly with the other.
		for ( int i = 0; i < ac.length; i++)
		{
			int key;
			switch ( i % 5)
			{
			case 0:
				key = 41;
				break;

			case 1:
				key = 81;
				break;

			case 2:
				key = 77;
				break;

			case 3:
				key = 13;
				break;

			default:
				key = 11;
				break;
			}
			ac[i] = (char)(key ^ ac[i]);
		}
		return (new String(ac)).intern();
	}

	/**
	 * mkdir creates only the last level, so sub must name a single folder directly under
	 * getFilesDir.
	 */
	public static String getInternalSubDir(Context ctx, String sub)
	{
		String path = (new StringBuilder()).append(ctx.getFilesDir()).append("").append(sub).toString();
		File file = new File(path);
		if ( !file.exists())
			file.mkdir();
		return (new StringBuilder()).append(path).append("").toString();
	}

	/**
	 * Adds a trailing separator unless the path is empty or its last separator is at index 0;
	 * '/a/b' becomes '/a/b/', while '/sdcard' stays as it is.
	 */
	private static String appendSeparator(String path)
	{
		String s;
		if ( TextUtils.isEmpty(path))
			s = "";
		else
		if ( path.lastIndexOf(File.separator) == 0)
			s = path;
		else
			s = (new StringBuilder()).append(path).append(File.separator).toString();
		return s;
	}

	/**
	 * mkdirs also creates any missing parents. The prefixed folder is created first, then its
	 * strings[1] and strings[0] sub folders and one named after the package; without external
	 * storage it only logs.
	 */
	public static void createStorageDirs(Context ctx)
	{
		if ( DeviceInfo.hasExternalStorage())
		{
			String folderName = getOrCreateFolderName(ctx);
			String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			File f = new File((new StringBuilder()).append(storageDir).append(folderName).toString());
			if ( !f.isDirectory())
				f.mkdirs();
			f = new File((new StringBuilder()).append(storageDir).append(folderName).append(strings[1]).toString());
			if ( !f.isDirectory())
				f.mkdirs();
			f = new File((new StringBuilder()).append(storageDir).append(folderName).append(strings[0]).toString());
			if ( !f.isDirectory())
				f.mkdirs();
			f = new File((new StringBuilder()).append(storageDir).append(folderName).append(File.separator).append(ctx.getPackageName()).toString());
			if ( !f.isDirectory())
				f.mkdirs();
			return;
		} else
		{
			AppLog.warn();
			return;
		}
	}

	/**
	 * Returns whether the top entry itself was removed. A missing path or any exception gives
	 * false, and a child that fails to delete shows up only as a failed final delete.
	 */
	private static boolean deleteRecursive(File fileOrDirectory)
	{
		boolean flag;
		try
		{
			if ( fileOrDirectory.exists())
			{
				if ( fileOrDirectory.isFile())
				{
					flag = fileOrDirectory.delete();
				} else
				{
					String as[] = fileOrDirectory.list();
					int i = as.length;
					for ( int j = 0; j < i; j++)
					{
						File f = new File(fileOrDirectory, as[j]);
						if ( f.isDirectory())
							deleteRecursive(f);
						else
							f.delete();
					}

					flag = fileOrDirectory.delete();
				}
			} else
			{
				flag = false;
			}
		}
		catch (Exception e)
		{
			AppLog.warn();
			return false;
		}
		return flag;
	}

	/**
	 * If the data folder is missing, createStorageDirs rebuilds the whole set; the path is
	 * returned with a trailing separator.
	 */
	public static String getExternalDataDir(Context ctx)
	{
		String s;
		if ( DeviceInfo.hasExternalStorage())
		{
			String dir = (new StringBuilder()).append(appendSeparator(Environment.getExternalStorageDirectory().getAbsolutePath())).append(getOrCreateFolderName(ctx)).append(strings[1]).toString();
			File f = new File(dir);
			if ( !f.isDirectory())
				createStorageDirs(ctx);
			s = (new StringBuilder()).append(dir).append(File.separator).toString();
		} else
		{
			s = "";
		}
		return s;
	}

	/**
	 * On external storage the path is the storage root, then strings[3], the package name and the
	 * user name; otherwise it is a folder under rootDir in internal storage, created after
	 * pruning. The user name is placed in the path exactly as given.
	 */
	public static String getUserDir(Context ctx, String userName)
	{
		if ( DeviceInfo.hasExternalStorage())
		{
			String dir = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(strings[3]).append(ctx.getPackageName()).append(File.separator).append(userName).append(File.separator).toString();
			File f = new File(dir);
			if ( !f.exists())
				f.mkdirs();
			return dir;
		}
		String internalPath = (new StringBuilder()).append(ctx.getFilesDir()).append(rootDir).toString();
		File f1 = new File(internalPath);
		if ( f1.exists() && f1.isDirectory())
		{
			File as[] = f1.listFiles();
			// keep at most ten sub directories: drop the last one after sorting
			if ( as.length > 10)
			{
				// Only one entry is removed per call, so with 12 entries, 11 remain and the next
				// call still finds more than ten and removes another.
				Arrays.sort(as, new FileComparator());
				deleteRecursive(as[as.length - 1]);
			}
		}
		String subPath = (new StringBuilder()).append(ctx.getFilesDir()).append(rootDir).append(userName).toString();
		File f2 = new File(subPath);
		if ( !f2.exists())
			f2.mkdirs();
		return (new StringBuilder()).append(subPath).append("").toString();
	}

	/**
	 * Same as getExternalDataDir, but with strings[0] as the sub folder.
	 */
	public static String getExternalCacheDir(Context ctx)
	{
		String s;
		if ( DeviceInfo.hasExternalStorage())
		{
			String dir = (new StringBuilder()).append(appendSeparator(Environment.getExternalStorageDirectory().getAbsolutePath())).append(getOrCreateFolderName(ctx)).append(strings[0]).toString();
			File f = new File(dir);
			if ( !f.isDirectory())
				createStorageDirs(ctx);
			s = (new StringBuilder()).append(dir).append("").toString();
		} else
		{
			s = "";
		}
		return s;
	}

	/**
	 * matches() needs the whole name to fit the pattern, not just part of it. The pattern is
	 * compiled again for every entry.
	 */
	public static void cleanMatchingFiles(Context ctx)
	{
		File afile[] = ctx.getFilesDir().listFiles();
		int i = afile.length;
		for ( int j = 0; j < i; j++)
		{
			File f = afile[j];
			String base = f.getName();
			if ( TextUtils.isEmpty(base))
				continue;
			Matcher m = Pattern.compile(strings[2]).matcher(base);
			if ( m.matches())
				FileHelper.deletePath(f.getAbsolutePath());
		}

	}

	// Reads the stored folder name; on first use picks an existing folder or a random one and stores it
	private static String getOrCreateFolderName(Context ctx)
	{
		SharedPreferences sp_prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		String folderName = sp_prefs.getString(strings[5], "");
		if ( TextUtils.isEmpty(folderName))
		{
			String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			String folderPre = strings[3];
			String rootPath = (new StringBuilder()).append(storageDir).append(folderPre).toString();
			File rootFile = new File(rootPath);
			// With existing sub folders, the one at the middle index is reused: 5 folders give
			// index 2, and 4 give index 2 too. File.listFiles returns entries in no fixed order,
			// so which folder is picked depends on the file system.
			if ( rootFile.exists())
			{
				ArrayList<String> dirName = new ArrayList<String>();
				File afile[] = rootFile.listFiles();
				// listFiles gives null for a plain file or a folder that can't be read
				int j = afile == null ? 0 : afile.length;
				for ( int i = 0; i < j; i++)
				{
					File file = afile[i];
					if ( file.isDirectory())
					{
						dirName.add(file.getName());
						(new StringBuilder(strings[6])).append(file.getName()).toString();
						AppLog.verbose();
					}
				}
				int i1 = dirName.size();
				if ( i1 > 0)
					folderName = (new StringBuilder()).append(folderPre).append(dirName.get(i1 / 2)).toString();
				else
					folderName = (new StringBuilder()).append(folderPre).append(UUID.randomUUID().toString().substring(0, 5)).toString();
			} else
			{
				rootFile.mkdirs();
				folderName = (new StringBuilder()).append(folderPre).append(UUID.randomUUID().toString().substring(0, 5)).toString();
			}
			(new StringBuilder(strings[4])).append(folderName).toString();
			AppLog.info();
			// commit writes synchronously, so later calls read the stored name instead of choosing
			// a new one.
			sp_prefs.edit().putString(strings[5], folderName).commit();
		}
		return folderName;
	}
}
