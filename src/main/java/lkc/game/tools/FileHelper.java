/*
 * Creates, deletes and reads files by name under the external storage root. That root, the
 * internal files path and the mount state are captured once in the constructor, so later mount
 * changes are not seen. getFile and getFilePath build the same joined path that the other methods
 * use.
 */
package lkc.game.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileHelper {
	private Context context;
	private boolean sdMounted = false;
	private String sdPath, filesPath;

	public FileHelper(Context context) {
		this.context = context;
		sdMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		sdPath = Environment.getExternalStorageDirectory().getPath();
		filesPath = context.getFilesDir().getPath();

	}

	public File createSDFile(String fileName) throws IOException {
		File file = getFile(fileName);
		if (!file.exists()) {
			Tools.logInfo("创建SD卡文件--" + file.getPath() + "--文件不存在");
			File dir = file.getParentFile();
			// createNewFile throws IOException when the parent directory is missing, so the
			// directories are made first.
			dir.mkdirs();// 创建文件夹
			file.createNewFile();
		}
		return file;
	}

	public boolean deleteSDFile(String fileName) {
		File file = getFile(fileName);
		// Returns false for missing files and for directories instead of trying to delete them.
		if (file == null || !file.exists() || file.isDirectory())
			return false;
		return file.delete();
	}

	public String readSDFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		File file = getFile(fileName);
		try {
			// Decodes the file as UTF-8 one char at a time. Any open or read failure returns null
			// rather than an empty string.
			InputStreamReader fis = new InputStreamReader(new FileInputStream(file), "UTF-8");
			int c;
			while ((c = fis.read()) != -1) {
				sb.append((char) c);
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	public String getFILESPATH() {
		return filesPath;
	}

	public String getSDPATH() {
		return sdPath;
	}

	public boolean hasSD() {
		return sdMounted;
	}

	public File getFile(String fileName) {
		// The doubled separator is collapsed when File normalizes the path.
		return new File(sdPath + "//" + fileName);
	}

	public String getFilePath(String fileName) {
		return sdPath + "//" + fileName;
	}

}
