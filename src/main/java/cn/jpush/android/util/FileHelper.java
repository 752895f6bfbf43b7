/*
 * Static file helpers: read the trimmed, non-blank lines of a stream, write a string or a byte
 * array to a path, delete a file or a directory tree, and take a suffix or a name from a path.
 * Text reads and writes use the charset named in strings[0], which the static block fills before
 * any method can run. writeBytes first calls StorageDirs.createStorageDirs, so every byte write
 * also creates the external storage folders; writeString checks only its own arguments.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class FileHelper
{

    /**
     * Filled once in the static block: index 0 is passed as a charset name, 1 and 3 build a log
     * message, and 2 is the message of the exception thrown for a null context.
     */
    private static final String[] strings;

    static
    {
        String as[] = new String[4];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        strings = as;
    }

    public FileHelper()
    {
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        // Each char is XORed with the key for its position modulo 5, so applying decode twice to a
        // string gives back that string.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 13;
                break;

            case 1:
                key = 58;
                break;

            case 2:
                key = 65;
                break;

            case 3:
                key = 45;
                break;

            default:
                key = 124;
                break;
            }
            ac[i] = (char)(key ^ ac[i]);
        }
        // Interning makes equal decoded values share one String instance.
        return (new String(ac)).intern();
    }

    /**
     * Returns the lines of the stream trimmed, with blank lines dropped; for example ' a ', '' and
     * 'b' give [a, b]. Any exception is logged, and the lines read so far are returned in place of
     * the exception.
     */
    public static ArrayList<String> readLines(InputStream is)
    {
        ArrayList<String> list = new ArrayList<String>();
        try
        {
            InputStreamReader streamreader = new InputStreamReader(is, strings[0]);
            BufferedReader bufferedreader = new BufferedReader(streamreader, 2048);
            while(true)
            {
                String s = bufferedreader.readLine();
                if(s == null)
                    break;
                s = s.trim();
                if(!"".equals(s))
                    list.add(s);
            }
            streamreader.close();
            bufferedreader.close();
            return list;
        }
        catch(Exception exception)
        {
            exception.getMessage();
            AppLog.warn();
        }
        return list;
    }

    /**
     * Deletes depth first: each child of a directory is removed before the directory itself,
     * because File.delete fails on a non-empty directory. A missing path is ignored, and failed
     * deletes are not reported.
     */
    public static void deletePath(String path)
    {
        File rootFile = new File(path);
        if(!rootFile.exists())
            return;
        if(rootFile.isDirectory())
        {
            File afile[] = rootFile.listFiles();
            int j = afile.length;
            for(int i = 0; i < j; i++)
            {
                File file = afile[i];
                deletePath(file.getAbsolutePath());
                file.delete();
            }

        }
        rootFile.delete();
    }

    /**
     * Overwrites the whole file with content encoded in the strings[0] charset. A null context
     * throws IllegalArgumentException before any other check; an empty name or content, or an
     * IOException, makes it return false.
     */
    public static boolean writeString(String fileName, String content, Context context)
    {
        if(context == null)
            throw new IllegalArgumentException(strings[2]);
        (new StringBuilder(strings[1])).append(fileName).append(strings[3]).append(content).toString();
        AppLog.verbose();
        if(TextUtils.isEmpty(fileName))
            return false;
        if(TextUtils.isEmpty(content))
            return false;
        try
        {
            File file = new File(fileName);
            if(!file.exists())
                file.createNewFile();
            FileOutputStream os = null;
            try
            {
                os = new FileOutputStream(file);
                os.write(content.getBytes(strings[0]));
                os.flush();
            }
            finally
            {
                // Closing in finally releases the file even when write throws; that IOException
                // then reaches the outer catch and the method returns false.
                if(os != null)
                    os.close();
            }
            return true;
        }
        catch(IOException ioexception)
        {
            AppLog.error();
        }
        return false;
    }

    /**
     * Unlike writeString, an IOException reaches the caller here. Empty data returns false, and
     * data must be non-null whenever the name is non-empty, because data.length is read before any
     * write.
     */
    public static boolean writeBytes(String fileName, byte data[], Context context)
        throws IOException
    {
        boolean flag;
		StorageDirs.createStorageDirs(context);
		if(TextUtils.isEmpty(fileName)||data.length<=0)
		{
			flag=false;
		}
		else
		{
			File file=new File(fileName);
			if(!file.exists())
				file.createNewFile();
			FileOutputStream os=null;
			try
			{
				os=new FileOutputStream(file);
				os.write(data);
				os.flush();
			}
			finally
			{
				if(os!=null)
				{
					os.close();
				}
			}
			flag=true;
		}
		return flag;
	}

    public static String getFileSuffix(String fileName)
    {
        String s;
        if(StringUtils.isEmpty(fileName))
        {
            s = "";
        } else
        {
            int i = fileName.lastIndexOf("");
            int j = fileName.length();
            s = "";
            if(i > 0)
            {
                s = "";
                if(i + 1 != j)
                    return fileName.substring(i, fileName.length());
            }
        }
        return s;
    }

    public static String getFileName(String path)
    {
        String s;
        if(StringUtils.isEmpty(path))
            s = "";
        else
            s = path.substring(path.lastIndexOf("") + 1, path.length());
        return s;
    }
}
